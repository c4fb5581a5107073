package com.evridex.orbtrack;

/**
 * One periodic term of the lunar series: the multiples of D, M, M' and F, and its coefficients in
 * millionths of a degree (longitude, latitude) and thousandths of a kilometre (distance).
 */
public final class LunarTerm
{
    public final int elongationMultiple, sunAnomalyMultiple, moonAnomalyMultiple, latitudeArgumentMultiple;
    public final int longitudeCoefficient, distanceCoefficient, latitudeCoefficient;

    public LunarTerm(int d, int m, int mPrime, int f, int longitudeCoefficient, int distanceCoefficient)
    {
        elongationMultiple = d;
        sunAnomalyMultiple = m;
        moonAnomalyMultiple = mPrime;
        latitudeArgumentMultiple = f;
        this.longitudeCoefficient = longitudeCoefficient;
        this.distanceCoefficient = distanceCoefficient;
        latitudeCoefficient = 0;
    }

    public LunarTerm(int d, int m, int mPrime, int f, int latitudeCoefficient)
    {
        elongationMultiple = d;
        sunAnomalyMultiple = m;
        moonAnomalyMultiple = mPrime;
        latitudeArgumentMultiple = f;
        longitudeCoefficient = 0;
        distanceCoefficient = 0;
        this.latitudeCoefficient = latitudeCoefficient;
    }
}
