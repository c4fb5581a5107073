/*
 * Computes lunar phase and position and draws a phase icon. moonPhase steps an estimated series of
 * new moons forward from the start of the date's year until it passes the date. It returns the
 * fraction of the mean lunation that has elapsed since the last new moon. illuminationPercent,
 * describePhase and createMoonBitmap map such a fraction to a percentage, a label and a shaded
 * disc. computeMoonState converts a Julian date to centuries from J2000 and calls
 * computeMoonPosition twice; that method combines the two static term tables with
 * evaluatePolynomial's angles. All members are static, and every call shares the two term tables.
 */
package com.evridex.orbtrack;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Region;
import android.os.Build;

import java.util.Calendar;

public abstract class MoonCalculator
{
    /**
     * Read only by computeMoonPosition when latitude is false. Each row gives four integer
     * multiples of the elongation, sun anomaly, moon anomaly and latitude argument, plus the
     * coefficients for the sine sum (millionths of a degree, scaled by .000001 later) and the
     * cosine sum.
     */
    public static final LunarTerm[] longitudeTerms = new LunarTerm[]
            {
                    new LunarTerm(0, 0 , 1 , 0 , 6288774 , -20905335) ,
                    new LunarTerm(2 , 0 , -1 , 0 , 1274027 , -3699111) ,
                    new LunarTerm(2 , 0 , 0 , 0 , 658314 , -2955968) ,
                    new LunarTerm(0 , 0 , 2 , 0 , 213618 , -569925) ,
                    new LunarTerm(0 , 1 , 0 , 0 , -185116 , 48888) ,
                    new LunarTerm(0 , 0, 0 , 2 , -114332 , -3149) ,
                    new LunarTerm(2 , 0 , -2 , 0 , 58793 , 246158) ,
                    new LunarTerm(2 , -1 , -1 , 0 , 57066 , -152138) ,
                    new LunarTerm( 2 , 0 , 1 , 0 , 53322 , -170733) ,
                    new LunarTerm(2 , -1 , 0 , 0 , 45758 , -204586) ,
                    new LunarTerm(0 , 1 , -1 , 0 , -40923 , -129620) ,
                    new LunarTerm(1 , 0 , 0 , 0 , -34720 , 108743) ,
                    new LunarTerm(0 , 1 , 1 , 0 , -30383 , 104755) ,
                    new LunarTerm(2 , 0 , 0 , -2 , 15327 , 10321) ,
                    new LunarTerm(0 , 0 , 1 , 2 , -12528 , 0) ,
                    new LunarTerm(0 , 0 , 1 , -2 , 10980 , 79661) ,
                    new LunarTerm(4 , 0 , -1 , 0 , 10675 , -34782) ,
                    new LunarTerm(0 , 0 , 3 , 0 , 10034 , -23210) ,
                    new LunarTerm(4 , 0 , -2 , 0 , 8548 , -21636) ,
                    new LunarTerm(2 , 1 , -1 , 0 , -7888 , 24208) ,
                    new LunarTerm(2 , 1 , 0 , 0 , -6766 , 30824) ,
                    new LunarTerm(1 , 0 , -1 , 0 , -5163 , -8379) ,
                    new LunarTerm(1 , 1 , 0 , 0 , 4987 , -16675) ,
                    new LunarTerm(2 , -1 , 1 , 0 , 4036 , -12831) ,
                    new LunarTerm(2 , 0 , 2 , 0 , 3994 , -10445) ,
                    new LunarTerm(4 , 0 , 0 , 0 , 3861 , -11650) ,
                    new LunarTerm(2 , 0 , -3 , 0 , 3665 , 14403) ,
                    new LunarTerm(0 , 1 , -2 , 0 , -2689 , -7003) ,
                    new LunarTerm(2 , 0 , -1 , 2 , -2602 , 0) ,
                    new LunarTerm(2 , -1 , -2 , 0 , 2390 , 10056) ,
                    new LunarTerm(1 , 0 , 1 , 0 , -2348 , 6322) ,
                    new LunarTerm(2 , -2 , 0 , 0 , 2236 , -9884) ,
                    new LunarTerm(0 , 1 , 2 , 0 , -2120 , 5751) ,
                    new LunarTerm(0 , 2 , 0 , 0 , -2069 , 0) ,
                    new LunarTerm(2 , -2 , -1 , 0 , 2048 , -4950) ,
                    new LunarTerm(2 , 0 , 1 , -2 , -1773 , 4130) ,
                    new LunarTerm(2 , 0 , 0 , 2 , -1595 , 0) ,
                    new LunarTerm(4 , -1 , -1 , 0 , 1215 , -3958) ,
                    new LunarTerm(0 , 0 , 2 , 2 , -1110 , 0) ,
                    new LunarTerm(3 , 0 , -1 , 0 , -892 , 3258) ,
                    new LunarTerm(2 , 1 , 1 , 0 , -810 , 2616) ,
                    new LunarTerm(4 , -1 , -2 , 0 , 759 , -1897) ,
                    new LunarTerm(0 , 2 , -1 , 0 , -713 , -2117) ,
                    new LunarTerm(2 , 2 , -1 , 0 , -700 , 2354) ,
                    new LunarTerm(2 , 1 , -2 , 0 , 691 , 0) ,
                    new LunarTerm(2 , -1 , 0 , -2 , 596 , 0) ,
                    new LunarTerm(4 , 0 , 1 , 0 , 549 , -1423) ,
                    new LunarTerm(0 , 0 , 4 , 0 , 537 , -1117) ,
                    new LunarTerm(4 , -1 , 0 , 0 , 520 , -1571) ,
                    new LunarTerm(1 , 0 , -2 , 0 , -487 , -1739) ,
                    new LunarTerm(2 , 1 , 0 , -2 , -399 , 0) ,
                    new LunarTerm(0 , 0 , 2 , -2 , -381 , -4421) ,
                    new LunarTerm(1 , 1 , 1 , 0 , 351 , 0) ,
                    new LunarTerm(3 , 0 , -2 , 0 , -340 , 0) ,
                    new LunarTerm(4 , 0 , -3 , 0 , 330 , 0) ,
                    new LunarTerm(2 , -1 , 2 , 0 , 327 , 0) ,
                    new LunarTerm(0 , 2 , 1 , 0 , -323 , 1165) ,
                    new LunarTerm(1 , 1 , -1 , 0 , 299 , 0) ,
                    new LunarTerm(2 , 0 , 3 , 0 , 294 , 0) ,
                    new LunarTerm(2 , 0 , -1 , -2 , 0 , 8752)
            };
    /**
     * Used when computeMoonPosition is called with latitude true, which reads only each row's
     * latitudeCoefficient besides the four multiples.
     */
    public static final LunarTerm[] latitudeTerms = new LunarTerm[]
            {
                    new LunarTerm(0 , 0 , 0 , 1 , 5128122) ,
                    new LunarTerm(0 , 0 , 1 , 1 , 280602) ,
                    new LunarTerm(0 , 0 , 1 , -1 , 277693) ,
                    new LunarTerm(2 , 0 , 0 , -1 , 173237) ,
                    new LunarTerm(2 , 0 , -1 , 1 , 55413) ,
                    new LunarTerm(2 , 0 , -1 , -1 , 46271) ,
                    new LunarTerm(2 , 0 , 0 , 1 , 32573) ,
                    new LunarTerm(0 , 0 , 2 , 1 , 17198) ,
                    new LunarTerm(2 , 0 , 1 , -1 , 9266) ,
                    new LunarTerm(0 , 0 , 2 , -1 , 8822) ,
                    new LunarTerm(2 , -1 , 0 , -1 , 8216) ,
                    new LunarTerm(2 , 0 , -2 , -1 , 4324) ,
                    new LunarTerm(2 , 0 , 1 , 1 , 4200) ,
                    new LunarTerm(2 , 1 , 0 , -1 , -3359) ,
                    new LunarTerm(2 , -1 , -1 , 1 , 2463) ,
                    new LunarTerm(2 , -1 , 0 , 1 , 2211) ,
                    new LunarTerm(2 , -1 , -1 , -1 , 2065) ,
                    new LunarTerm(0 , 1 , -1 , -1 , -1870) ,
                    new LunarTerm(4 , 0 , -1 , -1 , 1828) ,
                    new LunarTerm(0 , 1 , 0 , 1 , -1794) ,
                    new LunarTerm(0 , 0 , 0 , 3 , -1749) ,
                    new LunarTerm(0 , 1 , -1 , 1 , -1565) ,
                    new LunarTerm(1 , 0 , 0 , 1 , -1491) ,
                    new LunarTerm(0 , 1 , 1 , 1 , -1475) ,
                    new LunarTerm(0 , 1 , 1 , -1 , -1410) ,
                    new LunarTerm(0 , 1 , 0 , -1 , -1344) ,
                    new LunarTerm(1 , 0 , 0 , -1 , -1335) ,
                    new LunarTerm(0 , 0 , 3 , 1 , 1107) ,
                    new LunarTerm(4 , 0 , 0 , -1 , 1021) ,
                    new LunarTerm(4 , 0 , -1 , 1 , 833) ,
                    new LunarTerm(0 , 0 , 1 , -3 , 777) ,
                    new LunarTerm(4 , 0 , -2 , 1 , 671) ,
                    new LunarTerm(2 , 0 , 0 , -3 , 607) ,
                    new LunarTerm(2 , 0 , 2 , -1 , 596) ,
                    new LunarTerm(2 , -1 , 1 , -1 , 491) ,
                    new LunarTerm(2 , 0 , -2 , 1 , -451) ,
                    new LunarTerm(0 , 0 , 3 , -1 , 439) ,
                    new LunarTerm(2 , 0 , 2 , 1 , 422) ,
                    new LunarTerm(2 , 0 , -3 , -1 , 421) ,
                    new LunarTerm(2 , 1 , -1 , 1 , -366) ,
                    new LunarTerm(2 , 1 , 0 , 1 , -351) ,
                    new LunarTerm(4 , 0 , 0 , 1 , 331) ,
                    new LunarTerm(2 , -1 , 1 , 1 , 315) ,
                    new LunarTerm(2 , -2 , 0 , -1 , 302) ,
                    new LunarTerm(0 , 0 , 1 , 3 , -283) ,
                    new LunarTerm(2 , 1 , 1 , -1 , -229) ,
                    new LunarTerm(1 , 1 , 0 , -1 , 223) ,
                    new LunarTerm(1 , 1 , 0 , 1 , 223) ,
                    new LunarTerm(0 , 1 , -2 , -1 , -220) ,
                    new LunarTerm(2 , 1 , -1 , -1 , -220) ,
                    new LunarTerm(1 , 0 , 1 , 1 , -185) ,
                    new LunarTerm(2 , -1 , -2 , -1 , 181) ,
                    new LunarTerm(0 , 1 , 2 , 1 , -177) ,
                    new LunarTerm(4 , 0 , -2 , -1 , 176) ,
                    new LunarTerm(4 , -1 , -1 , -1 , 166) ,
                    new LunarTerm(1 , 0 , 1 , -1 , -164) ,
                    new LunarTerm(4 , 0 , 1 , -1 , 132) ,
                    new LunarTerm(1 , 0 , -1 , -1 , -119) ,
                    new LunarTerm(4 , -1 , 0 , -1 , 115) ,
                    new LunarTerm(2 , -2 , 0 , 1 , 107)
            };

    //returns the fraction of the lunation elapsed since the last new moon
    public static double moonPhase(long time)
    {
        // Only the calendar year and the Julian date of this calendar are used below.
        Calendar calendar = AppUtils.getCalendar(time);
        int calendarYear = calendar.get(Calendar.YEAR);
        double julianDate = MathUtils.getJulianDate(calendar);
        // Estimated lunation count from 1900 to the year's start, rounded down. For example, for
        // 2024: floor(124 × 12.3685) = floor(1533.69) = 1533.
        double newMoonTime = Math.floor((calendarYear - 1900) * 12.3685);
        // For 2024: (2024 − 1899.5) / 100 = 1.245. Its square and cube feed the small secular
        // corrections.
        double centuriesSince1900 = (calendarYear - 1899.5) / 100;
        double centuriesSquared = centuriesSince1900 * centuriesSince1900;
        double centuriesCubed = centuriesSquared * centuriesSince1900;
        // Integer part of the new-moon Julian date. Together with 28 × lunation added in the loop
        // and the fractional terms 0.53058868 × newMoonTime and 1.530588 × lunation, each step is
        // about 29.53 days.
        double currentMoonTime = 29 * newMoonTime + 2415020;
        double meanMoonPhase = 0.53058868 * newMoonTime + 0.7593300 + (1.178e-4 * centuriesSquared - 1.55e-7 * centuriesCubed) - (3.35e-4 * centuriesSquared + 8.37e-4 * centuriesSince1900);
        double sunAnomalyTurns = 0.08084821133 * newMoonTime;
        // For m, mPrime and f, only the fractional part of each turns product is kept before
        // scaling by 360. This keeps the base angles within one turn plus their constant offsets.
        double m = (sunAnomalyTurns - Math.floor(sunAnomalyTurns)) * 360 + 359.2242 - 3.33e-5 * centuriesSquared - 3.47e-6 * centuriesCubed;
        double moonAnomalyTurns = 0.07171366128 * newMoonTime;
        double mPrime = 1.236e-5 * centuriesCubed + (1.07306e-2 * centuriesSquared + ((moonAnomalyTurns - Math.floor(moonAnomalyTurns)) * 360 + 306.0253));
        double nodeTurns = newMoonTime * 0.08519585128;
        double f = (nodeTurns - Math.floor(nodeTurns)) * 360 + 21.2964 - centuriesSquared * 1.6528e-3 - centuriesCubed * 2.39e-6;
        double previousMoonTime = 0;
        // Starts one lunation back, so a time in early January before that year's first new moon
        // still has the last new moon of the year before.
        double lunation = -1;
        double nextMoonTime;

        //step through new moons until passing the given date
        for(double moonTime = 0; moonTime < julianDate; moonTime = nextMoonTime)
        {
            // The angles grow by a fixed number of degrees per lunation (29.10535608° for the
            // first) and are converted to radians for the sines.
            double sunMoonAngle = Math.toRadians(29.10535608 * lunation + m);
            double moonSunAngle = Math.toRadians(385.81691806 * lunation + mPrime);
            double moonNodeAngle = Math.toRadians(390.67050646 * lunation + f);

            double timeCorrection = 1.530588 * lunation + meanMoonPhase + ((0.1734 - 3.93e-4 * centuriesSince1900) * Math.sin(sunMoonAngle) - 0.4068 * Math.sin(moonSunAngle));
            // Periodic corrections, in days, are added to the mean fractional time of this
            // lunation.
            timeCorrection = 0.0104 * Math.sin(2 * moonNodeAngle) + 0.0161 * Math.sin(2 * moonSunAngle) + timeCorrection - (0.0074 * Math.sin(sunMoonAngle - moonSunAngle) + 0.0051 * Math.sin(sunMoonAngle + moonSunAngle));

            // The correction is rounded to the nearest minute.
            nextMoonTime = Math.floor((0.0010 * Math.sin(2 * moonNodeAngle - moonSunAngle) + 0.0021 * Math.sin(2 * sunMoonAngle) + timeCorrection + 0.50 / 1440) * 1440) / 1440 + (28 * lunation + currentMoonTime);
            lunation++;
            // previousMoonTime trails one step behind, so at exit it holds the last new moon below
            // julianDate.
            previousMoonTime = moonTime;
        }

        // Dividing by the mean lunation length gives the fraction; for example, 7.38 days after a
        // new moon gives about 0.25.
        return (julianDate - previousMoonTime) / 29.530587981;
    }

    public static Bitmap createMoonBitmap(Context context, ZonedLocation selectedBody, long time)
    {
        // The icon id, and whether it equals R.drawable.moon_image, decide both the base picture
        // and the padding below.
        int moonImageId = AppUtils.getOrbitalIconId(context, -2, (byte)3);
        double moonPhase = moonPhase(time);
        // When AppUtils.getBitmap yields null, a 128×128 bitmap is created and a gray disc is
        // drawn as the lit moon. Otherwise, shading is drawn straight onto the returned bitmap.
        Bitmap bitmap = AppUtils.getBitmap(context, moonImageId, 0);
        boolean recycledMoonImage = moonImageId == R.drawable.moon_image;
        boolean reuseInputBitmap = bitmap != null;
        int width;
        int height;
        int paddingX;
        int paddingY;
        int radius;
        int centerX;
        int centerY;
        Canvas canvas;
        MoonPosition position;

        // Without a selected body that has geo, a default MoonPosition supplies the latitude used
        // for the rotation below.
        if(selectedBody != null && selectedBody.geo != null)
            position = selectedBody.geo;
        else
            position = new MoonPosition();

        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        if(!reuseInputBitmap)
            bitmap = Bitmap.createBitmap(128, 128, Bitmap.Config.ARGB_8888);
        canvas = new Canvas(bitmap);
        width = canvas.getWidth();
        height = canvas.getHeight();
        // For a 128-pixel moon_image: paddingX = 6, paddingY = 11, height = 117, radius = (128 −
        // (5 + 6)) / 2 = 58, centerX = 64, centerY = 59. Other images use no padding, so radius =
        // width / 2.
        paddingX = recycledMoonImage ? (int)(width * .05f) : 0;
        paddingY = recycledMoonImage ? (int)(height * .09f) : 0;
        height -= paddingY;
        radius = (width - ((recycledMoonImage ? (int)(width * .04f) : 0) + paddingX)) / 2;
        centerX = radius + paddingX;
        centerY = height / 2 + 1;
        if(!reuseInputBitmap)
        {
            paint.setColor(Color.GRAY);
            canvas.drawCircle(centerX, centerY, radius, paint);
        }

        // The shading paint is black with partial alpha, so the image stays faintly visible under
        // the dark part.
        paint.setColor(0x5F000000);
        // A half turn about the centre swaps which side is shaded for an observer south of the
        // equator, who sees the moon upside down.
        if(position.latitude < 0)
            canvas.rotate(180, centerX, centerY);

        // Each branch leaves the canvas clipped so that the final drawCircle shades only the dark
        // part. rightPos is the half-width of an elliptical terminator that moves between radius
        // and 0 across a quarter; at phase 0.125, rightPos = radius / 2.
        if(moonPhase < .25)
        {
            int rightPos = (int)(radius - (radius * moonPhase * 4));

            // save and restore drop the right-half clip before the left-half one is set. clipRect
            // intersects, so without restore the two halves would leave an empty clip and nothing
            // would be shaded.
            canvas.save();
            canvas.clipRect(centerX, 0, centerX + radius, height);
            canvas.drawOval(new RectF(centerX - rightPos, 0, centerX + rightPos, height), paint);
            canvas.restore();
            // The oval has already darkened the middle of the right half, and this clip lets the
            // circle darken the whole left half. That leaves a lit crescent on the right edge.
            canvas.clipRect(paddingX, 0, centerX, height);
        }
        else if(moonPhase < .5)
        {
            Path path = new Path();
            int rightPos = (int)(radius - ((.5 - moonPhase) * radius * 4));

            // Only the left half outside the oval gets shaded, so the lit area is the right half
            // plus the oval.
            canvas.clipRect(paddingX, 0, centerX, height);
            path.addOval(new RectF(centerX - rightPos, 0, centerX + rightPos, height), Path.Direction.CW);

            //clip out the oval
            if(Build.VERSION.SDK_INT >= 26)
                canvas.clipOutPath(path);
            else
                canvas.clipPath(path, Region.Op.DIFFERENCE);
        }
        else if(!(moonPhase < .75))
        {
            // Reached for phase ≥ 0.75, and for NaN. This mirrors the first branch: the oval
            // darkens part of the left half and the whole right half is shaded.
            int rightPos = (int)(radius - ((1 - moonPhase) * radius * 4));

            canvas.save();
            canvas.clipRect(paddingX, 0, centerX, height);
            canvas.drawOval(new RectF(centerX - rightPos, 0, centerX + rightPos, height), paint);
            canvas.restore();
            canvas.clipRect(centerX, 0, centerX + radius, height);
        }
        else
        {
            // Covers 0.5 ≤ phase < 0.75: only the right half outside the oval gets shaded.
            Path path = new Path();
            int rightPos = (int)(radius - ((moonPhase - .5) * radius * 4));

            canvas.clipRect(centerX, 0, centerX + radius, height);
            path.addOval(new RectF(centerX - rightPos, 0, centerX + rightPos, height), Path.Direction.CW);

            //clip out the oval
            if(Build.VERSION.SDK_INT >= 26)
                canvas.clipOutPath(path);
            else
                canvas.clipPath(path, Region.Op.DIFFERENCE);
        }

        // A single circle drawn through the accumulated clip produces all the shading for the
        // chosen branch.
        canvas.drawCircle(centerX, centerY, radius, paint);

        return bitmap;
    }

    //sums the periodic terms; returns one value for the latitude terms, or longitude and distance (AU) otherwise
    private static double[] computeMoonPosition(double time, boolean latitude)
    {
        double centuriesSince1900 = time;
        // Applied once for each unit of a term's sun-anomaly multiple. It equals 1 at time 0 and
        // shrinks slowly as time grows.
        double e = 1 - 0.002516 * centuriesSince1900 - 0.0000074 * centuriesSince1900 * centuriesSince1900;

        // Latitude needs one slot; otherwise slot 0 holds longitude in degrees and slot 1 holds
        // distance in AU.
        double[] result = new double[latitude ? 1 : 2];
        LunarTerm[] terms;

        if(latitude)
            terms = latitudeTerms;
        else
            terms = longitudeTerms;

        // Each argument is a polynomial in time, normalized and returned in radians by
        // evaluatePolynomial.
        double meanLongitude = evaluatePolynomial(MoonPolynomials.meanLongitude, centuriesSince1900);
        double elongation = evaluatePolynomial(MoonPolynomials.meanElongation, centuriesSince1900);
        double sunAnomaly = evaluatePolynomial(MoonPolynomials.sunMeanAnomaly, centuriesSince1900);
        double moonAnomaly = evaluatePolynomial(MoonPolynomials.moonMeanAnomaly, centuriesSince1900);
        double latitudeArgument = evaluatePolynomial(MoonPolynomials.latitudeArgument, centuriesSince1900);
        // a1 to a3 feed the additive terms applied after the table sums.
        double a1 = Math.toRadians(MathUtils.normalizeDegrees(119.75 + 131.849 * centuriesSince1900));
        double a2 = Math.toRadians(MathUtils.normalizeDegrees(53.09 + 479264.29 * centuriesSince1900));
        double a3 = Math.toRadians(MathUtils.normalizeDegrees(313.45 + 481266.484 * centuriesSince1900));
        double l = 0.0;
        double b = 0.0;

        for(int i = 0; i < terms.length; ++i)
        {
            double lambda = terms[i].elongationMultiple * elongation + terms[i].sunAnomalyMultiple * sunAnomaly + terms[i].moonAnomalyMultiple * moonAnomaly + terms[i].latitudeArgumentMultiple * latitudeArgument;
            // abs is how many times e multiplies this term: a multiple of ±2 gives e², and 0
            // leaves the term unchanged.
            int abs = Math.abs(terms[i].sunAnomalyMultiple);
            double coeff;
            double sine;
            double cosine = 0;

            if(latitude)
                coeff = terms[i].latitudeCoefficient;
            else
                coeff = terms[i].longitudeCoefficient;
            sine = (coeff * Math.sin(lambda));

            // Only longitude passes compute the cosine part, so b stays zero for latitude.
            if(!latitude)
                cosine = terms[i].distanceCoefficient * Math.cos(lambda);

            //apply eccentricity correction once per multiple of the sun's anomaly
            while(abs != 0)
            {
                sine *= e;

                if(!latitude)
                    cosine *= e;
                --abs;
            }

            l += sine;
            if(!latitude)
                b += cosine;
        }

        if(latitude)
        {
            // The table sum plus the additive terms, in millionths of a degree, scaled to degrees.
            result[0] = ((127 * Math.sin(meanLongitude - moonAnomaly)
                            + ((175 * Math.sin(a1 + latitudeArgument)) + ((175 * Math.sin(a1 - latitudeArgument))
                            + ((382 * Math.sin(a3)) + (-2235 * Math.sin(meanLongitude)))))
                            - (115 * Math.sin(meanLongitude + moonAnomaly)) + l) * .000001);
        }
        else
        {
            // The sum is scaled to degrees, added to meanLongitude converted back from radians,
            // and normalized.
            result[0] = MathUtils.normalizeDegrees(((318 * Math.sin(a2))
                            + ((1962 * Math.sin(meanLongitude - latitudeArgument)) + (3958 * Math.sin(a1)))
                            + l) * .000001 + meanLongitude * 180 / Math.PI);

            // b / 1000 is added to 385000.56, and the total is divided by 149597870.691 (km per
            // AU). With b = 0, this is about 0.0025736 AU.
            result[1] = ((b / 1000) + 385000.56) / 149597870.691;
        }

        return result;
    }

    private static double evaluatePolynomial(double[] polynomial, double x)
    {
        // Coefficients are in ascending powers: [c0, c1, c2] at x gives c0 + c1·x + c2·x². The
        // array must have at least one element.
        double result = polynomial[0];
        double power = x;

        for(int i = 1; i < polynomial.length; ++i)
        {
            result += polynomial[i] * power;
            power *= x;
        }

        // The sum is treated as degrees, normalized, and converted to radians.
        return Math.toRadians(MathUtils.normalizeDegrees(result));
    }

    public static double illuminationPercent(double phase)
    {
        // Computes (1 − cos)/2 of the phase angle as a percentage: 0 at phase 0 or 1, 50 at 0.25,
        // and 100 at 0.5.
        return (1 - (Math.cos(Math.toRadians(phase * 360)) + 1) / 2) * 100;
    }

    public static String describePhase(Context context, double phase)
    {
        Resources resources = context.getResources();

        // Both ends of the cycle give new moon. The quarters and full moon each cover ±0.03 around
        // 0.25, 0.5 and 0.75; for example, 0.5 gives full moon and 0.3 gives waxing gibbous.
        if(phase >= .97)
            return resources.getString(R.string.new_moon);
        else if(phase >= .78)
            return resources.getString(R.string.waning_crescent);
        else if(phase >= .72)
            return resources.getString(R.string.last_quarter);
        else if(phase >= .53)
            return resources.getString(R.string.waning_gibbous);
        else if(phase >= .47)
            return resources.getString(R.string.full_moon);
        else if(phase >= .28)
            return resources.getString(R.string.waxing_gibbous);
        else if(phase >= .22)
            return resources.getString(R.string.first_quarter);
        else if(phase >= .03)
            return resources.getString(R.string.waxing_crescent);
        else
            return resources.getString(R.string.new_moon);
    }

    /**
     * Runs computeMoonPosition once with each flag, on the time in Julian centuries from J2000;
     * the second pass also supplies distance in AU. The ecliptic latitude and longitude are
     * converted to radians here.
     */
    public static MoonPosition computeMoonState(double julianDate)
    {
        MoonPosition moonPosition = new MoonPosition();
        // Julian centuries from J2000; a julianDate of 2451545.0 gives 0.
        double centuries = (julianDate - 2451545.0) / 36525.0;
        double l = computeMoonPosition(centuries, true)[0];
        double[] rightAscension = computeMoonPosition(centuries, false);

        l = Math.toRadians(l);
        rightAscension[0] = Math.toRadians(rightAscension[0]);
        moonPosition.latitude = l;
        moonPosition.longitude = rightAscension[0];
        // Distance is stored in AU as returned, without conversion.
        moonPosition.distance = rightAscension[1];

        return moonPosition;
    }
}
