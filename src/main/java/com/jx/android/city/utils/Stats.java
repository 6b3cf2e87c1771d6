/*
 * Sends event counts to the analytics agent and builds voice messages from clips loaded once into
 * a lazily created singleton. The constructor reads the raw clip list into memory. getVoiceMessage
 * then picks a clip by mod, either for the given voice user or for the one least used in
 * AppCtx.voiceUserIds, and wraps it as JSON.
 */
package com.jx.android.city.utils;

import com.jx.android.city.AppConfig;
import com.jx.android.city.AppCtx;
import com.jx.android.city.R;
import com.umeng.analytics.MobclickAgent;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * Counts sends for the analytics service, and picks the voice clip that stands for a voice
 * message. Clips come from res/raw/voice_clips.txt, one per line: voice user id, mod, length in
 * seconds, path under the API base URL and text, separated by tabs.
 */
public class Stats {

	private static Stats instance;
	/**
	 * Each entry is one clip split on tabs: [0] voice user id, [1] mod, [2] length, [3] path, [4]
	 * text.
	 */
	private final List<String[]> clips = new ArrayList<String[]>();

	private Stats() {
		try (BufferedReader reader = new BufferedReader(new InputStreamReader(
				AppCtx.getAppContext().getResources().openRawResource(R.raw.voice_clips), StandardCharsets.UTF_8))) {
			String line;
			while ((line = reader.readLine()) != null) {
				String[] parts = line.split("\t");
				// Lines without exactly five fields are skipped rather than stored.
				if (parts.length == 5) {
					clips.add(parts);
				}
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Synchronized so concurrent first calls build only one instance and read the clip file only
	 * once.
	 */
	public static synchronized Stats getInstance() {
		if (instance == null) {
			instance = new Stats();
		}
		return instance;
	}

	/** A chat message was sent to the user. */
	public void record(Integer uid) {
		MobclickAgent.onEvent(AppCtx.getContext(), "chat_send", String.valueOf(uid));
	}

	/** A greeting was sent to the user. */
	public void recordGreeting(int uid) {
		MobclickAgent.onEvent(AppCtx.getContext(), "greeting_send", String.valueOf(uid));
	}

	/**
	 * The voice message {"msg", "voice": {"url", "len", "voice_userid", "mod"}} of the clip for
	 * mod spoken by voiceUserId; with no voiceUserId, by the voice user that the fewest senders
	 * have in AppCtx.voiceUserIds. "" when no clip fits.
	 */
	public String getVoiceMessage(int mod, String voiceUserId) {
		String[] best = null;
		int bestUse = Integer.MAX_VALUE;
		for (String[] clip : clips) {
			if (!clip[1].equals(String.valueOf(mod))) {
				continue;
			}
			// With a voice user id given, the first clip with that mod and user wins, and clips by
			// other users are never counted.
			if (voiceUserId != null && voiceUserId.length() > 0) {
				if (clip[0].equals(voiceUserId)) {
					best = clip;
					break;
				}
				continue;
			}
			// Counts how many values in AppCtx.voiceUserIds name this clip's user; the strict '<'
			// below keeps the earlier clip on a tie. Example: values [x, x, y] with clips by x
			// then y picks y's clip, since its use is 1 against 2.
			int use = 0;
			for (Object id : AppCtx.voiceUserIds.values()) {
				if (clip[0].equals(String.valueOf(id))) {
					use++;
				}
			}
			if (use < bestUse) {
				best = clip;
				bestUse = use;
			}
		}
		if (best == null) {
			return "";
		}
		try {
			// "len" and "mod" go out as the strings read from the file, not as numbers.
			JSONObject voice = new JSONObject().put("url", AppConfig.getInstance().baseUrl + best[3])
					.put("len", best[2]).put("voice_userid", best[0]).put("mod", best[1]);
			return new JSONObject().put("msg", best[4]).put("voice", voice).toString();
		} catch (JSONException e) {
			return "";
		}
	}
}
