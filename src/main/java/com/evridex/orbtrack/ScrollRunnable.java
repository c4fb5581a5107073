package com.evridex.orbtrack;

final class ScrollRunnable implements Runnable {

    final OrbitButtonClickHandler owner;

    @Override
    public final void run() {
        // Scrolls the holder's scroll view to the position of its bottom edge.
        owner.holder.scrollView.scrollTo(0, owner.holder.scrollView.getBottom());
    }

    ScrollRunnable(OrbitButtonClickHandler passedOwner) {
        owner = passedOwner;
    }

}
