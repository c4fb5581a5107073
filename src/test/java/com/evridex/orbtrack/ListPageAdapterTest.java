/*
 * Robolectric tests of ListPageAdapter's shared row behaviour, run through a three-row subclass
 * that builds plain TextView rows and registers each with attachHolder. The tests cover click and
 * long-press routing once the rows are laid out in a real RecyclerView, and header binding that
 * shows or hides the title row. They also cover the selected and activated marking of a row and
 * the range check of getMapLayerType.
 */
package com.evridex.orbtrack;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class ListPageAdapterTest
{
    static final class RowAdapter extends ListPageAdapter
    {
        RowAdapter(Context context, String header)
        {
            super(context, header);
        }

        @Override
        public int getItemCount()
        {
            return 3;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
        {
            TextView row = new TextView(parent.getContext());
            // Each row is 20 pixels high, so all three fit in the 200-pixel list that showRows
            // lays out, and getChildAt(0) to getChildAt(2) all return rows.
            row.setLayoutParams(new RecyclerView.LayoutParams(100, 20));
            RecyclerView.ViewHolder holder = new RecyclerView.ViewHolder(row) {};
            // In this subclass, handing the row and its holder to the adapter is the one link
            // between a row view and the adapter's listeners, because onBindViewHolder does
            // nothing.
            attachHolder(row, holder);
            return holder;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position)
        {
        }
    }

    /**
     * The exact 100 by 200 measure followed by layout is what makes the RecyclerView create and
     * attach its rows. Without a layout pass the list has no children, and getChildAt returns
     * null.
     */
    private static RecyclerView showRows(ListPageAdapter adapter)
    {
        RecyclerView list = new RecyclerView(RuntimeEnvironment.getApplication());
        list.setLayoutManager(new LinearLayoutManager(RuntimeEnvironment.getApplication()));
        list.setAdapter(adapter);
        list.measure(View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 100, 200);
        return list;
    }

    @Test
    public void rowClicksAndLongPressesReachTheirListenersWithThePosition()
    {
        final ArrayList<String> calls = new ArrayList<>();
        RowAdapter adapter = new RowAdapter(RuntimeEnvironment.getApplication(), null);
        adapter.setClickListener(position -> calls.add("click " + position));
        RecyclerView list = showRows(adapter);

        list.getChildAt(2).performClick();
        // With no long-press listener set, performLongClick reports the event as unhandled and
        // records nothing.
        assertFalse("no long-press listener yet", list.getChildAt(1).performLongClick());
        adapter.setLongClickListener(position -> calls.add("long " + position));
        assertTrue(list.getChildAt(1).performLongClick());
        // With enabled cleared, the click on row 0 that follows is expected to be dropped.
        adapter.enabled = false;
        list.getChildAt(0).performClick();

        // The order is fixed: the click on row 2 comes first, then the long press on row 1, and
        // row 0's click never appears.
        assertEquals("[click 2, long 1]", calls.toString());
    }

    @Test
    public void aHeaderWithoutTextHidesTheTitleRow()
    {
        Context context = RuntimeEnvironment.getApplication();
        LinearLayout titleRow = new LinearLayout(context);
        TextView title = new TextView(context);
        titleRow.addView(title);
        FrameLayout header = new FrameLayout(context);
        header.setVisibility(View.GONE);

        // A non-null header text shows both the title row (the parent of title) and the header
        // view, which the test set to GONE beforehand.
        new RowAdapter(context, "Header").bindHeader(header, title, 1);
        assertEquals(View.VISIBLE, titleRow.getVisibility());
        assertEquals(View.VISIBLE, header.getVisibility());

        // A null header hides the title's parent row, not just the TextView.
        new RowAdapter(context, null).bindHeader(header, title, 1);
        assertEquals(View.GONE, titleRow.getVisibility());
    }

    @Test
    public void selectedRowsAreMarkedAndOnlyMapLayersPassAsLayers()
    {
        View row = new View(RuntimeEnvironment.getApplication());
        RowAdapter adapter = new RowAdapter(RuntimeEnvironment.getApplication(), null);

        adapter.updateItem(row, true);
        assertTrue(row.isSelected() && row.isActivated());
        adapter.updateItem(row, false);
        assertFalse(row.isSelected());

        // 2 passes through unchanged as a layer type, while Integer.MAX_VALUE and -1 both fall
        // back to 0.
        assertEquals(2, ListPageAdapter.getMapLayerType(2));
        assertEquals(0, ListPageAdapter.getMapLayerType(Integer.MAX_VALUE));
        assertEquals(0, ListPageAdapter.getMapLayerType(-1));
    }
}
