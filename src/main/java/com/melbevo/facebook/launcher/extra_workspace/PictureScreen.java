/*
 * Activity that loads the image whose URL arrives in the "link" extra into a single ImageView,
 * using the shared Universal Image Loader instance. It shows a stub cover drawable while loading,
 * for an empty URI and on failure. The loading listener only logs each stage, and the lifecycle
 * overrides just call through to the superclass.
 */
package com.melbevo.facebook.launcher.extra_workspace;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import com.melbevo.facebook.launcher.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

public class PictureScreen extends Activity{
	
	String link_cover;
	ImageLoader imageLoader;
	ImageView img_feed;
	private DisplayImageOptions displayImageOptions;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		setContentView(R.layout.picture_screen);
		// getExtras() is null when the intent carries no extras, and this line would then throw;
		// the launches in SingleRaw always put a "link" string.
		link_cover=getIntent().getExtras().getString("link");
		
		imageLoader=ImageLoader.getInstance();
		// IN_SAMPLE_INT downsamples the decoded image by a whole-number factor to fit the view,
		// ARGB_8888 keeps full colour at four bytes per pixel, and resetViewBeforeLoading clears
		// the view before each load.
		displayImageOptions=new DisplayImageOptions.Builder()
		.imageScaleType(ImageScaleType.IN_SAMPLE_INT)
		.bitmapConfig(Bitmap.Config.ARGB_8888)
		.showStubImage(R.drawable.stub_cover_img)
		.showImageForEmptyUri(R.drawable.stub_cover_img)
		.showImageOnFail(R.drawable.stub_cover_img)
		.resetViewBeforeLoading()
		.build();
		
		if (img_feed!=null) {
			img_feed.setImageBitmap(null);
			 img_feed=null;
		}
		
		img_feed=(ImageView) findViewById(R.id.img_feed);
	
    
		Log.i("TAG","Cover Feed Link: "+link_cover);
		// The load runs asynchronously, and the loader itself places the bitmap into img_feed when
		// it finishes; onLoadingComplete below only logs.
		imageLoader.displayImage(link_cover, img_feed, displayImageOptions, new ImageLoadingListener() {
			
			@Override
			public void onLoadingStarted(String imageUri, View view) {
				 Log.i("TAG","on loading started "+ imageUri);
			}
			
			@Override
			public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
				 Log.i("TAG","on loading failed");
			}
			
			@Override
			public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
				Log.i("TAG","on loading  complete");
			}
			
			@Override
			public void onLoadingCancelled(String imageUri, View view) {
				 Log.i("TAG","on loading cancle");
			}
		});
	}
	
	@Override
	protected void onStart() {
		super.onStart();
	}
	
	@Override
	 protected void onStop() {
		super.onStop();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		Log.i("TAG","Inside OnDestroy picturescreen");
		
	}

	
}
