package com.evdelor.util.num;

import com.evdelor.util.debug.ObfuscatedString;

/**
 * This class is used as a utility class to convert back
 * and forth between double values and strings that contain
 * time information. Typically, a double represents a time
 * in seconds.
 **/
public class TimeString {
    public static String getStringFromTime(double time) {
        // Rounding to milliseconds first puts t2 in 0..999. For example, 75.5 gives minutes 1,
        // seconds 15 and t2 500.
        time = Round.round(time, 3);
        // A negative time is written as the sign that getTimeFromString looks for, then its
        // magnitude. For example, -75.5 reads back as -75.5.
        boolean negative = time < 0;
        time = Math.abs(time);
        int t1 = (int)time;
        int t2 = (int)Math.round(time*1000) - t1*1000;
        
        int minutes = t1/60;
        int seconds = t1 - 60*minutes;
        
        
        String s = new String();
        if (negative) {
            s += new ObfuscatedString(new long[] {7535331607544027002L, 2201836223083453841L}).toString();
        }
        if (minutes < 10) {
            s += new ObfuscatedString(new long[] {-6886101999908284537L, -1217235893450294332L}).toString();
        }
        s += minutes;
        s += new ObfuscatedString(new long[] {-3310032113125084210L, 8234727369143173766L}).toString();
        if (seconds < 10) {
            s += new ObfuscatedString(new long[] {-6886101999908284537L, -1217235893450294332L}).toString();
        }
        s += seconds;
        s += new ObfuscatedString(new long[] {-1634417786780403965L, 931118030601730566L}).toString();
        // The prefix depends on how many digits t2 has.
        if (t2 < 10) {
            s += new ObfuscatedString(new long[] {-5008195252093696930L, -4045031305563086470L}).toString();
        }
        else if (t2 < 100) {
            s += new ObfuscatedString(new long[] {-6886101999908284537L, -1217235893450294332L}).toString();
        }
        s += t2;
        
        return s;
    }
    
    public static double getTimeFromString(String msg) {
        
        boolean neg = false;
        
        if (msg.startsWith(new ObfuscatedString(new long[] {7535331607544027002L, 2201836223083453841L}).toString())) {
            neg = true;
        }
        
        int minutes;

        // This throws if msg lacks the separator, because indexOf returns -1. The sign comes from
        // the prefix check above, because the absolute value below discards it.
        minutes = (int)Float.parseFloat(msg.substring(0, (msg.indexOf(new ObfuscatedString(new long[] {-4987270833549605901L, 1470879397656143758L}).toString()))));
        
        if (minutes < 0) {
            minutes = -minutes;
        }
        
        // This is the separator written after minutes in getStringFromTime. Everything after it
        // must parse as a double.
        double seconds = Double.parseDouble(msg.substring((msg.indexOf(new ObfuscatedString(new long[] {-3310032113125084210L, 8234727369143173766L}).toString())+1),msg.length()));
        seconds += minutes*60;
        
        double time = seconds;
        
        if (neg) time = -time;
        return time;
    }
}
