/*
 * Callbacks for the pull gestures; each one lasts until the list's matching stop method runs.
 */
package com.jx.android.city.ui.custom;

/**
 * Told by XListView when the list is pulled down at its top or up at its bottom.
 */
public interface XListViewListener {
	void onRefresh();

	void onLoadMore();
}
