/*
 * Loads the user's home feed in the background, with limit=15, and stores the parsed list through
 * setFacebookFeeds before notifying the listener on the UI thread. Unlike the refresh task it
 * makes no prior connectivity check and calls connect directly. If the static flag
 * Launcher.mIsAsyncUpdateDataCanceled is set when the response arrives, parsing is skipped and the
 * flag is cleared; onPostExecute clears it again.
 */
package com.melbevo.facebook.launcher.async;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.melbevo.facebook.launcher.Launcher;
import com.melbevo.facebook.launcher.gettersetter.HomeFeeds;
import com.melbevo.facebook.launcher.parser.ParseHomeData;
import com.melbevo.facebook.launcher.utils.MyMethods;

import java.util.ArrayList;

public class AsyncUpdateFacebookData extends AsyncTask<Void, Void, Void> {

	private final Launcher launcher;
	private final Context context;
	private static final String TAG = "AsyncUpdateFacebookData";
	private boolean net = false;

	private OnTaskCompleted mlistener;

	public AsyncUpdateFacebookData(OnTaskCompleted onTaskCompleted, Context context) {
		this.mlistener = onTaskCompleted;
		// Context must be a Launcher, or the cast throws.
		this.launcher = (Launcher) context;
		this.context = context;
	}

	@Override
	protected Void doInBackground(Void... params) {
		Log.i(TAG, "Inside doInBackground ");
		String mylink = "https://graph.facebook.com/" + launcher.getUserId_2() + "/home?access_token="
				+ launcher.getAccessToken() + "&limit=15";
		try {

			// The access token is left out of the log
			Log.i(TAG, "Inside doInBackground Link" + "https://graph.facebook.com/" + launcher.getUserId_2() + "/home");
			if (MyMethods.getInstance().connect(mylink)) {
				net = true;
				// Check if mIsAsyncUpdateDataCanceled = true
				if (Launcher.mIsAsyncUpdateDataCanceled == true) {
					Log.i(TAG, "Inside doInBackground mIsAsyncUpdateDataCanceled is true");
					// Consumes the cancel request; the existing feed list is left as it was.
					Launcher.mIsAsyncUpdateDataCanceled = false;
				} else {
					// Parsing the data fetched from server
					ParseHomeData JsonParser = new ParseHomeData(launcher.getAccessToken(), context);
					ArrayList<HomeFeeds> FacebookFeeds = JsonParser.Parse(MyMethods.getInstance().result);
					launcher.setFacebookFeeds(FacebookFeeds);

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

		Log.i(TAG, "Inside onPreExecute");
	}

	@Override
	protected void onPostExecute(Void result) {
		super.onPostExecute(result);
		Log.i(TAG, "Inside onPostExecute");
		Launcher.mIsAsyncUpdateDataCanceled = false;

		// Only two outcomes: network is true when feeds are present, whether they came from this
		// run or an earlier one; no connection and an empty list both give false. The last
		// argument is true either way.
		if (net == true && launcher.getFacebookFeeds().size() > 0) {
			Log.i(TAG, "Calling onTask from updatefacebookdate with true");
			mlistener.onTaskCompleted(true, "facebookfeeds", true);
		}

		// No feeds loaded
		else {
			Log.i(TAG, "Calling onTask from updatefacebookdate with false");
			mlistener.onTaskCompleted(false, "facebookfeeds", true);
		}
	}
}
