/*
 * Converts between formatted date strings and Unix timestamps in seconds, kept as strings, and
 * formats durations as clock text or Chinese hour and minute text. getTime parses with a pattern
 * and toDate formats with one, and datetoDate chains them to reformat a date string. Every
 * SimpleDateFormat here uses the device's default time zone and locale.
 */
package com.client.qilin.tool;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class TimeUtils {
	/**
	 * 按照format 的格式 将user_time形式的转换为时间戳
	 * 
	 * @param user_time
	 *         需要格式化的时间
	 * @param pattern
	 *         需要格式化成的时间的格式如 "yyyy-MM-dd HH:mm:ss"
	 * @return 时间戳
	 */
	public static String getTime(String user_time,String pattern) {
		String re_time = null;
		SimpleDateFormat sdf = new SimpleDateFormat(pattern);
		Date d;
		try {
			d = sdf.parse(user_time);
			long l = d.getTime();
			// Milliseconds to seconds: 1500000000123 gives "1500000000", and 999999999000 gives
			// "999999999". Returns null when parsing fails.
			re_time = String.valueOf(l / 1000);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return re_time;
	}
	 /* 
     * 将时间戳转换为时间
     */ 
    public static String toDate(String timestamp,String style) {
        // Seconds back to milliseconds: "1500000000" becomes 1500000000000; a string that is not a
        // whole number throws NumberFormatException.
        long timeStamp = new Long(timestamp)*1000l;
        SimpleDateFormat format = new SimpleDateFormat(style);

        return format.format(new Date(timeStamp));
    }
    /* 
     * 将时间戳转换为时间
     */ 
    public static String toDate(String timestamp) {
        return toDate(timestamp,"yyyy-MM-dd HH:mm:ss");
    }
    /* 
     * 将时间戳转换为日期
     */ 
    public static String toDateShort(String timeStamp) {
    	return toDate(timeStamp,"yyyy-MM-dd");
    }
    /* 
     * 将时间戳按照格式转换为时间
     */ 
    public static String datetoDate(String timeStamp,String pattern,String pattern2) {
    	// A date that fails to parse yields null here, which the Long conversion in toDate rejects
    	// with NumberFormatException.
    	String timestamp = getTime(timeStamp,pattern);
    	return toDate(timestamp,pattern2);
    }
    /* 
     * 按照格式获取当前时间
     */
    public static String getnowdata(String pattern){
    	SimpleDateFormat df = new SimpleDateFormat(pattern);//设置日期格式
    	return df.format(new Date());
    }
    /* 
     * 获取今天零点的时间戳
     */
    public static String getnowtimedata() {
    	String re_time = null;
		SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");//设置日期格式
    	String nowdata = df.format(new Date());
		Date d;
		try {
			// Formatting and then parsing with "yyyy-MM-dd" drops the time of day, giving local
			// midnight today.
			d = df.parse(nowdata);
			long l = d.getTime();
			String str = String.valueOf(l);
			// Keeps the first ten digits of the 13-digit millisecond value, which matches dividing
			// by 1000: 1500000000000 gives "1500000000".
			re_time = str.substring(0, 10);
		} catch (ParseException e) {
			e.printStackTrace();
		}
    	return re_time;
	}
    
    /*
     * 将以分钟形式显示的时间转换为**小时**分钟**秒的格式
     * */
    public static String FormatTimesec(int oldTime){
    	// Minutes to seconds: 90 becomes 5400, shown as "01:30:00".
    	int second = oldTime*60;
    	return FormatTime(second);
    }
    public static String FormatTime(int oldTime)
    {
      int second = oldTime;
      int minute = 0;
      int hour = 0;
      // Example 3725: first 62 minutes and 5 seconds, then 1 hour and 2 minutes, giving
      // "01:02:05"; hours are not capped, so 100 hours shows as "100".
      if (second >= 60) {
        minute = second / 60;
        second = second % 60;
      }
      if (minute >= 60) {
        hour = minute / 60;
        minute = minute % 60;
      }
      return getmitime(hour) + ":" + getmitime(minute) + ":" + getmitime(second);
    }
    private static String getmitime(int mitime)
    {
      String mit = "";
      // Pads single digits to two places: 5 gives "05", while 12 stays "12".
      if (mitime < 10) {
        mit = "0" + mitime;
      }
      else {
        mit = ""+mitime;
      }
      return mit;
    }
    public static String FormatTime2(int oldTime){
        String time = "";
        // Seconds are left out of the text: 3725 gives minute 2 and hour 1, so "1小时2分钟", while 125
        // gives hour 0, so only "2分钟".
        int second = oldTime%60;
        int minute = (oldTime-second)/60%60;
        int hour = ((oldTime-second)/60-minute)/60;
        if (hour==0)
            time = minute + "分钟";
        else
            time = hour + "小时" + minute + "分钟";
        return time;
    }
}
