package app.layout;

import android.util.AttributeSet;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityNodeInfo;

/**
 * An extension of {@link q1.d_2} whose children use {@link CustomLayoutParams}.
 */
public final class CustomViewGroup extends q1.d_2 {

    @Override
    public final void setOnHierarchyChangeListener(ViewGroup.OnHierarchyChangeListener listener) {
        throw null;
    }

    @Override
    public final void onInitializeAccessibilityNodeInfo(AccessibilityNodeInfo info) {
        super.onInitializeAccessibilityNodeInfo(info);
        throw null;
    }

    @Override
    public final ViewGroup.LayoutParams generateLayoutParams(AttributeSet attrs) {
        // Inflated children read their size and margins from XML attributes.
        return new CustomLayoutParams(getContext(), attrs);
    }

    @Override
    protected final ViewGroup.LayoutParams generateLayoutParams(
            ViewGroup.LayoutParams p) {
        // Converted params keep only the incoming width and height, not its margins.
        return new CustomLayoutParams(p);
    }

    @Override
    protected final boolean checkLayoutParams(ViewGroup.LayoutParams p) {
        // Params of any other type fail this check, so the framework converts them through
        // generateLayoutParams(p) when a child is added.
        return super.checkLayoutParams(p) && p instanceof CustomLayoutParams;
    }

    @Override
    protected final ViewGroup.LayoutParams generateDefaultLayoutParams() {
        return new CustomLayoutParams();
    }

    @Override
    protected final void onFinishInflate() {
        super.onFinishInflate();
        throw null;
    }
}
