/*
 * Checks the feed screen after a sign-in. The header shows the user's name in two typeface spans,
 * the place, the latest status with its expandable handle, and the status counts. Each post gets
 * one row with author, text, counts, bold names, cover frame and video badge. Counts and images
 * load asynchronously, so those checks wait. A last test parses a status page directly.
 */
package com.melbevo.facebook.launcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.graphics.Typeface;
import android.text.Spanned;
import android.text.style.StyleSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.melbevo.facebook.launcher.extra_workspace.ExtraWorkSpace_New;
import com.melbevo.facebook.launcher.gettersetter.MyFacebookStatusFeed;
import com.melbevo.facebook.launcher.parser.ParseMyFacebookStatus;
import com.melbevo.facebook.launcher.textview.CustomTypefaceSpan;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;

/**
 * The feed screen after a sign-in from the button.
 */
public class FeedScreenTest extends LauncherTestCase {

    @Test
    public void feedScreenShowsTheUserTheLatestStatusAndOneRowPerPost() {
        Launcher launcher = signIn();

        TextView name = (TextView) launcher.findViewById(R.id.txt_Name);
        assertEquals("Daniel Weber", name.getText().toString());
        // "Daniel Weber" has 12 characters. The spans split it at 7, with "Daniel " in light and
        // "Weber" in semi_bold.
        CustomTypefaceSpan[] spans = ((Spanned) name.getText()).getSpans(0, 12, CustomTypefaceSpan.class);
        assertEquals(2, spans.length);
        assertSpan((Spanned) name.getText(), spans[0], "light", 0, 7);
        assertSpan((Spanned) name.getText(), spans[1], "semi_bold", 7, 12);
        assertEquals("Berlin, Germany", text(launcher, R.id.txt_Place));
        assertEquals("Trying out a new home screen today.", text(launcher, R.id.txt_latestfeed_discription));
        TextView handle = (TextView) launcher.findViewById(R.id.expandable_handle);
        // The panel starts collapsed with "More", so each click flips the label once.
        handle.performClick();
        assertEquals("Less", handle.getText().toString());
        handle.performClick();
        assertEquals("More", handle.getText().toString());
        // The status counts arrive after the screen is shown, so the check waits for them.
        waitUntil("the status counts", () -> text(launcher, R.id.txt_noOfLike_lf).equals("2")
                && text(launcher, R.id.txt_noOfComment_lf).equals("1"));

        assertEquals(Arrays.asList("Tom Becker", "Maria Lopez", "Lena Fischer", "Maria Lopez", "Tom Becker",
                "Lena Fischer", "Maria Lopez"), rows(R.id.txt_myfeed_from_name));
        assertEquals(Arrays.asList("Sunset at the beach tonight.",
                "Coffee first, then code.",
                "Great evening with Maria and Tom!",
                "Lunch downtown. Cafe Central",
                "Tom Becker wishes a very happy Birthday to Daniel Weber by saying Happy birthday, Daniel!"
                        + " Have a great day. Tom Becker wrote on Daniel Weber's timeline.",
                "Worth a read. A short article about tidy home screens.",
                "My favourite short film."), rows(R.id.txt_myfeed_discription));
        // Each row is as wide as the feed, also one with short text and no cover (Lena Fischer's)
        View row = ExtraWorkSpace_New.ln_ListFeed.getChildAt(2);
        // Row 2 is Lena Fischer's short post with no cover. Its first child must still be as wide
        // as the feed.
        assertEquals(ExtraWorkSpace_New.ln_ListFeed.getWidth(), ((ViewGroup) row).getChildAt(0).getWidth());
        // Row counts load asynchronously. Only row 0 has comments and only rows 0, 1 and 4 have
        // likes.
        waitUntil("the row counts", () -> rows(R.id.txt_noOfLike).equals(Arrays.asList("2", "1", "0", "0", "3", "0", "0"))
                && rows(R.id.txt_noOfComment).equals(Arrays.asList("2", "0", "0", "0", "0", "0", "0")));
    }

    @Test
    public void rowsBoldTheTaggedOrTheAuthorAppendThePlaceWordBirthdaysAndFrameSmallImages() throws Exception {
        // Adds a story-only status from Maria Lopez that tags nobody. The checks below expect it
        // as row 0, which moves every other post down one row.
        graph.addHomePost("1001", new JSONObject("{\"id\": \"1002_3101\", \"from\": {\"id\": \"1002\","
                + " \"name\": \"Maria Lopez\"}, \"story\": \"Maria Lopez updated her cover photo.\", \"type\": \"status\","
                + " \"status_type\": \"mobile_status_update\", \"created_time\": \"2014-05-02T07:00:00+0000\","
                + " \"updated_time\": \"2014-05-02T07:00:00+0000\"}"));
        signIn();

        // Nobody tagged: the author; tagged: only the tagged names, and the birthday wording
        assertEquals(Arrays.asList("Maria Lopez"), bold(row(0, R.id.txt_myfeed_discription)));
        // With the extra post on top, row 4 is the lunch post, whose place name is bold, and row 5
        // is the birthday post.
        assertEquals(Arrays.asList("Cafe Central"), bold(row(4, R.id.txt_myfeed_discription)));
        assertEquals(Arrays.asList("Tom Becker", "Daniel Weber", "Daniel Weber"),
                bold(row(5, R.id.txt_myfeed_discription)));

        // The 120x90 link picture sits at its size in the shadow frame; the 640x480 photo does not
        View link = ExtraWorkSpace_New.ln_ListFeed.getChildAt(6);
        View photo = ExtraWorkSpace_New.ln_ListFeed.getChildAt(1);
        // Rows 2 and 4 by Maria Lopez, without a picture, both show her cover
        waitUntil("the cover images", () -> link.findViewById(R.id.img_cover_img).getTag() != null
                && photo.findViewById(R.id.img_cover_img).getTag() != null
                && row(2, R.id.img_cover_img).getTag() != null && row(4, R.id.img_cover_img).getTag() != null);
        assertEquals(View.VISIBLE, link.findViewById(R.id.frame_shadow_cover_pic).getVisibility());
        View thumb = link.findViewById(R.id.img_shadow_cover_img_thumb);
        assertEquals(120, thumb.getLayoutParams().width);
        assertEquals(90, thumb.getLayoutParams().height);
        // The framed link picture is not clickable.
        assertFalse(link.findViewById(R.id.img_cover_img).isClickable());
        assertEquals(View.INVISIBLE, photo.findViewById(R.id.frame_shadow_cover_pic).getVisibility());

        // The video badge: a video post only, not a shared link
        assertEquals(View.VISIBLE, row(7, R.id.img_video_preview).getVisibility());
        assertEquals(View.INVISIBLE, row(6, R.id.img_video_preview).getVisibility());
    }

    @Test
    public void aStatusPageWithoutPagingKeepsItsStatusWithItsOwnCounts() throws Exception {
        Launcher launcher = signIn();
        String older = "{\"data\": [{\"id\": \"5001\", \"from\": {\"id\": \"1001\", \"name\": \"Daniel Weber\"},"
                + " \"message\": \"Back from holidays.\", \"type\": \"status\","
                + " \"updated_time\": \"2014-04-25T09:00:00+0000\"}]}";

        // The page JSON has no likes, comments or paging. The parsed status still reports 1 like
        // and 0 comments, so the parser takes the counts from outside this JSON.
        MyFacebookStatusFeed status = new ParseMyFacebookStatus(launcher.getAccessToken(), launcher).Parse(older);
        assertEquals("5001", status.getId());
        assertEquals("Back from holidays.", status.getMessage());
        assertEquals("1", status.getLikeCounts());
        assertEquals("0", status.getCommentCounts());
    }

    private static void assertSpan(Spanned text, CustomTypefaceSpan span, String family, int start, int end) {
        assertEquals(family, span.getFamily());
        assertEquals(start, text.getSpanStart(span));
        assertEquals(end, text.getSpanEnd(span));
    }

    private static String text(Launcher launcher, int id) {
        return ((TextView) launcher.findViewById(id)).getText().toString();
    }

    private static <T extends View> T row(int index, int id) {
        // The generic T is inferred from the caller's target type. index counts the children of
        // the feed container.
        return ExtraWorkSpace_New.ln_ListFeed.getChildAt(index).findViewById(id);
    }

    private static List<String> rows(int id) {
        List<String> texts = new ArrayList<String>();
        for (int i = 0; i < ExtraWorkSpace_New.ln_ListFeed.getChildCount(); i++) {
            texts.add(((TextView) row(i, id)).getText().toString());
        }
        return texts;
    }

    /**
     * Collects text under spans that are exactly BOLD, so bold-italic spans are skipped. A name in
     * several spans appears once per span, as Daniel Weber does twice in row 5.
     */
    private static List<String> bold(TextView view) {
        Spanned text = (Spanned) view.getText();
        List<String> bold = new ArrayList<String>();
        for (StyleSpan span : text.getSpans(0, text.length(), StyleSpan.class)) {
            if (span.getStyle() == Typeface.BOLD) {
                bold.add(text.subSequence(text.getSpanStart(span), text.getSpanEnd(span)).toString());
            }
        }
        return bold;
    }
}
