package com.evdelor.util.num;

/**
 *
 * Subtractive (lagged Fibonacci) random number generator in the style of ran3.
 * It is seeded through a one element long array, a negative seed reinitializes
 * the generator, and it returns values between 0 and 1.
 */
public class Random {
    public static final int MBIG = 1000000000;
    public static final int MSEED = 161803398;
    public static final int MZ = 0;
    public static final double FAC = 1.0/MBIG;
    static int inext;
    static int inextp;
    static long[] ma = new long[56];
    static int iff = 0;
    
    public static float ran3(long seed[]) {
        
        long mj, mk;
        int i, ii, k;
        
        // The generator state is static and shared by every caller. Setting seed[0] to 1 below
        // means later calls continue the sequence; only a new negative seed restarts it.
        if (seed[0] < 0 || iff == 0) {
            iff = 1;
            mj = MSEED - (long)(Math.abs(seed[0]));
            mj = Math.abs(mj) % MBIG;
        
            ma[55] = mj;
            mk = 1;
            for (i=1; i<=54; i++) {
                // Because 21 and 55 share no factor, ii visits each index 1..54 exactly once.
                // ma[55] is set just above.
                ii = (21*i) % 55;
                ma[ii] = mk;
                mk = mj - mk;
                
                if (mk < MZ) mk += MBIG;
                mj = ma[ii];
            }
            for (k=1; k<=4; k++) {
                for (i=1; i<=55; i++) {
                    ma[i] -= ma[1 + (i+30)%55 ];
                    if (ma[i] < MZ) ma[i] += MBIG;
                }
            }
            inext = 0;
            // The two read positions stay 31 apart and both wrap from 55 back to 1.
            inextp = 31;
            seed[0] = 1;
        }
        if (++inext == 56) inext = 1;
        if (++inextp == 56) inextp = 1;
        mj =  (ma[inext] - ma[inextp]);
        // Adding MBIG keeps each value in [0, MBIG), so the result is at least 0 and below 1.
        if (mj < MZ) mj += MBIG;
        ma[inext] = mj;
        return (float)(mj*FAC);
    }    
}
