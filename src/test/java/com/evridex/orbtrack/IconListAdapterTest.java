/*
 * Tests IconListAdapter and IconSpinner under Robolectric, driving the main looper by hand. The
 * first test watches an adapter of PassData show a loading row until the rows built in the
 * background are posted, then counts change notifications. The other tests check that a recycled
 * row resets its subtext and that the spinner reports a selection once it has been laid out.
 */
package com.evridex.orbtrack;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.database.DataSetObserver;
import android.os.Looper;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class IconListAdapterTest
{
    private static Context themed()
    {
        // Rows and the spinner are inflated under the app theme rather than the bare application.
        return new ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme);
    }

    @Test
    public void rowsBuiltInTheBackgroundReachTheListOnTheMainThread() throws Exception
    {
        // Drains work queued by earlier steps, so the isIdle wait below only ends on what the
        // adapter posts.
        shadowOf(Looper.getMainLooper()).idle();
        IconListAdapter adapter = new IconListAdapter(RuntimeEnvironment.getApplication(), new PassData[] {
                new PassData("ISS", 25544, "US", 0L, (byte)0), new PassData("HST", 20580, "US", 0L, (byte)0)}, false);
        final int[] changes = {0};
        adapter.registerDataSetObserver(new DataSetObserver()
        {
            @Override
            public void onChanged()
            {
                changes[0]++;
            }
        });

        // Until the main thread takes the built rows, the list keeps its loading row.
        for (int i = 0; i < 500 && shadowOf(Looper.getMainLooper()).isIdle(); i++) Thread.sleep(10);
        assertEquals(1, adapter.getCount());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, adapter.getCount());
        // Taking the built rows fires exactly one change notification.
        assertEquals(1, changes[0]);
    }

    @Test
    public void aRecycledRowShowsTheSubtextOfItsNewItem()
    {
        Context context = themed();
        IconListAdapter adapter = new IconListAdapter(context, new Object[] {"A", "B"}, new Object[] {1, 2}, null, new String[] {null, "sub"});
        FrameLayout parent = new FrameLayout(context);

        // Row 0 has no subtext and hides it; binding row 1 into the same view must show it again,
        // so getView sets visibility on every bind.
        View row = adapter.getView(0, null, parent);
        assertEquals(View.GONE, row.findViewById(R.id.icon_item_subtext).getVisibility());
        adapter.getView(1, row, parent);
        assertEquals(View.VISIBLE, row.findViewById(R.id.icon_item_subtext).getVisibility());
    }

    @Test
    public void aSpinnerWithAPlainAdapterReportsItsSelection()
    {
        Context context = themed();
        IconSpinner spinner = new IconSpinner(context, null);
        final ArrayList<Integer> picked = new ArrayList<>();
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
        {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id)
            {
                picked.add(position);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent)
            {
            }
        });

        spinner.setAdapter(new ArrayAdapter<>(context, android.R.layout.simple_spinner_item, new String[] {"a", "b"}));
        spinner.setSelection(1);
        // The selection is only reported after measure, layout and a looper pass; picked holding
        // just [1] shows position 1 reported once and no earlier position.
        spinner.measure(View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(50, View.MeasureSpec.EXACTLY));
        spinner.layout(0, 0, 200, 50);
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("[1]", picked.toString());
    }
}
