/*
 * Fetches the next page of home feeds in the background and appends it to the feed list the
 * launcher already shows. doInBackground checks connectivity, requests ParseHomeData.NextLink,
 * parses the response and extends the workspace list. onPostExecute then reports one of three
 * outcomes to the OnTaskCompleted listener on the UI thread. The static flag
 * Launcher.mIsAsyncLoadMoreDataCanceled is shared with other tasks: it is cleared before the run,
 * consumed if set after the connection, and cleared again when the run ends.
 */
package com.melbevo.facebook.launcher.async;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.melbevo.facebook.launcher.Launcher;
import com.melbevo.facebook.launcher.extra_workspace.ExtraWorkSpace_New;
import com.melbevo.facebook.launcher.gettersetter.HomeFeeds;
import com.melbevo.facebook.launcher.parser.ParseHomeData;
import com.melbevo.facebook.launcher.utils.MyMethods;

import java.util.ArrayList;

public class AsyncGetLoadMoreData extends AsyncTask<Void, Void, Void> {

    private final Launcher launcher;
    private final Context context;
    private static final String TAG = "AsyncGetLoadMoreData";
    ExtraWorkSpace_New mExtraWorkSpace;
    private ProgressDialog pd;
    private boolean net = false;
    /**
     * Starts empty so the size check in onPostExecute works even when no parse ran, e.g. after a
     * cancel or a failed connection.
     */
    ArrayList<HomeFeeds> morefacebookFeeds = new ArrayList<HomeFeeds>();

    private OnTaskCompleted mlistener;

    public AsyncGetLoadMoreData(OnTaskCompleted onTaskCompleted,
                                Context context, ExtraWorkSpace_New extraWorkSpace) {
        this.mlistener = onTaskCompleted;
        // The context must be a Launcher; any other Context throws ClassCastException here.
        this.launcher = (Launcher) context;
        this.context = context;
        mExtraWorkSpace = extraWorkSpace;
    }

    @Override
    protected Void doInBackground(Void... params) {

        try {


            // Check for internet connection
            if (MyMethods.getInstance().hasActiveInternetConnection(context)) {
                if (MyMethods.getInstance().connect(ParseHomeData.NextLink)) {
                    net = true;
                    // Check if mIsAsyncLoadMoreDataCanceled = true
                    if (Launcher.mIsAsyncLoadMoreDataCanceled == true) {
                        // A cancel request skips this batch: net stays true and morefacebookFeeds
                        // stays empty, so the listener sees the same result as for an empty page.
                        Launcher.mIsAsyncLoadMoreDataCanceled = false;
                    } else {
                        try {
                            // Parsing the data fetched from server
                            ParseHomeData JsonParser = new ParseHomeData(
                                    launcher.getAccessToken(), context);
                            // copying from facebook's original home feeds
                            ArrayList<HomeFeeds> finalfacebookfeeds = mExtraWorkSpace.Array_HomeFeeds;
                            // get list of more feeds from server
                            morefacebookFeeds = JsonParser
                                    .Parse(MyMethods.getInstance().result);
                            // Check if more feeds contain any data
                            if (morefacebookFeeds.size() > 0) {
                                // newArray_HomeFeeds ends up holding only this latest batch, not
                                // the accumulated list.
                                Launcher.mExtraWorkSpace.newArray_HomeFeeds
                                        .clear();
                                Launcher.mExtraWorkSpace.newArray_HomeFeeds
                                        .addAll(morefacebookFeeds);
                                // adding new feeds to list of original feeds
                                finalfacebookfeeds.addAll(morefacebookFeeds);

                                // Array_HomeFeeds has grown in place, since finalfacebookfeeds
                                // refers to that same list: 15 existing items plus a batch of 10
                                // logs 25, and the launcher receives that same list.
                                Log.i(TAG, "Size of Final feeds: "
                                        + finalfacebookfeeds.size());

                                launcher.setFacebookFeeds(finalfacebookfeeds);

                            }

                        } catch (Exception e) {
                            // A failure while parsing or storing is reported as a failed load,
                            // not as an empty batch.
                            net = false;
                        }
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
        // Clears any leftover cancel request so an earlier one cannot skip this run.
        Launcher.mIsAsyncLoadMoreDataCanceled = false;

    }

    @Override
    protected void onPostExecute(Void result) {

        super.onPostExecute(result);


        Log.i(TAG, "Inside onPostExecute : Net" + net + " Size "
                + morefacebookFeeds.size());

        // Clears the flag again so a cancel that came too late to matter does not affect the next
        // load.
        Launcher.mIsAsyncLoadMoreDataCanceled = false;
        // Outcomes: connected with new items gives (true, tag, true, true); connected with none,
        // including a cancelled run, gives (true, tag, true, false); otherwise (false, tag, false,
        // true).
        if (net == true) {
            if (morefacebookFeeds.size() > 0)
                mlistener.onTaskCompleted(true, "loadmorefacebookfeeds", true, true);
            else
                mlistener.onTaskCompleted(true, "loadmorefacebookfeeds", true, false);
        }

        // No connection or the request failed
        else {
            mlistener.onTaskCompleted(false, "loadmorefacebookfeeds", false, true);
        }

    }

}
