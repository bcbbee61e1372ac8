package com.telberel.myczproject.view.wheel;

/**
 * 滚轮控件的适配器接口
 * 
 */
public interface WheelAdapter {

	/**
	 * 
	 * @return 项目的个数
	 */
	public int getItemsCount();
	
	/**
	 *
	 * @param index 指定项目的索引
	 * @return 项目标签
	 */
	public String getItem(int index);
	
	/**
	 * 
	 * @return 项目的最大长度
	 */
	public int getMaximumLength();
}
