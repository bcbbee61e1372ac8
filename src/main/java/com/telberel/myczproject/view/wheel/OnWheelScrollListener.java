package com.telberel.myczproject.view.wheel;

/**
 * 滚轮控件滚动开始和结束的回调方法
 * 
 */
public interface OnWheelScrollListener {
	/**
	 * 开始滚动时调用
	 * @param wheel the wheel view
	 */
	void onScrollingStarted(WheelView wheel);
	
	/**
	 * 结束滚动时调用
	 * @param wheel the wheel view
	 */
	void onScrollingFinished(WheelView wheel);
}
