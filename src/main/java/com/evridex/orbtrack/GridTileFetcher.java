/*
 * Draws the tiles of a latitude/longitude grid overlay for a Maply map. Each tile becomes a
 * transparent 512-pixel PNG with its edges stroked in the "MapGridColor" preference colour, its
 * western longitude at the left and a latitude at the bottom. Tile corners come from mercator
 * formulas applied to the level, x and an offset y. The constructor sets levels 0 to 18 and starts
 * the fetcher, after which dataForTile runs once per tile.
 */
package com.evridex.orbtrack;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import com.mousebird.maply.BaseController;
import com.mousebird.maply.SimpleTileFetcher;
import com.mousebird.maply.TileID;

import java.io.ByteArrayOutputStream;
import java.util.Locale;

final class GridTileFetcher extends SimpleTileFetcher
{
    final DisplayScale gridSettings;
    private final int lineWidth;

    @Override
    public final byte[] dataForTile(Object loadReturn, TileID tileID)
    {
        Bitmap image;
        Canvas canvas;
        Paint paint;
        double tiles, dLon, dLat, lonCom, latCom, lon1, lat1, lonSpan, latSpan, center_lon, center_lat;
        String labelFormat, labelLeft, labelCenterLon, labelCenterLat, labelBottom;
        ByteArrayOutputStream output;
        final int imageSize, zoom, x, y;
        int border, color, color2;
        byte[] gridData;
        DisplayScale scale;

        int width = this.lineWidth;
        int[] paddings;

        output = new ByteArrayOutputStream();
        imageSize = 512;

        // Level 0, or a negative line width, yields a fully transparent tile with no lines or
        // labels.
        if(tileID.level == 0 || width < 0)
        {
            image = Bitmap.createBitmap(imageSize, imageSize, Bitmap.Config.ARGB_8888);
            // PNG is lossless, so the quality argument of 1 has no effect.
            image.compress(Bitmap.CompressFormat.PNG, 1, output);
            gridData = output.toByteArray();
            image.recycle();

            return gridData;
        }

        zoom = tileID.level;
        x = tileID.x;
        y = (tileID.y - 1);

        paddings = new int[2];

        scale = this.gridSettings;

        color2 = PrefUtils.getColor(scale.context, "MapGridColor");

        tiles = Math.pow(2, zoom);

        // Longitudes split 360 degrees evenly into 2^zoom columns; for example, zoom 1 with x 0
        // spans -180 to 0.
        dLon = (double)(x);
        lonCom = (dLon / tiles * 360) - 180;

        dLon = (double)(x + 1);
        lon1 = (dLon / tiles * 360) - 180;

        // tile rows to latitudes (mercator), negated
        dLat = (double)(y * 2);
        latCom = Math.toDegrees(Math.atan(Math.sinh(Math.PI * (1 - (dLat / tiles))))) * -1;

        // With tiles 2 and y 0, the first latitude is about -85.05 (the mercator limit, negated)
        // and the second is 0.
        dLat = (double)((y + 1) * 2);
        lat1 = Math.toDegrees(Math.atan(Math.sinh(Math.PI * (1 - (dLat / tiles))))) * -1;

        lonSpan = Math.abs(lon1 - lonCom);
        latSpan = Math.abs(lat1 - latCom);

        // Each centre lies half a span past the western edge or the second latitude.
        center_lon = (lonSpan / 2) + lonCom;
        center_lat = (latSpan / 2) + lat1;

        image = Bitmap.createBitmap(imageSize, imageSize, Bitmap.Config.ARGB_8888);
        canvas = new Canvas(image);
        paint = new Paint();

        // Spans of 0.01 degrees or more get two decimals, smaller spans get three, and spans below
        // 0.001 get four.
        if(latSpan < 1E-2)
        {
            labelFormat = (latSpan < 1E-3) ? "%.4f " : "%.3f ";
        }
        else
        {
            labelFormat = "%.2f ";
        }

        // Absolute values are formatted with US digits and followed by direction text, so no minus
        // sign appears.
        labelLeft = String.format(Locale.US, labelFormat, Math.abs(lonCom)) + AppUtils.getLongitudeDirection(scale.resources, lonCom);

        // center labels are built but not drawn
        labelCenterLon = String.format(Locale.US, labelFormat, Math.abs(center_lon)) + AppUtils.getLongitudeDirection(scale.resources, center_lon);
        labelCenterLat = String.format(Locale.US, labelFormat, Math.abs(center_lat)) + AppUtils.getLatitudeDirection(scale.resources, center_lat);

        labelBottom = String.format(Locale.US, labelFormat, Math.abs(lat1)) + AppUtils.getLatitudeDirection(scale.resources, lat1);

        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.FILL);

        paint.setColor(color2);

        image.eraseColor(Color.TRANSPARENT);

        paint.setStrokeWidth((float)(width));

        // The four lines trace the tile's edges, so neighbouring tiles join into a grid.
        canvas.drawLines(new float[]
                {
                        0, 0, 0, imageSize,
                        imageSize, 0, imageSize, imageSize,
                        0, 0, imageSize, 0,
                        0, imageSize, imageSize, imageSize
                }, paint);

        // Each label is drawn twice: first as a white stroke 8 px wide that forms a halo, then as
        // a fill in the grid colour on top.
        for(int index = 0; index <= 1; ++index)
        {
            border = (index == 0) ? 4 : 1;
            color = (index == 0) ? Color.WHITE : color2;

            paint.setStyle((index == 0) ? Paint.Style.STROKE : Paint.Style.FILL);
            paint.setColor(color);

            paint.setStrokeWidth((float)(border * 2));
            paint.setTextSize(scale.scaledDensity * (float)28);

            canvas.drawText(labelLeft, 4f, imageSize / 2f, paint);

            paddings[0] = (int)paint.measureText(labelBottom);
            paddings[1] = (imageSize / 2);

            // Centres the bottom label by starting it half its measured width left of x 256.
            canvas.drawText(labelBottom, (paddings[1] - paddings[0] / 2), imageSize - 4, paint);
        }

        image.compress(Bitmap.CompressFormat.PNG, 1, output);
        gridData = output.toByteArray();

        image.recycle();

        return gridData;
    }

    GridTileFetcher(final Context context, final BaseController controller, final int lineWidth)
    {
        super(controller, "LatLonTileSource");

        this.minZoom = 0;
        this.maxZoom = 18;
        this.lineWidth = lineWidth;
        this.gridSettings = new DisplayScale(context);

        // The name, zoom range and width are set before initWithName, and the fetcher is marked
        // valid only after that and before start.
        this.initWithName(this.name, this.minZoom, this.maxZoom);
        this.valid = true;
        this.start();
    }
}
