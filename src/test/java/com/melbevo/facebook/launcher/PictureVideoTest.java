/*
 * Tests what tapping a post row opens. `tapCover` finds a post's row by id, clicks its cover and
 * returns the intent of the activity that starts. A picture post's cover and an author's picture
 * start PictureScreen with a link extra. A video post's cover starts MyVideoActivity, which either
 * hands the video off with ACTION_VIEW and finishes, or plays it in its VideoView. Each returned
 * intent is then used to build the started activity and check what it shows.
 */
package com.melbevo.facebook.launcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;
import android.widget.VideoView;

import com.melbevo.facebook.launcher.extra_workspace.ExtraWorkSpace_New;
import com.melbevo.facebook.launcher.extra_workspace.MyVideoActivity;
import com.melbevo.facebook.launcher.extra_workspace.PictureScreen;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowVideoView;

/**
 * A row's cover or author's picture opens the picture screen, or for a video post
 * the video screen.
 */
public class PictureVideoTest extends LauncherTestCase {

    @Test
    public void aPicturesCoverOpensThePictureScreenWithItsImage() {
        Launcher launcher = signIn();
        // 1003_3006 is a picture post in the seeded feed.
        Intent intent = tapCover(launcher, "1003_3006");
        assertEquals(PictureScreen.class.getName(), intent.getComponent().getClassName());
        assertEquals("http://graph.facebook.com/images/photo_beach.png", intent.getStringExtra("link"));

        ImageView image = (ImageView) Robolectric.buildActivity(PictureScreen.class, intent).setup().get()
                .findViewById(R.id.img_feed);
        // photo_beach.png is 640 x 480, the stub 360 x 180
        waitUntil("the picture", () -> image.getDrawable() instanceof BitmapDrawable
                && fourByThree(((BitmapDrawable) image.getDrawable()).getBitmap()));

        // The author's picture opens too
        ExtraWorkSpace_New.ln_ListFeed.getChildAt(0).findViewById(R.id.img_feed_user_pic).performClick();
        Intent author = shadowOf(launcher).getNextStartedActivity();
        assertEquals(PictureScreen.class.getName(), author.getComponent().getClassName());
        // The link is built from the poster's user id followed by /picture?type=large.
        assertEquals("http://graph.facebook.com/" + launcher.getFacebookFeeds().get(0).getFrom_UserID()
                + "/picture?type=large", author.getStringExtra("link"));
    }

    @Test
    public void aYoutubeVideoGoesToTheViewerAndAnotherPlaysInTheVideoView() throws Exception {
        // A video post with its own source file, which should play in the app rather than be
        // handed off.
        graph.addHomePost("1001", new JSONObject().put("id", "1003_3010")
                .put("from", new JSONObject().put("id", "1003").put("name", "Tom Becker"))
                .put("message", "Our band.").put("type", "video").put("status_type", "added_video")
                .put("picture", "http://graph.facebook.com/images/video_thumb.png")
                .put("source", "http://graph.facebook.com/images/band.mp4")
                .put("created_time", "2014-05-01T20:00:00+0000").put("updated_time", "2014-05-01T20:00:00+0000"));
        Launcher launcher = signIn();

        Intent youtube = tapCover(launcher, "1002_3000");
        // The seeded post 1002_3000 opens the video screen with the `video` flag set to true.
        assertEquals(MyVideoActivity.class.getName(), youtube.getComponent().getClassName());
        assertTrue(youtube.getBooleanExtra("video", false));
        Activity viewer = Robolectric.buildActivity(MyVideoActivity.class, youtube).setup().get();
        // The viewer starts an ACTION_VIEW for the YouTube watch address and finishes itself.
        Intent view = shadowOf(viewer).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals(Uri.parse("https://www.youtube.com/watch?v=aqz-KE-bpKQ"), view.getData());
        assertTrue(viewer.isFinishing());

        Intent other = tapCover(launcher, "1003_3010");
        // The default passed is true, so reading false proves the extra is present and false.
        assertEquals(false, other.getBooleanExtra("video", true));
        VideoView video = (VideoView) Robolectric.buildActivity(MyVideoActivity.class, other).setup().get()
                .findViewById(R.id.video_view);
        assertEquals("http://graph.facebook.com/images/band.mp4", shadowOf(video).getVideoURIString());
        // The VideoView is given the post's source and has been started.
        assertEquals(ShadowVideoView.START, shadowOf(video).getCurrentVideoState());
    }

    /**
     * Taps the cover of the post's row and gives the activity it starts.
     */
    private static Intent tapCover(Launcher launcher, String id) {
        // Clears activities started earlier so that the next one read is the one this tap starts.
        shadowOf(launcher).clearNextStartedActivities();
        int position = 0;
        // Stops at the first post with the id. An id that is not in the feed runs past the list's
        // end and throws IndexOutOfBoundsException.
        while (!launcher.getFacebookFeeds().get(position).getId().equals(id)) {
            position++;
        }
        // Row views are in the same order as the feed list, so the list index finds the row.
        View row = ExtraWorkSpace_New.ln_ListFeed.getChildAt(position);
        row.findViewById(R.id.img_cover_img).performClick();
        return shadowOf(launcher).getNextStartedActivity();
    }

    private static boolean fourByThree(Bitmap bitmap) {
        // Cross-multiplying in integers tests 4:3 without any division.
        return bitmap.getWidth() * 3 == bitmap.getHeight() * 4;
    }
}
