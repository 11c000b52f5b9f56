/*
 * An adapter that turns a list of feed posts into rows for a ListView. getView inflates a row or
 * reuses a recycled one, then fills in the poster name, a description built from several post
 * fields with names bolded through HTML, the time text, counts and a cover image loaded by
 * Universal Image Loader. View tags record what a reused row already shows, so unchanged parts are
 * not rebuilt. Row clicks open a picture or video screen, or the comment view on the hosting
 * Launcher, which is why the constructor requires the context to be a Launcher.
 */
package com.melbevo.facebook.launcher.extra_workspace;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.method.ScrollingMovementMethod;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melbevo.facebook.launcher.Launcher;
import com.melbevo.facebook.launcher.R;
import com.melbevo.facebook.launcher.gettersetter.HomeFeeds;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;

import java.util.ArrayList;

public class FeedAdapter extends BaseAdapter {
	private static final String TAG = "FeedAdapter";
	private Context context;
	/**
	 * Static, so every adapter instance shares these two, and each new instance overwrites the
	 * options the others use.
	 */
	private static ImageLoader imageLoader;
	private static DisplayImageOptions displayImageOptions;
	/**
	 * The caller's list is kept by reference, so later changes the caller makes to that same list
	 * show up in getView and getCount.
	 */
	private ArrayList<HomeFeeds> Array_HomeFeeds =new ArrayList<HomeFeeds>();

	private Launcher launcher;

	/**
	 * The cast throws ClassCastException unless the context is a Launcher, which the comment click
	 * needs for showCommentView and the access token.
	 */
	public FeedAdapter(Context context, ArrayList<HomeFeeds> Array_HomeFeeds,DisplayImageOptions displayImageOptions) {
		super();
		this.context =context;
		launcher=(Launcher)context;
		this.Array_HomeFeeds=Array_HomeFeeds;
		FeedAdapter.displayImageOptions=displayImageOptions;
		imageLoader = ImageLoader.getInstance();
	}

	public void updateHomeFeeds(ArrayList<HomeFeeds> Array_HomeFeeds) {
		this.Array_HomeFeeds = Array_HomeFeeds;
		notifyDataSetChanged();

	}

	/**
	 * getCount already reflects the new list, so the caller should call notifyDataSetChanged
	 * before the ListView next lays out.
	 */
	public void updateHomeFeedsWithOutNotify(ArrayList<HomeFeeds> Array_HomeFeeds) {
		this.Array_HomeFeeds = Array_HomeFeeds;

	}
	public ArrayList<HomeFeeds> getHomeFeeds() {
		return Array_HomeFeeds;
	}
	
	public void updateView(){
		Log.i(TAG, "Inside UpdateView");
    }
	
	/**
	 * Sets the list's height to fit every row so all rows show without the list scrolling. Each
	 * row comes from getView with no recycled view and is measured with unspecified size (0,0).
	 * Dividers are counted once between each pair of rows: 3 rows of 100 px with a 2 px divider
	 * give 300 + 2*2 = 304. An empty adapter gives 0, and Math.max stops the divider count from
	 * going to -1.
	 */
	public static void setListViewHeightBasedOnChildren(ListView listView) {
		ListAdapter listAdapter = listView.getAdapter(); 

		if (listAdapter == null) {
			return;
		}

		int totalHeight = 0;
		View view = null;
		for (int i = 0; i < listAdapter.getCount(); i++) {
			view = listAdapter.getView(i, null, listView);
			view.measure(0,0); 
			totalHeight += view.getMeasuredHeight();
		}
		ViewGroup.LayoutParams params = listView.getLayoutParams();
		params.height = totalHeight + (listView.getDividerHeight() * Math.max(0, listAdapter.getCount() - 1));
		Log.i(TAG, "Height"+params.height);
		listView.setLayoutParams(params);
	}

	final int UPDATE_TAG=1;

	/**
	 * A no-argument Handler delivers on the looper of the thread that builds the adapter; only
	 * messages whose what equals UPDATE_TAG reach updateView.
	 */
	private Handler mHandler = new Handler()  
	{  
		public void handleMessage(Message msg)  
		{  
			switch (msg.what)  
			{  
			case UPDATE_TAG: 

				updateView();
				break;
			}
		}  
	};  

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		if (convertView==null){
			convertView=LayoutInflater.from(context).inflate(R.layout.raw_myfeeds,null);
		}
		
		final FrameLayout frame_shadow_cover_pic=ViewHolder.get(convertView, R.id.frame_shadow_cover_pic);
		final RelativeLayout rel_shadow_cover_img_thumb=ViewHolder.get(convertView, R.id.rel_shadow_cover_img_thumb);
		final ImageView img_shadow_cover_img_thumb=ViewHolder.get(convertView, R.id.img_shadow_cover_img_thumb);

		ImageView img_feed_user_pic=ViewHolder.get(convertView, R.id.img_feed_user_pic);
		final ImageView img_cover_img=ViewHolder.get(convertView, R.id.img_cover_img);
		final ImageView img_like=ViewHolder.get(convertView, R.id.img_like);
		final ImageView img_video_preview=ViewHolder.get(convertView, R.id.img_video_preview);
		
		final TextView txt_myfeed_from_name=ViewHolder.get(convertView, R.id.txt_myfeed_from_name);
		final TextView txt_myfeed_discription=ViewHolder.get(convertView, R.id.txt_myfeed_discription);
		final TextView txt_time_ago_mf=ViewHolder.get(convertView, R.id.txt_time_ago_mf);
		 
		LinearLayout rel_comment=ViewHolder.get(convertView, R.id.rel_comment);
		TextView txt_noOfLike = ViewHolder.get(convertView, R.id.txt_noOfLike);
		TextView txt_noOfComment = ViewHolder.get(convertView, R.id.txt_noOfComment);
		
		final LinearLayout rel_like=ViewHolder.get(convertView, R.id.rel_like);
		
		// Listeners are set again on each bind so the captured position matches the post this row
		// now shows.
		img_feed_user_pic.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				context.startActivity(new Intent(context,PictureScreen.class).putExtra("link", Array_HomeFeeds.get(position).getFromProfilePicLink()));
			}
		});
		
		// Compares with the name stored in the tag, so a recycled row showing the same name skips
		// setText.
		if(!Array_HomeFeeds.get(position).getFrom_UserName().equals(txt_myfeed_from_name.getTag())){
			txt_myfeed_from_name.setTag(Array_HomeFeeds.get(position).getFrom_UserName());
			txt_myfeed_from_name.setText(Array_HomeFeeds.get(position).getFrom_UserName());
		}

		// The whole description is rebuilt only when the post differs from the tag on this
		// possibly recycled row. The tag holds the post the text was built for.
		if(Array_HomeFeeds.get(position)!=txt_myfeed_discription.getTag()){
			txt_myfeed_discription.setTag(Array_HomeFeeds.get(position));
			txt_myfeed_discription.setMovementMethod(new ScrollingMovementMethod());
			txt_myfeed_discription.setText("");

			// Message, story and description are joined with newlines, and empty fields are
			// skipped: message "Hi", empty story and description "D" give "Hi\nD".
			if(!Array_HomeFeeds.get(position).getMessage().equals("")){
				txt_myfeed_discription.setText(Array_HomeFeeds.get(position).getMessage());
			}

			if(!Array_HomeFeeds.get(position).getStory().equals("")){
				if(txt_myfeed_discription.getText().toString().equals("")){
					txt_myfeed_discription.setText(Array_HomeFeeds.get(position).getStory());
				}else{
					txt_myfeed_discription.setText(txt_myfeed_discription.getText()+"\n"+Array_HomeFeeds.get(position).getStory());
				}
			}

			if(!Array_HomeFeeds.get(position).getDescription().equals("")){
				if(txt_myfeed_discription.getText().toString().equals("")){
					txt_myfeed_discription.setText(Array_HomeFeeds.get(position).getDescription());
				}else{
					txt_myfeed_discription.setText(txt_myfeed_discription.getText()+"\n"+Array_HomeFeeds.get(position).getDescription());
				}
			}


			ArrayList<String> array_ToNames=Array_HomeFeeds.get(position).getArrayToNames();
			String msgFinal=txt_myfeed_discription.getText().toString();
			// String.replace changes every occurrence, so each tagged name found anywhere in the
			// text is bolded.
			for(int j=0;j<array_ToNames.size();j++){
				if(txt_myfeed_discription.getText().toString().contains(array_ToNames.get(j))){
					msgFinal=msgFinal.replace(array_ToNames.get(j), "<b>"+array_ToNames.get(j)+"</b>");
				}
			}

			// The poster's own name is bolded only when the post tags no one.
			if(array_ToNames.size()==0&&msgFinal.contains(Array_HomeFeeds.get(position).getFrom_UserName())){
				msgFinal=msgFinal.replace(Array_HomeFeeds.get(position).getFrom_UserName(), "<b>"+Array_HomeFeeds.get(position).getFrom_UserName()+"</b>");
			}
			
			// A place name is added in bold after a space at the end of the text.
			if(Array_HomeFeeds.get(position).isPlace()){
				msgFinal=msgFinal+" <b>"+Array_HomeFeeds.get(position).getPlaceName()+"</b>";
			}
			// Any birthday keyword, or a case mix of Happy and Returns, causes a rewrite only when
			// someone is tagged. The first tagged name is used: "Happy birthday!" from A to B
			// becomes "<b>A</b> wishes a very happy Birthday to <b>B</b> by saying Happy
			// birthday!".
			if(msgFinal.contains("birthday")||msgFinal.contains("Birthday")||(msgFinal.contains("Happy")&&msgFinal.contains("Returns"))||(msgFinal.contains("Happy")&&msgFinal.contains("returns"))||(msgFinal.contains("happy")&&msgFinal.contains("Returns"))||(msgFinal.contains("happy")&&msgFinal.contains("returns"))){
				if(array_ToNames.size()>0){
					msgFinal="<b>"+Array_HomeFeeds.get(position).getFrom_UserName()+"</b> wishes a very happy Birthday to"+" <b>"+array_ToNames.get(0)+"</b>"+ " by saying "+msgFinal;
				}
			}

			txt_myfeed_discription.setText(Html.fromHtml(msgFinal));
		}
		
		// Turns the like row off while a 500 ms scale of the heart icon from 1.0 to 1.5 about its
		// centre runs, and turns it back on when the animation ends, so taps during the animation
		// do nothing. It only animates and logs the current like state.
		rel_like.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				
				rel_like.setClickable(false);
				ScaleAnimation scaleAnimation = new ScaleAnimation(1.0f, 1.5f, 1.0f, 1.5f,
						Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
				scaleAnimation.setDuration(500);
				scaleAnimation.setRepeatCount(0);
				scaleAnimation.setAnimationListener(new Animation.AnimationListener() {
					@Override
					public void onAnimationStart(Animation animation) {
						Log.i(TAG,"Value of user likes"+Array_HomeFeeds.get(position).isUser_Likes());
					}
					@Override
					public void onAnimationRepeat(Animation animation) {
					}

					@Override
					public void onAnimationEnd(Animation animation) {
						rel_like.setClickable(true);
					}
				});
				img_like.startAnimation(scaleAnimation);
			}
		});
		
		rel_comment.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {		
				// The position is passed as a string along with the whole list, so the comment
				// view looks up the post itself.
				launcher.showCommentView(context, String.valueOf(position),launcher.getAccessToken(),Array_HomeFeeds, false);
			}
		});	
		
		
		if(!Array_HomeFeeds.get(position).getTimeAgo().equals(txt_time_ago_mf.getTag())){
			txt_time_ago_mf.setTag(Array_HomeFeeds.get(position).getTimeAgo());
			txt_time_ago_mf.setText(Array_HomeFeeds.get(position).getTimeAgo());
		}
		final String link_cover;
		final String link_video;
		// With no post picture, the poster's cover picture link is used.
		if(Array_HomeFeeds.get(position).getPicture().equals("")){
			link_cover=Array_HomeFeeds.get(position).getFromCoverPicLink();
		}else{
			link_cover=Array_HomeFeeds.get(position).getPicture();
		}
		String link=link_cover;
		// Switch thumbnail/small size suffixes to the big image variant
		link=link.replace("_t.", "_b.");
		link=link.replace("_s.", "_b.");
		link=link.replace("_q.", "_b.");
		link=link.replace("_n.", "_b.");
		// A link such as a_s.jpg becomes a_b.jpg, and a link with none of these four suffixes
		// passes through unchanged.
		final String link_cover_img=link;
		
		link_video=Array_HomeFeeds.get(position).getSource_Video();
		// The tag is set only when a load completes, so a failed or cancelled load leaves the old
		// tag and the next bind retries. While the link matches, the click listener and video icon
		// from the earlier bind stay as they are.
		if(!link_cover_img.equals(img_cover_img.getTag())){
						
			// The video icon shows only for posts of type video whose status type is added_video
			// or shared_story.
			if(Array_HomeFeeds.get(position).getType().equals("video")){
				if(Array_HomeFeeds.get(position).getStatusType().equals("added_video")||Array_HomeFeeds.get(position).getStatusType().equals("shared_story")){
					img_video_preview.setVisibility(View.VISIBLE);
				}else{
					img_video_preview.setVisibility(View.INVISIBLE);
				}
			}else{
				img_video_preview.setVisibility(View.INVISIBLE);
			}
			
			img_cover_img.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The video icon's visibility decides what a click opens. A link containing
					// "youtube" sets the video extra to true.
					if(img_video_preview.getVisibility()==View.INVISIBLE){
						context.startActivity(new Intent(context,PictureScreen.class).putExtra("link", link_cover_img));
					}else{
						Log.i(TAG, "Video Starting");
						if(link_video.contains("youtube")){
							context.startActivity(new Intent(context,MyVideoActivity.class).putExtra("link", link_video).putExtra("video", true));
						}else{
							context.startActivity(new Intent(context,MyVideoActivity.class).putExtra("link", link_video).putExtra("video", false));
						}
					}
				}
			});

			imageLoader.displayImage(link_cover_img, img_cover_img, displayImageOptions,
					new ImageLoadingListener() {
				@Override
				public void onLoadingStarted(String imageUri, View view) {
				}
				@Override
				public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
				}
				@Override
				public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
					
					img_cover_img.setTag(link_cover_img);
					
					int width=loadedImage.getWidth();
					int height=loadedImage.getHeight();
					
					// An image smaller than 200 px on either side, for example 150x300, is shown
					// again at its own size in the shadow frame. Larger images hide the frame.
					if(width<200||height<200){
						ShowShadowView(position,width,height,frame_shadow_cover_pic,
								rel_shadow_cover_img_thumb,img_shadow_cover_img_thumb,loadedImage);
					}else{
						frame_shadow_cover_pic.setVisibility(View.INVISIBLE);
					}

				}
				@Override
				public void onLoadingCancelled(String imageUri, View view) {
				}


			});
		}
		
		
		// Counts are set on every bind without a tag check, since they can change while the post
		// stays the same.
		txt_noOfLike.setText(Array_HomeFeeds.get(position).getLikeCounts());
		txt_noOfComment.setText(Array_HomeFeeds.get(position).getCommentCounts());

		return convertView;
	}

	/**
	 * Sizes the shadow container and its image to the bitmap's pixel size. The casts require the
	 * layout to place them in a FrameLayout and a RelativeLayout.
	 */
	private void ShowShadowView(int pos,int width,int height,FrameLayout frame_shadow_cover_pic,
			RelativeLayout rel_shadow_cover_img_thumb,ImageView img_shadow_cover_img_thumb,Bitmap loadedImage) {
		frame_shadow_cover_pic.setVisibility(View.VISIBLE);
		
		FrameLayout.LayoutParams params_rel=(FrameLayout.LayoutParams) rel_shadow_cover_img_thumb.getLayoutParams();
		params_rel.width=width;
		params_rel.height=height;
		rel_shadow_cover_img_thumb.setLayoutParams(params_rel);
		
		RelativeLayout.LayoutParams params_img=(RelativeLayout.LayoutParams) img_shadow_cover_img_thumb.getLayoutParams();
		params_img.width=width;
		params_img.height=height;
		img_shadow_cover_img_thumb.setLayoutParams(params_img);
		
		
		img_shadow_cover_img_thumb.setImageBitmap(loadedImage);
	}

	/**
	 * Measures how wide newText would be with this TextView's paint and returns true when it
	 * reaches or passes the view's measured width. Before the view is measured that width is 0, so
	 * the result is true.
	 */
	private boolean isTooLarge(TextView text, String newText) {
		float textWidth = text.getPaint().measureText(newText);
		return (textWidth >= text.getMeasuredWidth ());
	}

	@Override
	public int getCount() {
		return Array_HomeFeeds.size();
	}

	@Override
	public Object getItem(int position) {
		return Array_HomeFeeds.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is just the position, so it does not stay with a post when the list changes.
		return position;
	}


}
