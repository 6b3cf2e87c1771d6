/*
 * Implemented by whoever registers with LocalUserStore through setListener or addListener; each
 * result reaches each registered listener once.
 */
package com.jx.android.city.db;

import android.os.Bundle;

/**
 * Receives LocalUserStore results on the main thread: the request type, whether it succeeded and
 * the values it carries.
 */
public interface ResultListener {
	void onResult(int type, boolean ok, Bundle vals);
}
