/*
 * Builds and drives a color-picker dialog whose state is a four-entry channel array (red, green,
 * blue, alpha) plus an additive channelOffset, which is applied to red, green and blue whenever
 * they are shown. initViews must run first: it inflates the layout and wires the spectrum, the
 * gradient bar, the sliders, the text fields, the swatch grid and the check box to listener
 * objects, then shows the dialog. Those listeners call back into static helpers such as
 * setChannel, syncFields, syncSeekBars, toLevel and computeChannels. These write the channels and
 * then refresh the fields, sliders, preview buttons, gradient and both cursors. The spectrum
 * bitmap is shared between instances through a static cache matched on its pixel size.
 */
package com.evridex.orbtrack;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.content.ContextCompat;

import com.google.android.material.progressindicator.CircularProgressIndicator;

@SuppressWarnings({"StringEquality", "SizeReplaceableByIsEmpty", "unused", "RedundantSuppression", "deprecation", "SpellCheckingInspection"})
public final class ColorPickerPanel {

    // Spectrum bitmap shared by every panel; initViews reuses it only when its bitmap exists and
    // its width and height match the spectrum view's layout size.
    static BitmapDrawable cachedSwatch;

    // Color resources loaded into the swatch grid, four per row
    private static final int[] SWATCH_COLORS = {
            R.color.swatch_red, R.color.swatch_red_light, R.color.swatch_red_dark, R.color.swatch_grey_dark,
            R.color.swatch_green, R.color.swatch_green_light, R.color.swatch_green_dark, R.color.swatch_grey,
            R.color.swatch_yellow, R.color.swatch_yellow_light, R.color.swatch_yellow_dark, R.color.swatch_brown,
            R.color.swatch_cyan, R.color.swatch_cyan_light, R.color.swatch_cyan_dark, R.color.white,
            R.color.swatch_blue, R.color.swatch_blue_light, R.color.swatch_blue_dark, R.color.swatch_grey_light,
            R.color.swatch_indigo, R.color.swatch_indigo_light, R.color.swatch_indigo_dark, R.color.black
    };

    private BorderButton previewButton;
    private Drawable panelBackground;
    // Sliders for red, green, blue and alpha in that order, so index i lines up with channels[i]
    // and valueFields[i].
    private SeekBar[] sb;
    // Text fields in the same channel order; setFieldText shows alpha as a percentage and the
    // other channels as 0 to 255.
    EditText[] valueFields;

    private BorderButton mBtOldColor, mBtNewColor;
    // Spectrum view and the vertical white-to-color-to-black bar, each carrying a cursor that
    // updateCursors positions.
    CursorImageView areaView, hueBar;

    private LinearLayout mTableOld, mExtrasContainerTop, mExtrasContainerOld, mExtrasContainerSliders, mExtrasContainerValues, mAlphaRow;

    private TextView mTitleOld, mTitleNew;

    CheckBox checkBox;
    // Red, green, blue and alpha as floats. After setChannel has run, red, green and blue may hold
    // -255 to 255. The displayed value is each one plus channelOffset, clamped to 0 to 255.
    float[] channels;
    // Spectrum view size in pixels, read from its layout params in initViews; spectrum positions
    // and the spectrum bitmap are scaled by these.
    int cursorWidth, cursorHeight;
    // barWidth and barHeight are the gradient bar's layout size; lastColor is the color its
    // gradient was last drawn for.
    private int barWidth, barHeight, lastColor;
    int currentColor;
    // Set to true by performClick just before it triggers the action button.
    boolean programmaticClick;
    private String title;

    /**
     * Color the picker started with.
     */
    private int originalColor;

    // expanded records the layout last applied by setExtrasVisible; checkBoxVisible is kept so
    // initViews can apply it to a check box that does not exist yet.
    boolean expanded, checkBoxVisible;
    // setExtrasVisible shows the alpha row only when this flag and the expanded state are both
    // true.
    private boolean extrasVisible;

    private Button mActionButton;

    // Writes each channel plus channelOffset, clamped to 0 to 255, into its field; with
    // includeAlpha false the loop stops before index 3 and the alpha field is left as is.
    static void syncFields(ColorPickerPanel picker, boolean includeAlpha) {
        for (int i = 0; i < picker.valueFields.length - (includeAlpha ? 0 : 1); i++) {
            picker.setFieldText(i, clampByte(picker.channels[i] + picker.channelOffset));
        }
    }

    // Moves each slider to its channel plus channelOffset, clamped to 0 to 255, skipping alpha
    // unless includeAlpha is set.
    static void syncSeekBars(ColorPickerPanel picker, boolean includeAlpha) {
        for (int i = 0; i < picker.sb.length - (includeAlpha ? 0 : 1); i++) {
            int progress = clampByte(picker.channels[i] + picker.channelOffset);

            // Skips setProgress when the slider already shows the value.
            if (picker.sb[i].getProgress() != progress) {
                picker.sb[i].setProgress(progress);
            }
        }
    }

    /**
     * Skips creating the views when set.
     */
    boolean attached;
    ColorPickerListener listener;
    // channelOffset is added to red, green and blue whenever they are displayed or turned into a
    // color, and setChannel folds it into the channels and resets it to 0; minComponent is the
    // smallest of red, green and blue as setChannel last computed it.
    int channelOffset, minComponent;

    // Only records state, because no view exists until initViews. The channels stay zero here and
    // are loaded from currentColor in initViews. A null context leaves the title null.
    public ColorPickerPanel(Context context, int color) {
        super();
        panelBackground = null;
        checkBoxVisible = extrasVisible = expanded = false;
        programmaticClick = attached = false;
        originalColor = currentColor = color;
        listener = null;
        channelOffset = minComponent = 0;
        channels = new float[]{0f, 0f, 0f, 0f};

        title = context != null ? context.getResources().getString(R.string.select_color) : null;
    }

    private void updateHueBar(Resources res, int color) {
        // Color.rgb forces alpha to 255, so the gradient is always drawn opaque.
        int updatedColor = Color.rgb(Color.red(color), Color.green(color), Color.blue(color));
        // Redraw the white to color to black gradient only when the color changed
        if (updatedColor != lastColor) {
            Bitmap bitmap;
            Canvas canvas;
            Paint p = new Paint();
            // White at the top, the chosen color in the middle and black at the bottom, matching
            // toLevel, which maps top to +255, middle to 0 and bottom to -255.
            int[] gradientColors = {Color.WHITE, updatedColor, Color.BLACK};

            bitmap = Bitmap.createBitmap(barWidth, barHeight, Bitmap.Config.ARGB_8888);
            canvas = new Canvas(bitmap);
            p.setShader(new LinearGradient(0, 0, 0, barHeight, gradientColors, null, Shader.TileMode.CLAMP));
            canvas.drawRect(0, 0, barWidth, barHeight, p);
            //noinspection deprecation
            hueBar.setBackgroundDrawable(new BitmapDrawable(res, bitmap));
            // Stored so a repeat call for the same opaque color skips the redraw.
            lastColor = color;
        }
    }

    // visible true hides mExtrasContainerTop and shows the old and new color titles and buttons,
    // the sliders, the old-color rows and the value rows; false does the reverse. Each view is
    // null-checked, so before initViews this only records expanded.
    final void setExtrasVisible(boolean visible) {
        int topRowVisibility = visible ? View.GONE : View.VISIBLE;
        int secondRowVisibility = visible ? View.VISIBLE : View.GONE;

        expanded = visible;
        if (mExtrasContainerTop != null) {
            mExtrasContainerTop.setVisibility(topRowVisibility);
        }
        if (mExtrasContainerValues != null) {
            mExtrasContainerValues.setVisibility(secondRowVisibility);
        }
        if (mTitleOld != null) {
            mTitleOld.setVisibility(secondRowVisibility);
        }
        BorderButton oldColorBtn = mBtOldColor;
        if (oldColorBtn != null) {
            oldColorBtn.setVisibility(secondRowVisibility);
        }
        if (mTitleNew != null) {
            mTitleNew.setVisibility(secondRowVisibility);
        }
        BorderButton newColorBtn = mBtNewColor;
        if (newColorBtn != null) {
            newColorBtn.setVisibility(secondRowVisibility);
        }
        LinearLayout sliderLayout = mExtrasContainerSliders;
        if (sliderLayout != null) {
            sliderLayout.setVisibility(secondRowVisibility);
        }
        LinearLayout pairRow = mTableOld;
        if (pairRow != null) {
            pairRow.setVisibility(secondRowVisibility);
        }
        LinearLayout textBoxesLayout = mExtrasContainerOld;
        if (textBoxesLayout != null) {
            textBoxesLayout.setVisibility(secondRowVisibility);
        }
        LinearLayout alphaView = mAlphaRow;
        if (alphaView != null) {
            // The alpha row follows the expanded state only when setAlphaRowVisible has allowed
            // it; otherwise it stays hidden.
            alphaView.setVisibility(extrasVisible ? secondRowVisibility : View.GONE);
        }
    }

    // Alpha comes from channels[3] as is. Red, green and blue get channelOffset and are clamped to
    // 0–255. Needs initViews to have run. The transparency box is checked exactly for colour 0.
    final void updateCurrentColor() {
        // Example: channels (100, 50, 0, 255) with channelOffset 40 give opaque (140, 90, 40);
        // with offset 200, red would be 300 and is clamped to 255.
        int newColor = Color.argb((int)channels[3], clampByte(channels[0] + channelOffset), clampByte(channels[1] + channelOffset), clampByte(channels[2] + channelOffset));
        // Views and the check box change only on a real color change, so repeated calls with the
        // same channels leave them alone.
        if (currentColor != newColor) {
            currentColor = newColor;
            mBtNewColor.setBackgroundColor(newColor);
            previewButton.setBackgroundColor(currentColor);
            checkBox.setChecked(newColor == 0);
        }
    }

    // Inverts the spectrum mapping using channels without channelOffset. The smallest of red,
    // green and blue becomes the bar position. The rest picks a hue sector and the x offset within
    // it, and the spread between largest and smallest sets y. setHueBar forces both cursors to be
    // placed even if unchanged; setCursor false leaves the spectrum cursor alone.
    final void updateCursors(boolean setHueBar, boolean setCursor) {
        int color = Color.rgb((int)channels[0], (int)channels[1], (int)channels[2]);
        int xColor = cursorWidth, yColor = cursorHeight;

        int[] rgb = {Color.red(color), Color.green(color), Color.blue(color)};
        int x, y, hueY;
        int brightness;
        int xOffset = 0;
        int hue = 0;
        int sign;
        int hb;
        // Smallest channel gives the brightness
        float num = 255;

        // Loop bound stops before alpha at index 3.
        for (int i = 0; i < channels.length - 1; i++) {
            float chan = channels[i];
            if (chan < num) {
                num = chan;
            }
        }
        brightness = (int)num;

        float rStep = xColor/6f;

        // Remove brightness and find the largest remaining channel
        for (int i = 0; i < 3; i++) {
            // After the minimum is removed, at least one channel is 0; the largest remainder picks
            // the dominant channel, ties keep the lower index, and a grey leaves hue 0 with
            // xOffset 0.
            rgb[i] -= brightness;

            if (rgb[i] > xOffset) {
                hue = i;
                xOffset = rgb[i];
            }
        }

        // Full spread puts the cursor at y 0 and a grey at the bottom. Example: channels (200,
        // 100, 50) give brightness 50, remainders (150, 50, 0), red dominant, spread 150 and
        // saturation 105.
        int saturation = 255 - xOffset;
        // Spectrum sector and the channel that changes within it
        if (hue == 0) {
            // Sectors follow positionToChannels: 0 red to yellow, 1 yellow to green, 2 green to
            // cyan, 3 cyan to blue, 4 blue to magenta, 5 magenta to red; hb is the channel that
            // varies inside the sector.
            sign = rgb[1] > 0 ? 0 : 5;
            hb = rgb[1] <= 0 ? 2 : 1;
        } else if (hue == 1) {
            sign = rgb[0] > 0 ? 1 : 2;
            hb = rgb[0] <= 0 ? 2 : 0;
        } else {
            sign = rgb[1] <= 0 ? 4 : 3;
            hb = rgb[1] > 0 ? 1 : 0;
        }

        // computeChannels lowers every channel by the same amount per row, so adding saturation
        // back restores the varying channel's value on the top row; in the example green becomes
        // 50 + 105 = 155 in sector 0.
        rgb[hb] += saturation;

        // Odd sectors run from full to empty
        boolean even = sign % 2 == 0;

        if (!even) {
            // In odd sectors the varying channel falls as x grows, so it is mirrored before use.
            rgb[hb] = 255 - rgb[hb];
        }

        // Continuing the example with cursorWidth 600 and cursorHeight 300: rStep is 100, x = 0 +
        // 155 / 255 * 100 = 60 and y = 105 / 255 * 300 = 123.
        x = (int)((rStep * sign) + (rgb[hb] / 255f * rStep));
        y = (int)((saturation / 255f) * yColor);
        // Brightness to hue bar position
        float barSize = barHeight;
        // Brightness 0 puts the bar cursor in the middle and 255 at the top; with barHeight 200
        // and brightness 50, hueY = 100 - 50 / 510 * 200 = 80, which toLevel maps back to 50.
        hueY = (int)(barSize / 2f - brightness / 255f / 2f * barSize);

        // The spectrum cursor moves only when setCursor is set and either the move is forced or
        // the position changed.
        if (setCursor && (setHueBar || areaView.getCursorX() != x || areaView.getCursorY() != y)) {
            areaView.setCursorPosition(x, y);
        }

        if (setHueBar || hueBar.getCursorY() != hueY) {
            hueBar.setCursorPosition(0f, hueY);
        }
    }

    // Turns a bar y position into a level without clamping: middle gives 0, top 255, bottom -255.
    // Example: barHeight 200 and f 50 give (100 - 50) / 200 * 510 = 127.5, truncated to 127.
    // barHeight / 2 is integer division.
    static int toLevel(ColorPickerPanel picker, float f) {
        return (int)((picker.barHeight/2 - f)/picker.barHeight * 255f * 2);
    }

    // With preferPrimarySign false and applyLogic true, stores value in channels[index]. For red,
    // green or blue it also bakes channelOffset into the other two, clamps all three to -255 to
    // 255 and resets the offset. minComponent is recomputed whenever preferPrimarySign is false.
    // With applyLogic, the field and slider may be updated and the preview, gradient and cursors
    // refreshed. applyLogic false changes no view.
    static void setChannel(ColorPickerPanel picker, Resources res, int index, int value, boolean setField, boolean updateSeekBar, boolean preferPrimarySign, boolean applyLogic) {
        if (!preferPrimarySign) {
            if (applyLogic) {
                picker.channels[index] = value;

                if (index == 3) {
                    // Alpha takes no offset, and channelOffset is left unchanged.
                    picker.channels[3] = clampSigned(picker.channels[3]);
                } else {
                    // The edited value already includes the offset, so the others get it too.
                    // Example: channels (100, 50, 0) with offset 40 show (140, 90, 40); setting
                    // red to 200 leaves (200, 90, 40) with offset 0, and green and blue still show
                    // 90 and 40.
                    for (int j = 0; j < picker.channels.length - 1; j++) {
                        if (j != index) {
                            picker.channels[j] += picker.channelOffset;
                        }
                    }

                    for (int j = 0; j < picker.channels.length - 1; j++) {
                        picker.channels[j] = clampSigned(picker.channels[j]);
                    }

                    picker.channelOffset = 0;
                }
            }

            // Minimum of red, green and blue, capped at 255 by the starting value.
            float num = 255;
            for (int j = 0; j < picker.channels.length - 1; j++) {
                float val = picker.channels[j];
                if (val < num) {
                    num = val;
                }
            }

            picker.minComponent = (int)num;
        }

        if (applyLogic) {
            if (setField) {
                // value is written as given, without adding channelOffset.
                picker.setFieldText(index, value);
            }

            if (updateSeekBar && picker.sb[index].getProgress() != value) {
                picker.sb[index].setProgress(value);
            }

            picker.updateCurrentColor();
            // updateCurrentColor reads channels with the offset, updateFromChannels redraws the
            // gradient from the channels clamped to 0 to 255, and updateCursors moves either
            // cursor only if its spot changed.
            picker.updateFromChannels(res);
            picker.updateCursors(false, true);
        }
    }

    static void refresh(ColorPickerPanel picker) {
        // Forces both cursors to be placed even if their stored positions already match.
        picker.updateCursors(true, true);
    }

    // Maps a horizontal position to a fully saturated color in one of six sectors
    private static float[] positionToChannels(int position, int xColor) {
        // count is the integer width of each of six sectors, and pixels past 5 * count all fall in
        // the last sector, whose falling blue is clamped at 0. Example: xColor 600 and position
        // 250 land in sector 2 (200 to 299), giving green 255 and blue 50 / 100 * 255 = 127.5.
        int count = xColor / 6;
        float[] val = {0, 0, 0};

        if (position < count*1) {
            val[0] = 255;
            val[1] = (position - count*0)/(float)count * 255;

            if (val[1] > 255) {
                val[0] = 255;
                val[1] = 255;
            }

        } else if (position < count*2) {
            val[0] = (255 - ((position - count*1)/(float)count * 255));

            if (val[0] < 0) {
                val[0] = 0;
            }

            val[1] = 255;
        } else if (position < count*3) {
            val[1] = 255;
            val[2] = (position - count*2)/(float)count * 255;

            if (val[2] > 255) {
                val[2] = 255;
            }
        } else if (position < count*4) {
            val[1] = 255 - (position - count*3)/(float)count * 255;

            val[2] = 255;

            if (val[1] < 0) {
                val[1] = 0;
            }
        } else if (position < count*5) {
            val[0] = (position - count*4)/(float)count * 255;

            val[2] = 255;

            if (val[0] > 255) {
                val[0] = 255;
            }
        } else {
            val[0] = 255;
            val[2] = (255 - (position - count*5)/(float)count * 255);

            if (val[2] < 0) {
                val[2] = 0;
            }
        }

        return val;
    }

    // Truncates toward zero within -255 to 255, the range setChannel keeps stored channels in,
    // where a negative value can still display above zero once channelOffset is added.
    static int clampSigned(float value) {
        if (value < -255) {
            return -255;
        }

        if (value > 255) {
            return 255;
        }

        return (int)value;
    }

    // One displayed 8-bit channel; fractions are truncated, so 127.5 becomes 127.
    private static int clampByte(float value) {
        if (value < 0) {
            return 0;
        }

        if (value > 255) {
            return 255;
        }

        return (int)value;
    }

    // Gradient uses the raw channels clamped to 0 to 255, without channelOffset.
    final void updateFromChannels(Resources res) {
        updateHueBar(res, Color.rgb(clampByte(channels[0]), clampByte(channels[1]), clampByte(channels[2])));
    }

    private void setFieldText(int index, int value) {
        // Alpha shows as a percentage rounded up: 128 gives ceil(50.2) = 51 and 255 gives 100;
        // other channels show the number itself.
        String plainString = String.valueOf(index == 3 ? (int)Math.ceil(value / 255f * 100) : value);

        if (plainString.length() > 0) {
            // The field is rewritten only when its text differs, so a field already showing the
            // value keeps its caret.
            if (!valueFields[index].getText().toString().equals(plainString)) {
                // The tag is false only while this method sets the text and is reset to null
                // afterwards.
                valueFields[index].setTag(false);
                valueFields[index].setText(plainString);

                try {
                    // Puts the caret after the new text; any exception from setSelection is
                    // ignored so the update still finishes.
                    valueFields[index].setSelection(plainString.length());
                } catch(Exception e) {

                }

                valueFields[index].setTag(null);
            }
        }
    }

    /**
     * Draws the spectrum of colors, darkening from top to bottom.
     *
     * @param width Spectrum width
     * @param height Spectrum height
     *
     * @return Spectrum bitmap
     */
    static Bitmap createSpectrumBitmap(int width, int height) {
        float[] channels;
        int pixel;
        int alpha;
        Paint paint = new Paint();

        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);

        paint.setStyle(Paint.Style.STROKE);
        alpha = 255;
        // Each row lowers every channel by 255 / height, so the bottom row is close to black; for
        // example, height 255 takes one level per row.
        float brightnessMultiple = alpha / (float)height;

        for (int x = 0; x < width; x++) {
            channels = positionToChannels(x, width);

            // One point is drawn per pixel, width times height draw calls in all.
            for (int y = 0; y < height; y++) {
                pixel = Color.rgb((int)channels[0], (int)channels[1], (int)channels[2]);

                paint.setColor(pixel);
                canvas.drawPoint(x, y, paint);

                for (int i = 0; i < 3; i++) {
                    // The subtraction accumulates down the column and is clamped at 0 after each
                    // step.
                    channels[i] -= brightnessMultiple;

                    if (channels[i] < 0) {
                        channels[i] = 0;
                    }
                }
            }
        }

        return bitmap;
    }

    // Gives the red, green and blue of the spectrum pixel at (x, y) without reading the bitmap. It
    // takes the column's full color, lowers it by 255 / yColor per row and clamps at 0, which
    // matches createSpectrumBitmap up to float rounding. Example: yColor 300 and y 123 lower each
    // channel by about 104.6.
    static float[] computeChannels(int x, int y, int xColor, int yColor) {
        float proportion = 255f / yColor;
        float[] channels = positionToChannels(x, xColor);

        /* Subtract a level of brightness from current channel values */
        for (int i = 0; i < 3; i++) {
            channels[i] -= proportion * y;

            if (channels[i] < 0) {
                channels[i] = 0;
            }
        }

        return channels;
    }

    /**
     * Clicks the dialog's third button programmatically.
     */
    public final void performClick() {
        // mActionButton is assigned only at the end of initViews, so this must not run before the
        // dialog is shown.
        programmaticClick = true;
        mActionButton.callOnClick();
    }

    /**
     * Sets whether the alpha slider and its text fields are visible.
     *
     * @param visible Whether it should be visible
     */
    public final void setAlphaRowVisible(boolean visible) {
        // Stored so initViews can apply it later; an existing row is updated now, and
        // setExtrasVisible may hide it again while not expanded.
        extrasVisible = visible;

        if (mAlphaRow != null) {
            mAlphaRow.setVisibility(extrasVisible ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Sets whether the transparency check box is visible.
     *
     * @param visible Whether it should be visible
     */
    public final void setCheckBoxVisible(boolean visible) {
        // Stored for initViews when the check box does not exist yet.
        checkBoxVisible = visible;

        if (checkBox != null) {
            checkBox.setVisibility(checkBoxVisible ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Sets the drawable passed to the dialog.
     *
     * @param pgDrawable Panel drawable
     */
    public final void setPanelBackground(Drawable pgDrawable) {
        // Read only when initViews shows the dialog, so it must be set before that call.
        panelBackground = pgDrawable;
    }

    /**
     * Sets the listener for the panel.
     *
     * @param listener Listener to use
     */
    public final void setListener(ColorPickerListener listener) {
        this.listener = listener;
    }

    /**
     * Sets the title for the selection color panel.
     *
     * @param title Title for the selection color panel
     */
    public final void setTitle(String title) {
        // Read only when initViews shows the dialog, so it must be set first; the constructor's
        // default comes from the select_color string.
        this.title = title;
    }

    // Builds and shows the dialog, doing nothing when attached is set. It returns early, showing
    // nothing, if context is null or the layout lacks the progress indicator. Otherwise it loads
    // channels from currentColor and fills the swatch grid. It then reuses or starts building the
    // spectrum bitmap, hooks all listeners and writes the starting slider and field values. Last,
    // it applies the stored visibility flags and opens the dialog.
    public final void initViews(Context context) {
        if (attached) {
            return;
        }

        float[] measurement;
        View dialogView;
        Resources res = null;
        LayoutInflater inflater = null;
        int margin;
        CircularProgressIndicator indicator = null;

        int smallLayout = AppUtils.getScreenType(context);
        margin = (int)AppUtils.dpToPixels(context, 3);

        if (context != null) {
            inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }
        if (inflater != null) {
            // Screen types 1 and 3 get the small layout; every other value uses the regular one.
            dialogView = inflater.inflate(smallLayout != 1 && smallLayout != 3 ? R.layout.color_picker : R.layout.color_picker_small, null, false);
        } else {
            dialogView = null;
        }

        if (context != null) {
            res = context.getResources();
        }

        if (dialogView != null) {
            indicator = dialogView.findViewById(R.id.cpiIndicator);
        }

        measurement = AppUtils.dpsToPixels(context, 45, 35);
        if (context == null || indicator == null) {
            return;
        }

        this.areaView = dialogView.findViewById(R.id.cpaSpectrum);
        this.hueBar = dialogView.findViewById(R.id.cphHueBar);

        this.checkBox = dialogView.findViewById(R.id.checkTransparent);

        this.mTitleOld = dialogView.findViewById(R.id.previousColorTitle);
        this.mTitleNew = dialogView.findViewById(R.id.currentColorTitle);

        this.mBtOldColor = dialogView.findViewById(R.id.previousColor);
        BorderButton oldPreview = dialogView.findViewById(R.id.previousColorPreview);
        this.mBtNewColor = dialogView.findViewById(R.id.currentColor);
        this.previewButton = dialogView.findViewById(R.id.currentColorPreview);

        this.mExtrasContainerTop = dialogView.findViewById(R.id.hexLayout);
        this.mExtrasContainerOld = dialogView.findViewById(R.id.oldColorValues);

        this.mExtrasContainerSliders = dialogView.findViewById(R.id.layoutSliders);
        this.mExtrasContainerValues = dialogView.findViewById(R.id.hexValInfo);

        this.mAlphaRow = dialogView.findViewById(R.id.alphaLayout);

        this.mTableOld = dialogView.findViewById(R.id.tableOldColor);
        // TableLayout for displaying common selection colors
        TableLayout tableLayout = dialogView.findViewById(R.id.tableColorSwatches);


        this.sb = new SeekBar[]{dialogView.findViewById(R.id.redbar), dialogView.findViewById(R.id.greenbar), dialogView.findViewById(R.id.bluebar), dialogView.findViewById(R.id.alphabar)};

        this.valueFields = new EditText[]{dialogView.findViewById(R.id.valuebarRed), dialogView.findViewById(R.id.valuebarGreen), dialogView.findViewById(R.id.valuebarBlue), dialogView.findViewById(R.id.valuebarAlpha)};

        // Sizes of the spectrum and the hue bar
        ViewGroup.LayoutParams vp = areaView.getLayoutParams();
        ViewGroup.LayoutParams hueParams = hueBar.getLayoutParams();

        // Sizes come from the layout params, so they are the sizes declared in the layout, not
        // measured ones.
        cursorWidth = vp.width;
        cursorHeight = vp.height;
        barWidth = hueParams.width;
        barHeight = hueParams.height;
        // Color.rgb always yields alpha 255, so no color updateHueBar compares can equal
        // Integer.MIN_VALUE and its first call always draws.
        lastColor = Integer.MIN_VALUE;

        // Channels restart from currentColor, alpha included as 0 to 255; channelOffset is not
        // touched here.
        channels = new float[]{Color.red(currentColor), Color.green(currentColor), Color.blue(currentColor), Color.alpha(currentColor)};

        /* Initiate table and add columns and rows in a loop */
        View mCurrentColor;
        int mColor;
        TableRow mTableRow = null;
        TableRow.LayoutParams tp;
        int rowCount = 0;
        // 24 swatches, one per SWATCH_COLORS entry; a row joins the table after every fourth,
        // giving six rows of four, each swatch 45 by 35 dp with a 3 dp margin on every side.
        for (int i = 0; i<24; i++) {
            // Load color from array and convert to color
            mColor = ContextCompat.getColor(context, SWATCH_COLORS[i]);
            // Create Colored View Swatch and set Properties
            mCurrentColor = new BorderButton(new ContextThemeWrapper(context, R.style.ColorSwatchButton));
            tp = new TableRow.LayoutParams((int)measurement[0], (int)measurement[1]);
            tp.setMargins(margin, margin, margin, margin);
            mCurrentColor.setBackgroundColor(mColor);
            mCurrentColor.setLayoutParams(tp);

            // Each swatch gets its own listener holding its resolved color.
            mCurrentColor.setOnClickListener(new ColorClickListener(mColor, res, this));

            // Create TableRow
            if (mTableRow == null) {
                mTableRow = new TableRow(context);
            }
            mTableRow.addView(mCurrentColor);
            rowCount++;
            if (rowCount >= 4) {
                tableLayout.addView(mTableRow, new TableLayout.LayoutParams(TableLayout.LayoutParams.WRAP_CONTENT, TableLayout.LayoutParams.WRAP_CONTENT));
                mTableRow = null;
                rowCount = 0;
            }
        }


        /* reuse the cached spectrum bitmap or build it in the background */
        if (cachedSwatch != null && cachedSwatch.getBitmap() != null && cachedSwatch.getBitmap().getWidth() == cursorWidth && cachedSwatch.getBitmap().getHeight() == cursorHeight) {
            areaView.setBackgroundDrawable(cachedSwatch);
        } else {
            // Without a matching cache the spectrum is hidden and the indicator shown while a
            // BitmapLoadTask is started for the spectrum size with a ProgressIndicatorListener
            // holding this panel and the indicator.
            areaView.setVisibility(AppCompatImageView.GONE);
            indicator.setVisibility(AppCompatImageView.VISIBLE);
            new BitmapLoadTask(cursorWidth, cursorHeight, new ProgressIndicatorListener(this, context, res, indicator)).execute(null, null, null);
        }

        CursorImageView.OnTouchListener colorMapListener = new CursorTouchListener(this, res);
        this.areaView.setOnTouchListener(colorMapListener);

        hueBar.fixXCenter();
        CursorImageView.OnTouchListener hueBarListener = new BrightnessTouchListener(this);
        hueBar.setOnTouchListener(hueBarListener);

        // Draws the starting gradient before the cursors are placed, since lastColor was just
        // reset.
        updateHueBar(res, currentColor);

        /* initialize color / cursor positions */
        updateCursors(true, true);

        for (int i = 0; i<sb.length; i++) {
            // Listeners are attached before the starting values below are written, so those
            // setProgress and setText calls reach them.
            sb[i].setOnSeekBarChangeListener(new ChannelSeekListener(i, res, this));
        }

        setAlphaRowVisible(extrasVisible);

        for (int i = 0; i < sb.length; i++) {
            // Same as syncSeekBars with alpha included.
            int progress = clampByte(channels[i] + channelOffset);

            if (sb[i].getProgress() != progress) {
                sb[i].setProgress(progress);
            }
        }

        /* make sure each input field has the correct value and listener */
        for (int i = 0; i<valueFields.length; i++) {
            valueFields[i].addTextChangedListener(new ChannelTextWatcher(i, res, this));
        }

        for (int i = 0; i < valueFields.length; i++) {
            // Same as syncFields with alpha included, so the alpha field gets a percentage.
            setFieldText(i, clampByte(channels[i] + channelOffset));
        }

        setCheckBoxVisible(checkBoxVisible);
        checkBox.setOnCheckedChangeListener(new CheckedChangeListener(this));
        // Set after the listener is attached, so any state change here reaches that listener.
        checkBox.setChecked(currentColor == 0);

        // Old-color views show the color the panel was created with; new-color views show
        // currentColor, which updateCurrentColor keeps current.
        mBtOldColor.setBackgroundColor(originalColor);
        oldPreview.setBackgroundColor(originalColor);
        mBtNewColor.setBackgroundColor(currentColor);
        previewButton.setBackgroundColor(currentColor);

        // Applied after every view exists, so the stored expanded and alpha-row flags take full
        // effect.
        setExtrasVisible(expanded);

        PositiveClickListener pCListener = new PositiveClickListener(this);

        DialogDismissListener onDismissListener = new DialogDismissListener(this, context);

        // The second returned button becomes the layout toggle and the third is kept for
        // performClick.
        Button[] btArr = AppUtils.showConfirmDialog(context, panelBackground, dialogView, title, null, res.getString(R.string.ok), res.getString(R.string.cancel), res.getString(R.string.advanced), true, pCListener, null, null, onDismissListener);
        Button toggleButton = btArr[1];
        mActionButton = btArr[2];

        toggleButton.setOnClickListener(new ActionClickListener(0, this, toggleButton));

        // The label names the layout the toggle switches to: basic while expanded, advanced
        // otherwise.
        toggleButton.setText(expanded ? R.string.basic : R.string.advanced);
    }
}
