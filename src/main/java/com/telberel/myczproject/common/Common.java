/*
 * Static helpers for the app version text, a user-agent string, NumberPicker styling and sizing,
 * network state and running-service checks. getVersion and isServiceRunning read the static
 * application context, which must be set before they are called.
 */
package com.telberel.myczproject.common;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import com.telberel.myczproject.common.utils.AppUtils;

import java.util.List;

public class Common {
	
	 public static String getVersion(){
	        try {
	            return "3.2.1."+YRYApplication.context.getPackageManager()
	                    .getPackageInfo(YRYApplication.context.getPackageName(), 0).versionCode;
	        } catch (PackageManager.NameNotFoundException e) {
	            return "3.2.1";
	        }
	    }
	    
	    /**
	     * 获取UserAgent
	     * @return
	     */
	    public static String getUserAgent(){
	        // Builds "YRYDemo/<app version>(Linux;<AppUtils version>;<manufacturer>)", with no
	        // space before the parenthesis.
	        StringBuilder userAgent = new StringBuilder();
	        userAgent.append("YRYDemo/").append(Common.getVersion());
	        userAgent.append("(Linux;");
	        userAgent.append(AppUtils.getVersion());
	        userAgent.append(";");
	        userAgent.append(AppUtils.getManufacturer());
	        userAgent.append(")");
	        return userAgent.toString();
	    }
	
		/**
		 * NumberPicker设置值
		 * @param dp
		 */
		public static void SetNumberPickerTxt(ViewGroup dp)
		{
			 // Finds the NumberPickers inside the group; a null result leaves everything
			 // unchanged.
			 List<NumberPicker> listNP = com.example.hanling.fangtest.common.Common.findNumberPicker(dp);
		     if (listNP != null)
		     {
		    	 for (int i = 0; i < listNP.size(); i++)
					{
			    	 NumberPicker nbTmp = listNP.get(i);
			    	 EditText edTxt = com.example.hanling.fangtest.common.Common.findEditText(nbTmp);
			    	 // Each picker's inner text field is made non-focusable, centered, and sized
			    	 // at 15 scaled pixels.
			    	 edTxt.setFocusable(false);
			    	 edTxt.setGravity(Gravity.CENTER);
			    	 edTxt.setTextSize(15F);
					}
		     }
		}
		
		/**
		 * 重新设置Numberpicker尺寸
		 * @param tp
		 */
		public static void resizePicker(FrameLayout tp){
	        List<NumberPicker> npList = com.example.hanling.fangtest.common.Common.findNumberPicker(tp);
	        for(NumberPicker np:npList){
	            resizeNumberPicker(np);
	        }
	    }
	 
		/**
		 * 调整Numberpicker尺寸
		 * @param np
		 */
	    private static void resizeNumberPicker(NumberPicker np){
	        // Each picker gets a fixed width of 100 pixels and 10-pixel side margins, with its
	        // height wrapping its content.
	        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(100, LinearLayout.LayoutParams.WRAP_CONTENT);
	        params.setMargins(10, 0, 10, 0);
	        np.setLayoutParams(params);
	    }
	   /**
	    * 判断是否连接网络
	    * @param context
	    * @return
	    */
	    public static boolean isConnected(Context context){
	        ConnectivityManager conn = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
	        // getActiveNetworkInfo returns null when there is no active network, which counts as
	        // not connected.
	        NetworkInfo info = conn.getActiveNetworkInfo();
	        return (info!=null && info.isConnected());
	    }
	    
	    
	    /**
	     * 检测service是否开启
	     * @param cls
	     * @return
	     */
	    public static boolean isServiceRunning(Class<?> cls){
	        boolean isRunning = false;
	        ActivityManager am =(ActivityManager) YRYApplication.context.getSystemService(Context.ACTIVITY_SERVICE);
	        // Lists running services with no upper limit and matches them by fully qualified class
	        // name; a null or empty list gives false.
	        List<ActivityManager.RunningServiceInfo> list = am.getRunningServices(Integer.MAX_VALUE);
	        if(list==null || list.size()==0)
	            return isRunning;
	        for(ActivityManager.RunningServiceInfo si : list){
	            if(si.service.getClassName().equals(cls.getName())){
	                isRunning =true;
	                break;
	            }
	        }
	        return isRunning;
	    }
}
