package com.evridex.orbtrack;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

/**
 * Work off the main thread. execute runs doInBackground once on a pool thread and then
 * onPostExecute on the main thread; a task made with a repeat task runs that task every
 * repeatDelay ms instead, until it is cancelled (a delay of 0 runs it once). Every running task is
 * also kept in a list, so cancelAll can stop them all.
 */
public class BackgroundTask
{
    static final ExecutorService executor = Executors.newCachedThreadPool();
    static final ArrayList<BackgroundTask> runningTasks = new ArrayList<>();
    private static Handler mainHandler;

    Runnable repeatTask;
    long repeatDelay;
    volatile boolean cancelled;
    volatile Future future;
    private volatile boolean running;

    public BackgroundTask()
    {
    }

    public BackgroundTask(Runnable repeatTask, long repeatDelay)
    {
        this.repeatTask = repeatTask;
        this.repeatDelay = repeatDelay;
    }

    /** The work, on a pool thread; its result goes to onPostExecute. */
    protected Object doInBackground(Object[] args)
    {
        return null;
    }

    /** Runs on the main thread after doInBackground, unless the task was cancelled. */
    protected void onPostExecute(Object result)
    {
    }

    /** Progress hook of the tasks that report progress. */
    protected void onProgressUpdate(Object progress)
    {
    }

    protected final boolean isCancelled()
    {
        return cancelled;
    }

    public final boolean isRunning()
    {
        return running;
    }

    /** Starts the task with these arguments for doInBackground. */
    public final void execute(Object... args)
    {
        cancelled = false;
        running = true;
        synchronized (runningTasks)
        {
            runningTasks.add(this);
        }
        future = executor.submit(new FutureRunner(this, args));
    }

    public final void start(Object... args)
    {
        execute(args);
    }

    public final void load(Object... args)
    {
        execute(args);
    }

    /** The wait before the next run of the repeat task (at least 1 ms, so the repeating goes on). */
    final void scheduleNext(long delay)
    {
        repeatDelay = Math.max(delay, 1);
    }

    /** Stops the task: a running doInBackground sees isCancelled, and no onPostExecute follows. */
    public final void cancel()
    {
        cancelled = true;
        running = false;
        Future started = future;
        if (started != null) started.cancel(true);
        synchronized (runningTasks)
        {
            runningTasks.remove(this);
        }
    }

    public static void cancelAll()
    {
        BackgroundTask[] tasks;
        synchronized (runningTasks)
        {
            tasks = runningTasks.toArray(new BackgroundTask[0]);
        }
        for (BackgroundTask task : tasks) task.cancel();
    }

    /** The end of a run: the task leaves the running list and gets its result on the main thread. */
    static void finish(final BackgroundTask task, final Object result)
    {
        synchronized (runningTasks)
        {
            runningTasks.remove(task);
        }
        post(new Runnable()
        {
            @Override
            public void run()
            {
                task.running = false;
                if (!task.cancelled) task.onPostExecute(result);
            }
        });
    }

    private static void post(Runnable runnable)
    {
        synchronized (BackgroundTask.class)
        {
            if (mainHandler == null) mainHandler = new Handler(Looper.getMainLooper());
        }
        mainHandler.post(runnable);
    }
}
