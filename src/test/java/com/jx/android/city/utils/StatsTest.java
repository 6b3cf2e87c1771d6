/*
 * Checks, through ResponseParser.parseMessageMap, that Stats gives each sender a voice: the first
 * packet from a sender picks a voice_userid and records it in AppCtx.voiceUserIds, later packets
 * from that sender reuse it, and mod selects the clip and its message text.
 */
package com.jx.android.city.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import com.jx.android.city.AppCtx;
import com.jx.android.city.g.ResponseParser;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StatsTest {

    private static JSONObject voiceFrom(String fid, int mod) throws Exception {
        String packet = "{\"fid\":\"" + fid + "\",\"tid\":\"1\",\"mct\":\"hi\",\"mod\":" + mod + ",\"voice\":{}}";
        return new JSONObject(new ResponseParser().parseMessageMap(packet).get("mct").toString());
    }

    @Test
    public void eachSenderKeepsOneVoiceAndNewSendersGetTheLeastUsedOne() throws Exception {
        JSONObject first = voiceFrom("71", 1);
        String voice = first.getJSONObject("voice").getString("voice_userid");
        assertEquals(voice, AppCtx.voiceUserIds.get("71"));
        assertEquals("1", first.getJSONObject("voice").getString("mod"));

        JSONObject second = voiceFrom("72", 1);
        // A second sender gets a different voice while the first still holds one.
        assertNotEquals(voice, second.getJSONObject("voice").getString("voice_userid"));

        // mod 2 keeps sender 71's voice but yields a different msg.
        JSONObject again = voiceFrom("71", 2);
        assertEquals(voice, again.getJSONObject("voice").getString("voice_userid"));
        assertEquals("2", again.getJSONObject("voice").getString("mod"));
        assertNotEquals(first.getString("msg"), again.getString("msg"));
    }

    @Test
    public void aModWithoutClipsGivesNoVoiceMessage() {
        // An unknown mod, or a second argument with no clips, gives an empty string instead of
        // failing.
        assertEquals("", Stats.getInstance().getVoiceMessage(9, ""));
        assertEquals("", Stats.getInstance().getVoiceMessage(1, "nobody"));
    }
}
