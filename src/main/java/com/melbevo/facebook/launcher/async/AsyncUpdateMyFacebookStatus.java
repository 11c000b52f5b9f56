/*
 * Fetches the user's most recent status (limit=1) in the background and stores it through
 * setMyFacebookStatusFeed, also fetching the profile picture when none is held yet. It makes no
 * connectivity check and has no cancel flag. onPostExecute then stops the workspace's timer and
 * progress animation and tells the listener which flow finished, chosen by the type string given
 * to the constructor.
 */
package com.melbevo.facebook.launcher.async;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.melbevo.facebook.launcher.Launcher;
import com.melbevo.facebook.launcher.parser.ParseMyFacebookStatus;
import com.melbevo.facebook.launcher.utils.MyMethods;

public class AsyncUpdateMyFacebookStatus extends AsyncTask<Void, Void, Void> {

	private final Launcher launcher;
	private final Context context;
	private static final String TAG = "AsyncUpdateFacebookData";
	private boolean net = false;
    private String type;

	private OnTaskCompleted mlistener;

	public AsyncUpdateMyFacebookStatus(OnTaskCompleted onTaskCompleted, Context context, String type) {
		this.mlistener = onTaskCompleted;
		// Context must be a Launcher instance for this cast.
		this.launcher = (Launcher) context;
		this.context = context;
        this.type = type;
	}

	@Override
	protected Void doInBackground(Void... params) {
		try {
			if (MyMethods
					.getInstance()
					.connect(
							"https://graph.facebook.com/" + launcher.getUserId_2() + "/statuses?access_token="
									+ launcher.getAccessToken() + "&limit=1")) {
				net = true;
				// Parsing the data fetched from server
				ParseMyFacebookStatus JsonParser = new ParseMyFacebookStatus(launcher.getAccessToken(), context);
				// get status feed
				launcher.setMyFacebookStatusFeed(JsonParser.Parse(MyMethods.getInstance().result));

				// Get the profile picture
				Log.i(TAG, "Before getting bitmap from url");
				// The picture lives in a static field, so it is downloaded only while that field
				// is null; later runs reuse it.
				if (Launcher.bitmap_Profilepic == null) {
					Launcher.bitmap_Profilepic = MyMethods.getInstance().getBitmapFromURL(
							launcher.getUserProfilePicUrl("large"));
				}

			} else
				net = false;
		} catch (Exception e) {
			net = false;
			e.printStackTrace();
		}
		return null;
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();

	}

	@Override
	protected void onPostExecute(Void result) {
		super.onPostExecute(result);
		Log.i(TAG, "Inside onPostExecute");

        /* Timer */
        if (Launcher.mExtraWorkSpace.timer != null) {
            // Both branches leave the timer null, so a later step can start a new one.
            Launcher.mExtraWorkSpace.timer.cancel();
            Launcher.mExtraWorkSpace.timer = null;
        } else {
            Launcher.mExtraWorkSpace.timer = null;
        }

        // The progress animation stops whatever the outcome.
        Launcher.mExtraWorkSpace.progress_db_view_login_progress.stopAnimation();

        // Success depends on the home feed list, not on the status just fetched. A failure is
        // reported with network false.
        if (net == true && launcher.getFacebookFeeds().size() > 0) {
            // Type "start", in any letter case, selects the myfacebookstatus_start tag; every
            // other value selects myfacebookstatus_refresh.
            if (type.equalsIgnoreCase("start")) {
                mlistener.onTaskCompleted(true, "myfacebookstatus_start", true);
            } else {
                mlistener.onTaskCompleted(true, "myfacebookstatus_refresh", true);
            }
        } else if (type.equalsIgnoreCase("start")) {
            mlistener.onTaskCompleted(false, "myfacebookstatus_start", true);
        } else {
            mlistener.onTaskCompleted(false, "myfacebookstatus_refresh", true);
        }

	}
}
