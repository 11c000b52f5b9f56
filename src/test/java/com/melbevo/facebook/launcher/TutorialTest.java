/*
 * Follows the TutorialActivity that signIn starts. Its intent carries the user's name and picture
 * link, its pager has four pages, and the first page shows the name and
 * Launcher.bitmap_Profilepic. A copy of the first fragment built from its arguments alone must
 * still show the name, and the button on the last page finishes the activity.
 */
package com.melbevo.facebook.launcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.widget.ImageView;
import android.widget.TextView;

import com.melbevo.facebook.launcher.tutorial.TutorialActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

/**
 * The tutorial that a sign-in from the button opens.
 */
public class TutorialTest extends LauncherTestCase {

    @Test
    public void signInOpensFourTutorialPagesWithTheUserAndTheLastPageClosesThem() {
        // getNextStartedActivity takes the intent that signIn's launcher started off the queue.
        Intent intent = shadowOf(signIn()).getNextStartedActivity();
        assertEquals(TutorialActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("http://graph.facebook.com/1001/picture?type=large", intent.getStringExtra("img_link"));
        assertEquals("Daniel Weber", intent.getStringExtra("name"));

        TutorialActivity tutorial = Robolectric.buildActivity(TutorialActivity.class, intent).setup().get();
        ViewPager pager = (ViewPager) tutorial.findViewById(R.id.pager);
        assertEquals(4, pager.getAdapter().getCount());
        assertTrue(shown(tutorial.findViewById(R.id.indicator)));
        assertEquals("Daniel Weber", ((TextView) tutorial.findViewById(R.id.txt_user_name)).getText().toString());
        ImageView picture = (ImageView) tutorial.findViewById(R.id.img_profile_pic);
        // assertSame: the picture must be the very Bitmap held in the static field.
        assertSame(Launcher.bitmap_Profilepic, ((BitmapDrawable) picture.getDrawable()).getBitmap());

        // Made again from its saved state, as the system does after the process's death, the
        // first page keeps the user's name
        Fragment first = tutorial.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.pager + ":0");
        // Fragment.instantiate builds it from its class name and arguments only, so the name must
        // come from the arguments.
        Fragment again = Fragment.instantiate(tutorial, first.getClass().getName(), first.getArguments());
        tutorial.getSupportFragmentManager().beginTransaction().add(android.R.id.content, again).commit();
        // Runs the add now, so that getView below is not null.
        tutorial.getSupportFragmentManager().executePendingTransactions();
        assertEquals("Daniel Weber", ((TextView) again.getView().findViewById(R.id.txt_user_name)).getText().toString());

        pager.setCurrentItem(3);
        // Runs the pager's pending work, so that page 3 and its button exist before the click.
        shadowOf(Looper.getMainLooper()).idle();
        tutorial.findViewById(R.id.btn_lets_getstarted).performClick();
        assertTrue(tutorial.isFinishing());
    }
}
