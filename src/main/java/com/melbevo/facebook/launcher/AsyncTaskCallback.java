/*
 * Hook that AppsCustomizeAsyncTask runs with itself and its page data.
 */
package com.melbevo.facebook.launcher;

interface AsyncTaskCallback {
    void run(AppsCustomizeAsyncTask task, AsyncTaskPageData data);
}
