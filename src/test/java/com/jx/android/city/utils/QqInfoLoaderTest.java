/*
 * Checks that QqInfoLoader fetches the QQ text from ApiServer at most once per day, keeping it in
 * AppCtx.qqInfo and in the preferences under on_save_qq, with the date under on_save. Each test
 * starts and stops its own server, and asked() counts the /qq/info requests it logged.
 */
package com.jx.android.city.utils;

import static com.jx.android.city.request.NetTestSupport.await;
import static com.jx.android.city.request.NetTestSupport.run;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.jx.android.city.AppConfig;
import com.jx.android.city.AppCtx;
import com.jx.android.city.request.UrlTask;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;

import stub.api.ApiServer;

@RunWith(RobolectricTestRunner.class)
public class QqInfoLoaderTest {

    /**
     * The text the tests expect ApiServer to return for /qq/info.
     */
    private static final String QQ = "客服QQ：123456789";
    private ApiServer server;

    @Before
    public void startServer() throws IOException {
        server = ApiServer.start(ApiServer.DEFAULT_PORT);
    }

    @After
    public void stopServer() {
        server.stop();
    }

    private long asked() {
        // requests run one after another, so one more request flushes any QQ request queued before it
        run(new UrlTask(RuntimeEnvironment.getApplication(), AppConfig.getInstance().homeUrl));
        return server.requests().stream().filter(r -> r.startsWith("GET /qq/info ")).count();
    }

    @Test
    public void fetchesOnceADayAndKeepsTheContent() {
        QqInfoLoader.getInstance().fetchQqInfo(RuntimeEnvironment.getApplication());
        await(() -> QQ.equals(AppCtx.qqInfo));
        assertEquals(QQ, AppCtx.getString("on_save_qq"));
        assertEquals(Long.parseLong(TimeUtils.getCurrentDate()), AppCtx.getLong("on_save"));
        assertEquals(1, asked());

        // A second call on the same day sends no request, since on_save already holds today's
        // date.
        QqInfoLoader.getInstance().fetchQqInfo(RuntimeEnvironment.getApplication());
        assertEquals(1, asked());

        // Backdating on_save and clearing the cached text makes the next call fetch again, giving
        // the second request.
        AppCtx.putLong("on_save", 20000101L);
        AppCtx.qqInfo = null;
        QqInfoLoader.getInstance().fetchQqInfo(RuntimeEnvironment.getApplication());
        await(() -> QQ.equals(AppCtx.qqInfo));
        assertEquals(2, asked());
    }

    @Test
    public void aFailedRequestStoresNothing() {
        // The fetch fails; one more UrlTask lets it finish, after which no text is stored and
        // on_save still reads -1, the unset value.
        server.stop();
        QqInfoLoader.getInstance().fetchQqInfo(RuntimeEnvironment.getApplication());
        run(new UrlTask(RuntimeEnvironment.getApplication(), AppConfig.getInstance().homeUrl));
        assertNull(AppCtx.qqInfo);
        assertEquals(-1, AppCtx.getLong("on_save"));
    }
}
