package app.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;

/**
 * Margin layout parameters for the children of {@link CustomViewGroup}.
 */
public final class CustomLayoutParams extends ViewGroup.MarginLayoutParams {

    /**
     * Create a new instance of {@link CustomLayoutParams}.
     */
    public CustomLayoutParams() {
        // Default for children added without params: wrap_content in both dimensions and zero
        // margins.
        super(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    public CustomLayoutParams(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Copies width and height only; margins of the source are not carried over.
     */
    public CustomLayoutParams(ViewGroup.LayoutParams source) {
        super(source);
    }
}
