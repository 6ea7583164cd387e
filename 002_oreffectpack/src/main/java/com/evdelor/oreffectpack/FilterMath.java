package com.evdelor.oreffectpack;

/**
 * Design of the FIR kernels the effects convolve with: Blackman-windowed sinc low-pass, high-pass,
 * band-pass and band-stop kernels, the pass-through impulse, the windowed quadrature kernel of the
 * level detectors, the magnitude response of a kernel and the delay lengths of the reverbs. Kernels
 * are filled in place into the caller's array, whose length must be odd so that the kernel has a
 * middle tap; a length of about 4 * sampleRate / transitionBandwidth gives that transition band.
 * A low-pass, band-pass and high-pass kernel built at the same edges add up to the impulse.
 */

public final class FilterMath {

	/**
	 * Method for filling a low-pass kernel. The sinc of the cut-off frequency is centred on the
	 * middle tap, multiplied by a Blackman window and scaled so that the taps add up to 1, which
	 * gives a gain of 1 at 0 Hz.
	 * 
	 * @param kernel the kernel to fill, of odd length
	 * @param cutoff the cut-off frequency in Hz, where the gain is one half
	 * @param sampleRate the sample rate in Hz
	 */
	public static void lowPass(float[] kernel, float cutoff, float sampleRate) {
		
		int i;
		int m = kernel.length - 1;
		double f = cutoff / sampleRate;
		double sum = 0.0;
		
		for (i = 0; i <= m; i++) {
			double d = i - m / 2.0;
			double tap;
			if (d == 0.0) {
				tap = 2.0 * Math.PI * f;
			} else {
				tap = Math.sin(2.0 * Math.PI * f * d) / d;
			}
			tap = tap * blackman(d, m / 2.0);
			kernel[i] = (float) tap;
			sum += tap;
		}
		
		// normalize to unity gain at DC
		for (i = 0; i <= m; i++) {
			kernel[i] = (float) (kernel[i] / sum);
		}
		
		return;
		
	} // lowPass(float[], float, float)
	
	/**
	 * Method for filling a high-pass kernel: the impulse minus the low-pass kernel of the same
	 * cut-off (spectral inversion).
	 * 
	 * @param kernel the kernel to fill, of odd length
	 * @param cutoff the cut-off frequency in Hz, where the gain is one half
	 * @param sampleRate the sample rate in Hz
	 */
	public static void highPass(float[] kernel, float cutoff, float sampleRate) {
		
		lowPass(kernel, cutoff, sampleRate);
		for (int i = 0; i < kernel.length; i++) {
			kernel[i] = -kernel[i];
		}
		kernel[kernel.length / 2] += 1.0f;
		
		return;
		
	} // highPass(float[], float, float)
	
	/**
	 * Method for filling a band-pass kernel: the low-pass kernel of the upper edge minus the
	 * low-pass kernel of the lower edge.
	 * 
	 * @param kernel the kernel to fill, of odd length
	 * @param low the lower edge in Hz
	 * @param high the upper edge in Hz
	 * @param sampleRate the sample rate in Hz
	 */
	public static void bandPass(float[] kernel, float low, float high, float sampleRate) {
		
		float[] lower = new float[kernel.length];
		
		lowPass(lower, low, sampleRate);
		lowPass(kernel, high, sampleRate);
		for (int i = 0; i < kernel.length; i++) {
			kernel[i] -= lower[i];
		}
		
		return;
		
	} // bandPass(float[], float, float, float)
	
	/**
	 * Method for filling a band-stop kernel: the impulse minus the band-pass kernel of the same
	 * edges, which is the low-pass of the lower edge plus the high-pass of the upper edge.
	 * 
	 * @param kernel the kernel to fill, of odd length
	 * @param low the lower edge of the stop band in Hz
	 * @param high the upper edge of the stop band in Hz
	 * @param sampleRate the sample rate in Hz
	 */
	public static void fillKernel(float[] kernel, float low, float high, float sampleRate) {
		
		bandPass(kernel, low, high, sampleRate);
		for (int i = 0; i < kernel.length; i++) {
			kernel[i] = -kernel[i];
		}
		kernel[kernel.length / 2] += 1.0f;
		
		return;
		
	} // fillKernel(float[], float, float, float)
	
	/**
	 * Method for filling the pass-through kernel: 1 on the middle tap, 0 elsewhere. It delays the
	 * signal as the other kernels of the same length do and leaves it unchanged otherwise.
	 * 
	 * @param kernel the kernel to fill, of odd length
	 */
	public static void allPass(float[] kernel) {
		
		for (int i = 0; i < kernel.length; i++) {
			kernel[i] = 0.0f;
		}
		kernel[kernel.length / 2] = 1.0f;
		
		return;
		
	} // allPass(float[])
	
	/**
	 * Method for filling the window of the level detectors: a Blackman-windowed quadrature
	 * (Hilbert) kernel centred on tap length / 2, 2 / (pi * n) at the odd offsets n from the centre
	 * and 0 at the even ones. Convolved with a signal it gives the signal shifted by 90 degrees, so
	 * sqrt(x * x + y * y) of the centre sample x and the convolution y is the envelope of x. The
	 * first tap and the centre tap are 0, and the taps are odd around the centre.
	 * 
	 * @param window the window to fill
	 */
	public static void fillWindow(float[] window) {
		
		int centre = window.length / 2;
		
		for (int i = 0; i < window.length; i++) {
			int n = i - centre;
			if (n % 2 == 0) {
				window[i] = 0.0f;
			} else {
				window[i] = (float) (2.0 / (Math.PI * n) * blackman(n, centre));
			}
		}
		
		return;
		
	} // fillWindow(float[])
	
	/**
	 * Method for calculating the gain of a kernel at a frequency, the magnitude of its discrete
	 * time Fourier transform there.
	 * 
	 * @param kernel the kernel
	 * @param frequency the frequency in Hz
	 * @param sampleRate the sample rate in Hz
	 * @return the linear gain
	 */
	public static double responseAt(float[] kernel, float frequency, float sampleRate) {
		
		double w = 2.0 * Math.PI * frequency / sampleRate;
		double re = 0.0;
		double im = 0.0;
		
		for (int i = 0; i < kernel.length; i++) {
			re += kernel[i] * Math.cos(w * i);
			im -= kernel[i] * Math.sin(w * i);
		}
		
		return Math.sqrt(re * re + im * im);
		
	} // responseAt(float[], float, float)
	
	/**
	 * Method for adjusting the length of a reverb delay line to the smallest prime number at or
	 * above it, so that the echoes of delays of different lengths do not fall together.
	 * 
	 * @param length the wanted length in frames
	 * @return the prime length in frames, at least 2
	 */
	public static int adjustDelayLength(int length) {
		
		int n = Math.max(2, length);
		
		while (!isPrime(n)) {
			n++;
		}
		
		return n;
		
	} // adjustDelayLength(int)
	
	/**
	 * Method for testing a number for being prime.
	 * 
	 * @param n the number, at least 2
	 * @return true if n has no divisor other than 1 and itself
	 */
	private static boolean isPrime(int n) {
		
		for (int d = 2; d * d <= n; d++) {
			if (n % d == 0) {
				return false;
			}
		}
		
		return true;
		
	} // isPrime(int)
	
	/**
	 * Method for calculating the Blackman window, which is 1 at the centre and 0 at the half width
	 * on either side.
	 * 
	 * @param offset the distance from the centre
	 * @param halfWidth the half width of the window
	 * @return the window value
	 */
	private static double blackman(double offset, double halfWidth) {
		
		double x = Math.PI * offset / halfWidth;
		
		return 0.42 + 0.5 * Math.cos(x) + 0.08 * Math.cos(2.0 * x);
		
	} // blackman(double, double)
	
} // FilterMath
