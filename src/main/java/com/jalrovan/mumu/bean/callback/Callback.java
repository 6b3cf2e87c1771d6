/*
 * Callback interface with one no-argument, no-result method, onDone.
 */
package com.jalrovan.mumu.bean.callback;

public interface Callback {
	void onDone();
}
