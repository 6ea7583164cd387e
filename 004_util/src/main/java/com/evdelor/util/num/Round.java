package com.evdelor.util.num;

/**
 *
 * Rounds a number to a specific decimal place.
 */
public class Round {  
    public static double round(double num, int decimal) {
        double new_num = num;
        
        double rounder = 1.0;
        // A decimal of zero or less leaves rounder at 1, which rounds to a whole number.
        for (int i=0; i<decimal; i++) {
            rounder *= 10;
        }
        new_num *= rounder;
        // The long cast truncates toward zero, so temp has the sign of num and halves round away
        // from zero: round(-1.25, 1) gives -12.5, then -13, then -1.3.
        double temp = new_num - (long)new_num; 
        new_num = (long)new_num;
        
        if (temp >= 0.5) {
            new_num += 1.0;
        }
        if (temp <= -0.5) {
            new_num -= 1.0;
        }
        return new_num/rounder;
    }
    
    /**
     * If s is equal to "" or "-" or "+" or ".", a "0"
     * will be appended. Otherwise, s is returned.
     * @param s Input string
     * @return Modified string
     */
    public static String nonnumber(String s) {
        String u = s;
        if ("".equals(s) || "-".equals(s) || "+".equals(s) || ".".equals(s)) {
            u += "0";
        }
        return u;
    }
}
