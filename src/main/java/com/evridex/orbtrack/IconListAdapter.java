/*
 * List adapter that turns values, labels, icons or time zones into SpinnerItem rows and draws each
 * row from the icon_list_item layout. Every constructor calls initFromContext, which reads theme
 * colours and runs updateIconFlags. That method looks at all items at once to decide whether the
 * left and right icon columns are shown and whether rows shrink to icon-only compact width. The
 * pass-based constructor sets loading instead. While loading, the adapter reports one row, getView
 * draws it as a progress indicator, and the item accessors return null, zero or empty results.
 * Colour and selection setters only change fields that getView reads on the next draw.
 */
package com.evridex.orbtrack;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.graphics.drawable.DrawableCompat;

import com.google.android.material.progressindicator.CircularProgressIndicator;

import java.util.ArrayList;
import java.util.TimeZone;

public final class IconListAdapter extends BaseAdapter {
    SpinnerItem[] items;
    boolean loading;
    private int backgroundColor;
    private int dividerColor;
    private boolean compact;
    private boolean showLeftIcon;
    private boolean showRightIcon;
    private LayoutInflater inflater;
    private int selectedPosition;
    private int selectedBackgroundColor;
    private int selectedTextColor;
    private int textColor;

    /**
     * If the first value is a Float, every value is cast to Float and formatted with no decimals,
     * so such an array must hold only Floats. Any other array uses toString for each label, and an
     * empty array gives an empty list.
     */
    public IconListAdapter(Context context, Object[] values) {
        this.loading = false;
        boolean isFloat = values.length > 0 && values[0] instanceof Float;

        this.items = new SpinnerItem[values.length];

        for (int index = 0; index < this.items.length; ++index) {
            String text;
            if (isFloat) {
                text = AppUtils.formatNumber((Float) values[index], 0, true);
            } else {
                text = values[index].toString();
            }

            this.items[index] = new SpinnerItem(values[index], text);
        }

        this.initFromContext(context);
    }

    /**
     * The arrays are parallel, and the length of texts sets the item count, so values and any
     * non-null iconIds or subTexts must be at least that long. Passing null for iconIds or
     * subTexts leaves every item without an icon or subtext.
     */
    public IconListAdapter(Context context, Object[] texts, Object[] values, int[] iconIds, String[] subTexts) {
        this.loading = false;
        this.items = new SpinnerItem[texts.length];

        for (int index = 0; index < this.items.length; ++index) {
            Drawable icon = null;
            if (iconIds != null) {
                icon = AppUtils.getDrawable(context, iconIds[index], false);
            }

            String text = texts[index].toString();
            Object value = values[index];
            String subText;
            if (subTexts != null) {
                subText = subTexts[index];
            } else {
                subText = null;
            }

            SpinnerItem item = new SpinnerItem(icon, text, value);
            item.subText = subText;
            this.items[index] = item;
        }

        this.initFromContext(context);
    }

    /**
     * Each item stores the zone ID as its value and a display name from AppUtils as its text, so
     * indexOf and getValues work with ID strings.
     */
    public IconListAdapter(Context context, ArrayList zones) {
        this.loading = false;
        this.items = new SpinnerItem[zones.size()];

        for (int index = 0; index < this.items.length; ++index) {
            TimeZone zone = (TimeZone) zones.get(index);
            String name = AppUtils.getTimeZoneName(zone);
            String id = zone.getID();
            this.items[index] = new SpinnerItem(id, name);
        }

        this.initFromContext(context);
    }

    public IconListAdapter(Context context, PassData[] passes, boolean includeAll) {
        this(context, passes, includeAll, 0, 0, 0, 0, 0);
    }

    /**
     * initFromContext runs while loading is still false and items is null, so updateIconFlags
     * finds no items and every icon flag stays false. Only afterwards is loading set true, which
     * makes getCount report a single progress row. The list is built by a BuildListTask that is
     * given a LocationHandler wrapping this adapter.
     */
    public IconListAdapter(Context context, PassData[] passes, boolean includeAll, int firstColor, int secondColor, int thirdColor, int fourthColor, int fifthColor) {
        this.loading = false;
        this.initFromContext(context);
        this.loading = true;
        (new BuildListTask(new LocationHandler(this, context))).start(context, passes, includeAll, firstColor, secondColor, thirdColor, fourthColor, fifthColor);
    }

    /**
     * Null entries are dropped, so positions refer to the compacted array. For example, an input
     * of {a, null, b} puts b at position 1.
     */
    public IconListAdapter(Context context, SpinnerItem[] items) {
        this.loading = false;
        ArrayList<SpinnerItem> list = new ArrayList<>(0);

        for (SpinnerItem item : items) {
            if (item != null) {
                list.add(item);
            }
        }

        this.items = list.toArray(new SpinnerItem[0]);
        this.initFromContext(context);
    }

    /**
     * A selectedPosition of -1 means no row is selected. The normal and selected text colours
     * start out equal, and so do the divider and selected background colours. Selection therefore
     * stays invisible until one of the setters gives the selected colours a different value.
     */
    private void initFromContext(Context context) {
        this.selectedPosition = -1;
        LayoutInflater layoutInflater;
        if (context != null) {
            layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        } else {
            layoutInflater = null;
        }

        this.inflater = layoutInflater;
        this.textColor = this.selectedTextColor = AppUtils.getAttrColor(context, R.attr.attr_primary_text_color);
        this.backgroundColor = AppUtils.getAttrColor(context, R.attr.attr_list_background);
        this.dividerColor = this.selectedBackgroundColor = AppUtils.getAttrColor(context, R.attr.attr_selected_item_background);
        this.updateIconFlags();
    }

    /**
     * Flags are recomputed from scratch on every call, so they must be re-run after items change.
     */
    final void updateIconFlags() {
        this.compact = false;
        this.showRightIcon = false;
        this.showLeftIcon = false;
        boolean hasText = false;
        boolean hasExtraIcon = false;
        if (this.items != null) {
            // The scan stops early once text, left icons and right icons have all been seen.
            // hasExtraIcon may stay unset when that happens, but compact is false in that case
            // anyway because hasText is true.
            for (int index = 0; index < this.items.length && (!hasText || !this.showLeftIcon || !this.showRightIcon); ++index) {
                SpinnerItem item = this.items[index];
                hasText = hasText || item.text != null;
                this.showLeftIcon = this.showLeftIcon || item.leftIconId > 0 || item.leftIconIds != null;
                hasExtraIcon = hasExtraIcon || item.extraIconId > 0;
                this.showRightIcon = this.showRightIcon || item.rightIconId > 0 || item.rightIcon != null;
            }
        }

        // only right icons and nothing else
        this.compact = this.showRightIcon && !hasText && !this.showLeftIcon && !hasExtraIcon;
    }

    public final int getBackgroundColor() {
        return this.backgroundColor;
    }

    @Override
    public final Object getItem(int position) {
        Object item;
        if (this.loading) {
            item = null;
        } else {
            // No bounds check is made here, so the position must lie within items.
            item = this.items[position];
        }

        return item;
    }

    @Override
    public final long getItemId(int position) {
        long id;
        if (this.loading) {
            id = 0L;
        } else {
            id = position;
        }

        return id;
    }

    @Override
    public final int getCount() {
        int count;
        if (this.loading) {
            count = 1;
        } else {
            count = this.items.length;
        }

        return count;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        boolean selected = position == this.selectedPosition;

        SpinnerItem item;
        // A blank placeholder item stands in while loading, when items is null, or when the
        // position is out of range, so the progress row never indexes the array.
        if (this.items != null && position >= 0 && position < this.items.length) {
            item = this.items[position];
        } else {
            item = new SpinnerItem("", "");
        }

        View view;
        if (convertView == null) {
            LayoutInflater layoutInflater = this.inflater;
            if (layoutInflater != null) {
                view = layoutInflater.inflate(R.layout.icon_list_item, parent, false);
            } else {
                view = new View((Context) null);
            }
        } else {
            view = convertView;
        }

        Context context = view.getContext();
        Drawable leftIcon;
        if (item.leftIconId > 0) {
            // A single icon id takes precedence over a layered id list. The themed flag is passed
            // through only for single ids.
            leftIcon = AppUtils.getDrawable(context, item.leftIconId, item.themed);
        } else if (item.leftIconIds != null) {
            leftIcon = AppUtils.getLayeredDrawable(context, item.leftIconIds);
        } else {
            leftIcon = null;
        }

        Drawable extraIcon;
        if (item.extraIconId > 0) {
            extraIcon = AppUtils.getDrawable(context, item.extraIconId, item.themed);
        } else {
            extraIcon = null;
        }

        Drawable rightIcon;
        if (item.rightIconId > 0) {
            int color = item.rightIconColor;
            // A non-zero rightIconColor gives a drawable coloured by AppUtils. Zero means no
            // colour was set, and the plain, possibly themed drawable is used instead.
            if (color != 0) {
                rightIcon = AppUtils.getColoredDrawable(context, item.rightIconId, color, false);
            } else {
                rightIcon = AppUtils.getDrawable(context, item.rightIconId, item.themed);
            }
        } else {
            rightIcon = null;
        }

        view.setBackgroundColor(this.backgroundColor);
        // Compact mode only widens the row's own layout params to WRAP_CONTENT. The right image is
        // sized further down.
        if (this.compact) {
            ViewGroup.LayoutParams params = view.getLayoutParams();
            params.width = ViewGroup.LayoutParams.WRAP_CONTENT;
            view.setLayoutParams(params);
        }

        LinearLayout layout = (LinearLayout) view.findViewById(R.id.icon_item_content);
        // An unselected row's content takes the divider colour. The outer view's background colour
        // shows around it.
        layout.setBackgroundColor(selected ? this.selectedBackgroundColor : this.dividerColor);
        AppCompatImageView leftImage = (AppCompatImageView) view.findViewById(R.id.icon_item_left_image);
        AppCompatImageView extraImage = (AppCompatImageView) view.findViewById(R.id.icon_item_extra_image);
        AppCompatImageView rightImage = (AppCompatImageView) view.findViewById(R.id.icon_item_right_image);
        TextView textView = (TextView) view.findViewById(R.id.icon_item_text);
        TextView subTextView = (TextView) view.findViewById(R.id.icon_item_subtext);
        CircularProgressIndicator progress = (CircularProgressIndicator) view.findViewById(R.id.icon_item_progress);
        // The content and the progress indicator swap visibility, so a recycled view switches
        // cleanly between the loading state and the loaded state.
        layout.setVisibility(this.loading ? View.GONE : View.VISIBLE);
        progress.setVisibility(this.loading ? View.VISIBLE : View.GONE);
        if (!this.loading) {
            if (item.hasLeftTint()) {
                int tint = selected ? item.selectedLeftTint : item.leftTint;
                if (leftIcon == null) {
                    leftIcon = null;
                } else {
                    // mutate is called before tinting so that the tint stays on this drawable
                    // instance and does not spread to other users of the same drawable resource.
                    leftIcon = leftIcon.mutate();
                    DrawableCompat.setTint(leftIcon, tint);
                }
            }

            leftImage.setBackgroundDrawable(leftIcon);
            // The column is hidden only when no item in the list has a left icon, which keeps the
            // rows aligned with one another.
            if (!this.showLeftIcon) {
                leftImage.setVisibility(View.GONE);
            }

            extraImage.setBackgroundDrawable(extraIcon);
            // When the extra icon is shown, the left image's start margin is set to the extra
            // image's layout width. Otherwise the margin is reset to 0 for recycled views.
            if (extraIcon != null) {
                extraImage.setVisibility(View.VISIBLE);
                AppUtils.setStartMargin(leftImage, extraImage.getLayoutParams().width);
            } else {
                extraImage.setVisibility(View.GONE);
                AppUtils.setStartMargin(leftImage, 0);
            }

            if (item.hasRightTint()) {
                if (rightIcon == null) {
                    // Items that hold a ready Drawable instead of a resource id fall back to
                    // item.rightIcon before tinting.
                    rightIcon = item.rightIcon;
                }

                int tint = selected ? item.selectedRightTint : item.rightTint;
                Drawable tintedIcon;
                if (rightIcon == null) {
                    tintedIcon = null;
                } else {
                    tintedIcon = rightIcon.mutate();
                    DrawableCompat.setTint(tintedIcon, tint);
                }

                rightImage.setBackgroundDrawable(tintedIcon);
            } else {
                rightImage.setBackgroundDrawable(rightIcon == null ? item.rightIcon : rightIcon);
            }

            // Rotation is always written, including 0, because a recycled view may still carry the
            // rotation of an earlier item.
            if (item.rotation != 0.0F) {
                rightImage.setRotation(item.rotation);
            } else {
                rightImage.setRotation(0.0F);
            }

            if (!this.showRightIcon) {
                rightImage.setVisibility(View.GONE);
            }

            if (this.compact) {
                ViewGroup.LayoutParams params = rightImage.getLayoutParams();
                int size;
                // A rightIconSizeDp equal to the WRAP_CONTENT sentinel is passed through
                // unchanged. Any other value is treated as dp and converted to pixels, and the
                // result is used for both width and height.
                if (item.rightIconSizeDp != ViewGroup.LayoutParams.WRAP_CONTENT) {
                    size = (int) AppUtils.dpToPixels(context, item.rightIconSizeDp);
                } else {
                    size = ViewGroup.LayoutParams.WRAP_CONTENT;
                }

                params.width = size;
                params.height = size;
                rightImage.setLayoutParams(params);
            }

            textView.setText(item.text);
            textView.setTextColor(selected ? this.selectedTextColor : this.textColor);
            if (item.subText != null) {
                subTextView.setVisibility(View.VISIBLE);
                subTextView.setText(item.subText);
                subTextView.setTextColor(selected ? this.selectedTextColor : this.textColor);
            } else {
                subTextView.setVisibility(View.GONE);
            }
        }

        return view;
    }

    /**
     * Returns the first index whose value equals the argument, so with duplicate values the
     * earliest one wins. Returns -1 if nothing matches or the list is still loading. Every stored
     * value must be non-null, because equals is called on it.
     */
    public final int indexOf(Object value) {
        if (!this.loading) {
            for (int index = 0; index < this.items.length; ++index) {
                if (this.items[index].value.equals(value)) {
                    return index;
                }
            }
        }

        return -1;
    }

    /**
     * The result is a new array, but the values in it are the same objects as the items' values.
     */
    public final Object[] getValues() {
        int count;
        if (this.loading) {
            count = 0;
        } else {
            count = this.items.length;
        }

        Object[] values = new Object[count];

        for (int index = 0; index < count; ++index) {
            values[index] = this.items[index].value;
        }

        return values;
    }

    /**
     * Returns the internal array itself, so changes to its elements affect what the adapter shows.
     * While loading, a new empty array is returned.
     */
    public final SpinnerItem[] getItems() {
        SpinnerItem[] result;
        if (this.loading) {
            result = new SpinnerItem[0];
        } else {
            result = this.items;
        }

        return result;
    }

    public final boolean isCompact() {
        return this.compact;
    }

    public final void setBackgroundColor(int color) {
        this.backgroundColor = color;
    }

    public final void setDividerColor(int color) {
        this.dividerColor = color;
    }

    public final void setSelectedBackgroundColor(int color) {
        this.selectedBackgroundColor = color;
    }

    /**
     * Passing -1 clears the selection. No change notification is sent from here.
     */
    public final void setSelectedPosition(int position) {
        this.selectedPosition = position;
    }

    public final void setTextColor(int color) {
        this.textColor = color;
    }

    public final void setSelectedTextColor(int color) {
        this.selectedTextColor = color;
    }
}
