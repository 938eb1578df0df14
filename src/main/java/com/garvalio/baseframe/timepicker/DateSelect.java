/*
 * Static helpers for a date and time wheel picker. They build label lists with Chinese unit
 * suffixes, and they convert between dash-separated date strings and int parts.
 */
package com.garvalio.baseframe.timepicker;

import java.util.ArrayList;
import java.util.List;

public class DateSelect {

    /**
     * 格式化 time string 成 String[]
     */
    public static String[] formateDate(String str) {
        // Splits on "-" only, so "yyyy-MM-dd" text gives three parts and a string without dashes
        // gives a one-element array.
        return str.split("-");
    }

    /**
     * Gives labels for beginYear through beginYear + years - 1, so beginYear 2000 with years 30
     * gives 2000年 to 2029年; years <= 0 gives an empty list.
     */
    public static List<String> getYear(int beginYear,int years) {
        List<String> YEAR = new ArrayList<>();
        for(int i=0;i<years;i++){
            YEAR.add((beginYear+i)+"年");
        }
        return YEAR;
    }

    public static List<String> getMonth() {
        List<String> MONTH = new ArrayList<>();
        for(int i=0;i<12;i++){
            MONTH.add((i+1)+"月");
        }
        return MONTH;
    }


    /**
     * Gives 29 day labels; UIPickerView.getDays uses this list for February in a leap year.
     */
    public static List<String> getRmonthDay() {
        List<String> DAY = new ArrayList<>();
        for(int i=0;i<29;i++){
            DAY.add((i+1)+"日");
        }
        return DAY;
    }

    /**
     * Gives 28 day labels, used for February in a non-leap year.
     */
    public static List<String> getPmonthDay() {
        List<String> DAY = new ArrayList<>();
        for(int i=0;i<28;i++){
            DAY.add((i+1)+"日");
        }
        return DAY;
    }

    /**
     * Gives 31 day labels, used for every month that getDays does not treat as a 30-day month or
     * February.
     */
    public static List<String> getMaxMonthDay() {
        List<String> DAY = new ArrayList<>();
        for(int i=0;i<31;i++){
            DAY.add((i+1)+"日");
        }
        return DAY;
    }

    public static List<String> getMonthDay() {
        List<String> DAY = new ArrayList<>();
        for(int i=0;i<30;i++){
            DAY.add((i+1)+"日");
        }
        return DAY;
    }

    /**
     * Hours are zero-padded from 00时 to 23时, so a label's position in the list equals its hour.
     */
    public static List<String> getHour() {
        List<String> HOUR = new ArrayList<>();
        for(int i=0;i<24;i++){
            if(i<10) {
                HOUR.add("0" + i + "时");
            }else {
                HOUR.add(i + "时");
            }
        }
        return HOUR;
    }

    /**
     * Minutes run from 00分 to 59分, so a label's position in the list equals its minute.
     */
    public static List<String> getMinute() {
        List<String> MINUTE = new ArrayList<>();
        for(int i=0;i<60;i++){
            if(i<10) {
                MINUTE.add("0" + i + "分");
            }else {
                MINUTE.add(i + "分");
            }
        }
        return MINUTE;
    }

    /**
     * Null gives an empty list, and any non-numeric part makes parseInt throw
     * NumberFormatException. Leading zeros parse away, so "08" becomes 8.
     */
    public static List<Integer> getDateByString(String ss){
        List<Integer> list = new ArrayList<>();
        if(ss!=null){
            String[] ary = ss.split("-");
            for(int i = 0; i < ary.length; i++){
                list.add(Integer.parseInt(ary[i]));
            }
        }
        return list;
    }

    /**
     * Pads month and day to two digits, but not the year: month 3 and day 5 give "<year>-03-05".
     */
    public static String getDateByInteger(int year,int month,int day){
        String m;
        if(month<10){
            m="0"+month;
        }else {
            m = month + "";
        }
        String d = day<10?"0"+day:(day+"");
        return year+"-"+m+"-"+d;
    }
    /**
     * Hour 9 and minute 5 give "09:05"; values of 10 and above are used as they are.
     */
    public static String getHourByInteger(int hour,int minute){
        String m;
        if(hour<10){
            m="0"+hour;
        }else {
            m = hour + "";
        }
        return m+":"+(minute<10?("0"+minute):minute+"");
    }

}
