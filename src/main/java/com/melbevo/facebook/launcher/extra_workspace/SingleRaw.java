/*
 * One row of the home feed. The constructor inflates the row layout, and updateview fills it from
 * a HomeFeeds item and wires its click actions. Several fields compare the new value with a tag on
 * the view and are only rewritten when the two differ. The description joins message, story and
 * description, bolds names as HTML and may be rewritten as a birthday line. The cover picture is
 * decoded at a fixed target size and placed by the listener, with small images shown at their own
 * size in a shadow frame, while likes and comments go to the Launcher together with the shared
 * ExtraWorkSpace home-feed list.
 */
package com.melbevo.facebook.launcher.extra_workspace;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.text.Html;
import android.text.method.ScrollingMovementMethod;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melbevo.facebook.launcher.Launcher;
import com.melbevo.facebook.launcher.R;
import com.melbevo.facebook.launcher.gettersetter.HomeFeeds;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.core.assist.ViewScaleType;
import com.nostra13.universalimageloader.core.imageaware.ImageNonViewAware;

import java.util.ArrayList;

public class SingleRaw extends LinearLayout {

	
	private static final String TAG = "SingleRaw";
	Launcher mLauncher;
	/**
	 * Index of this row; stored as the inflated view's tag and passed as a string to
	 * showCommentView.
	 */
	int position;
	View view;
	LayoutInflater inflater;
	HomeFeeds homeFeeds;
	/**
	 * This constructor and the two-argument one leave homeFeeds and mLauncher null, so updateview
	 * needs a row built with the three-argument constructor.
	 */
	public SingleRaw(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);

		init(context);
	}


	public SingleRaw(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	
	/**
	 * The context must be a Launcher; the fields are set before init so that the tag set there
	 * carries the real position and not 0.
	 */
	public SingleRaw(Context context, HomeFeeds homeFeeds, int position) {
		super(context);
		this.homeFeeds = homeFeeds;
		this.mLauncher = (Launcher) context;
		this.position = position;
		init(context);

	}
	private void init(Context context) {
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Inflated without a parent, then added with match-parent width and wrap-content height.
		view = inflater.inflate(R.layout.raw_myfeeds, null);
		view.setTag(position);
		addView(view, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);

	
	}
	// Shows a small image at its own size inside the shadow frame
	private void ShowShadowView(int width, int height,
			FrameLayout frame_shadow_cover_pic,
			RelativeLayout rel_shadow_cover_img_thumb,
			ImageView img_shadow_cover_img_thumb, Bitmap loadedImage) {

		frame_shadow_cover_pic.setVisibility(View.VISIBLE);

		// The casts expect the thumbnail's parent to be a FrameLayout and the image's parent a
		// RelativeLayout; both get the bitmap's pixel size, so a 150x120 image gives a 150x120
		// frame.
		FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) rel_shadow_cover_img_thumb
				.getLayoutParams();
		lp.width = width;
		lp.height = height;

		rel_shadow_cover_img_thumb.setLayoutParams(lp);

		RelativeLayout.LayoutParams param_img = (RelativeLayout.LayoutParams) img_shadow_cover_img_thumb
				.getLayoutParams();
		param_img.width = width;
		param_img.height = height;

		img_shadow_cover_img_thumb.setLayoutParams(param_img);
		img_shadow_cover_img_thumb.setImageBitmap(loadedImage);
	}
	public void updateview(final Context context) {
		final FrameLayout frame_shadow_cover_pic = (FrameLayout) view
				.findViewById(R.id.frame_shadow_cover_pic);

		final RelativeLayout rel_shadow_cover_img_thumb = (RelativeLayout) view
				.findViewById(R.id.rel_shadow_cover_img_thumb);

		final ImageView img_shadow_cover_img_thumb = (ImageView) view
				.findViewById(R.id.img_shadow_cover_img_thumb);
		 ImageView  img_feed_user_pic = (ImageView) view
				.findViewById(R.id.img_feed_user_pic);

		 final ImageView 	img_cover_img = (ImageView) view
				.findViewById(R.id.img_cover_img);

		 final ImageView  img_like = (ImageView) view
				.findViewById(R.id.img_like);

		 final ImageView  img_video_preview = (ImageView) view
				.findViewById(R.id.img_video_preview);

		 TextView txt_myfeed_from_name = (TextView) view
				.findViewById(R.id.txt_myfeed_from_name);
		 TextView txt_myfeed_discription = (TextView) view
				.findViewById(R.id.txt_myfeed_discription);
		 TextView txt_time_ago_mf = (TextView) view
				.findViewById(R.id.txt_time_ago_mf);
		 LinearLayout rel_comment = (LinearLayout) view
				.findViewById(R.id.rel_comment);
		 TextView txt_noOfLike = (TextView) view
				.findViewById(R.id.txt_noOfLike);
		 TextView txt_noOfComment = (TextView) view
				.findViewById(R.id.txt_noOfComment);

		 final LinearLayout rel_like = (LinearLayout) view
				.findViewById(R.id.rel_like);
		// The profile picture is loaded only when its link differs from the image view's tag.
		if (!homeFeeds.getFromProfilePicLink().equals(
				img_feed_user_pic.getTag())) {

			ExtraWorkSpace_New.imageLoader.displayImage(
					homeFeeds.getFromProfilePicLink(), img_feed_user_pic,
					ExtraWorkSpace_New.displayImageOptions);
		}

		// Tapping the profile picture opens PictureScreen on the same link.
		img_feed_user_pic.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				context.startActivity(new Intent(context, PictureScreen.class)
						.putExtra("link", homeFeeds.getFromProfilePicLink()));
			}
		});
		
		if (!homeFeeds.getFrom_UserName().equals(
				txt_myfeed_from_name.getTag())) {
			txt_myfeed_from_name.setTag(homeFeeds.getFrom_UserName());
			txt_myfeed_from_name.setText(homeFeeds.getFrom_UserName());

		}

		// The whole description block, including the HTML building, runs only when the message
		// differs from the stored tag; the tag holds the raw message, not the combined text.
		if (!homeFeeds.getMessage().equals(
				txt_myfeed_discription.getTag())) {
			txt_myfeed_discription.setTag(homeFeeds
					.getMessage());
			// Lets a long description scroll inside its own view.
			txt_myfeed_discription.setMovementMethod(new ScrollingMovementMethod());

			// Message, story and description are joined with newlines and empty parts are skipped;
			// an empty message with story S and description D gives "S\nD".
			txt_myfeed_discription.setText("");
			if (!homeFeeds.getMessage().equals("")) {
				txt_myfeed_discription.setText(homeFeeds
						.getMessage());
			}
			if (!homeFeeds.getStory().equals("")) {
				if (txt_myfeed_discription.getText().length() == 0) {
					txt_myfeed_discription.setText(homeFeeds
							.getStory());
				} else {
					txt_myfeed_discription.setText(txt_myfeed_discription
							.getText()
							+ "\n" + homeFeeds.getStory());
				}
			}
			if (!homeFeeds.getDescription().equals("")) {
				if (txt_myfeed_discription.getText().length() == 0) {
					txt_myfeed_discription.setText(homeFeeds
							.getDescription());
				} else {
					txt_myfeed_discription.setText(txt_myfeed_discription
							.getText()
							+ "\n" + homeFeeds.getDescription());
				}
			}

			// Bold the tagged names, or the poster's name when nobody is tagged
			ArrayList<String> array_ToNames = homeFeeds.getArrayToNames();
		// replace wraps every occurrence of a found name, so "Ann met Ann" with the tagged name
		// Ann becomes "<b>Ann</b> met <b>Ann</b>".
		String msgFinal = txt_myfeed_discription.getText().toString();
			for (int j = 0; j < array_ToNames.size(); j++) {

				if (txt_myfeed_discription.getText().toString()
						.contains(array_ToNames.get(j))) {
					msgFinal = msgFinal.replace(array_ToNames.get(j),
							"<b>" + array_ToNames.get(j) + "</b>");
					

				}
			}
			if (array_ToNames.size() == 0) {
				if (msgFinal.contains(homeFeeds.getFrom_UserName())) {
					msgFinal = msgFinal.replace(
							homeFeeds.getFrom_UserName(),
							"<b>"
									+ homeFeeds.getFrom_UserName()
									+ "</b>");
					
				}
			}

			// A place is appended in bold after a space, so it ends up at the end of the last
			// part.
			if (homeFeeds.isPlace()) {
				msgFinal = msgFinal + " <b>"
						+ homeFeeds.getPlaceName() + "</b>";
				
			}

		
			// Any "birthday"/"Birthday", or Happy and Returns with either first-letter case, marks
			// a birthday post, which is only rewritten when someone is tagged and then uses the
			// first tagged name; poster Bob, names [Ann] and "Happy birthday <b>Ann</b>" give
			// "<b>Bob</b> wishes a very happy Birthday to <b>Ann</b> by saying Happy birthday
			// <b>Ann</b>".
			if (msgFinal.contains("birthday") || msgFinal.contains("Birthday") || (msgFinal.contains("Happy")&&msgFinal.contains("Returns")) ||(msgFinal.contains("Happy")&&msgFinal.contains("returns"))||(msgFinal.contains("happy")&&msgFinal.contains("Returns"))||(msgFinal.contains("happy")&&msgFinal.contains("returns"))) {
                if (array_ToNames.size() > 0) {
                	msgFinal = "<b>" + homeFeeds.getFrom_UserName() + "</b> wishes a very happy Birthday to <b>" + array_ToNames.get(0) + "</b> by saying " + msgFinal;
				}
			}
			// Html.fromHtml turns the <b> markers into bold spans.
			txt_myfeed_discription.setText(Html.fromHtml(msgFinal));
		}
		
		
		rel_like.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				
				
				// Clicks stay off until the 500 ms scale from 1.0 to 1.5 around the centre ends,
				// so one tap starts at most one like or unlike call.
				rel_like.setClickable(false);
				ScaleAnimation anim = new ScaleAnimation(1.00f, 1.5f, 1.00f, 1.5f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
				anim.setDuration(500);
				anim.setRepeatCount(0);
				
				anim.setAnimationListener(new Animation.AnimationListener() {
					
					@Override
					public void onAnimationStart(Animation arg0) {
						Log.i(TAG, "Value of user likes"+homeFeeds.isUser_Likes()+" "+view.getTag());
						// isUser_Likes is read when the animation starts: a liked post is unliked,
						// otherwise it is liked, and the row view is passed along with the shared
						// feed list.
						if (homeFeeds.isUser_Likes()) {
							mLauncher
									.unLikeThisPost(
											homeFeeds.getId(),
											context,
											Launcher.mExtraWorkSpace.Array_HomeFeeds,
											false, view);
						} else {
							mLauncher.likeThisPost(
									homeFeeds.getId(), context,
									Launcher.mExtraWorkSpace.Array_HomeFeeds,
									false, view);
						}
						
					}
					
					@Override
					public void onAnimationRepeat(Animation arg0) {
						
					}
					
					@Override
					public void onAnimationEnd(Animation arg0) {
						rel_like.setClickable(true);
						
					}
				});
				img_like.startAnimation(anim);
				
				
			}
		});
		rel_comment.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				// The comment view is keyed by this row's position as a string, together with the
				// access token and the shared feed list.
				mLauncher.showCommentView(context,String.valueOf(position), 
						mLauncher.getAccessToken(),
						Launcher.mExtraWorkSpace.Array_HomeFeeds,
						false);
				
			}
		});
		
		if (!homeFeeds.getTimeAgo().equals(txt_time_ago_mf.getTag())) {
			txt_time_ago_mf.setTag(homeFeeds.getTimeAgo());
			txt_time_ago_mf.setText(homeFeeds.getTimeAgo());
		}

		
		// The post's own picture is preferred; the poster's cover link is used only when the
		// picture is empty.
		String link_cover;
		if (homeFeeds.getPicture().equals("")) {
			link_cover = homeFeeds.getFromCoverPicLink();
		} else {
			link_cover = homeFeeds.getPicture();
		}
		
			// Ask for the big version of the image
			link_cover = link_cover.replace("_t.", "_b.");
			// Each replace changes every match in the URL, so ".../x_s.jpg" becomes ".../x_b.jpg".
			link_cover = link_cover.replace("_s.", "_b.");
			link_cover = link_cover.replace("_q.", "_b.");
			link_cover = link_cover.replace("_n.", "_b.");
			
			// Captured as final values for the cover click listener below.
			final String link_video = homeFeeds.getSource_Video();
			final String link_slider = link_cover;
			
			
			// Reloads only when the view does not already show this link; the tag is set only
			// after a successful load, so a failed load is tried again on the next call.
			if (!link_cover.equals(img_cover_img.getTag())){
			
			// The play overlay is shown only for type "video" with status "added_video" or
			// "shared_story"; its visibility later decides what a tap on the cover opens.
			if (homeFeeds.getType().equals("video")
					&& (homeFeeds.getStatusType().equals("added_video") || homeFeeds
							.getStatusType().equals("shared_story"))) {
				img_video_preview.setVisibility(View.VISIBLE);
			} else {
				img_video_preview.setVisibility(View.INVISIBLE);
			}
			img_cover_img.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View arg0) {
					// An invisible play overlay opens PictureScreen on the big image link;
					// otherwise MyVideoActivity opens with the video link, and "video" is true
					// only when the link contains "youtube".
					if (img_video_preview.getVisibility() == View.INVISIBLE) {
						context.startActivity(new Intent(context,
								PictureScreen.class).putExtra("link",
								link_slider));

					} else {
						Log.i(TAG, "Video Starting");
						if (link_video.contains("youtube")) {
							context.startActivity(new Intent(context,
									MyVideoActivity.class).putExtra("link",
									link_video).putExtra("video", true));
						} else {
							context.startActivity(new Intent(context,
									MyVideoActivity.class).putExtra("link",
									link_video).putExtra("video", false));
						}
					}
				}
			});

			// The decode target is the Launcher's measured width by the cover height from dimens,
			// truncated to whole pixels and cropped.
			int ht_px = (int) getResources().getDimension(
					R.dimen.cover_img_height_mf);
			ImageSize targetImageSize = new ImageSize(
					Launcher.MeasuredWidth, ht_px);

			// Each row loads into an aware of its own id, so rows that share a cover don't cancel
			// each other's load.
			ExtraWorkSpace_New.imageLoader.displayImage(link_cover,
					new ImageNonViewAware(targetImageSize, ViewScaleType.CROP),
					ExtraWorkSpace_New.displayImageOptions_cover,
					new ImageLoadingListener() {

						@Override
						public void onLoadingStarted(String arg0, View arg1) {

						}

						@Override
						public void onLoadingFailed(String arg0, View arg1,
								FailReason arg2) {

						}

						@Override
						public void onLoadingComplete(String arg0, View arg1,
								Bitmap loadedImage) {
						
						
								Log.i(TAG,"Width "+loadedImage.getWidth()+" Height"+loadedImage.getHeight());
								// The bitmap is set here by hand because ImageNonViewAware holds
								// no view; the tag records link_slider, which equals link_cover.
								img_cover_img.setImageBitmap(loadedImage);

								img_cover_img.setTag(link_slider);

								 int width, height;

								width = loadedImage.getWidth();
								height = loadedImage.getHeight();

								// An image under 200 px on either side, such as 180x400, goes into
								// the shadow frame at its own size, and the cover stays tappable
								// only for videos; larger images hide the frame.
								if (width < 200 || height < 200) {

									if (img_video_preview.getVisibility() == View.VISIBLE) {
										img_cover_img.setClickable(true);
									} else {
										img_cover_img
												.setClickable(false);

									}

									ShowShadowView(width, height,
											frame_shadow_cover_pic,
											rel_shadow_cover_img_thumb,
											img_shadow_cover_img_thumb,
											loadedImage);

								} else {

									frame_shadow_cover_pic
											.setVisibility(View.INVISIBLE);
								}
							

						}

						@Override
						public void onLoadingCancelled(
								String arg0, View arg1) {

						}
					});
			
			}

		// The counts are refreshed on every call, without any tag check.
		txt_noOfLike.setText(homeFeeds.getLikeCounts());
		txt_noOfComment.setText(homeFeeds.getCommentCounts());

		// Only when logged in with publish permission is the like count fetched, through a new
		// Launcher instance given the feed list, the status feed and this row's view; otherwise
		// the method only logs.
		if (Launcher.mExtraWorkSpace.isLogin()
				&& Launcher.mExtraWorkSpace
						.hasPublishPermission()) {

			new Launcher().getLikeCount(
					homeFeeds.getId(),
					context,
					Launcher.mExtraWorkSpace.Array_HomeFeeds,
					false,
					Launcher.mExtraWorkSpace.myFacebookStatusFeed,
					view);
		} else {
			Log.i(TAG,
					"User will not able to Like Comment Single Raw%%%%%%%%%%%%%%%%%%%%%%%%%%%5");
		}
		

		
	}
}
