package com.evridex.orbtrack;

final class ScrollRunnable implements Runnable {

    final OrbitButtonClickHandler owner;

    @Override
    public final void run() {
        // Scrolls the panel (a scroll view) to the position of its bottom edge.
        owner.panel.rootView.scrollTo(0, owner.panel.rootView.getBottom());
    }

    ScrollRunnable(OrbitButtonClickHandler passedOwner) {
        owner = passedOwner;
    }

}
