package com.melbevo.facebook.launcher;

import android.os.AsyncTask;

/**
 * An asynchronous task used for loading and inflating relevant items.
 */
class AppsCustomizeAsyncTask extends AsyncTask<AsyncTaskPageData, Void, AsyncTaskPageData> {
    int page;
    /**
     * Only stored here; syncThreadPriority applies it.
     */
    int threadPriority;
    AsyncTaskPageData.Type dataType;

    AppsCustomizeAsyncTask(int p, AsyncTaskPageData.Type dt) {
        page = p;
        threadPriority = android.os.Process.THREAD_PRIORITY_DEFAULT;
        dataType = dt;
    }

    @Override
    protected AsyncTaskPageData doInBackground(AsyncTaskPageData... params) {
        // Exactly one page-data argument is expected; any other count skips the callback and
        // returns null.
        if (params.length != 1) return null;

        // Load each of the widget/shortcut previews in the adapter to the
        // data provided
        params[0].doInBackgroundCallback.run(this, params[0]);
        return params[0];
    }

    @Override
    protected void onPostExecute(AsyncTaskPageData result) {
        // All the widget previews are loaded, so we can just callback to inflate the page
        result.postExecuteCallback.run(this, result);
    }

    void setThreadPriority(int p) {
        threadPriority = p;
    }

    /**
     * Sets the priority of the calling thread, so it has to run on the worker thread to affect the
     * background work.
     */
    void syncThreadPriority() {
        android.os.Process.setThreadPriority(threadPriority);
    }
};
