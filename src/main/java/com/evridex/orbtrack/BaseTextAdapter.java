/*
 * An abstract list adapter that inflates detail_item rows and lays them out before handing each
 * one to a subclass's bindContent. When the adapter is not hidden and was built with layout type
 * 1, it moves each holder's footer text once from the bottom row into the container. It then
 * stacks the middle row vertically and fills the row's texts from the adapter-wide title,
 * subtitle, detail and extra strings. The header's child views take their text in order from
 * getColumnLabels. The same strings reach every row bound while they hold, since they are adapter
 * fields and not per-position data.
 */
package com.evridex.orbtrack;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

abstract class BaseTextAdapter extends ListPageAdapter
{
    /**
     * When true, rows skip the bottom-row and detail-layout setup and go straight to bindContent.
     */
    protected boolean hidden;
    protected boolean selected;
    /**
     * Resolved once from the theme's primary text colour attribute and applied to each moved
     * footer text.
     */
    private final int textColor;
    /**
     * Fixed at construction by usesDetailLayout, so a change of layout type needs a new adapter.
     */
    protected final boolean showDetails;
    private final int backgroundRes;
    /**
     * Texts shared by every row in the detail layout; a null value leaves the matching view empty.
     */
    protected String extra;
    protected String detail;
    protected String subtitle;
    protected String title;
    
    public BaseTextAdapter(final Context context, final int layoutType) {
        super(context);
        this.textColor = AppUtils.getAttrColor(context, R.attr.attr_primary_text_color);
        this.backgroundRes = AppUtils.getThemeResourceId(context, R.attr.attr_list_background);
        this.hidden = false;
        this.selected = false;
        this.showDetails = usesDetailLayout(layoutType);
        this.extra = null;
        this.detail = null;
        this.subtitle = null;
        this.title = null;
        // The header layout resource, whose children bindHeader treats as TextViews.
        this.layoutRes = R.layout.column_header;
    }

    /** The labels of the row's columns, in the order of its middle row's views. */
    abstract String[] getColumnLabels();

    /** The header above the rows names their columns. */
    @Override
    protected void bindHeader(ViewGroup header, TextView title, int page)
    {
        super.bindHeader(header, title, page);
        String[] labels = getColumnLabels();
        // The null check sits in the loop condition, so a null header skips labelling. Every child
        // must be a TextView, and labels needs at least as many entries as the header has
        // children, or the cast or the index fails.
        for (int i = 0; header != null && i < header.getChildCount(); i++)
            ((TextView)header.getChildAt(i)).setText(labels[i]);
    }
    
    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        // Holders always come from onCreateViewHolder, which builds an ExpandableViewHolder, so
        // this cast holds.
        final DetailViewHolder detailViewHolder = (DetailViewHolder)holder;
        if (!this.hidden) {
            detailViewHolder.bottomRow.setVisibility(View.VISIBLE);
            if (this.showDetails) {
                // The holder's selected flag records that its footer already moved, so a recycled
                // holder is not moved twice. Adding the footer again while it sits in the
                // container would fail, since a view can have only one parent.
                if (!detailViewHolder.selected) {
                    // move the footer text out of the bottom row into the container
                    detailViewHolder.bottomRow.removeView(detailViewHolder.footerText);
                    // Index 0 puts the footer first in the container, above the rows.
                    detailViewHolder.container.addView(detailViewHolder.footerText, 0);
                    detailViewHolder.selected = true;
                    detailViewHolder.footerText.setTextColor(this.textColor);
                    detailViewHolder.footerText.setBackgroundResource(this.backgroundRes);
                }
                detailViewHolder.middleRow.setOrientation(LinearLayout.VERTICAL);
                detailViewHolder.headerText.setText(this.title);
                detailViewHolder.secondaryText.setText(this.subtitle);
                // The optional text views are null in holders whose layout lacks them, so each one
                // is checked before use.
                if (detailViewHolder.detailText != null) {
                    detailViewHolder.detailText.setText(this.detail);
                }
                if (detailViewHolder.extraText != null) {
                    detailViewHolder.extraText.setText(this.extra);
                }
                if (detailViewHolder.extraText2 != null) {
                    // The second extra text is always cleared in the detail layout.
                    detailViewHolder.extraText2.setText(null);
                }
                // Wrap-content widths let each stacked column size to its own text once the middle
                // row is vertical.
                AppUtils.setLayoutWidth(detailViewHolder.titleText, ViewGroup.LayoutParams.WRAP_CONTENT);
                AppUtils.setLayoutWidth(detailViewHolder.valueText, ViewGroup.LayoutParams.WRAP_CONTENT);
                if (detailViewHolder.tertiaryText != null) {
                    AppUtils.setLayoutWidth(detailViewHolder.tertiaryText, ViewGroup.LayoutParams.WRAP_CONTENT);
                }
                if (detailViewHolder.quaternaryText != null) {
                    AppUtils.setLayoutWidth(detailViewHolder.quaternaryText, ViewGroup.LayoutParams.WRAP_CONTENT);
                }
            }
        }
        // bindContent runs for every row, hidden or not, and after the shared setup, so a subclass
        // can override any text set above.
        this.bindContent(detailViewHolder, position);
    }
    
    /** Layout type 1 shows the detail rows: the footer moves above the rows, which stack. */
    static boolean usesDetailLayout(int layoutType)
    {
        // Only the exact value 1 counts; 0, 2 or any other type gives the plain layout.
        return layoutType == 1;
    }

    /** A row holder of R.layout.detail_item. */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        // viewType is ignored, so every row uses the same layout and holder class.
        DetailViewHolder holder = new ExpandableViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.detail_item, parent, false));
        attachHolder(holder.itemView, holder);
        return holder;
    }

    /**
     * Fills the row for the given position; called last in onBindViewHolder, after the layout
     * changes.
     */
    public abstract void bindContent(final DetailViewHolder holder, final int position);
}
