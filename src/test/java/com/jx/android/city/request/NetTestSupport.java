/*
 * Shared helpers for the request tests, which finish their work on the main looper. await polls a
 * condition while idling Robolectric's main looper, so callbacks posted there run on the test
 * thread. run attaches an Outcome, executes the request and returns once either listener method
 * has fired.
 */
package com.jx.android.city.request;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.function.BooleanSupplier;

/** Waits for work that ends on the main looper, running that looper meanwhile. */
public final class NetTestSupport {

    private NetTestSupport() {
    }

    public static void await(BooleanSupplier done) {
        // Twenty seconds is the limit; fail throws an AssertionError, which ends the loop.
        long end = System.currentTimeMillis() + 20000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                fail("timed out");
            }
            // idle runs everything queued on the main looper now; without it, listener calls
            // posted there would never run while the test thread waits.
            shadowOf(Looper.getMainLooper()).idle();
            try {
                // The short sleep gives background threads time to progress between polls.
                Thread.sleep(5);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Records how a request ended and whether it was told so on the main thread. */
    public static class Outcome implements RequestListener {
        public boolean done;
        public boolean onMain;
        public Exception error;

        @Override
        public void onSuccess(BaseRequest request) {
            end(null);
        }

        @Override
        public void onError(BaseRequest request, Exception e) {
            end(e);
        }

        private void end(Exception e) {
            error = e;
            onMain = Looper.myLooper() == Looper.getMainLooper();
            // done is set last, after error and onMain, because it is the flag that run() waits
            // on.
            done = true;
        }
    }

    /**
     * The returned Outcome holds the error (null on success) and whether the listener ran on the
     * main thread.
     */
    public static Outcome run(BaseRequest request) {
        Outcome outcome = new Outcome();
        request.setListener(outcome);
        request.execute();
        await(() -> outcome.done);
        return outcome;
    }
}
