package com.evridex.orbtrack;

/**
 * One computed look at one orbital at one time, as shown in the tables: look angles, distance,
 * speed, ground point and, for the sun and the moon, illumination and phase. Float.MAX_VALUE
 * marks an unknown value.
 */
public class PassInfo extends ParamHolder
{
    // the orbital: -1 the sun, -2 the moon
    public int id, noradId;
    public float azimuth = Float.MAX_VALUE, elevation = Float.MAX_VALUE, range = Float.MAX_VALUE;
    public float distance = Float.MAX_VALUE, speed = Float.MAX_VALUE;
    public float latitude, longitude, altitude, time;
    public double magnitude, illumination, phase, value;
    public String text, comment;
}
