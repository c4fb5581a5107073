package com.evridex.orbtrack;

/**
 * One periodic term of a planetary series: it adds a·cos(b + c·t) to the sum of its row.
 */
public final class OrbitalTerm
{
    public final double a, b, c;

    public OrbitalTerm(double a, double b, double c)
    {
        this.a = a;
        this.b = b;
        this.c = c;
    }
}
