/*
 * Puts a FeedAdapter over the launcher's feeds into a standalone ListView and checks each adapter
 * row against the matching row on the feed screen. It also checks that cover taps start the
 * picture or video activity with the right extras and that the comment control opens comments. The
 * second test checks that a reused row takes its new post's story.
 */
package com.melbevo.facebook.launcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.melbevo.facebook.launcher.extra_workspace.ExtraWorkSpace_New;
import com.melbevo.facebook.launcher.extra_workspace.FeedAdapter;
import com.melbevo.facebook.launcher.extra_workspace.MyVideoActivity;
import com.melbevo.facebook.launcher.extra_workspace.PictureScreen;

import org.junit.Test;

/**
 * FeedAdapter over a ListView with the launcher as its context.
 */
public class FeedAdapterTest extends LauncherTestCase {

    /**
     * The text views compared one by one between adapter rows and feed-screen rows.
     */
    private static final int[] TEXTS = {R.id.txt_myfeed_from_name, R.id.txt_myfeed_discription,
            R.id.txt_time_ago_mf, R.id.txt_noOfLike, R.id.txt_noOfComment};

    @Test
    public void rowsBindLikeTheFeedRowsAndTheirTapsAct() {
        Launcher launcher = signIn();
        // Clears the activities started during sign-in, so getNextStartedActivity below returns
        // only those from the taps.
        shadowOf(launcher).clearNextStartedActivities();
        ListView listView = new ListView(launcher);
        listView.setAdapter(new FeedAdapter(launcher, launcher.getFacebookFeeds(), ExtraWorkSpace_New.displayImageOptions));

        View[] rows = new View[listView.getAdapter().getCount()];
        assertEquals(7, rows.length);
        for (int i = 0; i < rows.length; i++) {
            // A null convertView makes the adapter inflate a fresh row for each position.
            rows[i] = listView.getAdapter().getView(i, null, listView);
            View feedRow = ExtraWorkSpace_New.ln_ListFeed.getChildAt(i);
            for (int id : TEXTS) {
                assertEquals(text(feedRow, id), text(rows[i], id));
            }
            // The video badge must match as well, not only the texts.
            assertEquals(feedRow.findViewById(R.id.img_video_preview).getVisibility(),
                    rows[i].findViewById(R.id.img_video_preview).getVisibility());
        }

        rows[0].findViewById(R.id.img_cover_img).performClick(); // 1003_3006, a photo
        Intent picture = shadowOf(launcher).getNextStartedActivity();
        assertEquals(PictureScreen.class.getName(), picture.getComponent().getClassName());
        assertEquals("http://graph.facebook.com/images/photo_beach.png", picture.getStringExtra("link"));

        // Row 6 is the YouTube post, which goes to MyVideoActivity with the "video" flag. That
        // flag makes the activity hand the link to a viewer instead of playing it.
        rows[6].findViewById(R.id.img_cover_img).performClick(); // 1002_3000, a YouTube video
        Intent video = shadowOf(launcher).getNextStartedActivity();
        assertEquals(MyVideoActivity.class.getName(), video.getComponent().getClassName());
        assertEquals("https://www.youtube.com/watch?v=aqz-KE-bpKQ", video.getStringExtra("link"));
        assertTrue(video.getBooleanExtra("video", false));

        rows[0].findViewById(R.id.rel_comment).performClick();
        ListView comments = (ListView) launcher.findViewById(R.id.lst_comments);
        // Waits only for the adapter, not for layout. The count 2 checked below is the adapter's
        // count.
        waitUntil("the comments", () -> comments.getAdapter() != null);
        assertEquals(2, comments.getAdapter().getCount());
    }

    @Test
    public void aRecycledRowShowsTheStoryOfItsNewPostEvenWhenTheMessagesMatch() throws Exception {
        // Both new posts have an empty message and different stories. A row rebound on message
        // text alone would keep the wrong story.
        graph.addHomePost("1001", FeedTestCase.post("1003_9102", "").put("story", "Tom Becker changed his cover photo."));
        graph.addHomePost("1001", FeedTestCase.post("1003_9101", "").put("story", "Tom Becker shared a link."));
        Launcher launcher = signIn();
        ListView listView = new ListView(launcher);
        listView.setAdapter(new FeedAdapter(launcher, launcher.getFacebookFeeds(), ExtraWorkSpace_New.displayImageOptions));

        // The two new posts are the first two, both with an empty message
        View row = listView.getAdapter().getView(0, null, listView);
        assertEquals(launcher.getFacebookFeeds().get(0).getStory(), text(row, R.id.txt_myfeed_discription));
        // Passing row as convertView makes the adapter rebind the same view for position 1.
        listView.getAdapter().getView(1, row, listView);
        assertEquals(launcher.getFacebookFeeds().get(1).getStory(), text(row, R.id.txt_myfeed_discription));
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }
}
