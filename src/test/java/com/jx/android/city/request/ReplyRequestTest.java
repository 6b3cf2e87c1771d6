/*
 * Checks how request subclasses keep or parse a fixed reply body. A loopback HttpServer on a free
 * port serves each entry of REPLIES at its own /r/<index> path. url() turns a reply text back into
 * that path, so each test names the body it wants. The tests cover keyed value and string
 * requests, both modes of IndexedListRequest, SessionListRequest and ListRequest parsing, and
 * MessageResponse.parseResult, which is called directly without the network.
 */
package com.jx.android.city.request;

import static com.jx.android.city.request.NetTestSupport.run;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.content.Context;

import com.jx.android.city.AppCtx;
import com.jx.android.city.UserManager;
import com.jx.android.city.bean.NearbyUser;
import com.jx.android.city.bean.UserInfo2;
import com.sun.net.httpserver.HttpServer;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

/** The request subclasses keep or parse the reply of a loopback server as written. */
@RunWith(RobolectricTestRunner.class)
public class ReplyRequestTest {

    /**
     * Entries are written with single quotes and served with double quotes. url() finds a path by
     * indexOf, so every entry must be unique, because a repeated entry would always map to the
     * first copy's path.
     */
    private static final String[] REPLIES = { "v1", "s1", "{'respCode':'fail','errNo':2}", "{'respCode':'success'}",
            "[{'uid':4},{'uid':5}]", "{'uid':9}", "[]", "{'respCode':'success','userList':[{'uid':3,'distance':'1km'}]}" };
    private static HttpServer server;

    @BeforeClass
    public static void startServer() throws IOException {
        // Port 0 makes the system pick a free port, and a backlog of 0 takes the system default.
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        // each reply has its own path: /r/0, /r/1, ... in the order of REPLIES
        for (int i = 0; i < REPLIES.length; i++) {
            // The body is computed once per entry and captured by its own handler. The content
            // length is the UTF-8 byte count, which matches what is written.
            byte[] body = REPLIES[i].replace('\'', '"').getBytes(StandardCharsets.UTF_8);
            server.createContext("/r/" + i, exchange -> {
                exchange.sendResponseHeaders(200, body.length);
                try (OutputStream out = exchange.getResponseBody()) {
                    out.write(body);
                }
            });
        }
        server.start();
    }

    @AfterClass
    public static void stopServer() {
        server.stop(0);
    }

    private static Context ctx() {
        return RuntimeEnvironment.getApplication();
    }

    private static String url(String reply) {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/r/" + java.util.Arrays.asList(REPLIES).indexOf(reply);
    }

    @Test
    public void keyedRequestsKeepTheBodyOfTheirOwnTag() {
        KeyedValueRequest value = new KeyedValueRequest(ctx(), url("v1"));
        run(value);
        assertEquals("v1", value.getValue());
        KeyedStringRequest string = new KeyedStringRequest(ctx(), url("s1"));
        run(string);
        assertEquals("s1", string.getValue());
        // A response under a different tag leaves the value already kept unchanged.
        string.onResponse("another tag", "s2");
        assertEquals("s1", string.getValue());
    }

    @Test
    public void indexedListReadsAStatusCodeInMode1AndASuccessFlagOtherwise() {
        // In mode 1 the error body gives 3. In mode 0 the same body gives 0, and the success body
        // gives 1.
        IndexedListRequest status = new IndexedListRequest(ctx(), url("{'respCode':'fail','errNo':2}"), 1);
        run(status);
        assertEquals(3, status.getResult());
        IndexedListRequest flag = new IndexedListRequest(ctx(), url("{'respCode':'success'}"), 0);
        run(flag);
        assertEquals(1, flag.getResult());
        IndexedListRequest failed = new IndexedListRequest(ctx(), url("{'respCode':'fail','errNo':2}"), 0);
        run(failed);
        assertEquals(0, failed.getResult());
    }

    @Test
    public void sessionAndNearbyListsParseByTypeAndKeepNothingForAnEmptyReply() {
        // An array reply becomes two list items, and its raw body is stored under session_str.
        SessionListRequest summaries = new SessionListRequest(ctx(), url("[{'uid':4},{'uid':5}]"), 0, 2);
        run(summaries);
        assertEquals(2, summaries.getList().size());
        assertEquals("[{\"uid\":4},{\"uid\":5}]", AppCtx.getString("session_str"));
        SessionListRequest single = new SessionListRequest(ctx(), url("{'uid':9}"), 0, 5);
        run(single);
        assertEquals(9, ((UserInfo2) single.getList().get(0)).getUserId());
        // An empty array leaves the list null and does not overwrite session_str, which still
        // holds the single-object body from the previous request; these steps must keep their
        // order.
        SessionListRequest empty = new SessionListRequest(ctx(), url("[]"), 0, 1);
        run(empty);
        assertNull(empty.getList());
        assertEquals("{\"uid\":9}", AppCtx.getString("session_str"));

        UserManager.getInstance(); // made on the main thread at launch, as the splash does
        ListRequest nearby = new ListRequest(ctx(), url("{'respCode':'success','userList':[{'uid':3,'distance':'1km'}]}"), 0);
        // The error is checked first, so a parsing failure is reported as such rather than as a
        // null list.
        assertNull(run(nearby).error);
        assertEquals(3, ((NearbyUser) nearby.getList().get(0)).getUid());
        // As with sessions, an empty array reply leaves the list null.
        ListRequest none = new ListRequest(ctx(), url("[]"), 0);
        run(none);
        assertNull(none.getList());
    }

    @Test
    public void messageResponseParsesSuccessAndErrorOnly() {
        // An empty anonymous subclass is enough to feed onResponse and read parseResult with no
        // request at all.
        MessageResponse response = new MessageResponse() {
        };
        // Only respCode success or error gives a non-null result; the error case also keeps
        // error_type. Any other code or a non-JSON body gives null.
        response.onResponse(null, "{\"respCode\":\"success\",\"msg_id\":\"5\",\"time\":7}");
        assertNotNull(response.parseResult());
        response.onResponse(null, "{\"respCode\":\"error\",\"error_type\":\"limit\"}");
        assertNotNull(response.parseResult());
        assertEquals("limit", response.getErrorType());
        response.onResponse(null, "{\"respCode\":\"busy\"}");
        assertNull(response.parseResult());
        response.onResponse(null, "not json");
        assertNull(response.parseResult());
    }
}
