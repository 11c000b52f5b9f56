/*
 * Reloads the first page of the user's home feed in the background, with limit=15, replacing the
 * launcher's feed list with the parsed result, then reports to the OnTaskCompleted listener. It
 * reads the static cancel flag Launcher.mIsAsyncRefreshDataCanceled after connecting and clears it
 * on finish, and it also clears the load-more cancel flag.
 */
package com.melbevo.facebook.launcher.async;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;

import com.melbevo.facebook.launcher.Launcher;
import com.melbevo.facebook.launcher.extra_workspace.ExtraWorkSpace_New;
import com.melbevo.facebook.launcher.parser.ParseHomeData;
import com.melbevo.facebook.launcher.utils.MyMethods;

public class AsyncGetRefreshData extends AsyncTask<Void, Void, Void> {
	private final Launcher launcher;
	private final Context context;
	private static final String TAG = "AsyncGetRefreshData";
	ExtraWorkSpace_New mExtraWorkSpace;
	private ProgressDialog pd;
	private boolean net = false;

	private OnTaskCompleted mlistener;

	public AsyncGetRefreshData(OnTaskCompleted onTaskCompleted, Context context, ExtraWorkSpace_New extraWorkSpace) {
		this.mlistener = onTaskCompleted;
		// Requires a Launcher as context; other Context types fail the cast.
		this.launcher = (Launcher) context;
		this.context = context;
		mExtraWorkSpace = extraWorkSpace;
	}

	@Override
	protected Void doInBackground(Void... params) {
		try {
			// Check for internet connection
			if (MyMethods.getInstance().hasActiveInternetConnection(context)) {
				if (MyMethods.getInstance().connect("https://graph.facebook.com/" + launcher.getUserId_2() + "/home?access_token="
						+ launcher.getAccessToken() + "&limit=15")) {
					net = true;
					// This is to make sure refresh data do not get
					// affected by load more
					Launcher.mIsAsyncLoadMoreDataCanceled = false;
					// Check if mIsAsyncRefreshDataCanceled = true
					// This variable is to cancel this AsyncTask
					if (Launcher.mIsAsyncRefreshDataCanceled == true) {
						// A cancelled run keeps the previous feeds; net stays true, so
						// onPostExecute may still report success.
						Launcher.mIsAsyncRefreshDataCanceled = false;
					} else {
						// Parsing the data fetched from server
						ParseHomeData JsonParser = new ParseHomeData(launcher.getAccessToken(), context);
						// Any exception from parsing falls to the outer catch and is reported as a
						// failed connection.
						launcher.setFacebookFeeds(JsonParser.Parse(MyMethods.getInstance().result));
					}
				} else {
					net = false;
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
		Launcher.mIsAsyncRefreshDataCanceled = false;
		// Success is judged by the launcher's current feed list, so a cancelled or empty refresh
		// still counts as success when earlier feeds remain; the three outcomes pass network and
		// the last flag as (true, true), (false, true) or (false, false).
		if (net == true && launcher.getFacebookFeeds().size() > 0)
			mlistener.onTaskCompleted(true, "refreshfacebookfeeds", true);

		// Connected, but no feeds were loaded

		else if (net == true) {
			mlistener.onTaskCompleted(false, "refreshfacebookfeeds", true);
		}

		// No connection or the request failed
		else {
			mlistener.onTaskCompleted(false, "refreshfacebookfeeds", false);
		}
	}

}
