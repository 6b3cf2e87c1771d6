/*
 * Checks that a bitmap download task reports the right outcome to its listener. One ApiServer on
 * the default port serves the whole class. load() attaches a Result recorder, executes the task
 * and runs the main looper until either callback has fired. One test expects the same task back in
 * onSuccess and a 64-pixel-wide bitmap. The other expects onFailure with an IOException whose
 * message contains 404, and no bitmap kept.
 */
package com.jx.android.city.request;

import static com.jx.android.city.request.NetTestSupport.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.jx.android.city.AppConfig;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;

import stub.api.ApiServer;

@RunWith(RobolectricTestRunner.class)
public class BitmapLoadTaskTest {

    /**
     * Static, so both tests share one server; the BeforeClass and AfterClass methods bound its
     * life.
     */
    private static ApiServer server;

    @BeforeClass
    public static void startServer() throws IOException {
        server = ApiServer.start(ApiServer.DEFAULT_PORT);
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    /**
     * Each field stays null until its callback runs, which lets load() poll for whichever end
     * comes first.
     */
    private static class Result implements BitmapLoadListener {
        BitmapLoadTask success;
        BitmapLoadTask failure;
        Exception error;

        @Override
        public void onSuccess(BitmapLoadTask pTask) {
            success = pTask;
        }

        @Override
        public void onFailure(BitmapLoadTask pTask, Exception error) {
            failure = pTask;
            this.error = error;
        }
    }

    private static Result load(BitmapLoadTask task) {
        Result result = new Result();
        task.setListener(result);
        task.execute();
        // The await helper idles the main looper between polls, so callbacks posted there can run;
        // it fails the test after 20 seconds if neither callback arrives.
        await(() -> result.success != null || result.failure != null);
        return result;
    }

    @Test
    public void downloadsTheBitmapAndTellsTheListener() {
        BitmapLoadTask task = new BitmapLoadTask(RuntimeEnvironment.getApplication(),
                AppConfig.getInstance().baseUrl + "img/a1001.png");
        Result result = load(task);
        assertSame(task, result.success);
        assertEquals(64, task.getBitmap().getWidth());
    }

    @Test
    public void aFailedDownloadReachesOnFailureWithTheError() {
        BitmapLoadTask task = new BitmapLoadTask(RuntimeEnvironment.getApplication(),
                AppConfig.getInstance().baseUrl + "img/missing.gif");
        Result result = load(task);
        assertSame(task, result.failure);
        // The error message is the assertion text, so a wrong exception shows what it said.
        assertTrue(result.error.getMessage(), result.error instanceof IOException && result.error.getMessage().contains("404"));
        assertNull(task.getBitmap());
    }
}
