package com.evridex.orbtrack;

import com.google.android.material.tabs.TabLayout;

/**
 * Selects the tab at each position b receives and skips positions with no tab. a and d ignore
 * their calls.
 */
final class TabSyncPageListener implements S.c_2 {
    final TabLayout tabLayout;

    TabSyncPageListener(TabLayout tabLayout) {
        this.tabLayout = tabLayout;
    }

    @Override
    public final void a(int position) {}

    @Override
    public final void b(int position) {
        TabLayout.Tab tab = this.tabLayout.getTabAt(position);
        if (tab != null) {
            tab.select();
        }
    }

    @Override
    public final void d(float position_offset, int position_offset_pixels) {}
}
