/*
 * First tutorial page, showing a profile picture and a name. newInstance stores the link and name
 * in the arguments, and onCreateView reads them back. If Launcher.bitmap_Profilepic holds a bitmap
 * it is shown; otherwise the link is loaded through the shared ImageLoader, using display options
 * built in the constructor.
 */
package com.melbevo.facebook.launcher.tutorial;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.melbevo.facebook.launcher.Launcher;
import com.melbevo.facebook.launcher.R;
import com.melbevo.facebook.launcher.extra_workspace.ExtraWorkSpace_New;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

public final class TutorialOne extends Fragment {

    View view;

    String img_link, Name;

    ImageView img_profile_pic;
    TextView txt_user_name;
    Bitmap Mybitmap;
    public ImageLoader imageLoader;
    public DisplayImageOptions displayImageOptions;

    /**
     * The link and name travel in the arguments, so a page that the system creates again keeps
     * them. Create this page through newInstance.
     */
    public TutorialOne() {
        // The library's shared loader must already be configured before displayImage runs.
        imageLoader = ImageLoader.getInstance();
        // Exact scaling into RGB_565 bitmaps, cached in memory and on disc. The stub circle shows
        // while loading, for an empty link and on failure, and the view is cleared before each
        // load.
        displayImageOptions = new DisplayImageOptions.Builder()
                .imageScaleType(ImageScaleType.EXACTLY).bitmapConfig(Bitmap.Config.RGB_565).cacheInMemory(true).cacheOnDisc(true)
                .showStubImage(R.drawable.stub_circle_small).cacheOnDisc().showImageForEmptyUri(R.drawable.stub_circle_small)
                .showImageOnFail(R.drawable.stub_circle_small).resetViewBeforeLoading(true)
                .displayer(ExtraWorkSpace_New.displayer).
                        build();
    }

    public static TutorialOne newInstance(String image_link, String Name) {
        TutorialOne f = new TutorialOne();
        Bundle args = new Bundle();
        args.putString("img_link", image_link);
        args.putString("name", Name);
        f.setArguments(args);

        return f;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Recycles the held bitmap and nulls the field, so a second onDestroy does nothing.
        if (Mybitmap != null) {
            Mybitmap.recycle();
            Mybitmap = null;
        }

    }

    @Override

    public View onCreateView(LayoutInflater inflater, ViewGroup container,

                             Bundle savedInstanceState) {
        img_link = getArguments().getString("img_link");
        Name = getArguments().getString("name");
        view = inflater.inflate(R.layout.fragment_tutorial_first_new, null);
        img_profile_pic = (ImageView) view.findViewById(R.id.img_profile_pic);

        // The launcher's bitmap takes precedence, so the link is only fetched while that static
        // field is null.
        if (Launcher.bitmap_Profilepic == null) {
            imageLoader.displayImage(img_link, img_profile_pic, displayImageOptions);
        } else {

            // This shares the launcher's bitmap object; this page does not recycle it, since only
            // Mybitmap is recycled in onDestroy.
            img_profile_pic.setImageBitmap(Launcher.bitmap_Profilepic);
        }


        txt_user_name = (TextView) view.findViewById(R.id.txt_user_name);
        txt_user_name.setText(Name);
        return view;

    }


}
