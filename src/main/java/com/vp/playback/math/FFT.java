/*
 * Recursive radix-2 Cooley-Tukey transform: splits the input into even and odd samples, transforms
 * each half and joins them with twiddle factors.
 */
package com.vp.playback.math;

public class FFT {

    public static Complex[] fft(Complex[] x) {
        final int N = x.length;

        // base case
        if (N == 1) return new Complex[]{x[0]};

        // radix 2 Cooley-Tukey FFT
        if (N % 2 != 0) {
            throw new RuntimeException("N is not a power of 2");
        }

        // fft of even terms
        Complex[] q = new Complex[N / 2];
        for (int k = 0; k < N / 2; k++) {
            q[k] = x[2 * k];
        }
        // q0 is a new array, so refilling q for the odd terms leaves it intact.
        Complex[] q0 = fft(q);

        // fft of odd terms
        for (int k = 0; k < N / 2; k++) {
            q[k] = x[2 * k + 1];
        }
        Complex[] q1 = fft(q);

        // combine
        Complex[] y = new Complex[N];
        // Butterfly with w = e^(-2πik/N); for N = 2, input {a, b} gives {a + b, a - b}.
        for (int k = 0; k < N / 2; k++) {
            double kth = -2 * k * Math.PI / N;
            Complex wk = new Complex(Math.cos(kth), Math.sin(kth));
            y[k] = q0[k].add(wk.multiply(q1[k]));
            y[k + N / 2] = q0[k].subtract(wk.multiply(q1[k]));
        }
        return y;
    }
}
