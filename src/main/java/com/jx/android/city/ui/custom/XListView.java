/*
 * Turns vertical drags at the list edges into changes of header or footer height. ACTION_DOWN
 * records the finger position. Each ACTION_MOVE grows the header while the first item is shown, or
 * the footer while the last row is shown, and consumes the event. ACTION_UP or ACTION_CANCEL fires
 * onRefresh or onLoadMore if that edge reached the threshold, and holds the edge at the threshold
 * until stopRefresh or stopLoadMore resets it to zero.
 */
package com.jx.android.city.ui.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import com.jx.android.city.R;

/**
 * A ListView that tells its listener when it is pulled down past its top (onRefresh) or, when
 * enabled, up past its bottom (onLoadMore); a header and footer grow with the pull until
 * stopRefresh / stopLoadMore.
 */
public class XListView extends ListView {
	private final TextView header;
	private final TextView footer;
	private final int threshold;
	private XListViewListener listener;
	private boolean refreshEnabled = true, loadEnabled = true, refreshing, loading;
	private float lastY;

	public XListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// The threshold is 48 dp in pixels; for example, a density of 2.0 gives 96 px.
		threshold = (int) (48 * getResources().getDisplayMetrics().density);
		header = edgeView();
		footer = edgeView();
		// Header and footer are added as non-selectable rows, so getCount includes them and the
		// last position is the footer.
		addHeaderView(header, null, false);
		addFooterView(footer, null, false);
	}

	private TextView edgeView() {
		TextView view = new TextView(getContext());
		view.setGravity(Gravity.CENTER);
		view.setLayoutParams(new AbsListView.LayoutParams(LayoutParams.MATCH_PARENT, 0));
		return view;
	}

	private void setEdge(TextView view, int height, int text) {
		// Heights below zero are clamped to zero, so pushing back past the edge simply hides it.
		view.getLayoutParams().height = Math.max(0, height);
		view.setText(text);
		view.requestLayout();
	}

	public void setXListViewListener(XListViewListener listener) {
		this.listener = listener;
	}

	public void setPullRefreshEnable(boolean enable) {
		refreshEnabled = enable;
	}

	public void setPullLoadEnable(boolean enable) {
		loadEnabled = enable;
	}

	public void stopRefresh() {
		refreshing = false;
		setEdge(header, 0, R.string.chat_pull_refresh);
	}

	public void stopLoadMore() {
		loading = false;
		setEdge(footer, 0, R.string.chat_pull_load);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		int top = header.getLayoutParams().height, bottom = footer.getLayoutParams().height;
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			lastY = ev.getRawY();
			break;
		case MotionEvent.ACTION_MOVE:
			// Only half of the finger movement is applied, which makes the pull feel resistant: a
			// 100 px drag adds 50 px.
			float dy = (ev.getRawY() - lastY) / 2;
			lastY = ev.getRawY();
			// Also takes upward moves while the header is open (top > 0), so the user can shrink
			// it back before releasing.
			if (refreshEnabled && !refreshing && getFirstVisiblePosition() == 0 && (dy > 0 || top > 0)) {
				setEdge(header, (int) (top + dy), top + dy >= threshold ? R.string.chat_release_refresh
						: R.string.chat_pull_refresh);
				return true;
			}
			if (loadEnabled && !loading && getLastVisiblePosition() == getCount() - 1 && (dy < 0 || bottom > 0)) {
				// An upward drag gives a negative dy, so subtracting it grows the footer.
				setEdge(footer, (int) (bottom - dy), R.string.chat_pull_load);
				return true;
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			// Uses the height from before this event. For example, with a threshold of 96, a
			// header at 100 when the finger lifts triggers a refresh.
			if (top >= threshold && !refreshing) {
				refreshing = true;
				setEdge(header, threshold, R.string.chat_loading);
				if (listener != null) {
					listener.onRefresh();
				}
			} else if (!refreshing) {
				setEdge(header, 0, R.string.chat_pull_refresh);
			}
			if (bottom >= threshold && !loading) {
				loading = true;
				setEdge(footer, threshold, R.string.chat_loading);
				if (listener != null) {
					listener.onLoadMore();
				}
			} else if (!loading) {
				setEdge(footer, 0, R.string.chat_pull_load);
			}
			break;
		}
		return super.onTouchEvent(ev);
	}
}
