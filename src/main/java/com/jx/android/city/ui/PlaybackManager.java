/*
 * A process-wide single player for voice messages: play always stops and releases the previous
 * MediaPlayer before it makes a new one.
 */
package com.jx.android.city.ui;

import android.media.MediaPlayer;

/**
 * Plays one voice message at a time; stop ends and releases the playing one.
 */
public class PlaybackManager {
	private static PlaybackManager instance;
	private MediaPlayer player;

	public static synchronized PlaybackManager getInstance() {
		if (instance == null) {
			instance = new PlaybackManager();
		}
		return instance;
	}

	public void play(String url) {
		stop();
		player = new MediaPlayer();
		// Completion releases the player, so a finished clip frees it without a stop call.
		player.setOnCompletionListener(mp -> stop());
		try {
			player.setDataSource(url);
			// prepare blocks the calling thread until the source is ready, and any failure in
			// these steps releases the player.
			player.prepare();
			player.start();
		} catch (Exception e) {
			stop();
		}
	}

	public void stop() {
		if (player != null) {
			player.release();
			player = null;
		}
	}
}
