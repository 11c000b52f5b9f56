/*
 * A vertical panel where a click on its handle flips mExpanded, applies the new handle label and
 * content line limit, then notifies the listener. mHandle and mContent are set only in
 * onFinishInflate, so the panel works only when inflated from a layout that holds both children.
 * Until a tap, the panel stays in the collapsed state that onFinishInflate applies.
 */
package com.melbevo.facebook.launcher.textview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melbevo.facebook.launcher.R;

/**
 * A LinearLayout with a handle and a content text. The content starts collapsed to
 * {@link #COLLAPSED_LINES} lines; a tap on the handle expands or collapses it, sets the handle's
 * text to "Less" or "More" and tells the OnExpandListener.
 * <p>
 * The handle is the child TextView with id R.id.expandable_handle, the content the other child.
 */
public class ExpandablePanel extends LinearLayout {

	public static final int COLLAPSED_LINES = 3;

	public interface OnExpandListener {
		public void onExpand(View handle, View content);

		public void onCollapse(View handle, View content);
	}

	private TextView mHandle;
	private TextView mContent;
	private boolean mExpanded = false;
	private OnExpandListener mListener;

	public ExpandablePanel(Context context) {
		this(context, null);
	}

	public ExpandablePanel(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();

		mHandle = (TextView) findViewById(R.id.expandable_handle);
		// The content is whichever of the first two children is not the handle: child 1 when the
		// handle is at index 0, otherwise child 0. Both must be TextViews, or the casts fail.
		mContent = (TextView) getChildAt(getChildAt(0) == mHandle ? 1 : 0);

		mHandle.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				toggle();
			}
		});
		// Applies the collapsed state right after inflation, so the content shows at most three
		// lines and the handle reads "More" before any tap.
		applyState();
	}

	public void setOnExpandListener(OnExpandListener listener) {
		mListener = listener;
	}

	/** Expands a collapsed panel or collapses an expanded one. */
	private void toggle() {
		// The state is flipped and shown before the listener runs, so its callbacks already see
		// the new label and line limit.
		mExpanded = !mExpanded;
		applyState();
		if (mListener != null) {
			if (mExpanded) {
				mListener.onExpand(mHandle, mContent);
			} else {
				mListener.onCollapse(mHandle, mContent);
			}
		}
	}

	private void applyState() {
		mHandle.setText(mExpanded ? "Less" : "More");
		// Integer.MAX_VALUE removes the line limit while expanded.
		mContent.setMaxLines(mExpanded ? Integer.MAX_VALUE : COLLAPSED_LINES);
	}
}
