package app.layout;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CustomViewGroupTest {
    @Test
    public void childrenGetCustomParamsFromDefaultsConversionAndXml() {
        CustomViewGroup group = new CustomViewGroup(RuntimeEnvironment.getApplication());
        View plain = new View(group.getContext());
        group.addView(plain);
        assertTrue(plain.getLayoutParams() instanceof CustomLayoutParams);
        assertEquals(ViewGroup.LayoutParams.WRAP_CONTENT, plain.getLayoutParams().width);

        ViewGroup.MarginLayoutParams foreign = new ViewGroup.MarginLayoutParams(10, 20);
        foreign.leftMargin = 5;
        View converted = new View(group.getContext());
        group.addView(converted, foreign);
        CustomLayoutParams params = (CustomLayoutParams) converted.getLayoutParams();
        assertEquals(10, params.width);
        assertEquals(20, params.height);
        assertEquals(0, params.leftMargin);

        ViewGroup.LayoutParams inflated = group.generateLayoutParams(Robolectric.buildAttributeSet()
                .addAttribute(android.R.attr.layout_width, "30px")
                .addAttribute(android.R.attr.layout_height, "match_parent")
                .addAttribute(android.R.attr.layout_marginLeft, "7px").build());
        assertEquals(30, inflated.width);
        assertEquals(7, ((CustomLayoutParams) inflated).leftMargin);
    }
}
