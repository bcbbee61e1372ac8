/*
 * Static helpers that convert date strings between patterns, add hours and format time gaps.
 * Others read and write the USERINFO preferences, post an ongoing notification, check installed
 * packages and draw a border line on a map from a raw resource. The three date converters share
 * one shape: they parse with a fixed input pattern, then format with the caller's pattern, and
 * return an empty string when parsing fails.
 */
package com.telberel.myczproject.common;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Polyline;
import com.amap.api.maps.model.PolylineOptions;
import com.telberel.myczproject.R;
import com.telberel.myczproject.activity.LoginActivity;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

public class DataUtil {
	
	/**
	 * 按yyyy-MM-dd解析日期，再转换为dateFormat格式
	 * @param date
	 * @param dateFormat
	 * @return
	 */
	  @SuppressLint("SimpleDateFormat")
	  public static String formatDataDT(String date, String dateFormat) {
	    // Both formats are created per call, so callers on different threads never share a
	    // SimpleDateFormat.
	    SimpleDateFormat simpleDataFormat = new SimpleDateFormat(dateFormat);
	    SimpleDateFormat dataFormat = new SimpleDateFormat("yyyy-MM-dd");
	    Date curDate = null;
	    try {
	      // All slashes are turned into dashes only when a slash appears after the first
	      // character, so slash- and dash-separated dates both parse. DateFormat.parse reads from
	      // the start and ignores trailing text, so a value that also carries a time still parses.
	      if (date.indexOf("/") > 0) {
	    	  curDate = dataFormat.parse(date.replace("/", "-"));
			} else {
				 curDate = dataFormat.parse(date);
			}
	    } catch (Exception e) {
	      // Input that does not parse is logged and gives an empty string; the same holds in
	      // formatDateData and formatDateRain.
	      Log.i("DataUtil", "Message = " + e.getMessage());
	      return "";
	    }
	    return simpleDataFormat.format(curDate);
	  }
	  
	  /**
	   * 按yyyy-MM-dd HH:mm:ss解析日期，再转换为dateFormat格式
	   * @param date
	   * @param dateFormat
	   * @return
	   */
	  @SuppressLint("SimpleDateFormat")
	  public static String formatDateData(String date, String dateFormat) {
	    SimpleDateFormat simpleDataFormat = new SimpleDateFormat(dateFormat);
	    SimpleDateFormat dataFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
	    Date curDate = null;
	    try {
	    	if (date.indexOf("/") > 0) {
	    		curDate = dataFormat.parse(date.replace("/", "-"));
			} else {
				 curDate = dataFormat.parse(date);
			}
	    } catch (Exception e) {
	      Log.i("DataUtil", "Message = " + e.getMessage());
	      return "";
	    }
	    return simpleDataFormat.format(curDate);
	  }
	  
	  /**
	   * 按yyyy-MM-dd HH解析日期，再转换为dateFormat格式
	   * @param date
	   * @param dateFormat
	   * @return
	   */
	  @SuppressLint("SimpleDateFormat")
	  public static String formatDateRain(String date, String dateFormat) {
	    SimpleDateFormat simpleDataFormat = new SimpleDateFormat(dateFormat);
	    // The input needs at least the hour after the date; minutes and seconds after it are
	    // ignored by the parse.
	    SimpleDateFormat dataFormat = new SimpleDateFormat("yyyy-MM-dd HH");
	    Date curDate = null;
	    try {
	      if (date.indexOf("/") > 0) {
	    	  curDate = dataFormat.parse(date.replace("/", "-"));
			} else {
				 curDate = dataFormat.parse(date);
			}
	     
	    } catch (Exception e) {
	      Log.i("DataUtil", "Message = " + e.getMessage());
	      return "";
	    }
	    return simpleDataFormat.format(curDate);
	  }
	  
	  /**
	   * 计算两个yyyy-MM-dd HH:mm:ss时间的间隔，转化成X小时X分X秒
	   * @param startDate
	   * @param endDate
	   * @return
	   */
	  public static String getTimeDistance(String startDate,String endDate) {
		  // Both values must match "yyyy-MM-dd HH:mm:ss"; if either does not, the error is logged
		  // and an empty string is returned.
		  SimpleDateFormat dataFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		  StringBuffer buffer = new StringBuffer();
		  try {
				Date d1 = dataFormat.parse(startDate);
				Date d2 = dataFormat.parse(endDate);

				// 毫秒ms
				long diff = d2.getTime() - d1.getTime();
				Log.i("video", diff + "");
				// Hours, minutes and seconds come from successive divide-and-remainder steps, and
				// any unit that is zero is left out. For example, 3,725,000 ms gives 1小时2分5秒 and
				// 3,605,000 ms gives 1小时5秒. A gap under one second gives an empty string.
				int hour = (int) diff / (60 * 60 * 1000);
				if (hour > 0) {
					buffer = buffer.append(hour+"小时");
					diff = (int) diff % (60 * 60 * 1000);
					int minute = (int) diff / (60 * 1000);
					if (minute > 0) {
						buffer.append(minute+"分");
						diff = (int) diff % (60 * 1000);
						int mill = (int) diff / (1000);
						if (mill > 0) {
							buffer.append(mill+"秒");
						}
					}else {
						diff = (int) diff % (60 * 1000);
						int mill = (int) diff / (1000);
						if (mill > 0) {
							buffer.append(mill+"秒");
						}
					}
				}else {
					// With no whole hour, the remainder by an hour leaves diff unchanged, and the
					// text starts at minutes.
					diff = (int) diff % (60 * 60 * 1000);
					int minute = (int) diff / (60 * 1000);
					if (minute > 0) {
						buffer.append(minute+"分");
						diff = (int) diff % (60 * 1000);
						int mill = (int) diff / (1000);
						if (mill > 0) {
							buffer.append(mill+"秒");
						}
					}else {
						diff = (int) diff % (60 * 1000);
						int mill = (int) diff / (1000);
						if (mill > 0) {
							buffer.append(mill+"秒");
						}
					}
					
				}

			} catch (ParseException e) {
				e.printStackTrace();
				Log.i("video", e.toString());
			}
		 return buffer.toString();
	  }
	  
	  /**
	   * 获取系统当前日期，拼接为带(月.日)的字符串
	   * @return
	   */
	  public static String GetDataAndWay()
	    {
	    String mWay = null;
	         Calendar c = Calendar.getInstance();
	         // Fields are read in the GMT+8 zone regardless of the device zone.
	         c.setTimeZone(TimeZone.getTimeZone("GMT+8:00"));
	           
	         // Calendar.MONTH counts from 0, hence the +1. Month and day have no leading zero, so
	         // the tail reads like "(7.7)".
	         String mMonth = String.valueOf(c.get(Calendar.MONTH) + 1);// 获取当前月份
	           String mDay = String.valueOf(c.get(Calendar.DAY_OF_MONTH));// 获取当前月份的日期号码
	           // DAY_OF_WEEK runs from 1 (Sunday) to 7, and each value is replaced by its own
	           // fixed label.
	           mWay = String.valueOf(c.get(Calendar.DAY_OF_WEEK));
	           if("1".equals(mWay)){
	               mWay ="\ufffd\ufffd";
	           }else if("2".equals(mWay)){
	               mWay ="\u04bb";
	           }else if("3".equals(mWay)){
	               mWay ="\ufffd\ufffd";
	           }else if("4".equals(mWay)){
	               mWay ="\ufffd\ufffd";
	           }else if("5".equals(mWay)){
	               mWay ="\ufffd\ufffd";
	           }else if("6".equals(mWay)){
	               mWay ="\ufffd\ufffd";
	           }else if("7".equals(mWay)){
	               mWay ="\ufffd\ufffd";
	           }
	         // The result is a fixed prefix, the weekday label, then the month and day in
	         // parentheses.
	         return "\ufffd\ufffd\ufffd\ufffd"+mWay+"("+ mMonth + "." + mDay + ")";
	     }
	  
	  
	  /**
	   * 日期+N小时
	   * @param curDate 2016-07-07 10:00:00
	   * @param hour 1
	   * @param dateFormat yyyy-MM-dd HH:mm:ss
	   * @return
	   */
	  public static String SetAddHour(String curDate,int hour,String dateFormat)
	  {
		  // The input must match "yyyy-MM-dd HH:mm:ss"; the output uses dateFormat.
		  SimpleDateFormat simpleDataFormat = new SimpleDateFormat(dateFormat);
		  SimpleDateFormat dataFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		  long diff = 0;
		  Date date = null;
		  try {
			  // curDate must match "yyyy-MM-dd HH:mm:ss"; on failure an empty string is returned.
			  date = dataFormat.parse(curDate);
		  } catch (Exception e) {
		      Log.i("DataUtil", "Message = " + e.getMessage());
		      return "";
		  }
		 // 毫秒ms
		  long temp = hour*60*60*1000;
		  // Adds the hours as milliseconds, so 23:00:00 plus 2 gives 01:00:00 of the next day, and
		  // a negative hour moves back.
		  diff = date.getTime()+temp;
		  date.setTime(diff);
		  return simpleDataFormat.format(date);
	  }
	  
	  public static void saveSharedPreferences(Context context, String key, String value) {
			// Writes to the private "USERINFO" preferences file; commit saves synchronously before
			// returning.
			SharedPreferences sharedPreferences = context.getSharedPreferences("USERINFO",Context.MODE_PRIVATE);	
			sharedPreferences.edit().putString(key, value).commit();
	  }
	  
	  /**
	   * 读取数据
	   * @param context
	   * @param key
	   * @return
	   */
	  public static String getPreferencesData(Context context, String key) {
		  SharedPreferences sharedPreferences = context.getSharedPreferences("USERINFO",Context.MODE_PRIVATE);
		  // A missing key reads as an empty string.
		  String name = sharedPreferences.getString(key, "");
		  return name;
	  }
	  
	  /**
		 * 发送通知
		 * @param context
		 */
		public static void sendNotification(Context context, String titile, String content) {
			// Posts a vibrating, ongoing, auto-cancelling notification that opens LoginActivity
			// with isNotify set to "true" when tapped.
			NotificationManager nManager = (NotificationManager) context
					.getSystemService(Context.NOTIFICATION_SERVICE);

			NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(
					context);

			mBuilder.setAutoCancel(true).setContentTitle(titile)
					.setContentText(content).setSmallIcon(R.mipmap.icon)
					.setDefaults(Notification.DEFAULT_VIBRATE);// 设置默认的振动
			Notification mNotification = mBuilder.build(); // 获取构建好的通知
			// 设置该通知为持续进行中
			mNotification.flags = Notification.FLAG_ONGOING_EVENT;
			// 创建 Intent 和 PendingIntent 对象
			Intent resultIntent = new Intent(context, LoginActivity.class);
			resultIntent.putExtra("isNotify", "true");
			resultIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			// Request code 1 with FLAG_UPDATE_CURRENT reuses one PendingIntent and refreshes its
			// extras on each call.
			PendingIntent resultPendingIntent = PendingIntent.getActivity(
					context, 1, resultIntent, PendingIntent.FLAG_UPDATE_CURRENT);
			mBuilder.setContentIntent(resultPendingIntent);
			mBuilder.setOngoing(true);
			// The fixed id 1000 makes each call replace the previous notification instead of
			// adding another.
			nManager.notify(1000, mBuilder.build()); // 发送通知
			
		}
	/**
	 * 从路径中获取文件名字
	 * @param pathandname
	 * @return
	 */
		public static String getFileName(String pathandname){            
            // Returns the text after the last slash, so "a/b/c.txt" gives "c.txt" and a trailing
            // slash gives an empty string. A path with no slash gives null.
            int start=pathandname.lastIndexOf("/");                
            if(start!=-1)
            	return pathandname.substring(start+1); 
            else
            	return null;
          }   
		
		/**
		 * 判断程序是否存在
		 * @param context
		 * @param packagename
		 * @return
		 */
		public static boolean checkApkExist(Context context, String packagename) {
	        // A null or empty package name returns false without asking the package manager.
	        if (packagename == null || "".equals(packagename))
	            return false;
	        try {
	        	// The lookup throws NameNotFoundException for an unknown package, which becomes
	        	// false.
	        	context.getPackageManager().getApplicationInfo(packagename,
	                    PackageManager.GET_UNINSTALLED_PACKAGES);
	            return true;
	        } catch (PackageManager.NameNotFoundException e) {
	            return false;
	        }
	    }
		
		/**
		 * 获得当前时间的中文格式字符串
		 * @return
		 */
		 public static String getTimeString() {  
		        // Formats the current time zero-padded with unit labels, so the time part reads
		        // like 09点05分03秒.
		        SimpleDateFormat df = new SimpleDateFormat("yyyy年MM月dd日HH点mm分ss秒");//设置日期格式
		        Date date = new Date();
		        return df.format(date);//new Date()为获取当前系统时间
		   }  
		
		 /** 
	     * 将毫秒时间转换为dateFormat格式的字符串 
	     */  
	    public static String transferLongToDate(String dateFormat,Long millSec){  
	        // millSec is milliseconds since the epoch, formatted in the device's default time
	        // zone.
	        SimpleDateFormat sdf = new SimpleDateFormat(dateFormat);  
	        Date date= new Date(millSec);  
	        return sdf.format(date);  
	    }  
	    
	    
	    /**
	     * map界面绘制边境线
	     * @param context
	     * @param aMap
	     */
	    public static void setBorderMap(Context context,AMap aMap) {  
			 // Reads the raw border resource, builds the point list, then adds one geodesic
			 // polyline 10 pixels wide in a fixed color. Any exception is logged, and no line is
			 // added.
			 List<LatLng> latLngs = new ArrayList<LatLng>(); 
			 try {
		           InputStream is=context.getResources().openRawResource(R.raw.border);
		           String data=readTextFromSDcard(is);  
		           Log.i("map", "坐标数据"+data);
		           // Points are separated by '|', and each point is "longitude,latitude"; one
		           // malformed point aborts the whole line.
		           String[] lines=data.split("\\|");
		            for(int i=0;i<lines.length;i++)
		            {
		            	String[] tudes = lines[i].split(",");
		            	// Double.parseDouble ignores surrounding whitespace, so the newline the
		            	// reader adds after each line does not break parsing.
		            	Double longtitude = Double.parseDouble(tudes[0]);
		            	Double latitude = Double.parseDouble(tudes[1]);
		            	// LatLng takes latitude first, so the stored order is swapped here.
		            	LatLng latLng = new LatLng(latitude,longtitude);
		            	latLngs.add(latLng);
		            }
		            Polyline polyline =aMap.addPolyline(new PolylineOptions().
		    		         addAll(latLngs).geodesic(true).width(10).color(Color.parseColor("#00a0e9")));
		         } catch (Exception e) { 
		             e.printStackTrace();
		             Log.i("map", "坐标错误"+e.toString());
		         } 
		}
	    
	  /**
	   * Reads the whole stream line by line with the platform default charset, putting a newline
	   * after each line. The reader, and with it the stream, is closed even when reading fails.
	   */
	  private static String readTextFromSDcard( InputStream is) throws Exception 
	   { 
	        InputStreamReader reader = new InputStreamReader(is); 
	        BufferedReader bufferedReader = new BufferedReader(reader); 
	        StringBuffer buffer = new StringBuffer(""); 
	        String str; 
	        try {
	        while ((str = bufferedReader.readLine()) != null) 
	        { 
	            buffer.append(str); 
	            buffer.append("\n"); 
	        } 
	        } finally {
	            bufferedReader.close();
	        }
	        return buffer.toString(); 
	    } 
		
}
