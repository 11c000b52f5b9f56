/*
 * Caches a row's child views so that repeated lookups by id skip findViewById. get() creates the
 * per-row SparseArray on first use and then keeps each looked-up child under its id.
 */
package com.melbevo.facebook.launcher.extra_workspace;

import android.util.SparseArray;
import android.view.View;

import com.melbevo.facebook.launcher.R;

/**
 * The view-holder cache of a list row: the children already looked up are kept in a
 * SparseArray stored on the row under the tag key R.id.view_holder, so the row's plain tag and
 * its children's tags stay free for their own use.
 */
public class ViewHolder {

	private ViewHolder() {
	}

	@SuppressWarnings("unchecked")
	public static <T extends View> T get(View view, int id) {
		SparseArray<View> viewHolder = (SparseArray<View>) view
				.getTag(R.id.view_holder);
		if (viewHolder == null) {
			viewHolder = new SparseArray<View>();
			view.setTag(R.id.view_holder, viewHolder);
		}
		View childView = viewHolder.get(id);
		// A stored null reads back as absent, so an id with no matching child is searched again on
		// every call.
		if (childView == null) {
			childView = view.findViewById(id);
			viewHolder.put(id, childView);
		}
		// The cast is unchecked. A T that does not match the real view fails with
		// ClassCastException at the caller's assignment, not here.
		return (T) childView;
	}
}
