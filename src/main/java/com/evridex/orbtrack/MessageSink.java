package com.evridex.orbtrack;

import android.text.Spanned;

/**
 * A page's info text: it becomes the header text of the page's list adapter.
 */
final class MessageSink implements PageTextListener {

    final Object fragment;
    final Object adapter;

    MessageSink(Object fragment, Object adapter) {
        this.fragment = fragment;
        this.adapter = adapter;
    }

    @Override
    public void accept(Spanned text) {
        if (adapter instanceof ListPageAdapter) {
            ListPageAdapter list = (ListPageAdapter) adapter;

            list.headerText = text != null ? text.toString() : null;
            list.notifyDataSetChanged();
        }
    }
}
