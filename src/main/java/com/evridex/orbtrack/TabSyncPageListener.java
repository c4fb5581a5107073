package com.evridex.orbtrack;

import com.google.android.material.tabs.TabLayout;
import androidx.viewpager.widget.ViewPager;

/**
 * Selects the tab at each selected position and skips positions with no tab. Scroll and state
 * changes are ignored.
 */
final class TabSyncPageListener implements ViewPager.OnPageChangeListener {
    final TabLayout tabLayout;

    TabSyncPageListener(TabLayout tabLayout) {
        this.tabLayout = tabLayout;
    }

    @Override
    public final void onPageScrollStateChanged(int state) {}

    @Override
    public final void onPageSelected(int position) {
        TabLayout.Tab tab = this.tabLayout.getTabAt(position);
        if (tab != null) {
            tab.select();
        }
    }

    @Override
    public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {}
}
