/*
 * Exercises how ChatService routes chat packets through the MessageCenter observer registry.
 * listen() and stopListening() register and remove inbox on code 10102 around every test, so
 * delivered holds only the NetData posted under that code during one test. reply() sends a type-2
 * NetData and blocks, via await, until its callback gives a status. The tests cover a greeting
 * sent by GreetingSender and filed in MailStore, one packet fanned out to several targets,
 * rejected packets that reach nobody, and the message-id counter and clock.
 */
package com.jx.android.city.request;

import static com.jx.android.city.request.NetTestSupport.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.chatservice.android.client.ChatService;
import com.chatservice.android.service.NetCallBack;
import com.chatservice.android.service.NetData;
import com.jx.android.city.AppCtx;
import com.jx.android.city.UserManager;
import com.jx.android.city.utils.MailStore;
import com.lflibrary.android.designpattern.observer.MessageCenter;
import com.lflibrary.android.designpattern.observer.MessageObserver;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ChatServiceTest {

    private final List<NetData> delivered = new ArrayList<>();
    /**
     * The cast assumes every message posted on code 10102 carries a NetData in its data field.
     */
    private final MessageObserver inbox = message -> delivered.add((NetData) message.data);

    @Before
    public void listen() {
        MessageCenter.getInstance().addObserver(10102, inbox);
    }

    @After
    public void stopListening() {
        MessageCenter.getInstance().removeObserver(inbox);
    }

    private static int[] reply(String userId, String content) {
        // Both slots start at -1 to mean "no callback yet"; await below polls got[0].
        int[] got = {-1, -1};
        ChatService.getInstance().sendData(new NetData(userId, 2, content), msg -> {
            got[0] = msg.what;
            // On status 0 the reply content is stripped of every non-digit and read as a number,
            // so a content of "a1b2" gives 12; any other status stores -2 and skips parsing.
            got[1] = msg.what == 0 ? Integer.parseInt(((NetData) msg.obj).getContent().replaceAll("\\D", "")) : -2;
        });
        await(() -> got[0] >= 0);
        return got;
    }

    @Test
    public void aGreetingGoesToItsTargetAndIsFiledOnceAccepted() throws Exception {
        // This id is the sender the test later expects in the packet's fid field.
        AppCtx.putString(AppCtx.KEY_USER_ID, "5001");
        UserManager.getInstance().getProfile().setNickname("小明");
        UserManager.getInstance().getProfile().setAvatarStatus(1);
        Object[] result = new Object[2];
        // The test expects onResult to report false and to echo 1003 as the tag.
        GreetingSender sender = new GreetingSender(RuntimeEnvironment.getApplication(), 1003, false);
        sender.setListener(new GreetingListener() {
            @Override
            public void onResult(Boolean kf, Object tag) {
                result[0] = kf;
                result[1] = tag;
            }

            @Override
            public void onFailure(int status, String m, Object tag) {
                // Only the message is kept, so a failure also ends the await below and then shows
                // up as the failing value at the first assertion.
                result[0] = m;
            }
        });
        sender.sendToAll();
        await(() -> result[0] != null);

        assertEquals(Boolean.FALSE, result[0]);
        assertEquals(1003, result[1]);
        assertEquals("您好,我对您的眼缘不错！",
                MailStore.getInstance(RuntimeEnvironment.getApplication()).getMail("1003").getLastContent());
        assertEquals(1, delivered.size());
        assertEquals("1003", delivered.get(0).getUserId());
        // The delivered content is the raw JSON packet, with tid as the target and fid as the
        // signed-in user.
        JSONObject packet = new JSONObject(delivered.get(0).getContent());
        assertEquals("1003", packet.getString("tid"));
        assertEquals("5001", packet.getString("fid"));
        assertEquals(packet.get("m"), packet.get("mt"));
    }

    @Test
    public void eachRecipientGetsItsOwnCopyOnTheMainThreadUntilUnregistered() throws Exception {
        List<Boolean> onMain = new ArrayList<>();
        // The probe records, per call, whether it ran on the main looper.
        MessageObserver probe = m -> onMain.add(android.os.Looper.myLooper() == android.os.Looper.getMainLooper());
        MessageCenter.getInstance().register(10102, probe);
        // The tid array mixes the string "7" and the number 8; the packet is split into one
        // delivery per target, and the reply's digits read 0.
        assertEquals(0, reply("5001", "{\"fid\":\"5001\",\"tid\":[\"7\",8],\"mct\":\"hi\",\"m\":\"99\"}")[1]);
        MessageCenter.getInstance().unregister(10102, probe);
        // After unregistering, only inbox still listens on 10102, so this packet adds to delivered
        // but not to onMain.
        reply("5001", "{\"fid\":\"5001\",\"tid\":[\"7\"],\"mct\":\"again\"}");

        // Two deliveries from the first packet plus one from the second make three.
        assertEquals(3, delivered.size());
        assertEquals("7", delivered.get(0).getUserId());
        assertEquals("8", new JSONObject(delivered.get(1).getContent()).getString("tid"));
        assertEquals(List.of(true, true), onMain);
    }

    @Test
    public void badPacketsGetAnErrorStatusAndReachNobody() {
        // A body that is not JSON gives 1, and an empty tid array gives 2.
        assertEquals(1, reply("5001", "not json")[1]);
        assertEquals(2, reply("5001", "{\"fid\":\"5001\",\"tid\":[],\"mct\":\"hi\"}")[1]);
        // With no sender id the callback's what is 1, so got[1] holds -2 and only got[0] is
        // checked.
        int[] noSender = reply(null, "{\"tid\":[\"7\"],\"mct\":\"hi\"}");
        assertEquals(1, noSender[0]);
        // an ack carries no message, so it is accepted and routed nowhere
        assertEquals(0, reply("5001", "{\"s\":1,\"d\":\"12\"}")[1]);
        // None of the four packets above was posted to observers.
        assertTrue(delivered.isEmpty());

        int[] status = {-1};
        // The NetCallBack form reports through onNetResult or onNetFail; 99 marks a failure so it
        // cannot be mistaken for a status.
        ChatService.getInstance().send(new NetData("", 2, "{}"), new NetCallBack() {
            @Override
            public void onNetResult(int s) {
                status[0] = s;
            }

            @Override
            public void onNetFail() {
                status[0] = 99;
            }
        });
        // An empty user id with an empty object is expected to end in onNetFail.
        await(() -> status[0] >= 0);
        assertEquals(99, status[0]);
    }

    @Test
    public void messageIdsRiseAndTheClockIsInSeconds() {
        long first = ChatService.getInstance().newMessageId();
        // The counter has moved past the id just handed out.
        assertTrue(ChatService.getInstance().getMessageId() > first);
        long now = System.currentTimeMillis() / 1000;
        // getServerTime is in seconds and within one second of the local clock.
        assertTrue(Math.abs(ChatService.getInstance().getServerTime() - now) <= 1);
    }
}
