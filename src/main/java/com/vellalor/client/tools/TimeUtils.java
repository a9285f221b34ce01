/*
 * Converts between formatted date strings and Unix-second strings, builds relative-time labels
 * ("N分钟前"), formats durations, and lists half-hour time slots. All parsing and formatting go
 * through SimpleDateFormat, so the default locale and time zone apply. Most methods catch
 * failures, print them and return null. datetoDate(String, String) instead falls back to the
 * current time. datetoDate with three patterns chains getTime into toDate, taking seconds as the
 * common form between two patterns.
 */
package com.vellalor.client.tools;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

@SuppressWarnings("all")
public class TimeUtils {
    /*
    * 将时间转换为时间戳
    */

    public static String getTime(String user_time,String pattern) {
        // Takes the first 10 characters of the millisecond value. This equals whole seconds only
        // while that value has 13 digits: 1700000000123 becomes "1700000000". A parse failure
        // returns null.
        String re_time = null;
        SimpleDateFormat sdf = new SimpleDateFormat(pattern);
        Date d;
        try {
            d = sdf.parse(user_time);
            long l = d.getTime();
            String str = String.valueOf(l);
            re_time = str.substring(0, 10);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return re_time;
    }

    public static String getnowtimedata() {
        String re_time = null;
        // Formatting today as yyyy-MM-dd and parsing it back truncates to local midnight, so the
        // result is today's midnight in seconds.
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
        String nowdata = df.format(new Date());
        try {
            Date d = df.parse(nowdata);
            long l = d.getTime(); // 时间戳
            String str = String.valueOf(l); // 时间戳转字符串
            re_time = str.substring(0, 10);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return re_time;

    }

    public static String getnowtime() {
        String re_time = null;
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String nowdata = df.format(new Date());
        try {
            Date d = df.parse(nowdata);
            // The round trip through a seconds-only pattern drops milliseconds, and dividing by
            // 1000 gives exact seconds.
            long l = d.getTime() / 1000; // 时间戳
            re_time = String.valueOf(l); // 时间戳转字符串
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return re_time;

    }

    //时间戳转换时间
    public static String toDate(String timestamp, String style) {
        // A null or non-numeric string makes new Long throw NumberFormatException, which is not
        // caught here.
        long timeStamp = new Long(timestamp) * 1000; //需要将字符串转成long类型，再乘于1000
        SimpleDateFormat format = new SimpleDateFormat(style);
        return format.format(new Date(timeStamp));
    }

    public static String toDate(String timestamp) {
        return toDate(timestamp,"yyyy-MM-dd HH:mm:ss");
    }

    public static String datetoDate(String timeStamp,String pattern2){
        // The default is the current time in pattern2, returned if the input does not parse. On
        // success the input is reformatted with the same pattern, which normalizes it.
        String afttime = getdata(pattern2);
        try {
            DateFormat dateFormat = new SimpleDateFormat(pattern2);
            Date date = dateFormat.parse(timeStamp);
            afttime = dateFormat.format(date);
        } catch(Exception e) {
            e.printStackTrace();
        }
        return afttime;
    }

    public static String datetoDate(String timeStamp, String pattern, String pattern2){
        // If getTime returns null, toDate's new Long(null) throws NumberFormatException.
        return toDate(getTime(timeStamp,pattern),pattern2);
    }

    public static String getdata(String pattern) {
        SimpleDateFormat df = new SimpleDateFormat(pattern);
        return df.format(new Date());
    }

    /*
     * 把时间加上分钟后转为时间
     */
    public static String getdataaddminute(String before, String howminute) {
        // Example: before "… 10:00:00" with howminute "15" gives "… 10:15:00". Any parse failure
        // returns null.
        String time_difference = null;
        try {
            int minute = Integer.parseInt(howminute);
            String creatdate = TimeUtils.getTime(before,"yyyy-MM-dd HH:mm:ss");
            long re_time = Long.parseLong(creatdate);
            long diff = re_time + minute*60;
            time_difference = toDate("" + diff);
        } catch(Exception e) {
            e.printStackTrace();
        }
        return time_difference;
    }

    /*
    * 计算时间差  before必须大于标准时间，否者为0 flag 为输出格式
    */
    public static String getdataTimeflag(String before,String flag) {
        String time_difference = null;
        DateFormat dateFormat= new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        try {
            Date date=dateFormat.parse(before);
            Date curDate=new Date(System.currentTimeMillis());
            // A positive diff means before lies in the future.
            long diff = date.getTime() - curDate.getTime();
            long seconds;
            long minute;
            long hours;
            long days;
            if(flag.equals("days")){
                seconds = diff / 1000 ;
                minute = seconds / 60;
                hours = minute / 60;
                days = hours / 24;
                // In "days" mode, anything under one hour (including any past time, since the diff
                // is negative) gives "0", one hour to under 24 hours gives "1", and otherwise
                // whole days. Other flags return raw seconds, which may be negative. A null flag
                // throws inside the try and yields null.
                if(seconds<60){
                    time_difference ="0";
                }else{
                    if(minute<60){
                        time_difference = "0";
                    }else{
                        if(hours<24){
                            time_difference ="1";
                        }else {
                            time_difference =""+ days;
                        }
                    }
                }
            }else{
                seconds = diff / 1000 ;
                time_difference =""+ seconds;
            }
        } catch(Exception e) {
            e.printStackTrace();
        }
        return time_difference;
    }

    /*
    * 计算时间差  
    */
    public static String getTimelag(String before) {
        String time_difference = null;
        DateFormat dateFormat= new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        try {
            Date date=dateFormat.parse(before);
            Date curDate=new Date(System.currentTimeMillis());
            // The diff is now minus before, so a future time gives negative seconds and lands in
            // the "秒前" branch.
            long diff = curDate.getTime() - date.getTime();
            long seconds = diff / 1000 ;
            if(seconds<60){
                time_difference = seconds+"秒前";
            }else{
                long minute = seconds/60;
                if(minute<60){
                    time_difference = minute+"分钟前";
                }else{
                    long hours = minute / 60;
                    if(hours<24){
                        time_difference = hours+"小时前";
                    }else {
                        long days = hours / 24;
                        // Example: 90 s gives "1分钟前" and 7200 s gives "2小时前". From 31 days a month
                        // counts as 30 days, so 40 days gives "1月前". Years start at 360 days.
                        if(days<31){
                            time_difference = days+"天前";
                        }else{
                            long month = days/30;
                            if(month<12){
                                time_difference = month+"月前";
                            }else{
                                long year = month/12;
                                time_difference=year+"年前";
                            }
                        }
                    }
                }
            }
        } catch(Exception e) {
            e.printStackTrace();
        }
        return time_difference;
    }
    //分钟转时分
    public static String FormatTimesec(int oldTime) {
        // 分
        int minute = oldTime % 60;
        // 小时
        int hour = (oldTime - minute) / 60;
        // Input is minutes, so 65 → "01:05:00" and 60 → "01:00:00".
        return getmitime(hour) + ":" + getmitime(minute) + ":00";
    }

    /**
     * Seconds to HH:MM:SS. Example: 3725 gives second 5, minute 62 % 60 = 2 and hour (62 - 2) / 60
     * = 1, so "01:02:05". Hours of 100 or more are printed in full.
     */
    public static String FormatTime(int oldTime) {
        // 秒
        int second = oldTime % 60;
        // 分
        int minute = (oldTime - second) / 60 % 60;
        // 小时
        int hour = ((oldTime - second) / 60 - minute) / 60;
        return getmitime(hour) + ":" + getmitime(minute) + ":" + getmitime(second);
    }

    public static String FormatTime2(int oldTime) {
        // 秒
        int second = oldTime % 60;
        // 分
        int minute = (oldTime - second) / 60 % 60;
        // 小时
        int hour = ((oldTime - second) / 60 - minute) / 60;
        // Uses the same split as FormatTime but drops seconds. 3725 gives "1时2分钟" and 125 gives
        // "2分钟".
        if (hour == 0) {// 小于一小时
            return minute + "分钟";
        } else {
            return hour + "时" + minute + "分钟";
        }
    }

    /**
     * Pads 0–9 to two digits. Values of 10 or more are returned as is.
     */
    private static String getmitime(int mitime) {
        String mit = "";
        if (mitime == 0) {
            mit = "0" + mitime;
        } else if (mitime < 10) {
            mit = "0" + mitime;
        } else {
            mit = "" + mitime;
        }
        return mit;
    }

    public static ArrayList<String> getFitTime() {
        List<Date> list = new ArrayList<>();
        Calendar calendar = Calendar.getInstance();

        Date date = new Date();
        // Minutes above 10 start the slots at the next full hour; otherwise they start at half
        // past the current hour. Example: at 14:05 the list starts 14:30, 15:00, 15:30.
        boolean isNeedAdd = (date.getMinutes() + 20) > 30;
        int minutes = isNeedAdd ? 0 : 30;

        for (int index = date.getHours() + (isNeedAdd ? 1 : 0); index < 24; index++) {
            // Year 1, month index 1 (February) and day 1 are placeholders; only the time of day
            // reaches the formatter.
            calendar.set(1, 1, 1, index, minutes, 0);
            Date d = calendar.getTime();
            calendar.add(Calendar.MINUTE, 30);
            Date d30 = calendar.getTime();

            list.add(d);
            list.add(d30);
        }
        ArrayList<String> resultList = new ArrayList<>();
        SimpleDateFormat myFmt = new SimpleDateFormat("HH点mm分");
        for (Date d : list) {
            String timeStr = myFmt.format(d);
            resultList.add(timeStr);
        }
        String max = "00点00分";
        // Starting on a half hour makes the last pair 23:30 and 00:00, so the trailing midnight is
        // removed. At 23:11 or later the loop never runs, and the isEmpty check guards that case.
        if (!resultList.isEmpty() && resultList.get(resultList.size() - 1).equals(max)) {
            resultList.remove(resultList.size() - 1);
        }
        return resultList;
    }

    /**
     * Always gives 48 labels, from 00点00分 to 23点30分 in half-hour steps.
     */
    public static ArrayList<String> getAllFitTime() {
        List<Date> list = new ArrayList<>();
        Calendar calendar = Calendar.getInstance();

        for (int index = 0; index < 24; index++) {
            calendar.set(1, 1, 1, index, 0, 0);
            Date d = calendar.getTime();
            calendar.add(Calendar.MINUTE, 30);
            Date d30 = calendar.getTime();

            list.add(d);
            list.add(d30);
        }
        ArrayList<String> resultList = new ArrayList<>();
        SimpleDateFormat myFmt = new SimpleDateFormat("HH点mm分");
        for (Date d : list) {
            String timeStr = myFmt.format(d);
            resultList.add(timeStr);
        }
        return resultList;
    }

}
