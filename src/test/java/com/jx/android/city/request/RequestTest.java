/*
 * Runs request classes against ApiServer on the default port and checks the server's request log.
 * Judging by the assertions, each log entry reads "METHOD /path params status", and last() returns
 * the newest one. The tests cover the signed user-info URL and how it fills a Mail_Info, and
 * replies that report failure while the request itself succeeds. They also check that HTTP errors,
 * refused connections and parse exceptions reach onError on the main thread, how params are sent
 * as a form or in the query, and the report events that have no listener.
 */
package com.jx.android.city.request;

import static com.jx.android.city.request.NetTestSupport.run;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.assertFalse;

import android.content.Context;
import android.util.Pair;

import com.jx.android.city.AppConfig;
import com.jx.android.city.bean.Mail_Info;

import org.json.JSONException;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.net.ConnectException;
import java.util.Arrays;
import java.util.List;

import stub.api.ApiServer;

@RunWith(RobolectricTestRunner.class)
public class RequestTest {

    private static ApiServer server;

    @BeforeClass
    public static void startServer() throws IOException {
        server = ApiServer.start(ApiServer.DEFAULT_PORT);
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    private static Context ctx() {
        return RuntimeEnvironment.getApplication();
    }

    private static String last() {
        List<String> all = server.requests();
        // This assumes at least one request has been logged; an empty log makes get throw.
        return all.get(all.size() - 1);
    }

    @Test
    public void userInfoRequestGetsTheSignedUrlAndFillsTheMailInfo() throws JSONException {
        Mail_Info mail = new Mail_Info();
        mail.setUserId("1002");
        // applyUserInfo fills this same Mail_Info object and returns it, as the assertEquals below
        // expects.
        UserInfoRequest request = new UserInfoRequest(ctx(), UserInfoRequest.buildUrl("1002"), "1002", mail);
        NetTestSupport.Outcome outcome = run(request);

        assertNull(outcome.error);
        assertTrue(outcome.onMain);
        // The log entry is also the assertion message, so a mismatch shows what the server saw.
        assertTrue(last(), last().startsWith("GET /user/info ") && last().endsWith(" 200"));
        assertTrue(request.isSuccess());
        assertEquals(mail, request.applyUserInfo());
        assertEquals("阿杰", mail.getNickname());
        assertEquals(7, mail.getKfId());
        assertEquals("周末一起爬山吧", mail.getSign());
    }

    @Test
    public void aFailedResultIsStillASuccessfulRequestButKeepsNothing() throws JSONException {
        Mail_Info mail = new Mail_Info();
        mail.setUserId("42");
        UserInfoRequest request = new UserInfoRequest(ctx(), UserInfoRequest.buildUrl("42"), "42", mail);
        // The request ends without error, but isSuccess is false for user 42 and the mail keeps a
        // null nickname.
        assertNull(run(request).error);
        assertFalse(request.isSuccess());
        assertNull(request.applyUserInfo().getNickname());

        TypedRequest typed = new TypedRequest(ctx(), TypedRequest.buildTypeUrl(1), 1);
        run(typed);
        assertTrue(typed.isSuccess());
        assertTrue(typed.getValue().contains("新人推荐"));
        // Type 9 gets a failing reply, so the value stays null.
        TypedRequest unknown = new TypedRequest(ctx(), TypedRequest.buildTypeUrl(9), 9);
        run(unknown);
        assertFalse(unknown.isSuccess());
        assertNull(unknown.getValue());
    }

    @Test
    public void httpErrorsRefusedConnectionsAndUnparsableBodiesEndInOnError() throws IOException {
        String base = AppConfig.getInstance().baseUrl;
        // Appending "0" changes the signed URL, so the server answers 403, and that error still
        // reaches the listener on the main thread.
        NetTestSupport.Outcome tampered = run(new UrlTask(ctx(), UserInfoRequest.buildUrl("1002") + "0"));
        assertTrue(tampered.onMain);
        assertTrue(tampered.error.getMessage(), tampered.error.getMessage().contains("403"));

        UrlTask missing = new UrlTask(ctx(), base + "nowhere");
        assertTrue(run(missing).error.getMessage().contains("404"));
        // A 404 reply also leaves no result.
        assertNull(missing.getResult());

        // The server is started on a system-chosen port and closed at once, so a connection to
        // that port is refused.
        ApiServer gone = ApiServer.start(0);
        gone.stop();
        assertTrue(run(new UrlTask(ctx(), "http://127.0.0.1:" + gone.port() + "/home")).error instanceof ConnectException);

        // a body that is not JSON makes the parsing subclass throw, which is reported as the error
        assertTrue(run(new SearchRequest(ctx(), base + "img/a1.png", null)).error instanceof JSONException);
        // The log confirms that SearchRequest posted before its parsing failed.
        assertTrue(last().startsWith("POST /img/a1.png"));
    }

    @Test
    public void mode1PostsTheParamsAsAFormAndMode0PutsThemInTheQuery() {
        // The value contains a space and an ampersand; the log shows them unescaped, and lists id
        // before type even though the list has them the other way round.
        List<Pair<String, String>> params = Arrays.asList(Pair.create("type", "5"), Pair.create("id", "a b&c"));
        KeyedListRequest post = new KeyedListRequest(ctx(), AppConfig.getInstance().reportUrl, params);
        assertNull(run(post).error);
        assertEquals("POST /report id=a b&c&type=5 200", last());
        assertEquals("{\"result\":\"success\"}", post.getValue());

        // With mode 0 the params join the query ts=1 already in the URL, and all three appear in
        // the log.
        StringRequest get = new StringRequest(ctx(), AppConfig.getInstance().qqInfoUrl + "?ts=1", 0, true, params);
        assertNull(run(get).error);
        assertEquals("GET /qq/info id=a b&c&ts=1&type=5 200", last());
        assertTrue(get.getValue().contains("123456789"));
    }

    @Test
    public void reportAndRecordMessagePostSignedEvents() {
        // Counting from the current size finds the two new entries however many earlier tests
        // logged.
        int before = server.requests().size();
        AppConfig.getInstance().report(ctx(), 17, "1002");
        AppConfig.getInstance().recordMessage(ctx(), 6, "1003");
        // report and recordMessage take no listener, so the test polls the server log instead; it
        // expects the report first.
        NetTestSupport.await(() -> server.requests().size() == before + 2);
        List<String> all = server.requests();
        String report = all.get(before);
        String message = all.get(before + 1);
        // The ampersand on each side places id and kind between other params, with type after one.
        assertTrue(report, report.startsWith("POST /report ") && report.contains("&id=1002&kind=report&")
                && report.contains("&type=17") && report.endsWith(" 200"));
        assertTrue(message, message.contains("&id=1003&kind=message&") && message.contains("&type=6")
                && message.endsWith(" 200"));
    }
}
