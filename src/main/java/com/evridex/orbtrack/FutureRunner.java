/*
 * Runs a BackgroundTask in one of two ways and then hands the result to BackgroundTask.finish. It
 * either makes a single doInBackground call, or loops repeatTask with a sleep of repeatDelay
 * milliseconds between runs until the task is cancelled or its future is done.
 */
package com.evridex.orbtrack;

final class FutureRunner implements Runnable
{
	@Override
	public final void run()
	{
		Object response = null;
		boolean done, notifiedWaiters;
		
		// repeat until finished or cancelled
		do
		{
			if( task.repeatTask == null )
			{
				response = task.doInBackground( args );
				notifiedWaiters = true;
			}
			else
			{
				response = null;
			
				task.repeatTask.run();

				// A repeating task with repeatDelay 0 ends after one run, with a null response.
				notifiedWaiters = task.repeatDelay == 0;
			}
			
			if( !notifiedWaiters & !task.cancelled )
			{
				long delay = task.repeatDelay;
				
				try
				{
					Thread.sleep( delay );
				}
				catch( Exception ex ) {}
			}
			
			done = ( notifiedWaiters || ( task.future != null && task.future.isDone() ) );
			task.cancelled = ( task.cancelled || ( task.future != null && task.future.isCancelled() ) );
		} while( !done && !task.cancelled );

		BackgroundTask.finish( task, response );
	}
	
	FutureRunner( BackgroundTask task, Object[] args )
	{
		this.task = task;
		this.args = args;
	}
	
	final Object[] args;
	final BackgroundTask task;
}
