package com.evridex.orbtrack;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

/**
 * The list adapter of every list page. A page may show a header layout above the list (layoutRes,
 * or altLayoutRes when useAltLayout), bound by bindHeader. Items are CheckableItems; a row click
 * goes to the click listener (the page), a long press to the long-click listener, and a selected
 * row is highlighted by updateItem.
 */
public abstract class ListPageAdapter extends RecyclerView.Adapter
{
    /** Colour laid over a selected row. */
    static final int SELECTED_COLOR = 0x4D808080;

    Context context;
    /** Inflates the adapter's views; handed to the detail panels. */
    LayoutInflater owner;
    ListenerHost settings;
    /** The header's text; null shows the page's empty-list header. */
    String headerText;
    /** The header layout (-1 for none), its alternative and which one the page uses. */
    int layoutRes = -1;
    int altLayoutRes = -1;
    boolean useAltLayout;
    /** The row layout of adapters that inflate one. */
    int layoutId = -1;
    /** The id of the inflated header view. */
    int headerViewId = View.NO_ID;
    /** The page's root view (for the adapters made with one). */
    View rootView;
    int page;
    /** The page group (0 current, 1 calculator, 2 orbitals) of the adapter's page. */
    int group;
    int columnCount = 1;
    int widthDp;
    boolean loading;
    /** Whether a selection is going on (rows show their selected state). */
    boolean active;
    /** Whether row clicks are reported. */
    boolean enabled = true;
    Object replyTarget;
    View headerView;
    IntCallback listener;
    IntCallback longClickListener;

    protected ListPageAdapter(Context context)
    {
        this.context = context;
        this.owner = context != null ? LayoutInflater.from(context) : null;
    }

    protected ListPageAdapter(Context context, String headerText)
    {
        this(context);
        this.headerText = headerText;
    }

    protected ListPageAdapter(View rootView, String headerText)
    {
        this(rootView.getContext(), headerText);
        this.rootView = rootView;
    }

    /** The item at a position (null where the adapter has none). */
    public CheckableItem getItem(int position)
    {
        return null;
    }

    public final CheckableItem getEntry(int position)
    {
        return getItem(position);
    }

    @Override
    public long getItemId(int position)
    {
        return position;
    }

    /** The app bar view above the list. */
    public final void setHeaderView(View view)
    {
        headerView = view;
    }

    public final void setClickListener(IntCallback listener)
    {
        this.listener = listener;
    }

    public final void setLongClickListener(IntCallback listener)
    {
        longClickListener = listener;
    }

    /** Turns the selection on or off: rows are redrawn with or without their selected state. */
    public final void setSelectionMode(boolean enabled)
    {
        if (active == enabled) return;
        active = enabled;
        notifyDataSetChanged();
    }

    /** Highlights a row view as selected or not (a null view is skipped). */
    public final void updateItem(View view, boolean selected)
    {
        if (view == null) return;
        view.setSelected(selected);
        view.setActivated(selected);
        view.getOverlay().clear();
        if (selected)
        {
            android.graphics.drawable.ColorDrawable overlay = new android.graphics.drawable.ColorDrawable(SELECTED_COLOR);
            overlay.setBounds(0, 0, view.getWidth(), view.getHeight());
            view.getOverlay().add(overlay);
        }
    }

    /**
     * Binds the page header. The subclasses fill it; here the title row is hidden when the header
     * has no text of its own.
     */
    protected void bindHeader(ViewGroup header, TextView title, int page)
    {
        this.page = page;
        if (header != null) header.setVisibility(View.VISIBLE);
        if (title != null && title.getParent() instanceof View && isEmptyHeader(page))
            ((View)title.getParent()).setVisibility(View.GONE);
    }

    /** Whether the header shows the empty-list layout instead of a text of its own. */
    protected boolean isEmptyHeader(int page)
    {
        return headerText == null;
    }

    /** Orders the rows by a page's sort key (FragmentHelper.getPageType); other lists keep their order. */
    void sortItems(int key) {}

    /** Takes the rows' values of a tracking step (PageItemListener); other lists keep theirs. */
    void update() {}

    /** A row's click: shows the item's details. */
    protected void onItemClick(int position, CheckableItem item)
    {
        if (item != null) bindItem(position, item);
    }

    /** Shows the details of an item. */
    protected void bindItem(int position, CheckableItem item)
    {
    }

    /**
     * Wires a row's click (to the click listener while enabled) and long press (to the long-click
     * listener) to the holder's current position.
     */
    protected final void attachHolder(View view, final RecyclerView.ViewHolder holder)
    {
        view.setOnClickListener(new ItemClickListener(this, holder));
        view.setOnLongClickListener(new View.OnLongClickListener()
        {
            @Override
            public boolean onLongClick(View view)
            {
                int position = holder.getAdapterPosition();
                if (longClickListener == null || position == RecyclerView.NO_POSITION) return false;
                longClickListener.onSelected(position);
                return true;
            }
        });
    }

    /**
     * The map layer of a panel's layer type: the map layers 0 to 3 stay as they are; any other
     * type (a list, an orbital id or none) shows the default layer 0.
     */
    static int getMapLayerType(int layerType)
    {
        return layerType >= 0 && layerType <= 3 ? layerType : 0;
    }
}
