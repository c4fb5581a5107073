/*
 * Tests BackgroundTask's threading rules with RecordingTask, which blocks on a latch until the
 * test releases it or a cancel interrupts it, so each test can check state while the work is still
 * in flight. Results are posted to Robolectric's main looper and only delivered when waitForWorker
 * idles that looper, after the worker's future is done. The tests cover execute, cancel, and
 * cancelAll over tasks begun by execute and by start. They also cover the Runnable-plus-number
 * constructor, which with 5 keeps running until cancelled and with 0 runs once.
 */
package com.evridex.orbtrack;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

@RunWith(RobolectricTestRunner.class)
public class BackgroundTaskTest
{
    /** Records where and with what the task ran and what it delivered. */
    static class RecordingTask extends BackgroundTask
    {
        /**
         * started tells the test that doInBackground has begun, release lets the test end the
         * wait, and finished marks that the result is about to be returned.
         */
        final CountDownLatch started = new CountDownLatch(1);
        final CountDownLatch release = new CountDownLatch(1);
        final CountDownLatch finished = new CountDownLatch(1);
        /**
         * Both fields are written on the worker thread and read on the test thread, hence
         * volatile.
         */
        volatile Thread worker;
        volatile boolean sawCancel;
        /**
         * Set by onPostExecute, which runs only when the test idles the main looper.
         */
        Object delivered;
        int deliveries;

        @Override
        protected Object doInBackground(Object[] args)
        {
            worker = Thread.currentThread();
            started.countDown();
            try
            {
                // The wait ends on release, on an interrupt from cancel, or after 5 seconds. In
                // every case a result is still returned, and isCancelled is sampled afterwards.
                release.await(5, TimeUnit.SECONDS);
            }
            catch (InterruptedException e)
            {
                // cancel interrupts the wait
            }
            sawCancel = isCancelled();
            finished.countDown();
            // With arguments "a" and 1 this returns "a-1".
            return args[0] + "-" + args[1];
        }

        @Override
        protected void onPostExecute(Object result)
        {
            delivered = result;
            deliveries++;
        }
    }

    /** Waits until the task's run is over and its result is posted, then delivers the posts. */
    private static void waitForWorker(BackgroundTask task) throws Exception
    {
        // Only a RecordingTask has the finished latch; other tasks rely on the future polling
        // alone.
        if (task instanceof RecordingTask) assertTrue(((RecordingTask)task).finished.await(5, TimeUnit.SECONDS));
        // Polls for at most 500 × 10 ms, about 5 seconds, until the worker's future completes.
        for (int i = 0; i < 500 && !task.future.isDone(); i++) Thread.sleep(10);
        Thread.sleep(50);
        // Runs the main-thread posts, which is where onPostExecute delivers the result.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void executeRunsOffTheMainThreadAndDeliversTheResultOnIt() throws Exception
    {
        RecordingTask task = new RecordingTask();

        task.execute("a", 1);
        assertTrue(task.started.await(5, TimeUnit.SECONDS));
        // The task counts as running while its worker is blocked on release.
        assertTrue(task.isRunning());
        task.release.countDown();
        waitForWorker(task);

        // The work ran on a thread other than the test thread, which runs the main looper.
        assertNotSame(Thread.currentThread(), task.worker);
        assertEquals("a-1", task.delivered);
        assertEquals(1, task.deliveries);
        assertFalse(task.isRunning());
        assertFalse(task.sawCancel);
    }

    @Test
    public void cancelStopsTheWorkAndDropsTheResult() throws Exception
    {
        RecordingTask task = new RecordingTask();

        task.execute("b", 2);
        assertTrue(task.started.await(5, TimeUnit.SECONDS));
        // Cancels while the worker is still blocked on release, so the interrupt is what ends its
        // wait.
        task.cancel();
        waitForWorker(task);

        assertTrue(task.sawCancel);
        // A cancelled task's result never reaches onPostExecute.
        assertNull(task.delivered);
        assertFalse(task.isRunning());
    }

    @Test
    public void cancelAllStopsEveryRunningTask() throws Exception
    {
        RecordingTask first = new RecordingTask(), second = new RecordingTask();

        first.execute("c", 3);
        // One task is started with start and the other with execute, so cancelAll is shown to
        // reach tasks begun either way.
        second.start("d", 4);
        assertTrue(first.started.await(5, TimeUnit.SECONDS) && second.started.await(5, TimeUnit.SECONDS));
        BackgroundTask.cancelAll();
        waitForWorker(first);
        waitForWorker(second);

        assertTrue(first.sawCancel && second.sawCancel);
        assertEquals(0, first.deliveries + second.deliveries);
    }

    @Test
    public void repeatTaskRunsUntilCancelledAndOnceWithoutDelay() throws Exception
    {
        final AtomicInteger runs = new AtomicInteger();
        final CountDownLatch thrice = new CountDownLatch(3);
        BackgroundTask repeating = new BackgroundTask(new Runnable()
        {
            @Override
            public void run()
            {
                runs.incrementAndGet();
                thrice.countDown();
            }
        }, 5);

        // The cast passes a null array rather than a one-element array holding null.
        repeating.execute((Object[])null);
        assertTrue(thrice.await(5, TimeUnit.SECONDS));
        repeating.cancel();
        waitForWorker(repeating);
        // Counts are taken 50 ms apart after the cancel; equal counts show that no further runs
        // happened.
        Thread.sleep(50);
        int afterCancel = runs.get();
        Thread.sleep(50);
        assertEquals(afterCancel, runs.get());

        final AtomicInteger single = new AtomicInteger();
        BackgroundTask once = new BackgroundTask(new Runnable()
        {
            @Override
            public void run()
            {
                single.incrementAndGet();
            }
        }, 0);
        // With 0 the Runnable runs once, and the task is no longer running afterwards.
        once.execute((Object[])null);
        waitForWorker(once);

        assertEquals(1, single.get());
        assertFalse(once.isRunning());
    }
}
