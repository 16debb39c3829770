/*
 * Immutable complex number for the FFT: every operation returns a new instance and leaves both
 * operands unchanged.
 */
package com.vp.playback.math;

public class Complex {

    private final double re;
    private final double im;

    public Complex(double re, double im) {
        this.re = re;
        this.im = im;
    }

    public double getRe() {
        return this.re;
    }

    public Complex add(Complex b) {
        return new Complex(this.re + b.re, this.im + b.im);
    }

    public double getIm() {
        return this.im;
    }

    public Complex subtract(Complex b) {
        return new Complex(this.re - b.re, this.im - b.im);
    }

    public Complex multiply(Complex b) {
        return new Complex(this.re * b.re - this.im * b.im, this.re * b.im + this.im * b.re);
    }

    @Override
    public String toString() {

        // Drops a zero part and prints a negative imaginary part with a minus, so (3, -2) gives
        // 3.0 - 2.0i and (0, 2) gives 2.0i.
        return im == 0 ? re + "" :
                re == 0 ? im + "i" :
                im < 0 ? re + " - " + (-im) + "i" :
                        re + " + " + im + "i";
    }
}
