/*
 * Each constructor sets value and text through the first constructor, then fills only the icon and
 * tint fields that its form names. Every other field keeps its Java default, and rightIconSizeDp
 * keeps -2. hasLeftTint and hasRightTint treat a color of 0 as no tint.
 */
package com.evridex.orbtrack;

import android.graphics.drawable.Drawable;

// One row of an icon spinner: its text (and subtext), the value or key it stands for, and the
// left, extra and right icons with their normal and selected tints that IconListAdapter draws.
public class SpinnerItem
{
    public Object value;
    public String text;
    public String subText;
    public String key;
    public int leftIconId;
    public int[] leftIconIds;
    public int extraIconId;
    public int rightIconId;
    public Drawable rightIcon;
    public int rightIconColor;
    /**
     * No constructor here sets this field, so it stays -2 unless a caller assigns it.
     */
    public int rightIconSizeDp = -2;
    public float rotation;
    public boolean themed;
    public int leftTint;
    public int selectedLeftTint;
    public int rightTint;
    public int selectedRightTint;

    public SpinnerItem(Object value, String text)
    {
        this.value = value;
        this.text = text;
    }

    public SpinnerItem(Drawable icon, String text, Object value)
    {
        this(value, text);
        this.rightIcon = icon;
    }

    public SpinnerItem(int[] leftIconIds, String text, String key)
    {
        // The key is stored twice, as the value and as key, so either field identifies the row.
        this(key, text);
        this.leftIconIds = leftIconIds;
        this.key = key;
    }

    public SpinnerItem(int leftIconId, byte value, String text, boolean themed)
    {
        // The byte is boxed to a Byte when stored as value, so calling equals against an Integer
        // of the same number returns false.
        this(value, text);
        this.leftIconId = leftIconId;
        this.themed = themed;
    }

    public SpinnerItem(int leftIconId, int leftTint, int selectedLeftTint, int extraIconId, Drawable rightIcon, int rightTint, int selectedRightTint, boolean themed, String text, Object value)
    {
        this(value, text);
        this.leftIconId = leftIconId;
        this.leftTint = leftTint;
        this.selectedLeftTint = selectedLeftTint;
        this.extraIconId = extraIconId;
        this.rightIcon = rightIcon;
        this.rightTint = rightTint;
        this.selectedRightTint = selectedRightTint;
        this.themed = themed;
    }

    public final boolean hasLeftTint()
    {
        // True when either tint is nonzero. For example, leftTint 0 with selectedLeftTint set
        // still returns true; only both at 0 means no left tint.
        return leftTint != 0 || selectedLeftTint != 0;
    }

    public final boolean hasRightTint()
    {
        // Same rule as hasLeftTint, applied to the right icon's two tints.
        return rightTint != 0 || selectedRightTint != 0;
    }
}
