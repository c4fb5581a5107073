/*
 * Background thread that asks a LensView to redraw about every 20 ms while running is true.
 */
package com.evridex.orbtrack;

final class RedrawThread extends Thread
{
	final LensView view;
	/**
	 * Volatile, so the loop sees a false written from another thread.
	 */
	private volatile boolean running = false;

	public RedrawThread(LensView myView)
	{
		view = myView;
	}

	public final void setRunning(boolean myRunning)
	{
		running = myRunning;

		try {
			// A Thread can be started only once, so a second true throws and is swallowed.
			// Stopping waits up to one second.
			if(!running) join(1000); else start();
		} catch(Exception ignored) {
		}
	}

	@Override
	public final void run()
	{
		while(running) {
			view.postInvalidate();

			try {
				Thread.sleep(20);
			} catch(Exception ignored) {
			}
		}
	}
}
