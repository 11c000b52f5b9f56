/*
 * Builds a launcher page that shows either a login button or, once logged in, a personal feed
 * screen. The feed screen has a header over a sharp and a blurred wallpaper layer, the user's
 * latest status with like and comment controls, a clock ticking each second, and a list of feed
 * rows added one by one by an AsyncTask. addExtraWorkspaceView picks the mode, and in feed mode it
 * runs setupView before any method that touches those views. The Launcher activity does the
 * fetching; scroll refresh and load-more events go to it, and RefreshCallback and LoadMoreCallback
 * rebuild the rows. RefreshLayoutPreference reads the stored "From" setting to choose the
 * wallpaper, the overlay color and a repeating color alarm.
 */
package com.melbevo.facebook.launcher.extra_workspace;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Handler;
import android.os.StrictMode;
import android.preference.PreferenceManager;
import android.support.v8.renderscript.Allocation;
import android.support.v8.renderscript.Element;
import android.support.v8.renderscript.RenderScript;
import android.support.v8.renderscript.ScriptIntrinsicBlur;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.method.ScrollingMovementMethod;
import android.util.AttributeSet;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.melbevo.facebook.launcher.CellLayout;
import com.melbevo.facebook.launcher.Hotseat;
import com.melbevo.facebook.launcher.Launcher;
import com.melbevo.facebook.launcher.R;
import com.melbevo.facebook.launcher.async.OnSharedPreferenceChange;
import com.melbevo.facebook.launcher.gettersetter.HomeFeeds;
import com.melbevo.facebook.launcher.gettersetter.MyFacebookStatusFeed;
import com.melbevo.facebook.launcher.textview.CustomTypefaceSpan;
import com.melbevo.facebook.launcher.textview.ExpandablePanel;
import com.melbevo.facebook.launcher.utils.Connectivity;
import com.melbevo.facebook.launcher.utils.MyMethods;
import com.melbevo.facebook.launcher.utils.ProgressBgView;
import com.facebook.Session;
import com.facebook.rebound.SimpleSpringListener;
import com.facebook.rebound.Spring;
import com.facebook.rebound.SpringConfig;
import com.facebook.rebound.SpringSystem;
import com.facebook.rebound.SpringUtil;
import com.menor.easyfacebookconnect.ui.EasyFacebookFragmentActivity;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.LoadedFrom;
import com.nostra13.universalimageloader.core.display.BitmapDisplayer;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.imageaware.ImageAware;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

import org.ocpsoft.prettytime.PrettyTime;

/**
 * CellLayout subclass that is its own click listener and also the listener for its scroll view's
 * pull-to-refresh and load-more events.
 */
public class ExtraWorkSpace_New extends CellLayout implements OnClickListener, MyScrollView.onScrollLoadMoreListener, MyScrollView.onScrollRefreshListener {

	private static final String TAG = "ExtraWorkSpace_New";

	private LinearLayout layout_latestfeed, l_UserName, l_time, l_upper_layer;
	private RelativeLayout rel_profilepic_user;

	private ExpandablePanel expandableview_lf;

	private TextView txt_Place, txt_Name, txtlatest_feeds, txt_lf_time_ago,
			txt_latestfeed_discription, txt_time_main, txt_time_ampm,
			txt_time_datemonth;

	public ImageView img_profile_user_pic, img_lf_profile_pic;

	/**
	 * Full-resolution and blurred wallpaper bitmaps, shown in img_Below and img_Above; they are
	 * replaced whenever a new wallpaper or the default images are loaded.
	 */
	private Bitmap bitmap_ORG = null, bitmap_BLUR = null;

	private boolean isLogin = false;

	/**
	 * Static, so the id of the latest own status is shared by all instances; it is updated on each
	 * feed load and each completed refresh.
	 */
	private static String MyFeedPostID = "";

	public ArrayList<HomeFeeds> Array_HomeFeeds;

	private Launcher launcher;

	private EasyFacebookFragmentActivity mactivity;
	private Spring mScaleSpring;
	private Spannable spannable;
	private static final String TEXTVIEW_SEMI_BOLD_KEY = "semi_bold";
	private static final String TEXTVIEW_LIGHT_KEY = "light";
	/**
	 * Loaded from the app's font assets in the constructor and applied through CustomTypefaceSpan
	 * to the name and heading texts.
	 */
	private final Typeface TYPEFACE_BOLD, TYPEFACE_LIGHT, TYPEFACE_SEMI_BOLD;
	private final SpringSystem mSpringSystem = SpringSystem.create();
	/**
	 * Spring with tension 394 and friction 5 that drives the press-to-shrink effect on the profile
	 * picture.
	 */
	private final SpringConfig springConfig = new SpringConfig(394, 5);
	private final ScaleSpringListener mSpringListener = new ScaleSpringListener();

	public ProgressBgView progress_db_view_login_progress;
	public LinearLayout layout_login_progress;
	public TextView txt_loading_login_progress, txt_noOfLike_lf,
			txt_noOfComment_lf;

	/**
	 * Static container that receives the feed rows; a refresh clears it and load-more appends to
	 * it.
	 */
	public static LinearLayout ln_ListFeed;

	public LinearLayout rel_like_lf, rel_comment_lf;

	/**
	 * Static overlay that is shown for a fixed time after a load-more batch is appended.
	 */
	public static MyWaitMode mWaitModeView;

	public MyFacebookStatusFeed myFacebookStatusFeed;
	/**
	 * Its size is subtracted from the size of Array_HomeFeeds in AsyncAddView to find where the
	 * appended rows start.
	 */
	public ArrayList<HomeFeeds> newArray_HomeFeeds = new ArrayList<HomeFeeds>();

	public ImageView img_fb_login, img_semitransperant, img_Above, img_Below,
			img_like_lf, img_alias_settings;

	public Hotseat mHotseat;
	/**
	 * Static scroll view holding the feed; setupView assigns it, and addExtraWorkspaceView wires
	 * its listeners and hands it the header views.
	 */
	static MyScrollView scrollFeed = null;
	private Toast toast_loadmore;
	private OnSharedPreferenceChange mOnSharedPreferenceChange;
	/**
	 * Set when LoadMore starts a fetch. It is cleared by a refresh callback or two seconds after
	 * LoadMoreCallback, so repeated scroll-end events cannot start overlapping fetches.
	 */
	private boolean mIsLoadeMoreRunning = false;
	public static ImageLoader imageLoader;
	/**
	 * Static and shared, yet rebuilt by each constructor; the first set uses circular stubs for
	 * profile pictures and the second uses cover stubs.
	 */
	public static DisplayImageOptions displayImageOptions,
			displayImageOptions_cover;

	public Timer timer;
	/**
	 * Suffixes for the login progress label; while login runs, the timer passes
	 * LoadingViewcount_login_progress to the launcher every 1.5 seconds.
	 */
	public String[] LoadingViews_login_progress = { " bells..",
			" whistles..", " smileys..", " madness..", " colors..",
			" anxieties..", " jealousies..", " non-senses..", " nostalgia..",
			" crushes..", " arrogance..", " sweeties..", " spices..",
			" freezies..", " insanity.." };
	public int LoadingViewcount_login_progress = 0;

	/**
	 * Clock thread running CountDownRunner; it is kept so that a later feed load can interrupt it
	 * before starting a new one.
	 */
	Thread myThread = null;

	private Context context;

	public Intent intent;
	public PendingIntent pintent;

	private int mQuickReturnHeight;

	int mScrollFeedState;

	SharedPreferences preferences;
	LayoutInflater inflater;

	AlarmManager mRandomColAlarm;
	SharedPreferences.Editor editor;
	/**
	 * Static root of the inflated layout, either the login screen or the feed screen;
	 * addExtraWorkspaceView detaches the previous root before inflating again.
	 */
	static View view;

	/**
	 * The context must be the Launcher activity and must also be castable to
	 * EasyFacebookFragmentActivity, or a ClassCastException is thrown here. The order of steps
	 * matters: context is stored before SetDefaultImages reads resources through it, and the
	 * launcher measures the screen so Launcher.MeasuredHeight is ready for setupView.
	 */
	public ExtraWorkSpace_New(Context context, AttributeSet attrs) {
		super(context, attrs);

		this.context = context;
		this.launcher = (Launcher) context;

		// Above API 9 the thread policy permits everything, so disk and network access made on the
		// main thread are not reported by StrictMode.
		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD) {
			StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()
					.permitAll().build();
			StrictMode.setThreadPolicy(policy);
		}

		this.mactivity = (EasyFacebookFragmentActivity) context;
		mScaleSpring = mSpringSystem.createSpring();
		mScaleSpring.setSpringConfig(springConfig);

		TYPEFACE_BOLD = Typeface.createFromAsset(context.getAssets(),
				"fonts/bold.TTF");
		TYPEFACE_LIGHT = Typeface.createFromAsset(context.getAssets(),
				"fonts/light.TTF");
		TYPEFACE_SEMI_BOLD = Typeface.createFromAsset(context.getAssets(),
				"fonts/semi_bold.TTF");

		launcher.MeasureHeightWidth();

		SetDefaultImages();

		// The shared ImageLoader must already be initialised with a configuration before
		// displayImage is called; otherwise the library throws.
		this.imageLoader = ImageLoader.getInstance();
		
		// Both option sets scale images exactly to the target view and decode them as RGB_565 at
		// two bytes per pixel. They also cache on disk, clear the view before loading and show
		// images through displayer.
		this.displayImageOptions = new DisplayImageOptions.Builder()
				.imageScaleType(ImageScaleType.EXACTLY)
				.bitmapConfig(Bitmap.Config.RGB_565)
				.cacheOnDisc(true)
				.showStubImage(R.drawable.stub_circle_big)
				.showImageForEmptyUri(R.drawable.stub_circle_big)
				.showImageOnFail(R.drawable.stub_circle_big)
				.resetViewBeforeLoading(true).displayer(displayer).build();
		
		this.displayImageOptions_cover = new DisplayImageOptions.Builder()
		.imageScaleType(ImageScaleType.EXACTLY)
		.bitmapConfig(Bitmap.Config.RGB_565)
		.cacheOnDisc(true)
		.showStubImage(R.drawable.stub_cover_img)
		.showImageForEmptyUri(R.drawable.stub_cover_img)
		.showImageOnFail(R.drawable.stub_cover_img)
		.resetViewBeforeLoading(true).displayer(displayer).build();

		preferences = PreferenceManager.getDefaultSharedPreferences(context);
		this.inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		Log.i(TAG, "Onside onDetachedFromWindow !!!!!!!!");
	}

	/**
	 * Decodes an image file for the wallpaper layers in two passes. The first pass reads only the
	 * bounds; the second decodes with a power-of-two sample size so the longer side lands near
	 * IMAGE_MAX_SIZE. The result is then rotated by the file's EXIF orientation, read through
	 * ExifInterface from the same path. Returns null if the file cannot be opened or read.
	 */
	private Bitmap getBitmap(String path) {

		int IMAGE_MAX_SIZE = 1024;
		ContentResolver mContentResolver = context.getContentResolver();
		Uri uri = Uri.fromFile(new File(path));
		
		try {
			
			InputStream in = mContentResolver
					.openInputStream(uri);

			// Decode image size
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inJustDecodeBounds = true;
			BitmapFactory.decodeStream(in, null, options);
			in.close();

			// The exponent is log base 0.5 of 1024 over the longer side, rounded. For a 3000-pixel
			// side, 1024/3000 is 0.341 and the exponent 1.55 rounds to 2, so scale is 4 and the
			// side becomes 750. For 1500 pixels the exponent 0.55 rounds to 1, giving scale 2.
			// Sides of 1024 or less keep scale 1.
			int scale = 1;
			if (options.outHeight > IMAGE_MAX_SIZE
					|| options.outWidth > IMAGE_MAX_SIZE) {
				scale = (int) Math
						.pow(2,
								(int) Math.round(Math.log(IMAGE_MAX_SIZE
										/ (double) Math.max(options.outHeight,
												options.outWidth))
										/ Math.log(0.5)));
			}

			// The stream is opened again because the bounds pass has already consumed and closed
			// the first one.
			BitmapFactory.Options options2 = new BitmapFactory.Options();
			options2.inSampleSize = scale;
			in = mContentResolver.openInputStream(uri);
			Bitmap bm = BitmapFactory.decodeStream(in, null, options2);
			in.close();
			
			// check the rotation of the image and display it properly
			ExifInterface exif = new ExifInterface(path);
			
			// The EXIF orientation defaults to no rotation when the tag is absent. The 180, 90 and
			// 270 degree cases are handled below. Every other value returns the bitmap unrotated.
			int orientation = exif.getAttributeInt(
					ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
			// Each rotation builds a new bitmap through the matrix; for 90 and 270 degrees its
			// width and height are swapped compared with the decoded image.
			Matrix m = new Matrix();
			if (orientation == ExifInterface.ORIENTATION_ROTATE_180) {
				m.postRotate(180);

				bm = Bitmap.createBitmap(bm, 0, 0, bm.getWidth(),
						bm.getHeight(), m, true);
				return bm;
			} else if (orientation == ExifInterface.ORIENTATION_ROTATE_90) {
				m.postRotate(90);
				bm = Bitmap.createBitmap(bm, 0, 0, bm.getWidth(),
						bm.getHeight(), m, true);
				return bm;
			} else if (orientation == ExifInterface.ORIENTATION_ROTATE_270) {
				m.postRotate(270);
				bm = Bitmap.createBitmap(bm, 0, 0, bm.getWidth(),
						bm.getHeight(), m, true);
				return bm;
			}
			return bm;

		} catch (FileNotFoundException e) {
			Log.e(TAG, "file " + path + " not found");
		} catch (IOException e) {
			Log.e(TAG, "file " + path + " not found");
		}
		return null;

	}

	/**
	 * Recycles b and returns null, and also returns null for null input. Setting b to null only
	 * changes the local parameter, so a caller's field keeps pointing at the recycled bitmap until
	 * the caller assigns it again.
	 */
	public Bitmap recycle(Bitmap b) {
		if (b != null) {
			b.recycle();
			b = null;
		}
		return b;
	}

	/**
	 * In login mode (fblogin false) it removes the previous screen and inflates the login layout;
	 * if a feed screen was shown, it first unbinds drawables from the feed views. In feed mode it
	 * swaps in the feed layout, binds its views and starts the row task for the current feeds. It
	 * then fills the header and status texts, wires the scroll view with the given Hotseat as
	 * quick-return view, and restarts the clock thread.
	 */
	public void addExtraWorkspaceView(Context context, boolean fblogin,
			Hotseat mHotseat) {

		this.mHotseat = mHotseat;
				
		Log.i(TAG, "Inside AddExtraWorkspaceView");
		// Both image caches are emptied on every switch, so no image from the previous screen is
		// reused.
		imageLoader.clearDiscCache();
		imageLoader.clearMemoryCache();
		if (fblogin == false) {

			// mWaitModeView is assigned in setupView and cleared here, so the feed teardown below
			// runs only after a feed screen; after a login screen only the root view is removed.
			if (view != null) {

				ViewGroup parentViewGroup = (ViewGroup) view.getParent();
				parentViewGroup.removeView(view);

				if (mWaitModeView != null) {
					launcher.unbindDrawables(mWaitModeView);
					ViewGroup parentViewGroupScrollfeedlist = (ViewGroup) mWaitModeView
							.getParent();
					parentViewGroupScrollfeedlist.removeView(mWaitModeView);
					mWaitModeView = null;
					ViewGroup parentViewGroupList = (ViewGroup) MyScrollView.list
							.getParent();
					parentViewGroupList.removeView(MyScrollView.list);
					launcher.unbindDrawables(scrollFeed);

					// The drawables of each child of the list, the scroll view and the scroll
					// view's inner list are unbound. A failure while walking one group is logged
					// and does not stop the others.
					if (ln_ListFeed instanceof ViewGroup) {
						Log.i(TAG, "Removing lnListFeed elements");
						try {
							for (int i = 0; i < ln_ListFeed.getChildCount(); i++) {
								launcher.unbindDrawables(ln_ListFeed
										.getChildAt(i));
							}
						} catch (Exception ex) {
							Log.i(TAG,
									"Exception **** Removing listview elements"
											+ ex.toString());
						}
					}

					if (scrollFeed instanceof ViewGroup) {
						Log.i(TAG, "Removing scrollFeed elements");

						try {
							for (int i = 0; i < scrollFeed.getChildCount(); i++) {

								launcher.unbindDrawables(scrollFeed
										.getChildAt(i));
							}
						} catch (Exception ex) {
							Log.i(TAG,
									"Exception **** Removing Scrollfeed elements"
											+ ex.toString());
						}

					}
					
					if (MyScrollView.list instanceof ViewGroup) {
						Log.i(TAG, "Removing scrollFeed elements");

						try {
							for (int i = 0; i < MyScrollView.list.getChildCount(); i++) {

								launcher.unbindDrawables(MyScrollView.list
										.getChildAt(i));
							}
						} catch (Exception ex) {
							Log.i(TAG,
									"Exception **** Removing Scrollfeed elements"
											+ ex.toString());
						}

					}

					// Children are removed only after their drawables have been unbound above.
					scrollFeed.removeAllViews();
					scrollFeed.removeAllViewsInLayout();
				}

			} else {
				view = null;
			}

			// Inflate the Facebook login view
			view = inflater.inflate(R.layout.login_layout_fb, null);

			// The login layout is attached to this cell layout itself, and the lookups below
			// search inside it.
			addView(view);

			img_fb_login = (ImageView) view.findViewById(R.id.img_fb_login);
			img_fb_login.setVisibility(VISIBLE);

			// The handler runs only on a click, after the assignments below it, so
			// layout_login_progress and the progress view are set by then. With a connection it
			// swaps the button for the progress view, starts a timer that pushes the counter to
			// the launcher every 1500 ms from time 0, and starts the login. Without a connection
			// it shows a warning and resets the button, the timer and the animation.
			img_fb_login.setOnClickListener(new OnClickListener() {

				public void onClick(View v) {

					Log.i(TAG, "Inside calling loginwithfacebook");
					if (Connectivity.isConnected(context)) {

						img_fb_login.setVisibility(INVISIBLE);
						layout_login_progress.setVisibility(VISIBLE);
						progress_db_view_login_progress
								.setBackgroundAsTile(R.drawable.progress);
						progress_db_view_login_progress.startAnimation();
						LoadingViewcount_login_progress = 0;
						timer = new Timer();
						timer.schedule(new TimerTask() {
							@Override
							public void run() {
								launcher.runOnUiThread(new Runnable() {
									public void run() {
										// The timer thread reads the counter through the
										// launcher's static reference to this screen, not through
										// this instance directly.
										launcher.UpdateText_login_progress(Launcher.mExtraWorkSpace.LoadingViewcount_login_progress);

									}
								});
							}
						}, 0, 1500);

						launcher.loginWithFacebook();

					} else {
						Toast.makeText(context,
								R.string.check_internet_warning,
								Toast.LENGTH_SHORT).show();
						img_fb_login.setVisibility(VISIBLE);
						layout_login_progress.setVisibility(INVISIBLE);

						if (Launcher.mExtraWorkSpace.timer != null) {
							Launcher.mExtraWorkSpace.timer.cancel();
							Launcher.mExtraWorkSpace.timer = null;
						} else {
							Launcher.mExtraWorkSpace.timer = null;
						}

						Launcher.mExtraWorkSpace.progress_db_view_login_progress
								.stopAnimation();
					}

				}
			});

			layout_login_progress = (LinearLayout) view
					.findViewById(R.id.layout_login_progress);
			layout_login_progress.setVisibility(INVISIBLE);

			txt_loading_login_progress = (TextView) layout_login_progress
					.findViewById(R.id.txt_loading);
			txt_loading_login_progress.setText(" your feeds");

			progress_db_view_login_progress = (ProgressBgView) layout_login_progress
					.findViewById(R.id.progress_db_view);

		} else {

			Log.i(TAG, "Inside Inflating the Extra Screen View");

			// In feed mode only the previous root is detached before the feed layout is inflated.
			if (view != null) {
				ViewGroup parentViewGroup = (ViewGroup) view.getParent();
				parentViewGroup.removeView(view);
			} else {
				view = null;
			}

			// Inflate the main Extra Screen View
			view = inflater.inflate(R.layout.extrascreen_new,
					Launcher.mExtraWorkSpace, false);

			// addView must come before setupView, because several lookups in setupView call
			// findViewById on this layout rather than on the inflated view.
			addView(view);

			setupView(view);

			mWaitModeView.setVisibility(GONE);

			// The launcher's feed list and status object are used as they are; both must be
			// non-null before the row task and the status texts read them.
			Array_HomeFeeds = launcher.getFacebookFeeds();
			myFacebookStatusFeed = launcher.getMyFacebookStatusFeed();
			MyFeedPostID = myFacebookStatusFeed.getId();

			// The task publishes one row per feed, and each row is added to ln_ListFeed on the UI
			// thread.
			new AsyncAddView().execute("refresh");

			// The UTC update time is converted to local time and shown as a relative phrase, such
			// as 3 hours ago.
			String txtdatetime = myFacebookStatusFeed.getUpdated_time();
			Date date = MyMethods.getInstance()
					.GetLocalDateStringFromUTCString(txtdatetime);
			PrettyTime p = new PrettyTime();

			txt_lf_time_ago.setText(p.format(date));

			UpdateMyLatestFeed(txt_latestfeed_discription);

			UpdateMyLatestFeedPic();

			Log.i(TAG, "Size of home feeds" + Array_HomeFeeds.size());

			Log.i(TAG, "Set Before ");

			// The blurred bitmap starts fully transparent above the fully opaque sharp one, so at
			// first only the sharp wallpaper shows.
			img_Above.setImageBitmap(bitmap_BLUR);
			img_Below.setImageBitmap(bitmap_ORG);

			img_Above.setImageAlpha(0);
			img_Below.setImageAlpha(255);
			
			// The light span covers the first name and its space, and the semi-bold span starts
			// right after it. With a three-letter first name and a four-letter last name, the
			// spans run 0 to 4 and 4 to 8.
			String firstWord = launcher.getUserFirstName() + " ";
			String secondWord = launcher.getUserLastName();

			spannable = new SpannableString(firstWord + secondWord);
			spannable.setSpan(
					new CustomTypefaceSpan(TEXTVIEW_LIGHT_KEY, TYPEFACE_LIGHT),
					0, firstWord.length(),
					Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			// firstWord already ends with the separating space
			spannable
					.setSpan(new CustomTypefaceSpan(TEXTVIEW_SEMI_BOLD_KEY,
							TYPEFACE_SEMI_BOLD), firstWord.length(),
							secondWord.length() + firstWord.length(),
							Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			txt_Name.setText(spannable);

			// The heading is split into MY in light from 0 to 2 and Status from 2 to 8; Status
			// uses the bold typeface even though it is tagged with the semi-bold key.
			spannable = new SpannableString("MYStatus");
			spannable.setSpan(
					new CustomTypefaceSpan(TEXTVIEW_LIGHT_KEY, TYPEFACE_LIGHT),
					0, "MY".length(),
					Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			spannable
					.setSpan(new CustomTypefaceSpan(TEXTVIEW_SEMI_BOLD_KEY,
							TYPEFACE_BOLD), "MY".length(),
							"Status".length() + "MY".length(),
							Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			txtlatest_feeds.setText(spannable);

			txt_Place.setText(launcher.getUserCity());

			imageLoader.displayImage(launcher.getUserProfilePicUrl("large"), img_profile_user_pic,
					this.displayImageOptions);

			// The scroll view reports refresh and load-more events back to Refresh and LoadMore in
			// this class, and receives the header views and the screen height below.
			scrollFeed.setQuickReturnView(mHotseat);
			scrollFeed.setOnScrollRefreshListener(this);
			scrollFeed.setOnScrollLoadMoreListener(this);

			if (mWaitModeView.getVisibility() == VISIBLE) {
				Log.i(TAG, "Now Visibility of Waitmode Visible");
			} else if (mWaitModeView.getVisibility() == GONE) {

				Log.i(TAG, "Now Visibility of Waitmode GONE");

			} else {

				Log.i(TAG, "Now Visibility of Waitmode InVisible");

			}

			scrollFeed.setUpperLayer(l_upper_layer);
			scrollFeed.setImageAbove(img_Above);
			scrollFeed.setDeviceHeight(Launcher.MeasuredHeight);
			scrollFeed.setLayoutUserName(l_UserName);
			scrollFeed.setLayoutProfilePic(rel_profilepic_user);
			scrollFeed.setLayoutTime(l_time);
			scrollFeed.setLayoutlatestFeed(layout_latestfeed);

			Log.i(TAG, "Post ID" + myFacebookStatusFeed.getId());

			// Like counts are fetched only when the publish_actions permission is granted; the
			// post id for the count is the user id and the status id joined by an underscore.
			if (hasPublishPermission()) {

				new Launcher().getLikeCount(
						launcher.getUserId_2() + "_"
								+ myFacebookStatusFeed.getId(), context,
						Array_HomeFeeds, true, myFacebookStatusFeed, null);
			} else {

				Log.i(TAG,
						"User will not able to Like Comment %%%%%%%%%%%%%%%%%%%%%%%%%%%5");
				
			}

			// The count texts are set from the values the status object holds at this point.
			txt_noOfLike_lf.setText(myFacebookStatusFeed.getLikeCounts());
			txt_noOfComment_lf.setText(myFacebookStatusFeed.getCommentCounts());

			// Every call of the feed branch starts another clock thread and interrupts the one
			// that an earlier call started.
			Runnable runnable = new CountDownRunner();
			// Interrupting the old thread makes CountDownRunner's loop end at its next check or
			// sleep.
			if (myThread != null) {
				myThread.interrupt();
			}
			myThread = new Thread(runnable);
			myThread.start();

		}

	}

	/**
	 * The refresh spinner is finished in any case; on a connection the load-more flag is reset
	 * too, even if the fetch did not complete. Rows are rebuilt only when isComplete is true.
	 */
	public void RefreshCallback(boolean isComplete, boolean isInternet) {
		Log.i(TAG, "Inside Refresh Callback " + isInternet);
		if (isInternet) {
			
			// Both caches are cleared on a successful connection, so the images for the refreshed
			// rows are fetched again.
			imageLoader.clearDiscCache();
			imageLoader.clearMemoryCache();
			
			scrollFeed.finishRefresh();
			mIsLoadeMoreRunning = false;

			if (isComplete) {

				Array_HomeFeeds = launcher.getFacebookFeeds();

				Log.i(TAG, "Inside Refreshing myfeeds");

				myFacebookStatusFeed = launcher.getMyFacebookStatusFeed();

				MyFeedPostID = myFacebookStatusFeed.getId();

				String txtdatetime = myFacebookStatusFeed.getUpdated_time();
				Date date = MyMethods.getInstance()
						.GetLocalDateStringFromUTCString(txtdatetime);
				PrettyTime p = new PrettyTime();

				txt_lf_time_ago.setText(p.format(date));
				UpdateMyLatestFeed(txt_latestfeed_discription);

				Log.i(TAG, "Post ID: " + myFacebookStatusFeed.getId());

				if (hasPublishPermission()) {

					new Launcher().getLikeCount(
							launcher.getUserId_2() + "_"
									+ myFacebookStatusFeed.getId(), context,
							Array_HomeFeeds, true, myFacebookStatusFeed, null);
				} else {

					Log.i(TAG,
							"User will not able to Like Comment %%%%%%%%%%%%%%%%%%%%%%%%%%%5");

				}

				txt_noOfLike_lf.setText(myFacebookStatusFeed.getLikeCounts());
				txt_noOfComment_lf.setText(myFacebookStatusFeed
						.getCommentCounts());

				// Old rows are removed and their drawables unbound before the task adds a full
				// set, so rows are not duplicated.
				ln_ListFeed.removeAllViews();
				launcher.unbindDrawables(ln_ListFeed);
				new AsyncAddView().execute("refresh");

			}

		} else {
			scrollFeed.finishRefresh();
			Toast.makeText(context, R.string.check_internet_warning,
					Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Called when a load-more fetch ends, and the running flag is cleared two seconds later
	 * whatever the outcome. A completed batch is appended on the UI thread, with the wait overlay
	 * shown for ten seconds. When there is nothing more to load, or no connection, the footer is
	 * hidden and a toast explains why.
	 */
	public void LoadMoreCallback(boolean isComplete, boolean isLoadMore,
			boolean isInternet) {
		Log.i(TAG, "Inside Load More Callback isComplete" + isComplete
				+ " isLoadMore" + isLoadMore + " Internet" + isInternet);

		 // new Handler() binds to the calling thread's looper, so this method must be called on a
		 // thread that has one, such as the UI thread.
		 Handler handler = new Handler();
		 handler.postDelayed(new Runnable() {

		 @Override
		 public void run() {
		 mIsLoadeMoreRunning = false;
		 }
		 }, 2000);


		if (isInternet) {
			if (isLoadMore) {

				if (isComplete) {

					launcher.runOnUiThread(new Runnable() {

						@Override
						public void run() {

							Array_HomeFeeds = launcher.getFacebookFeeds();
							myFacebookStatusFeed = launcher
									.getMyFacebookStatusFeed();

							// The isloadmore mode adds only the rows past the old end of the list.
							new AsyncAddView().execute("isloadmore");

							waitFor10Seconds(10000);
						}
					});
				}

			} else {
				scrollFeed.setLoadMoreGone();
				showLoadMoreToast();
			}
		} else {
			scrollFeed.setLoadMoreGone();
			Toast.makeText(context, R.string.check_internet_warning,
					Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * A single toast is reused, so repeated load-more attempts update one toast instead of
	 * stacking new ones.
	 */
	public void showLoadMoreToast() {
		if (toast_loadmore == null) {
			toast_loadmore = Toast.makeText(context, R.string.load_more_string,
					Toast.LENGTH_LONG);
		}
		toast_loadmore.setText(R.string.load_more_string);
		toast_loadmore.setDuration(Toast.LENGTH_LONG);
		toast_loadmore.show();
	}

	/* Update My Latest Feed Pic */
	private void UpdateMyLatestFeedPic() {

		// Shows the large profile picture beside the status text, using the circular stub options.
		imageLoader.displayImage(launcher.getUserProfilePicUrl("large"), img_lf_profile_pic,
				this.displayImageOptions);

	}

	/* Update My Latest Feed */
	private void UpdateMyLatestFeed(TextView textView) {
		// Builds the status text from the message, story and description, skipping empty ones and
		// joining the rest with newlines. Names are then marked bold with HTML tags, and the
		// result is rendered with Html.fromHtml. All three getters must return non-null strings.
		textView.setMovementMethod(new ScrollingMovementMethod());
		textView.setText("");

		if (!myFacebookStatusFeed.getMessage().equals("")) {
			textView.setText(myFacebookStatusFeed.getMessage());

		}

		if (!myFacebookStatusFeed.getStory().equals("")) {
			if (textView.getText().toString().equals("")) {
				textView.setText(myFacebookStatusFeed.getStory());

			} else {
				textView.setText(textView.getText() + "\n"
						+ myFacebookStatusFeed.getStory());
			}
		}

		if (!myFacebookStatusFeed.getDescription().equals("")) {
			if (textView.getText().toString().equals("")) {
				textView.setText(myFacebookStatusFeed.getDescription());
			} else {
				textView.setText(textView.getText() + "\n"
						+ myFacebookStatusFeed.getDescription());
			}
		}

		String msgFinal = "";

		// Set the tagged names in bold

		ArrayList<String> array_ToNames = myFacebookStatusFeed
				.getArrayToNames();
		// Each tagged name found in the text is wrapped in b tags wherever it occurs; when nobody
		// is tagged, the poster's name is bolded instead.
		msgFinal = textView.getText().toString();
		for (int j = 0; j < array_ToNames.size(); j++) {
			if (textView.getText().toString()
					.contains(array_ToNames.get(j))) {
				msgFinal = msgFinal.replace(array_ToNames.get(j), "<b>"
						+ array_ToNames.get(j) + "</b>");

			}

		}

		if (array_ToNames.size() == 0) {
			if (msgFinal.contains(myFacebookStatusFeed.getFrom_UserName())) {
				msgFinal = msgFinal.replace(
						myFacebookStatusFeed.getFrom_UserName(), "<b>"
								+ myFacebookStatusFeed.getFrom_UserName()
								+ "</b>");

			}
		}

		// Append the place name
		if (myFacebookStatusFeed.isPlace()) {
			// The place name is appended after a space in bold, so it always ends the text.
			msgFinal = msgFinal + " <b>" + myFacebookStatusFeed.getPlaceName()
					+ "</b>";
		}

		// Birthday wishes message
		if ((msgFinal.contains("birthday") || msgFinal.contains("Birthday")
				|| msgFinal.contains("Happy") && msgFinal.contains("Returns")
				|| msgFinal.contains("Happy") && msgFinal.contains("returns")
				|| msgFinal.contains("happy") && msgFinal.contains("Returns")
				|| msgFinal.contains("happy") && msgFinal.contains("returns"))) {

			// The test above groups as birthday or Birthday, or Happy or happy together with
			// Returns or returns, because && binds tighter than ||. A text such as Many Happy
			// Returns that has tagged names gets a prefix saying the poster wishes the first
			// tagged name a happy birthday.
			if (array_ToNames.size() > 0) {

				msgFinal = "<b>"
						+ myFacebookStatusFeed.getFrom_UserName()
						+ "</b>"
						+ " wishes a very happy Birthday to "
						+ "<b>"
						+ array_ToNames.get(0)
						+ "</b>"
						+ " by saying "
						+ msgFinal;
			}

		}

		textView.setText(Html.fromHtml(msgFinal));

	}

	/* Setup View Elements of Extra Screen View */
	private void setupView(View view) {

		// Binds the feed layout's views, resizes some of them for one range of screen heights, and
		// attaches the listeners. Some lookups search this layout and some search the inflated
		// view, so the view must already be added. It also sets up the press effect on the profile
		// picture.
		rel_profilepic_user = (RelativeLayout) findViewById(R.id.rel_profilepic_user);
		l_time = (LinearLayout) findViewById(R.id.l_time);
		img_profile_user_pic = (ImageView) view.findViewById(R.id.img_profile_user_pic);
		
		img_semitransperant = (ImageView) view.findViewById(R.id.img_semitransperant);
		img_semitransperant.setAlpha( 0.8f );
		
		Log.i(TAG, "Height Measured Height" + Launcher.MeasuredHeight);
		// For screen heights from 1251 to 1280 pixels, the profile picture becomes 115 dp square
		// with a 20 dp top margin, and the clock block gets 35 dp above and below. At density 2.0,
		// 115 dp is 230 pixels.
		if (Launcher.MeasuredHeight > 1250 && Launcher.MeasuredHeight <= 1280) {
			LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) rel_profilepic_user
					.getLayoutParams();
			int margin_top = (int) TypedValue.applyDimension(
					TypedValue.COMPLEX_UNIT_DIP,
					20,
					getResources().getDisplayMetrics());

			int profilepic_height_width = (int) TypedValue.applyDimension(
					TypedValue.COMPLEX_UNIT_DIP,
					115,
					getResources().getDisplayMetrics());

			params.setMargins(0, margin_top, 0, 0);
			params.width = profilepic_height_width;
			params.height = profilepic_height_width;
			rel_profilepic_user.setLayoutParams(params);

			LinearLayout.LayoutParams params1 = (LinearLayout.LayoutParams) l_time
					.getLayoutParams();
			margin_top = (int) TypedValue.applyDimension(
					TypedValue.COMPLEX_UNIT_DIP,
					35,
					getResources().getDisplayMetrics());
			params1.setMargins(0, margin_top, 0, margin_top);
			l_time.setLayoutParams(params1);

			RelativeLayout.LayoutParams params_rel = (RelativeLayout.LayoutParams) img_profile_user_pic
					.getLayoutParams();
			params_rel.width = profilepic_height_width;
			params_rel.height = profilepic_height_width;
			img_profile_user_pic.setLayoutParams(params_rel);

		}

		ln_ListFeed = (LinearLayout) findViewById(R.id.l_lstFeeds);
		img_Above = (ImageView) view.findViewById(R.id.img_above);
		img_Below = (ImageView) view.findViewById(R.id.img_below);

		txt_Name = (TextView) view.findViewById(R.id.txt_Name);
		txt_Name.setTextColor(Color.parseColor("#FFFFFF"));

		txt_Place = (TextView) view.findViewById(R.id.txt_Place);
		txt_Place.setTextColor(Color.parseColor("#000000"));

		txtlatest_feeds = (TextView) view.findViewById(R.id.txtlatest_feeds);
		txtlatest_feeds.setTextColor(Color.parseColor("#FFFFFF"));

		txt_lf_time_ago = (TextView) view.findViewById(R.id.txt_lf_time_ago);
		txt_lf_time_ago.setTextColor(Color.parseColor("#FFFFFF"));

		txt_latestfeed_discription = (TextView) view
				.findViewById(R.id.txt_latestfeed_discription);
		txt_latestfeed_discription.setTextColor(Color.parseColor("#FFFFFF"));

		expandableview_lf = (ExpandablePanel) view
				.findViewById(R.id.expandableview_lf);

		// The handle text switches between More and Less as the panel opens and closes; the handle
		// view must be a TextView.
		expandableview_lf
				.setOnExpandListener(new ExpandablePanel.OnExpandListener() {
					@Override
					public void onExpand(View handle, View content) {
						Log.i(TAG, "Inside Listener");
						((TextView) handle).setText("Less");
					}

					@Override
					public void onCollapse(View handle, View content) {
						Log.i(TAG, "Inside Listener");
						((TextView) handle).setText("More");
					}
				});

		img_lf_profile_pic = (ImageView) view.findViewById(R.id.img_lf_profile_pic);

		l_upper_layer = (LinearLayout) findViewById(R.id.l_upper_layout);

		l_UserName = (LinearLayout) findViewById(R.id.l_UserName);

		layout_latestfeed = (LinearLayout) findViewById(R.id.layout_latestfeed);

		this.scrollFeed = (MyScrollView) findViewById(R.id.scrollFeed);

		txt_time_main = (TextView) findViewById(R.id.txt_time_main);
		txt_time_ampm = (TextView) findViewById(R.id.txt_time_ampm);
		txt_time_datemonth = (TextView) findViewById(R.id.txt_time_datemonth);
		img_alias_settings = (ImageView) findViewById(R.id.img_alias_settings);
		img_alias_settings.setOnClickListener(this);

		img_like_lf = (ImageView) view.findViewById(R.id.img_like_lf);
		rel_like_lf = (LinearLayout) view.findViewById(R.id.rel_like_lf);
		rel_like_lf.setOnClickListener(this);

		rel_comment_lf = (LinearLayout) view.findViewById(R.id.rel_comment_lf);
		rel_comment_lf.setOnClickListener(this);

		txt_noOfLike_lf = (TextView) view.findViewById(R.id.txt_noOfLike_lf);
		txt_noOfComment_lf = (TextView) view
				.findViewById(R.id.txt_noOfComment_lf);

		this.mWaitModeView = (MyWaitMode) findViewById(R.id.wait_mode_main);
		mWaitModeView.setVisibility(GONE);

		// A press sets the spring target to 1, and a release or cancel sets it back to 0;
		// ScaleSpringListener turns the spring value into a scale. Returning true consumes every
		// touch on the layout.
		rel_profilepic_user.setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					mScaleSpring.setEndValue(1);
					break;
				case MotionEvent.ACTION_UP:
				case MotionEvent.ACTION_CANCEL:
					mScaleSpring.setEndValue(0);
					break;
				}
				return true;
			}
		});

		// The listener is registered on each setupView call, so every call adds one more listener
		// to the same spring.
		mScaleSpring.addListener(mSpringListener);
	}

	/**
	 * Maps the spring value from the range 0..1 to a scale of 1..0.5 on both axes. At a value of
	 * 0.5 the picture is shown at 0.75 of its size.
	 */
	private class ScaleSpringListener extends SimpleSpringListener {
		@Override
		public void onSpringUpdate(Spring spring) {
			float mappedValue = (float) SpringUtil.mapValueFromRangeToRange(
					spring.getCurrentValue(),
					0,
					1,
					1,
					0.5);
			rel_profilepic_user.setScaleX(mappedValue);
			rel_profilepic_user.setScaleY(mappedValue);
		}
	}

	public boolean isLogin() {
		return isLogin;
	}

	public void setLogin(boolean isLogin) {
		this.isLogin = isLogin;
	}

	/**
	 * Scans the content providers of every installed package and returns the authority of the
	 * first one whose read or write permission equals the given permission. Returns null if none
	 * matches or the permission is null.
	 */
	static String getAuthorityFromPermission(Context context, String permission) {
		if (permission == null)
			return null;
		List<PackageInfo> packs = context.getPackageManager()
				.getInstalledPackages(PackageManager.GET_PROVIDERS);
		if (packs != null) {
			for (PackageInfo pack : packs) {
				ProviderInfo[] providers = pack.providers;
				if (providers != null) {
					for (ProviderInfo provider : providers) {
						if (permission.equals(provider.readPermission))
							return provider.authority;
						if (permission.equals(provider.writePermission))
							return provider.authority;
					}
				}
			}
		}
		return null;
	}

	/**
	 * Applies the wallpaper and overlay chosen in the settings, dispatching on the stored From
	 * value compared ignoring case. A missing or unknown value changes no view. Every branch
	 * touches the feed views, so setupView must have run first.
	 */
	public void RefreshLayoutPreference() {

		// pintent is rebuilt before any branch runs, so CancleAlarm can cancel the alarm set
		// earlier for the same service.
		intent = new Intent(context, WallapaperChangeService.class);
		pintent = PendingIntent.getService(context, 0, intent, 0);

		if (preferences.getString("From", "").equalsIgnoreCase("Option1")) {

			Log.e(TAG, "From Option  1 : ");

			CancleAlarm();

			String pickmeColor = preferences.getString("PickMe_selectedColor",
					"default");

			String pickmeWallpaper = preferences.getString(
					"PickMe_selectedImagePath", "default");

			// The stored color must be in #RRGGBB form. The replacement inserts alpha CC (204 of
			// 255), so #336699 becomes #CC336699. A value that already carries an alpha would end
			// up with ten hex digits, which Color.parseColor rejects with an exception.
			if (!pickmeColor.equals("default")) {

				pickmeColor = pickmeColor.replace("#", "#CC");
				img_semitransperant.setVisibility(View.VISIBLE);
				img_semitransperant.setBackgroundColor(Color
						.parseColor(pickmeColor));

			} else {
				img_semitransperant.setVisibility(View.INVISIBLE);
			}

			Log.i(TAG, "Final PickColor Set is : " + pickmeColor);

			if (!pickmeWallpaper.equals("default")) {

				// The wallpaper is decoded once for img_Below and a second time as the blur
				// source; the second bitmap is recycled after the blur is copied into bitmap_BLUR.
				recycle(bitmap_ORG);
				bitmap_ORG = getBitmap(pickmeWallpaper);
				img_Below.setImageBitmap(bitmap_ORG);

				if (null != bitmap_ORG) {

					Bitmap bmp = getBitmap(pickmeWallpaper);

					recycle(bitmap_BLUR);
					bitmap_BLUR = bmp.copy(bmp.getConfig(), true);
					// RenderScript Gaussian blur at radius 25, the highest the intrinsic accepts.
					// The output takes the input's type, and bitmap_BLUR is a mutable copy of the
					// source, so its size and format match the output.
					RenderScript rs = RenderScript.create(launcher);
					Allocation input = Allocation.createFromBitmap(rs,
							bmp,
							Allocation.MipmapControl.MIPMAP_NONE,
							Allocation.USAGE_SCRIPT);
					Allocation output = Allocation.createTyped(rs,
							input.getType());
					ScriptIntrinsicBlur script = ScriptIntrinsicBlur.create(rs,
							Element.U8_4(rs));
					script.setRadius(25f);
					script.setInput(input);
					script.forEach(output);
					output.copyTo(bitmap_BLUR);

					if (bitmap_BLUR != bmp) {
						bmp.recycle();
					}

					rs.destroy();
					img_Above.setImageBitmap(bitmap_BLUR);

				} else {
					// When the file cannot be decoded, the default images are restored on both
					// layers.
					SetDefaultImages();
					img_Above.setImageBitmap(bitmap_BLUR);
					img_Below.setImageBitmap(bitmap_ORG);
				}

			}

		} else if (preferences.getString("From", "").equalsIgnoreCase(
				"Option2")) {

			Log.e(TAG, "From Option  2 : ");

			// In this mode the overlay is fully opaque, so it covers the wallpaper with a solid
			// color.
			img_semitransperant.setVisibility(View.VISIBLE);
			img_semitransperant.setAlpha( 1f);

			Log.e("##################", "  RandomColorStatus  main");

			CancleAlarm();

			String PickMe_selectedColor = preferences.getString(
					"PickMe_selectedColor",
					"default");

			if (!PickMe_selectedColor.equalsIgnoreCase("default")) {

				img_semitransperant.setBackgroundColor(Color
						.parseColor(PickMe_selectedColor));
				Log.e("##################", "  RandomColorStatus  If");

			} else {

				preferences.getString("SelectedColor", "NoColor");
				String ColorCode = "NoColor";

				CancleAlarm();
				boolean status = preferences.getBoolean("RandomColorStatus",
						false);

				Log.e("##################", "  RandomColorStatus  Else");
				Log.e("##################", "  RandomColorStatus " + status);

				// With random colors switched on, a wake-up alarm starts WallapaperChangeService
				// one second from now and then every six hours.
				if (status) {
					Calendar cal = Calendar.getInstance();
					cal.add(Calendar.SECOND,1);
					
					mRandomColAlarm = (AlarmManager) context
	                        .getSystemService(Context.ALARM_SERVICE);
	                mRandomColAlarm.setRepeating(AlarmManager.RTC_WAKEUP,
	                        cal.getTimeInMillis(),
	                        AlarmManager.INTERVAL_HOUR * 6, pintent);
	                
					Log.e("---------------->>", " Alarm Started ");
				} else {

					// The stored key, color1 to color10, selects a palette resource that is
					// converted to #AARRGGBB for parseColor; a missing key counts as color1. Any
					// other key hides the overlay.
					String Selcolor = preferences.getString("SelectedColor",
							"color1");

					convertToARGB(context.getResources()
							.getColor(R.color.color1));

					if (Selcolor.equalsIgnoreCase("color1")) {

						ColorCode = convertToARGB(context.getResources()
								.getColor(R.color.color1));

					} else if (Selcolor.equalsIgnoreCase("color2")) {

						ColorCode = convertToARGB(context.getResources()
								.getColor(R.color.color2));

					} else if (Selcolor.equalsIgnoreCase("color3")) {

						ColorCode = convertToARGB(context.getResources()
								.getColor(R.color.color3));

					} else if (Selcolor.equalsIgnoreCase("color4")) {

						ColorCode = convertToARGB(context.getResources()
								.getColor(R.color.color4));

					} else if (Selcolor.equalsIgnoreCase("color5")) {

						ColorCode = convertToARGB(context.getResources()
								.getColor(R.color.color5));

					} else if (Selcolor.equalsIgnoreCase("color6")) {

						ColorCode = convertToARGB(context.getResources()
								.getColor(R.color.color6));

					} else if (Selcolor.equalsIgnoreCase("color7")) {
						ColorCode = convertToARGB(context.getResources()
								.getColor(R.color.color7));

					} else if (Selcolor.equalsIgnoreCase("color8")) {

						ColorCode = convertToARGB(context.getResources()
								.getColor(R.color.color8));

					} else if (Selcolor.equalsIgnoreCase("color9")) {

						ColorCode = convertToARGB(context.getResources()
								.getColor(R.color.color9));

					} else if (Selcolor.equalsIgnoreCase("color10")) {

						ColorCode = convertToARGB(context.getResources()
								.getColor(R.color.color10));

					} else {
						ColorCode = "NoColor";
					}

					if (!ColorCode.equalsIgnoreCase("NoColor")) {

						img_semitransperant.setBackgroundColor(Color
								.parseColor(ColorCode));
						Log.e("##################", "  NoColor  IF");

					} else {
						Log.e("##################", "  NoColor  Else");
						img_semitransperant.setVisibility(View.INVISIBLE);

					}
				}
			}
		} else if (preferences.getString("From", "").equalsIgnoreCase(
				"Option3")) {

			// This mode shows only the blurred wallpaper, on both layers, under a half-transparent
			// overlay of the picked color.
			CancleAlarm();

			Log.e(TAG, "From Option  3 : ");

			String pickmeColor = preferences.getString("PickMe_selectedColor",
					"default");
			String pickmeWallpaper = preferences.getString(
					"PickMe_selectedImagePath", "default");

			Log.i(TAG, "Final PickColor Set is : " + pickmeColor);

			if (!pickmeColor.equals("default")) {
				img_semitransperant.setVisibility(View.VISIBLE);
				pickmeColor = pickmeColor.replace("#", "#CC");
				img_semitransperant.setBackgroundColor(Color
						.parseColor(pickmeColor));
				img_semitransperant.setAlpha( 0.5f );

			} else {
				img_semitransperant.setVisibility(View.INVISIBLE);
			}

			if (!pickmeWallpaper.equals("default")) {

				Bitmap bmp = getBitmap(pickmeWallpaper);

				recycle(bitmap_BLUR);

				if (null != bmp) {

					bitmap_BLUR = bmp.copy(bmp.getConfig(), true);

					RenderScript rs = RenderScript.create(launcher);
					Allocation input = Allocation.createFromBitmap(rs,
							bmp,
							Allocation.MipmapControl.MIPMAP_ON_SYNC_TO_TEXTURE,
							Allocation.USAGE_SCRIPT);
					Allocation output = Allocation.createTyped(rs,
							input.getType());
					ScriptIntrinsicBlur script = ScriptIntrinsicBlur.create(rs,
							Element.U8_4(rs));
					script.setRadius(25f);
					script.setInput(input);
					script.forEach(output);
					output.copyTo(bitmap_BLUR);

					if (bitmap_BLUR != bmp) {
						bmp.recycle();
					}

					rs.destroy();
					img_Below.setImageBitmap(bitmap_BLUR);
					img_Above.setImageBitmap(bitmap_BLUR);

				} else {
					SetDefaultImages();
					img_Above.setImageBitmap(bitmap_BLUR);
					img_Below.setImageBitmap(bitmap_BLUR);
				}

			}

		} else if (preferences.getString("From", "").equalsIgnoreCase(
				"WallpaperService")) {

			Log.e(TAG, "From WallpaperService : ");

			// Picks one of the ten palette colors at random and shows it as an opaque overlay. The
			// final else runs only for numbers outside 1 to 10, which randInt(1, 10) does not
			// return.
			img_semitransperant.setVisibility(View.VISIBLE);
			img_semitransperant.setAlpha( 1f );

			String ColorCode = null;
			int num = randInt(1, 10);

			Log.e("Random Number --->> ", "  " + num);

			if (num == 1) {

				ColorCode = convertToARGB(context.getResources().getColor(
						R.color.color1));

			} else if (num == 2) {

				ColorCode = convertToARGB(context.getResources().getColor(
						R.color.color2));

			} else if (num == 3) {

				ColorCode = convertToARGB(context.getResources().getColor(
						R.color.color3));

			} else if (num == 4) {

				ColorCode = convertToARGB(context.getResources().getColor(
						R.color.color4));

			} else if (num == 5) {

				ColorCode = convertToARGB(context.getResources().getColor(
						R.color.color5));

			} else if (num == 6) {

				ColorCode = convertToARGB(context.getResources().getColor(
						R.color.color6));

			} else if (num == 7) {
				ColorCode = convertToARGB(context.getResources().getColor(
						R.color.color7));

			} else if (num == 8) {

				ColorCode = convertToARGB(context.getResources().getColor(
						R.color.color8));

			} else if (num == 9) {

				ColorCode = convertToARGB(context.getResources().getColor(
						R.color.color9));

			} else if (num == 10) {

				ColorCode = convertToARGB(context.getResources().getColor(
						R.color.color10));

			} else {
				ColorCode = convertToARGB(context.getResources().getColor(
						R.color.color1));

			}

			img_semitransperant.setBackgroundColor(Color
					.parseColor(ColorCode));

		} else if (preferences.getString("From", "").equalsIgnoreCase(
				"ChangeToDefault")) {

			// Restores the default images, with the blurred layer hidden and the sharp layer fully
			// opaque.
			CancleAlarm();
			img_semitransperant.setVisibility(View.INVISIBLE);
			SetDefaultImages();
			img_Above.setImageBitmap(bitmap_BLUR);
			img_Below.setImageBitmap(bitmap_ORG);
			img_Above.setImageAlpha(0);
			img_Below.setImageAlpha(255);

		}

	}

	/**
	 * Cancels through the system's AlarmManager, so an alarm set by an earlier instance or process
	 * is cancelled too. Does nothing before RefreshLayoutPreference has built pintent.
	 */
	public void CancleAlarm() {
		Log.i(TAG, "Inside Cancel Alarm");
		if (pintent != null) {
			((AlarmManager) context.getSystemService(Context.ALARM_SERVICE)).cancel(pintent);
			// Dropping the stored manager reference marks that this instance has no alarm set.
			mRandomColAlarm = null;
		}
	}

	/**
	 * Builds a #aarrggbb string for Color.parseColor, padding each channel to two lowercase hex
	 * digits. For example, 0xFF0A0B0C gives #ff0a0b0c.
	 */
	public static String convertToARGB(int color) {
		String alpha = Integer.toHexString(Color.alpha(color));
		String red = Integer.toHexString(Color.red(color));
		String green = Integer.toHexString(Color.green(color));
		String blue = Integer.toHexString(Color.blue(color));

		if (alpha.length() == 1) {
			alpha = "0" + alpha;
		}

		if (red.length() == 1) {
			red = "0" + red;
		}

		if (green.length() == 1) {
			green = "0" + green;
		}

		if (blue.length() == 1) {
			blue = "0" + blue;
		}

		return "#" + alpha + red + green + blue;
	}

	/**
	 * Reads the favourites table of the provider guarded by READ_SETTINGS and broadcasts one
	 * CUSTOM_INTENT per row. A null title or intent is sent as "Widget", a null icon as 9. With no
	 * such provider, nothing is sent.
	 */
	public void GetDetail() {
		// The authority for the favourites URI is found by searching the installed providers for
		// one guarded by this permission.
		final String Per = "com.android.launcher.permission.READ_SETTINGS";
		String Auth_Name = getAuthorityFromPermission(context, Per);

		final Uri CONTENT_URI = Uri.parse("content://" + Auth_Name
				+ "/favorites?notify=true");
		Cursor cursor = context.getContentResolver().query(CONTENT_URI,
				null,
				null,
				null,
				null);
		if (cursor == null) {
			return;
		}
		// Every listed column must exist, because getColumnIndexOrThrow throws
		// IllegalArgumentException for a missing one.
		Log.d(" Cursor Count -->  ", "  " + cursor.getCount());

		while (cursor.moveToNext()) {

			String title = cursor.getString(cursor
					.getColumnIndexOrThrow("title"));
			String intent_s = cursor.getString(cursor
					.getColumnIndexOrThrow("intent"));
			long container = cursor.getLong(cursor
					.getColumnIndexOrThrow("container"));
			int screen = cursor.getInt(cursor
					.getColumnIndexOrThrow("screen"));
			int cellX = cursor.getInt(cursor
					.getColumnIndexOrThrow("cellX"));
			int cellY = cursor.getInt(cursor
					.getColumnIndexOrThrow("cellY"));
			int spanX = cursor.getInt(cursor
					.getColumnIndexOrThrow("spanX"));
			int spanY = cursor.getInt(cursor
					.getColumnIndexOrThrow("spanY"));
			byte[] icon = cursor.getBlob(cursor
					.getColumnIndexOrThrow("icon"));
			int appWidgetId = cursor
					.getInt(cursor
							.getColumnIndexOrThrow("appWidgetId"));

			Log.e(" Application Title -->  ", "  " + intent_s
					+ " container   " + container + "  screen  " + screen
					+ "  cellX " + cellX + " cellY  " + cellY);

			Intent intent = new Intent();
			intent.setAction("com.AppShortcut.CUSTOM_INTENT");

			intent.putExtra("title", title != null ? title : "Widget");
			intent.putExtra("intent", intent_s != null ? intent_s : "Widget");
			intent.putExtra("container", container);
			intent.putExtra("screen", screen);
			intent.putExtra("cellX", cellX);
			intent.putExtra("cellY", cellY);
			intent.putExtra("spanX", spanX);
			intent.putExtra("spanY", spanY);
			intent.putExtra("From", "BACKGROUND");
			intent.putExtra("appWidgetId", appWidgetId);

			// The icon extra is an int when the blob is missing and a byte array otherwise, so a
			// receiver must handle both types under the same key.
			if (icon == null) {
				intent.putExtra("icon", 9);
			} else {
				intent.putExtra("icon", icon);
			}
			context.sendBroadcast(intent);

		}
		cursor.close();

	}

	// Updates the clock texts on the UI thread
	public void doWork() {
		// Formats the current time on the UI thread in the default locale. It shows hour and
		// minutes without a leading zero, such as 9:05, a lowercased am or pm marker, and the
		// abbreviated weekday, two-digit day and abbreviated month. Any exception is swallowed, so
		// one failed tick does not stop the clock.
		launcher.runOnUiThread(new Runnable() {
			public void run() {
				try {

					Date date = Calendar.getInstance().getTime();

					DateFormat sdftime = new SimpleDateFormat("h:mm");
					DateFormat sdfampm = new SimpleDateFormat("a");
					DateFormat sdfdate = new SimpleDateFormat("EEE, dd MMM");

					String time = sdftime.format(date);

					txt_time_main.setText(time);
					txt_time_ampm.setText(sdfampm.format(date).toLowerCase());
					txt_time_datemonth.setText(sdfdate.format(date));

				} catch (Exception e) {
				}
			}
		});
	}

	/**
	 * Runs on myThread, calling doWork and sleeping one second, until the thread is interrupted.
	 * sleep clears the interrupt flag when it throws, so the catch sets it again and the loop
	 * ends.
	 */
	class CountDownRunner implements Runnable {
		public void run() {
			while (!Thread.currentThread().isInterrupted()) {
				try {
					doWork();
					Thread.sleep(1000); // Pause of 1 Second
				} catch (InterruptedException e) {
					Thread.currentThread().interrupt();
				} catch (Exception e) {
				}
			}
		}
	}

	/**
	 * Shows the wait overlay and hides it after the given delay, using a handler on the calling
	 * thread's looper. The delay is the argument despite the method's name; LoadMoreCallback
	 * passes 10000 ms.
	 */
	private void waitFor10Seconds(int waitMilliSeconds) {
		mWaitModeView.setVisibility(VISIBLE);
		Handler handler = new Handler();
		handler.postDelayed(new Runnable() {

			@Override
			public void run() {
				mWaitModeView.setVisibility(GONE);
			}
		}, waitMilliSeconds);
	}

	/**
	 * For randInt(1, 10), nextInt(10) yields 0 to 9, which is shifted to 1 to 10.
	 */
	public static int randInt(int min, int max) {
		// NOTE: Usually this should be a field rather than a method
		// variable so that it is not re-seeded every call.
		Random rand = new Random();
		// nextInt is normally exclusive of the top value,
		// so add 1 to make it inclusive
		int randomNum = rand.nextInt((max - min) + 1) + min;

		return randomNum;
	}

	/**
	 * The settings icon opens SettingsActivity for a result, and the comment area opens the
	 * comment view for index 0 with the access token. The like area plays a scale animation while
	 * toggling the like.
	 */
	public void onClick(View v) {

		if (v == img_alias_settings) {
			Intent i = new Intent(context, SettingsActivity.class);
			launcher.startActivityForResult(i, Launcher.REQUEST_SETTINGS);
		} else if (v == rel_comment_lf) {

			launcher.showCommentView(context,
					String.valueOf(0),
					launcher.getAccessToken(),
					Array_HomeFeeds,
					true);
			
		} else if (v == rel_like_lf) {

			// Clicks stay blocked until the animation ends, so a fast double tap cannot send two
			// like requests.
			rel_like_lf.setClickable(false);

			ScaleAnimation scaleAnimation = new ScaleAnimation(1.0f, 1.5f,// scale
																			// fromX
																			// and
																			// scale
																			// toX
					1.0f, 1.5f, // scale fromY and Y
					Animation.RELATIVE_TO_SELF,
					0.5f, // pivot point of X scaling
					Animation.RELATIVE_TO_SELF,
					0.5f); // pivot point of Y scaling
			scaleAnimation.setDuration(500); // animation duration
			scaleAnimation.setRepeatCount(0); // single time

			scaleAnimation.setAnimationListener(new Animation.AnimationListener() {

				@Override
				public void onAnimationStart(Animation animation) {

					Log.i(TAG, "Value of user likes"
							+ myFacebookStatusFeed.isUser_Likes());

					// The request is sent when the animation starts, chosen by the status object's
					// current liked flag. Unlike uses the user id and status id joined by an
					// underscore; like uses the status id alone.
					if (myFacebookStatusFeed.isUser_Likes()) {

						launcher.unLikeThisPost(launcher.getUserId_2() + "_"
										+ myFacebookStatusFeed.getId(),
								context,
								Array_HomeFeeds,
								true,
								null);

					} else {

						launcher.likeThisPost(myFacebookStatusFeed.getId(),
								context,
								Array_HomeFeeds,
								true,
								null);

					}

				}

				@Override
				public void onAnimationRepeat(Animation animation) {

				}

				@Override
				public void onAnimationEnd(Animation animation) {

					rel_like_lf.setClickable(true);

				}
			});
			img_like_lf.startAnimation(scaleAnimation);

		}

	}

	/**
	 * Posts a relayout of the list to run after the current event, hides the load-more footer
	 * while the refresh runs, and has the launcher start its refresh task.
	 */
	@Override
	public void Refresh(MyScrollView list) {

		post(new Runnable() {
			public void run() {
				MyScrollView.list.requestLayout();
				MyScrollView.list.invalidate();
			}
		});

		scrollFeed.setLoadMoreGone();

		launcher.startAsyncGetRefreshData();
	}

	/**
	 * Decodes a bundled drawable through an android.resource URI and scales it to about 1.2
	 * million pixels. scale grows until the pixel count divided by its square fits the limit, then
	 * steps back by one so the sampled decode stays above the target. The result is resized to the
	 * target area with the same aspect ratio, and null is returned on an I/O error.
	 */
	private Bitmap getBitmap(int id) {

		ContentResolver mContentResolver = context.getContentResolver();
		Uri uri = Uri.parse("android.resource://com.melbevo.facebook.launcher/"
				+ id);
		try {
			InputStream in = mContentResolver.openInputStream(uri);
			// Decode image size
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inJustDecodeBounds = true;
			BitmapFactory.decodeStream(in, null, options);
			in.close();

			int scale = 1;
			while ((options.outWidth * options.outHeight)
					* (1 / Math.pow(scale, 2)) > 1200000) {
				scale++;
			}
			Log.d(TAG,
					"scale = " + scale + ", orig-width: " + options.outWidth
							+ ",orig-height: " + options.outHeight);

			Bitmap resultBitmap = null;
			in = mContentResolver.openInputStream(uri);
			if (scale > 1) {
				scale--;
				// scale to max possible inSampleSize that still yields an image
				// larger than target
				options = new BitmapFactory.Options();
				options.inSampleSize = scale;
				resultBitmap = BitmapFactory.decodeStream(in, null, options);

				// resize to desired dimensions
				int height = resultBitmap.getHeight();
				int width = resultBitmap.getWidth();
				Log.d(TAG,
						"1th scale operation dimenions - width: " + width
								+ ",height: " + height);

				// y is the height that gives 1,200,000 pixels at the bitmap's aspect ratio, and x
				// is the matching width. For 2000 by 1500, scale stops at 2 and is decoded at 1, y
				// = sqrt(1200000 / 1.333) ≈ 948.7 and x ≈ 1264.9.
				double y = Math.sqrt(1200000 / (((double) width) / height));
				double x = (y / height) * width;

				Bitmap scaledBitmap = Bitmap.createScaledBitmap(resultBitmap,
						(int) x,
						(int) y,
						true);
				resultBitmap.recycle();

				resultBitmap = scaledBitmap;

				System.gc();
			} else {
				// With scale 1 the image already has at most 1,200,000 pixels and is decoded
				// without resizing.
				resultBitmap = BitmapFactory.decodeStream(in);
			}
			in.close();

			Log.d(TAG, "bitmap size - width: " + resultBitmap.getWidth()
					+ ", height: " + resultBitmap.getHeight());
			return resultBitmap;
		} catch (IOException e) {
			Log.e(TAG, e.getMessage(), e);
			return null;
		}
	}

	/**
	 * Each layer gets its own decode of the same default drawable, so recycling one bitmap never
	 * affects the other.
	 */
	private void SetDefaultImages() {
		recycle(bitmap_ORG);
		recycle(bitmap_BLUR);
		bitmap_ORG = getBitmap(R.drawable.default_blur);
		bitmap_BLUR = getBitmap(R.drawable.default_blur);
	}

	/**
	 * Recycles the bitmap shown by the ImageView with the given id when its drawable is a
	 * BitmapDrawable; the id must resolve to an ImageView in this layout.
	 */
	private void getRecycle(int id) {
		ImageView imageView = (ImageView) findViewById(id);
		Drawable drawable = imageView.getDrawable();
		if (drawable instanceof BitmapDrawable) {
			BitmapDrawable bitmapDrawable = (BitmapDrawable) drawable;
			Bitmap bitmap = bitmapDrawable.getBitmap();
			bitmap.recycle();
		}
	}

	/**
	 * This class handles the AsyncTask Class for Adding Feeds
	 * */
	public class AsyncAddView extends AsyncTask<String, SingleRaw, Void> {

		@Override
		protected void onPreExecute() {
			Log.i(TAG, "Inside onPre");
			super.onPreExecute();
		}

		@Override
		protected Void doInBackground(String... params) {
			// The isloadmore mode publishes only the rows past the old end. With 30 feeds of which
			// 10 are new, start is 20 and rows 20 to 29 are added; if newArray_HomeFeeds is empty,
			// start equals the size and nothing is added. Any other mode publishes every feed, for
			// a list that has just been cleared or freshly inflated.
			if (params[0].equals("isloadmore")) {

				int start = Array_HomeFeeds.size() - newArray_HomeFeeds.size();

				Log.i(TAG, "Inside LoadMore" + start);

				for (int i = start; i < Array_HomeFeeds.size(); i++) {

					// Each row view is constructed on the background thread, but it is only
					// updated and attached in onProgressUpdate on the UI thread.
					SingleRaw singleRaw = new SingleRaw(context,
							Array_HomeFeeds.get(i),
							i);
					publishProgress(singleRaw);

				}

			} else {

				Log.i(TAG, "Inside Refresh" + Array_HomeFeeds.size());

				for (int i = 0; i < Array_HomeFeeds.size(); i++) {

					SingleRaw singleRaw = new SingleRaw(context,
							Array_HomeFeeds.get(i),
							i);
					publishProgress(singleRaw);

				}

			}

			return null;
		}

		@Override
		protected void onProgressUpdate(SingleRaw... singleraw) {
			super.onProgressUpdate(singleraw);

			// Runs on the UI thread, so the row can be updated and added to ln_ListFeed here; rows
			// appear in the order they were published.
			singleraw[0].updateview(context);
			ln_ListFeed.addView(singleraw[0]);

		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			Log.i(TAG, "Inside onPost");
			// Once all rows are added, the load-more footer is shown again.
			scrollFeed.setLoadMoreVisible();
			ln_ListFeed.invalidate();
			MyScrollView.list.invalidate();
		}

	}

	/**
	 * True only with an active session whose granted permissions include publish_actions; this
	 * decides whether the like count is fetched.
	 */
	public boolean hasPublishPermission() {
		Session session = Session.getActiveSession();
		return session != null
				&& session.getPermissions().contains(
						"publish_actions");
	}

	/**
	 * Starts a load-more fetch only while fewer than 45 feeds are loaded, no load-more fetch is
	 * running, and the launcher's refresh task is absent or finished. With 44 feeds a fetch may
	 * start; at 45 the footer is hidden and a toast is shown instead.
	 */
	@Override
	public void LoadMore(MyScrollView list) {

		if (Array_HomeFeeds.size() < 45) {

			if (!mIsLoadeMoreRunning
					&& (Launcher.mAsyncGetRefreshData == null || Launcher.mAsyncGetRefreshData
							.getStatus() == AsyncTask.Status.FINISHED)) {

				mIsLoadeMoreRunning = true;
				Log.i(TAG, "Reach at End Now!!!!! Hurreyy!!!");
				post(new Runnable() {
					public void run() {
						MyScrollView.list.requestLayout();
						MyScrollView.list.invalidate();
						MyScrollView.list.fullScroll(ExtraWorkSpace_New.FOCUS_DOWN);
					}
				});

				launcher.startAsyncGetLoadMoreData();

			}
		} else {
			showLoadMoreToast();
			scrollFeed.setLoadMoreGone();
		}

	}

	
	/**
	 * Bitmaps from the memory cache are shown at once, while those from disk or network fade in
	 * over 1000 ms.
	 */
	public static BitmapDisplayer displayer = new FadeInBitmapDisplayer(1000) {
		@Override
		public void display(Bitmap bitmap, ImageAware imageAware,
				LoadedFrom loadedFrom) {
			if (loadedFrom == LoadedFrom.MEMORY_CACHE) {
				imageAware.setImageBitmap(bitmap);
			} else {
				super.display(bitmap, imageAware, loadedFrom);
			}
		}
	};

	
}
