package com.evdelor.oreffectpack;

/**
 * Fast Fourier transform of interleaved complex data. The size of the transform must be a power of two
 * greater than 1.
 */

public final class FFT {

	/**
	 * Method for performing an in-place discrete Fourier transform of complex data. The procedure
	 * works as follows:
	 *   1.  First, the array data is permuted in bit-reversal ordering. Each complex data point is
	 *       swapped with the data point whose index is the bit reverse of its own index.
	 *   2.  The second part of the method performs the Danielson-Lanczos section of the FFT.
	 *       Here the action is in a nest of three loops. The outer loop sets up the lengths that
	 *       separate elements to be combined, and doubles them at each stage. For each stage
	 *       there is an m-loop over the twiddle factors, which are advanced by a rotation with
	 *       the cosine and sine of the stage angle. Finally, the inner i-loop steps through the
	 *       points yielding the Fourier coefficients to be combined.
	 * 
	 * @param data the input (output) data, real and imaginary parts interleaved
	 * @param nn the size of the FFT. Must be a power of two (except 1)
	 * @param isign the sign of the exponent of the transform
	 */
	public static void transform(float[] data, long nn, long isign) {
		
		long k, m, that;
		int i, j, mmax, istep;
		float wtemp, wpr, wpi, wi, wr, t, tempr, tempi, theta;

	    // Bit-reversal permutation loop, obtaining bit-reversed addresses and exchange data
		for (i = 2; i < 2 * nn - 2; i = i+2) {
			j = 0;
			for (m = 2; m < 2 * nn; m = m << 1) {
				if ((i & m) != 0) {
					j++;
				}
				j = j << 1;
			}
			if (i < j) {
				t = data[i];
				data[i] = data[j];
				data[j] = t;
				t = data[i+1];
				data[i+1] = data[j+1];
				data[j+1] = t;
			}
		}
		
		// Here begins the Danielson-Lanczos section of the routine
		mmax = 2;
		for (k = 0; k < (long) (Math.log(nn) / Math.log(2)); k++) {
			istep = mmax << 1;
			theta = (float) (Math.PI / ((float) (mmax >> 1)));
			wpr = (float) Math.cos(theta);
			wpi = (float) (isign * Math.sin(theta));
			wr = 1.0f;
			wi = 0.0f;
			for (m = 0; m < mmax; m = m+2) {
				for (i = (int) m, j = (int) (m+1), that = m + mmax; i < 2 * nn; i = i+istep, j = j+istep, that = that+istep) {
					tempr = data[(int) that] * wr - data[(int) that+1] * wi;
					tempi = data[(int) that] * wi + data[(int) that+1] * wr;
					data[(int) that] = data[i] - tempr;
					data[(int) that+1] = data[j] - tempi;
					data[i] += tempr;
					data[j] += tempi;
				}
				wtemp = wr;
				wr = wr * wpr - wi * wpi;
				wi = wi * wpr + wtemp * wpi;
			}
			mmax = istep;
		}
		
		return;
		
	} // transform(float[], long, long)
	
} // FFT
