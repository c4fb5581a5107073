/*
 * Periodic refresh for MainActivity: the list group runs firstTask and the 3D group runs
 * secondTask, then the next run is scheduled after currentDelay minus the time this run took.
 */
package com.evridex.orbtrack;

final class RefreshTimerTask implements Runnable
{
	final Runnable firstTask, secondTask;

	final MainActivity activity;

	RefreshTimerTask(final MainActivity passedActivity, final Runnable task, final Runnable task2)
	{
		activity = passedActivity;

		firstTask = task;
		secondTask = task2;
	}

	@Override
	public final void run()
	{
		final int page = activity.getCurrentPage();
		// page < 4 is checked before calcSubPages is indexed. upToDate is true only in the 3D view.
		final boolean isList = activity.mainGroup == 0, is3D = activity.mainGroup == 1, upToDate = is3D && page < 4 && activity.calcSubPages[page] == 2;

		final long timeMs = System.currentTimeMillis();
		if (activity.updateTask != null)
		{
			final Runnable runnable = isList ? firstTask : is3D ? secondTask : null;
			if (runnable != null)
			{
				boolean allUpToDate = false;
				if (isList)
				{
					for (int i = 0; i < 4; ++i)
					{
						allUpToDate = allUpToDate || FragmentHelper.isUpToDate(i);
					}
				}

				// Only the 3D group waits here, when its current page is not marked 2; the list
				// group always runs, because is3D is false for it.
				if (!allUpToDate && is3D && !upToDate)
				{
					//skip this refresh and wait
					try
					{
						Thread.sleep(2000L);
					}
					catch (final Exception e)
					{
					}
				}
				else
				{
					runnable.run();
				}
			}

			// Example: with a delay of 5000 ms and a 2000 ms run, the next run is in 3000 ms; a
			// run longer than the delay clamps the wait to 1 ms.
			final long timeToNext = activity.currentDelay - (System.currentTimeMillis() - timeMs);
			activity.updateTask.scheduleNext(timeToNext < 1 ? 1 : timeToNext);
		}
	}
}
