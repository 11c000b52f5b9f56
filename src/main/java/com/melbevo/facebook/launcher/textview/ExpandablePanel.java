package com.melbevo.facebook.launcher.textview;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melbevo.facebook.launcher.R;

/**
 * A LinearLayout with a handle and a content view. The content starts collapsed (a TextView to
 * {@link #COLLAPSED_LINES} lines, any other view to {@link #COLLAPSED_HEIGHT_DP} dp); a tap on the
 * handle expands or collapses it, sets the handle's text to "Less" or "More" and tells the
 * OnExpandListener.
 * <p>
 * The handle is the child with id R.id.expandable_handle. The content is the child with id
 * R.id.expandable_content or, without one, the first other child.
 */
public class ExpandablePanel extends LinearLayout {

	public static final int COLLAPSED_LINES = 3;
	public static final int COLLAPSED_HEIGHT_DP = 60;

	public interface OnExpandListener {
		public void onExpand(View handle, View content);

		public void onCollapse(View handle, View content);
	}

	private View mHandle;
	private View mContent;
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

		mHandle = findViewById(R.id.expandable_handle);
		mContent = findViewById(R.id.expandable_content);
		if (mContent == null) {
			for (int i = 0; i < getChildCount(); i++) {
				if (getChildAt(i) != mHandle) {
					mContent = getChildAt(i);
					break;
				}
			}
		}
		if (mHandle == null || mContent == null) {
			// Without a handle and a content view the panel is a plain LinearLayout
			return;
		}

		mHandle.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				toggle();
			}
		});
		applyState();
	}

	public void setOnExpandListener(OnExpandListener listener) {
		mListener = listener;
	}

	public boolean isExpanded() {
		return mExpanded;
	}

	/** Expands a collapsed panel or collapses an expanded one. */
	public void toggle() {
		if (mHandle == null || mContent == null) {
			return;
		}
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
		if (mHandle instanceof TextView) {
			((TextView) mHandle).setText(mExpanded ? "Less" : "More");
		}
		if (mContent instanceof TextView) {
			((TextView) mContent).setMaxLines(mExpanded ? Integer.MAX_VALUE : COLLAPSED_LINES);
		} else {
			ViewGroup.LayoutParams lp = mContent.getLayoutParams();
			lp.height = mExpanded ? ViewGroup.LayoutParams.WRAP_CONTENT
					: (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
							COLLAPSED_HEIGHT_DP, getResources().getDisplayMetrics());
			mContent.setLayoutParams(lp);
		}
	}
}
