/*
 * Robolectric tests for CustomViewGroup and CustomLayoutParams. They check how a child gets its
 * layout params when added bare, with foreign params or from XML attributes. They also check how
 * an inflated group measures and lays out its children and how it reports children being added and
 * removed.
 */
package app.layout;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CustomViewGroupTest {
    @Test
    public void childrenGetCustomParamsFromDefaultsConversionAndXml() {
        // Adding a view without params makes the group supply default params, which must be
        // CustomLayoutParams with WRAP_CONTENT width.
        CustomViewGroup group = new CustomViewGroup(RuntimeEnvironment.getApplication());
        View plain = new View(group.getContext());
        group.addView(plain);
        assertTrue(plain.getLayoutParams() instanceof CustomLayoutParams);
        assertEquals(ViewGroup.LayoutParams.WRAP_CONTENT, plain.getLayoutParams().width);

        // The foreign params have size 10 by 20 and a left margin of 5. After conversion the size
        // survives but the margin is 0, so only width and height are carried over.
        ViewGroup.MarginLayoutParams foreign = new ViewGroup.MarginLayoutParams(10, 20);
        foreign.leftMargin = 5;
        View converted = new View(group.getContext());
        group.addView(converted, foreign);
        CustomLayoutParams params = (CustomLayoutParams) converted.getLayoutParams();
        assertEquals(10, params.width);
        assertEquals(20, params.height);
        assertEquals(0, params.leftMargin);

        // The attribute set is built directly, without a layout file. "30px" gives exactly 30
        // pixels, and the 7px left margin must reach the custom params.
        ViewGroup.LayoutParams inflated = group.generateLayoutParams(Robolectric.buildAttributeSet()
                .addAttribute(android.R.attr.layout_width, "30px")
                .addAttribute(android.R.attr.layout_height, "match_parent")
                .addAttribute(android.R.attr.layout_marginLeft, "7px").build());
        assertEquals(30, inflated.width);
        assertEquals(7, ((CustomLayoutParams) inflated).leftMargin);
    }

    @Test
    public void inflatedGroupLaysOutItsChildrenAndReportsHierarchyChanges() {
        // A framework layout (a root with two match_parent TextViews) whose root tag inflates as the group.
        LayoutInflater inflater = LayoutInflater.from(RuntimeEnvironment.getApplication()).cloneInContext(RuntimeEnvironment.getApplication());
        // The factory is set on a clone, so the application's shared inflater keeps its own
        // factories.
        inflater.setFactory2(new LayoutInflater.Factory2() {
            @Override
            public View onCreateView(View parent, String name, Context context, AttributeSet attrs) {
                // Only the root (no parent) is created as the group. Returning null for the
                // children lets normal inflation build them, so they stay TextViews that get
                // params from the group.
                return parent == null ? new CustomViewGroup(context, attrs) : null;
            }

            @Override
            public View onCreateView(String name, Context context, AttributeSet attrs) {
                return null;
            }
        });
        // Inflating with a null root gives back the group itself as the top view.
        CustomViewGroup group = (CustomViewGroup) inflater.inflate(android.R.layout.simple_list_item_2, null);
        assertEquals(2, group.getChildCount());
        assertTrue(group.getChildAt(1).getLayoutParams() instanceof CustomLayoutParams);
        // The width is fixed at 400 and the height is left unspecified so the group chooses it.
        // The layout then uses that measured height.
        group.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        group.layout(0, 0, 400, group.getMeasuredHeight());
        // Each child fills the width, so the second starts a row of its own below the first.
        assertEquals(group.getChildAt(0).getLeft(), group.getChildAt(1).getLeft());
        assertTrue(group.getChildAt(1).getTop() >= group.getChildAt(0).getBottom());
        assertTrue(group.createAccessibilityNodeInfo() != null);

        // The listener records names in call order, so the list shows both that each event fired
        // and that add came before remove.
        List<String> calls = new ArrayList<>();
        group.setOnHierarchyChangeListener(new ViewGroup.OnHierarchyChangeListener() {
            @Override
            public void onChildViewAdded(View parent, View child) {
                calls.add("added");
            }

            @Override
            public void onChildViewRemoved(View parent, View child) {
                calls.add("removed");
            }
        });
        View child = new View(group.getContext());
        group.addView(child);
        group.removeView(child);
        assertEquals(List.of("added", "removed"), calls);
    }
}
