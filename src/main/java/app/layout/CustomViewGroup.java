/*
 * Lays children out as FlowLayout does, but makes each child carry CustomLayoutParams. Params from
 * XML, from another layout or from defaults are each built as CustomLayoutParams.
 * checkLayoutParams rejects any other type, so ViewGroup then converts such params through
 * generateLayoutParams(LayoutParams).
 */
package app.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityNodeInfo;

import com.google.android.material.internal.FlowLayout;

/**
 * An extension of {@link FlowLayout} whose children use {@link CustomLayoutParams}.
 */
public final class CustomViewGroup extends FlowLayout {

    public CustomViewGroup(Context context) {
        super(context);
    }

    public CustomViewGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public final void setOnHierarchyChangeListener(ViewGroup.OnHierarchyChangeListener listener) {
        super.setOnHierarchyChangeListener(listener);
    }

    @Override
    public final void onInitializeAccessibilityNodeInfo(AccessibilityNodeInfo info) {
        super.onInitializeAccessibilityNodeInfo(info);
    }

    @Override
    public final ViewGroup.LayoutParams generateLayoutParams(AttributeSet attrs) {
        // Size and margins are read from the XML attributes by the MarginLayoutParams(Context,
        // AttributeSet) constructor.
        return new CustomLayoutParams(getContext(), attrs);
    }

    @Override
    protected final ViewGroup.LayoutParams generateLayoutParams(
            ViewGroup.LayoutParams p) {
        // Goes through the MarginLayoutParams(ViewGroup.LayoutParams) constructor, which takes p's
        // width and height.
        return new CustomLayoutParams(p);
    }

    @Override
    protected final boolean checkLayoutParams(ViewGroup.LayoutParams p) {
        // Both tests must pass; on false, ViewGroup replaces p through generateLayoutParams(p).
        return super.checkLayoutParams(p) && p instanceof CustomLayoutParams;
    }

    @Override
    protected final ViewGroup.LayoutParams generateDefaultLayoutParams() {
        // WRAP_CONTENT in both directions, with all margins zero.
        return new CustomLayoutParams();
    }

    @Override
    protected final void onFinishInflate() {
        super.onFinishInflate();
    }
}
