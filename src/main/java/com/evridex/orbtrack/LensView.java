package com.evridex.orbtrack;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;

/**
 * The lens: the sky in the direction the device's back points (rotation-vector sensor), with each
 * tracked orbital at its azimuth/elevation (GeoPoint latitude/longitude) and, while enabled, its
 * pass path. Positions come from a calculator page (update, setPassRecords) or, live, from the
 * orbitals' states. Until the first positions arrive (ready) a turning arc is shown.
 */
public class LensView extends View implements SensorEventListener
{
    static final float FIELD_OF_VIEW = 60f;

    int animatedValue;
    boolean repeatAnimation;
    final ValueAnimator animator;
    boolean enabled = true;
    /** Follow the device's orientation; otherwise the view is turned by dragging it. */
    boolean toggleState = true;
    PlayBar playBar;
    boolean ready;
    private TrackedOrbital[] items = new TrackedOrbital[0];
    private GeoPoint[] points = new GeoPoint[0];
    private final ArrayList<PassRecord[]> paths = new ArrayList<>(0);
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    float viewAzimuth, viewElevation;
    private RedrawThread redrawThread;
    private PropagationState[] states;
    private ZonedLocation observer;
    private int pathDivisions;
    private long nextUpdate, updateDelay;
    private float lastX, lastY;

    public LensView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        animator = ValueAnimator.ofInt(0, 360);
        animator.setDuration(2000);
        animator.addUpdateListener(new AnimatedValueListener(this));
        animator.addListener(new AnimationEndListener(this));
    }

    final void update(TrackedOrbital[] items, GeoPoint[] points, boolean clearPaths)
    {
        this.items = items;
        this.points = points;
        if(clearPaths)
            paths.clear();
        postInvalidate();
    }

    final void setPassRecords(int index, PassRecord[] records)
    {
        while(paths.size() <= index)
            paths.add(null);
        paths.set(index, records);
        // The play bar steps through the records.
        if(index == 0 && playBar != null && records != null && records.length > 0)
            playBar.setMaxValue(records.length - 1);
    }

    /**
     * Live: the positions of the states' orbitals now, every "LensUpdateDelay" ms, and with
     * pathDivisions above 0 the path of each one's current or next pass.
     */
    final void setLive(TrackedOrbital[] items, PropagationState[] states, ZonedLocation observer, int pathDivisions)
    {
        this.items = items;
        this.states = states;
        this.observer = observer;
        this.pathDivisions = pathDivisions;
        updateDelay = Math.max(PrefUtils.getInt(getContext(), "LensUpdateDelay"), 100);
        nextUpdate = 0;
    }

    private void updateLive(long now)
    {
        final double julianDate = MathUtils.getJulianDateFromMs(now, observer);
        final GeoPoint[] positions = new GeoPoint[states.length];

        for(int index = 0; index < states.length; index++)
        {
            final PassRecord[] path = (index < paths.size()) ? paths.get(index) : null;

            positions[index] = new GeoPoint();
            if(MathUtils.computeState(states[index], observer, julianDate, false))
            {
                positions[index].latitude = states[index].azimuth;
                positions[index].longitude = states[index].elevation;
                positions[index].altitude = states[index].range;
            }
            // A path is found again once its pass is over.
            if(pathDivisions > 0 && (path == null || (path.length > 0 && path[path.length - 1].julianDate < julianDate)))
                setPassRecords(index, passPath(states[index], observer, julianDate, pathDivisions));
        }
        points = positions;
        ready = true;
    }

    /**
     * The sky path (azimuth as latitude, elevation as longitude) of the state's pass in progress
     * or next within a day of julianDate, cut in divisions equal steps; empty without a pass.
     */
    static PassRecord[] passPath(PropagationState state, ZonedLocation observer, double julianDate, int divisions)
    {
        final PassRecord[] pass = MathUtils.findPass(state, observer, julianDate, julianDate + 1, 0);
        final PropagationState moving = new PropagationState(state);
        final PassRecord[] path = new PassRecord[divisions + 1];

        if(pass == null)
            return new PassRecord[0];

        // From the rise to the set.
        final double start = pass[0].julianDate, end = pass[pass.length - 1].julianDate;

        for(int step = 0; step <= divisions; step++)
        {
            path[step] = new PassRecord();
            path[step].julianDate = start + (end - start) * step / divisions;
            MathUtils.computeState(moving, observer, path[step].julianDate, false);
            path[step].latitude = moving.azimuth;
            path[step].longitude = moving.elevation;
            path[step].altitude = moving.range;
        }
        return path;
    }

    final void startAnimation(boolean restart)
    {
        repeatAnimation = restart;
        animator.start();
    }

    final void stopAnimation(boolean repeat)
    {
        repeatAnimation = repeat;
        animator.cancel();
    }

    /**
     * Screen position of a sky direction: the view's centre is (viewAzimuth, viewElevation) and
     * its width spans FIELD_OF_VIEW degrees.
     */
    final float[] toScreen(double azimuth, double elevation)
    {
        final double perDegree = getWidth() / FIELD_OF_VIEW;
        final double dAz = Math.IEEEremainder(azimuth - viewAzimuth, 360);

        return new float[]{(float)(getWidth() / 2.0 + dAz * perDegree), (float)(getHeight() / 2.0 - (elevation - viewElevation) * perDegree)};
    }

    @Override
    protected void onAttachedToWindow()
    {
        super.onAttachedToWindow();
        final SensorManager sensors = (SensorManager)getContext().getSystemService(Context.SENSOR_SERVICE);
        final Sensor rotation = (sensors != null) ? sensors.getDefaultSensor(Sensor.TYPE_ROTATION_VECTOR) : null;

        if(rotation != null)
            sensors.registerListener(this, rotation, SensorManager.SENSOR_DELAY_UI);
        redrawThread = new RedrawThread(this);
        redrawThread.setRunning(true);
    }

    @Override
    protected void onDetachedFromWindow()
    {
        final SensorManager sensors = (SensorManager)getContext().getSystemService(Context.SENSOR_SERVICE);

        if(sensors != null)
            sensors.unregisterListener(this);
        redrawThread.setRunning(false);
        animator.cancel();
        super.onDetachedFromWindow();
    }

    @Override
    public void onSensorChanged(SensorEvent event)
    {
        final float[] matrix = new float[9], remapped = new float[9], orientation = new float[3];

        if(!toggleState)
            return;
        // Looking out of the device's back: the view axis is the device's -z axis.
        SensorManager.getRotationMatrixFromVector(matrix, event.values);
        SensorManager.remapCoordinateSystem(matrix, SensorManager.AXIS_X, SensorManager.AXIS_Z, remapped);
        SensorManager.getOrientation(remapped, orientation);
        viewAzimuth = (float)((Math.toDegrees(orientation[0]) + 360) % 360);
        viewElevation = (float)-Math.toDegrees(orientation[1]);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event)
    {
        if(event.getAction() == MotionEvent.ACTION_MOVE && !toggleState)
        {
            // Dragging moves the sky with the finger.
            final float perDegree = getWidth() / FIELD_OF_VIEW;

            viewAzimuth = (float)(((viewAzimuth - (event.getX() - lastX) / perDegree) % 360 + 360) % 360);
            viewElevation = Math.max(-90, Math.min(90, viewElevation + (event.getY() - lastY) / perDegree));
            invalidate();
        }
        lastX = event.getX();
        lastY = event.getY();
        return true;
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy)
    {
    }

    @Override
    protected void onDraw(Canvas canvas)
    {
        final float density = getResources().getDisplayMetrics().density;

        if(states != null && System.currentTimeMillis() >= nextUpdate)
        {
            nextUpdate = System.currentTimeMillis() + updateDelay;
            updateLive(System.currentTimeMillis());
        }
        canvas.drawColor(0xFF050A18);
        paint.setStrokeWidth(2 * density);
        paint.setTextSize(14 * density);

        // The horizon.
        paint.setColor(0xFF4CAF50);
        final float horizon = toScreen(viewAzimuth, 0)[1];
        canvas.drawLine(0, horizon, getWidth(), horizon, paint);

        if(!ready)
        {
            final float radius = Math.min(getWidth(), getHeight()) / 8f;

            paint.setStyle(Paint.Style.STROKE);
            paint.setColor(0xFFFFFFFF);
            canvas.drawArc(new RectF(getWidth() / 2f - radius, getHeight() / 2f - radius, getWidth() / 2f + radius, getHeight() / 2f + radius), animatedValue, 90, false, paint);
            paint.setStyle(Paint.Style.FILL);
            return;
        }

        paint.setColor(0xFF4FC3F7);
        for(int index = 0; (enabled || pathDivisions > 0) && index < paths.size(); index++)
        {
            float[] last = null;

            for(GeoPoint record : (paths.get(index) != null ? paths.get(index) : new PassRecord[0]))
            {
                final float[] xy = toScreen(record.latitude, record.longitude);

                // A jump of more than half the width wraps around behind the viewer: not joined.
                if(last != null && Math.abs(xy[0] - last[0]) < getWidth() / 2f)
                    canvas.drawLine(last[0], last[1], xy[0], xy[1], paint);
                last = xy;
            }
        }

        for(int index = 0; index < points.length && index < items.length; index++)
        {
            final float[] xy = toScreen(points[index].latitude, points[index].longitude);

            paint.setColor(points[index].longitude >= 0 ? 0xFFFFEB3B : 0xFF9E9E9E);
            canvas.drawCircle(xy[0], xy[1], 6 * density, paint);
            canvas.drawText(items[index].getName(), xy[0] + 9 * density, xy[1] + 5 * density, paint);
        }
    }
}
