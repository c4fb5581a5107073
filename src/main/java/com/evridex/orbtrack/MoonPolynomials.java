package com.evridex.orbtrack;

/**
 * Coefficients in degrees of the moon's fundamental arguments as polynomials of T, the time in
 * Julian centuries from J2000 (c0 + c1·T + c2·T² + ...).
 */
public final class MoonPolynomials
{
    private MoonPolynomials() {}

    // L', the moon's mean longitude
    static final double[] meanLongitude = {218.3164477, 481267.88123421, -0.0015786, 1.0 / 538841.0, -1.0 / 65194000.0};
    // D, the mean elongation of the moon
    static final double[] meanElongation = {297.8501921, 445267.1114034, -0.0018819, 1.0 / 545868.0, -1.0 / 113065000.0};
    // M, the sun's mean anomaly
    static final double[] sunMeanAnomaly = {357.5291092, 35999.0502909, -0.0001536, 1.0 / 24490000.0};
    // M', the moon's mean anomaly
    static final double[] moonMeanAnomaly = {134.9633964, 477198.8675055, 0.0087414, 1.0 / 69699.0, -1.0 / 14712000.0};
    // F, the moon's argument of latitude
    static final double[] latitudeArgument = {93.2720950, 483202.0175233, -0.0036539, -1.0 / 3526000.0, 1.0 / 863310000.0};
}
