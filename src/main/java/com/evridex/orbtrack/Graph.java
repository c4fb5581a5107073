/*
 * Draws a time chart from state set through its setters: setData supplies the x list and one or
 * two y lists, setRange sets the x span, and calculateScale fits the y span to the data, so
 * calculateScale must follow setData. setData does not redraw; updateView does, while the icon and
 * marker setters redraw on their own. onDraw sizes the plot from the text height, draws the titles
 * and a five-line labelled grid, then both series and the markers.
 */
package com.evridex.orbtrack;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Locale;
import java.util.TimeZone;

/**
 * A line chart over time: x values are Julian dates, with one or two series of y values, an
 * icon at the end of each series, and markers for the current time and a selected x.
 */
public class Graph extends View
{
    private static final int TICKS = 4;
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG), textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private ArrayList xValues = new ArrayList(0), yValues = new ArrayList(0), y2Values;
    private TimeZone zone = TimeZone.getDefault();
    private String xTitle = "", yTitle = "";
    private int textColor, accentColor;
    private byte unitType;
    /**
     * The defaults keep each span at 1, so the divisions in onDraw never divide by zero. NaN
     * markers fail the range test and are not drawn.
     */
    private double minX, maxX = 1, minY, maxY = 1, currentX = Double.NaN, selectedX = Double.NaN;
    private Bitmap primaryIcon, secondaryIcon;

    public Graph(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        linePaint.setStrokeWidth(3 * getResources().getDisplayMetrics().density);
        linePaint.setStyle(Paint.Style.STROKE);
        textPaint.setTextSize(12 * getResources().getDisplayMetrics().scaledDensity);
        setColors(Color.BLACK, 0xFF2196F3);
    }

    public final void setColors(int textColor, int accentColor)
    {
        this.textColor = textColor;
        this.accentColor = accentColor;
        textPaint.setColor(textColor);
    }

    public final void setTitles(String xTitle, String yTitle)
    {
        this.xTitle = xTitle != null ? xTitle : "";
        this.yTitle = yTitle != null ? yTitle : "";
    }

    /** 0 plain numbers, 1 percent, 2 degrees on the y axis. */
    public final void setUnitType(byte unitType)
    {
        this.unitType = unitType;
    }

    public final void setData(ArrayList xValues, ArrayList yValues, ArrayList y2Values, TimeZone zone)
    {
        this.xValues = xValues;
        this.yValues = yValues;
        this.y2Values = y2Values;
        if (zone != null) this.zone = zone;
    }

    public final void setRange(double minX, double maxX)
    {
        this.minX = minX;
        // A reversed or empty span becomes one unit wide; for example, setRange(5, 5) gives 5 to
        // 6.
        this.maxX = maxX > minX ? maxX : minX + 1;
    }

    /** Fits the y axis to the values of both series. */
    public final void calculateScale()
    {
        // Starting inverted lets the first value set both bounds.
        minY = Double.MAX_VALUE;
        maxY = -Double.MAX_VALUE;
        // y2Values may be null; the inner loop condition skips it.
        for (ArrayList values : new ArrayList[]{yValues, y2Values})
        {
            for (int i = 0; values != null && i < values.size(); i++)
            {
                double value = ((Number)values.get(i)).doubleValue();

                minY = Math.min(minY, value);
                maxY = Math.max(maxY, value);
            }
        }
        // If the bounds are still inverted there were no values at all, so the axis falls back to
        // 0 to 1.
        if (minY > maxY)
        {
            minY = 0;
            maxY = 1;
        }
        else if (maxY - minY < 1e-9)
        {
            minY -= 1;
            maxY += 1;
        }
    }

    public final void updateView()
    {
        invalidate();
    }

    public final void setPrimaryIcon(Bitmap icon)
    {
        primaryIcon = icon;
        invalidate();
    }

    public final void setSecondaryIcon(Bitmap icon)
    {
        secondaryIcon = icon;
        invalidate();
    }

    public final void setCurrentTime(double julianDate)
    {
        currentX = julianDate;
        invalidate();
    }

    public final void setSelectedX(double julianDate)
    {
        selectedX = julianDate;
        invalidate();
    }

    private String formatY(double value)
    {
        // Labels get one decimal when the y span is under 10: a 0 to 5 axis labels 2.5, while a 0
        // to 100 axis labels 25.
        String text = String.format(Locale.getDefault(), Math.abs(maxY - minY) < 10 ? "%.1f" : "%.0f", value);

        return unitType == 1 ? text + "%" : unitType == 2 ? text + "\u00B0" : text;
    }

    @Override
    protected void onDraw(Canvas canvas)
    {
        // The left margin fits the widest label, which is the negated largest magnitude, plus one
        // text height. For example, minY -20 and maxY 80 measure "-80".
        float textHeight = textPaint.getTextSize(), left = textPaint.measureText(formatY(-Math.max(Math.abs(minY), Math.abs(maxY)))) + textHeight;
        // Two text heights are left above for the y title, and three below for the x labels and
        // the x title.
        float top = textHeight * 2, right = getWidth() - textHeight, bottom = getHeight() - textHeight * 3;
        float width = right - left, height = bottom - top;
        // x values are Julian days, so a span over two days gets date labels and a shorter one
        // gets hours and minutes.
        SimpleDateFormat format = new SimpleDateFormat(maxX - minX > 2 ? "MM/dd" : "HH:mm", Locale.getDefault());

        // A view too small for the margins draws nothing.
        if (width <= 0 || height <= 0)
            return;

        format.setTimeZone(zone);
        canvas.drawText(yTitle, left, textHeight, textPaint);
        canvas.drawText(xTitle, left + (width - textPaint.measureText(xTitle)) / 2, getHeight() - textHeight / 2, textPaint);

        linePaint.setColor(textColor);
        linePaint.setAlpha(80);
        // TICKS intervals give five grid lines; the faint alpha applies only to these lines.
        for (int i = 0; i <= TICKS; i++)
        {
            float y = bottom - height * i / TICKS, x = left + width * i / TICKS;
            String xText = format.format(MathUtils.toCalendar(minX + (maxX - minX) * i / TICKS, zone).getTime());

            canvas.drawLine(left, y, right, y, linePaint);
            canvas.drawText(formatY(minY + (maxY - minY) * i / TICKS), 0, y + textHeight / 3, textPaint);
            // Each date label is centred on its line but pulled left so it never runs past the
            // right edge.
            canvas.drawText(xText, Math.min(x - textPaint.measureText(xText) / 2, getWidth() - textPaint.measureText(xText)), bottom + textHeight * 1.3f, textPaint);
        }

        // The second series is drawn after the first, so it lies on top.
        drawSeries(canvas, yValues, accentColor, primaryIcon, left, bottom, width, height);
        drawSeries(canvas, y2Values, textColor, secondaryIcon, left, bottom, width, height);

        linePaint.setColor(accentColor);
        for (double marker : new double[]{currentX, selectedX})
        {
            if (marker >= minX && marker <= maxX)
            {
                float x = left + (float)((marker - minX) / (maxX - minX)) * width;

                canvas.drawLine(x, top, x, bottom, linePaint);
            }
            linePaint.setAlpha(255);
        }
    }

    private void drawSeries(Canvas canvas, ArrayList values, int color, Bitmap icon, float left, float bottom, float width, float height)
    {
        // Only as many points as both lists have are drawn.
        int count = values == null ? 0 : Math.min(values.size(), xValues.size());
        Path path = new Path();
        float x = 0, y = 0;

        for (int i = 0; i < count; i++)
        {
            x = left + (float)((((Number)xValues.get(i)).doubleValue() - minX) / (maxX - minX)) * width;
            y = bottom - (float)((((Number)values.get(i)).doubleValue() - minY) / (maxY - minY)) * height;
            if (i == 0) path.moveTo(x, y);
            else path.lineTo(x, y);
        }
        // After the loop, x and y hold the last point, and the icon is centred there; with no
        // points nothing is drawn.
        if (count == 0)
            return;

        // setColor also replaces the alpha, so series lines are opaque even after the faint grid.
        linePaint.setColor(color);
        canvas.drawPath(path, linePaint);
        if (icon != null)
            canvas.drawBitmap(icon, x - icon.getWidth() / 2f, y - icon.getHeight() / 2f, null);
    }
}
