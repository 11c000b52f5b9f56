/*
 * The constructor builds a fixed tree, with the header at index 0, the inner list at index 1 and a
 * content column ending in the footer, and onFinishInflate then moves the inflated children into
 * that column. Touches go through dispatchTouchEvent on both the outer view and FeedScrollView,
 * guarded by mInDispatch so each event feeds trackPull once. Every scroll change travels from
 * FeedScrollView.onScrollChanged to onFeedScrolled, which moves the attached views and then calls
 * checkBottom. Set the attached views with their setters; each one left null is simply skipped.
 */
package com.melbevo.facebook.launcher.extra_workspace;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.melbevo.facebook.launcher.Hotseat;
import com.melbevo.facebook.launcher.R;

/**
 * The feed's scroll view: a vertical LinearLayout holding a refresh header and the inner
 * ScrollView {@link #list}. The children given in the layout are moved into the inner scroll
 * content, followed by a load-more footer.
 * <p>
 * Pulling down while the feed is at its top shows the header and, once the pull passes
 * {@link #PULL_THRESHOLD_DP}, switches it to "Refreshing…" and calls
 * {@link onScrollRefreshListener#Refresh(MyScrollView)} once; {@link #finishRefresh()} ends that
 * state. Reaching the bottom of the content calls
 * {@link onScrollLoadMoreListener#LoadMore(MyScrollView)} (again only after the content grew or
 * the feed left the bottom). Scrolling also slides the dock, fades in the blurred image and
 * moves or fades the header parts.
 */
public class MyScrollView extends LinearLayout {

	/** How far (in dp) the feed has to be pulled down at its top to start a refresh. */
	private static final int PULL_THRESHOLD_DP = 60;

	/** The inner ScrollView of the latest MyScrollView that was built. */
	public static ScrollView list;

	public interface onScrollRefreshListener {
		public void Refresh(MyScrollView list);
	}

	public interface onScrollLoadMoreListener {
		public void LoadMore(MyScrollView list);
	}

	private final FeedScrollView mList;
	private final LinearLayout mContent;
	private final TextView mHeader;
	private final TextView mFooter;
	/**
	 * Pull threshold in pixels; a quarter of it also pads the footer and the refreshing header. At
	 * density 2.0, 60 dp gives 120 px and 30 px of padding.
	 */
	private final int mPullThreshold;

	private onScrollRefreshListener mRefreshListener;
	private onScrollLoadMoreListener mLoadMoreListener;

	/**
	 * True from startRefresh until finishRefresh; while it is set no new pull starts and LoadMore
	 * is not called.
	 */
	private boolean mRefreshing = false;
	/**
	 * Together with mLoadMoreContentHeight, remembers the last LoadMore, so it fires once per
	 * arrival at the bottom and per content height.
	 */
	private boolean mLoadMoreFired = false;
	private int mLoadMoreContentHeight = -1;

	// The touch gesture being tracked for the pull
	private boolean mPullPossible = false;
	/**
	 * Raw screen Y of the down event, so the pull distance is not changed by the list scrolling
	 * under the finger.
	 */
	private float mPullStartY;
	/**
	 * True while the outer dispatchTouchEvent runs, so the inner FeedScrollView does not track the
	 * same event a second time.
	 */
	private boolean mInDispatch = false;

	private Hotseat mQuickReturnView;
	private ImageView mImageAbove;
	private View mUpperLayer, mUserName, mProfilePic, mTime, mLatestFeed;
	/**
	 * 0 means unset; the fade range then falls back to the list's height.
	 */
	private int mDeviceHeight = 0;

	public MyScrollView(Context context) {
		this(context, null);
	}

	public MyScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);

		mPullThreshold = (int) TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_DIP, PULL_THRESHOLD_DP,
				getResources().getDisplayMetrics());

		mHeader = new TextView(context);
		mHeader.setText(R.string.pull_to_refresh);
		mHeader.setGravity(Gravity.CENTER);
		mHeader.setTextColor(getResources().getColor(R.color.white));
		mHeader.setBackgroundColor(getResources().getColor(R.color.shadow_background));
		mHeader.setVisibility(GONE);
		// The header sits at index 0 and the list at index 1; onFinishInflate treats every child
		// from index 2 on as declared in the layout.
		super.addView(mHeader, -1, new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

		mList = new FeedScrollView(context);
		mList.setFillViewport(true);
		// Height 0 with weight 1 gives the list all the height the header leaves.
		super.addView(mList, -1, new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, 0, 1f));

		mContent = new LinearLayout(context);
		mContent.setOrientation(VERTICAL);
		mList.addView(mContent, new ScrollView.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

		mFooter = new TextView(context);
		mFooter.setText(R.string.loading_more);
		mFooter.setGravity(Gravity.CENTER);
		int pad = mPullThreshold / 4;
		mFooter.setPadding(pad, pad, pad, pad);
		mFooter.setTextColor(getResources().getColor(R.color.white));
		mFooter.setBackgroundColor(getResources().getColor(R.color.shadow_background));
		mFooter.setVisibility(GONE);
		mContent.addView(mFooter, new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

		list = mList;
	}

	/**
	 * Moves the children declared in the layout into the scroll content, above the footer.
	 */
	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		// Each child goes in at getChildCount() - 1, just before the footer, so the layout order
		// is kept and the footer stays last: with A and B declared, the content becomes A, footer
		// and then A, B, footer.
		while (getChildCount() > 2) {
			View child = getChildAt(2);
			ViewGroup.LayoutParams lp = child.getLayoutParams();
			removeViewAt(2);
			mContent.addView(child, mContent.getChildCount() - 1, lp);
		}
	}

	public void setOnScrollRefreshListener(onScrollRefreshListener listener) {
		mRefreshListener = listener;
	}

	public void setOnScrollLoadMoreListener(onScrollLoadMoreListener listener) {
		mLoadMoreListener = listener;
	}

	public boolean isRefreshing() {
		return mRefreshing;
	}

	/** Ends the refresh state: the header is hidden and a new pull can refresh again. */
	public void finishRefresh() {
		mRefreshing = false;
		hideHeader();
	}

	public void setLoadMoreVisible() {
		mFooter.setVisibility(VISIBLE);
	}

	public void setLoadMoreGone() {
		mFooter.setVisibility(GONE);
	}

	public void setQuickReturnView(Hotseat hotseat) {
		mQuickReturnView = hotseat;
	}

	public void setImageAbove(ImageView imageAbove) {
		mImageAbove = imageAbove;
	}

	public void setUpperLayer(View upperLayer) {
		mUpperLayer = upperLayer;
	}

	public void setDeviceHeight(int deviceHeight) {
		mDeviceHeight = deviceHeight;
	}

	public void setLayoutUserName(View userName) {
		mUserName = userName;
	}

	public void setLayoutProfilePic(View profilePic) {
		mProfilePic = profilePic;
	}

	public void setLayoutTime(View time) {
		mTime = time;
	}

	public void setLayoutlatestFeed(View latestFeed) {
		mLatestFeed = latestFeed;
	}

	/** Scrolling the view scrolls its feed. */
	@Override
	public void scrollTo(int x, int y) {
		// mList is final but still null while the superclass constructor runs, so a call from
		// there is ignored.
		if (mList != null) {
			mList.scrollTo(x, y);
		}
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// Set for the whole outer dispatch, including the call into the inner list, and cleared in
		// finally even if a child throws.
		mInDispatch = true;
		try {
			// The pull is tracked before the children see the event, and nothing is consumed here,
			// so the list still scrolls normally.
			trackPull(ev);
			return super.dispatchTouchEvent(ev);
		} finally {
			mInDispatch = false;
		}
	}

	/**
	 * Follows one gesture: a pull starts on a down at the top of the feed; moving down shows the
	 * header, and passing the threshold starts the refresh.
	 */
	private void trackPull(MotionEvent ev) {
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			mPullStartY = ev.getRawY();
			// A pull can only start when the finger goes down while the list is at its very top
			// and no refresh is running.
			mPullPossible = !mRefreshing && mList.getScrollY() == 0;
			break;
		case MotionEvent.ACTION_MOVE:
			if (!mPullPossible || mRefreshing) {
				break;
			}
			// With a 120 px threshold, moving 50 px down pads the header 25 px above and below,
			// 120 px or more starts the refresh, and moving back above the start point hides it.
			float dy = ev.getRawY() - mPullStartY;
			if (dy <= 0) {
				hideHeader();
			} else if (dy >= mPullThreshold) {
				// Cleared so the rest of the gesture cannot call Refresh again.
				mPullPossible = false;
				startRefresh();
			} else {
				mHeader.setText(R.string.pull_to_refresh);
				mHeader.setPadding(0, (int) (dy / 2), 0, (int) (dy / 2));
				mHeader.setVisibility(VISIBLE);
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			mPullPossible = false;
			// During a refresh the header keeps showing the refreshing text until finishRefresh.
			if (!mRefreshing) {
				hideHeader();
			}
			break;
		}
	}

	private void startRefresh() {
		// Set before the listener is called, so a listener that calls finishRefresh at once leaves
		// the view in a consistent state.
		mRefreshing = true;
		int pad = mPullThreshold / 4;
		mHeader.setPadding(0, pad, 0, pad);
		mHeader.setText(R.string.refreshing);
		mHeader.setVisibility(VISIBLE);
		if (mRefreshListener != null) {
			mRefreshListener.Refresh(this);
		}
	}

	private void hideHeader() {
		mHeader.setText(R.string.pull_to_refresh);
		mHeader.setPadding(0, 0, 0, 0);
		mHeader.setVisibility(GONE);
	}

	/**
	 * Called by the inner ScrollView for every change of its scroll position.
	 */
	private void onFeedScrolled(int t, int oldt) {
		int dy = t - oldt;

		// The dock follows the scroll: out while scrolling down, back while scrolling up
		if (mQuickReturnView != null) {
			// Before the dock is laid out its height is 0, so its layout height is used instead,
			// clamped at 0 so negative values such as MATCH_PARENT and WRAP_CONTENT count as 0.
			int h = mQuickReturnView.getHeight();
			if (h <= 0 && mQuickReturnView.getLayoutParams() != null) {
				h = Math.max(0, mQuickReturnView.getLayoutParams().height);
			}
			// The dock moves by the scroll delta and is clamped to 0..h: with h 100 and
			// translation 80, scrolling down 30 gives 100 (fully hidden), and scrolling up 40 from
			// there gives 60. At the top it is always fully shown.
			float ty = mQuickReturnView.getTranslationY() + dy;
			if (t <= 0 || ty < 0) {
				ty = 0;
			} else if (ty > h) {
				ty = h;
			}
			mQuickReturnView.setTranslationY(ty);
		}

		// Fraction of the fade range that has been scrolled, 0..1
		int range = mDeviceHeight > 0 ? mDeviceHeight / 2 : mList.getHeight();
		// With no range yet, any scroll below the top counts as fully scrolled.
		float f = range > 0 ? Math.min(1f, Math.max(0f, (float) t / range)) : (t > 0 ? 1f : 0f);

		if (mImageAbove != null) {
			mImageAbove.setImageAlpha((int) (255 * f));
		}
		if (mUpperLayer != null) {
			mUpperLayer.setTranslationY(Math.max(0, t) / 2f);
		}
		if (mUserName != null) {
			mUserName.setAlpha(1f - f);
		}
		if (mProfilePic != null) {
			mProfilePic.setAlpha(1f - f);
		}
		if (mTime != null) {
			mTime.setAlpha(1f - f);
		}
		if (mLatestFeed != null) {
			mLatestFeed.setAlpha(1f - f / 2f);
		}

		checkBottom(t);
	}

	/**
	 * Calls LoadMore once the feed's bottom is in view. It is called again only after the feed
	 * has left the bottom or its content has grown (rows appended).
	 */
	private void checkBottom(int t) {
		View child = mList.getChildAt(0);
		if (child == null) {
			return;
		}
		int contentHeight = child.getHeight();
		// Visible height without padding, so the bottom test matches what can be seen.
		int viewHeight = mList.getHeight() - mList.getPaddingTop() - mList.getPaddingBottom();
		if (contentHeight <= 0 || viewHeight <= 0) {
			return;
		}
		// One pixel of slack allows for rounding; t > 0 means content that never scrolls, because
		// it is no taller than the view, never fires.
		boolean atBottom = t > 0 && t + viewHeight >= contentHeight - 1;
		if (!atBottom) {
			// Leaving the bottom rearms LoadMore for the next arrival.
			mLoadMoreFired = false;
			return;
		}
		// No LoadMore during a refresh, and after one has fired it waits for rows to be added:
		// fired at 5000 px of content, 5000 again is skipped, while 6200 fires and is remembered.
		if (mRefreshing || (mLoadMoreFired && contentHeight <= mLoadMoreContentHeight)) {
			return;
		}
		mLoadMoreFired = true;
		mLoadMoreContentHeight = contentHeight;
		if (mLoadMoreListener != null) {
			mLoadMoreListener.LoadMore(this);
		}
	}

	/**
	 * The inner ScrollView: reports its scroll changes, and follows a pull when touch events
	 * are sent to it directly rather than through the MyScrollView.
	 */
	private class FeedScrollView extends ScrollView {

		FeedScrollView(Context context) {
			super(context);
		}

		@Override
		public boolean dispatchTouchEvent(MotionEvent ev) {
			// Skipped when the outer dispatch is already tracking this event, so each event is
			// counted once.
			if (!mInDispatch) {
				trackPull(ev);
			}
			return super.dispatchTouchEvent(ev);
		}

		@Override
		protected void onScrollChanged(int l, int t, int oldl, int oldt) {
			super.onScrollChanged(l, t, oldl, oldt);
			// Runs for every scroll change, including those made through MyScrollView.scrollTo,
			// after ScrollView has updated its own state.
			onFeedScrolled(t, oldt);
		}
	}
}
