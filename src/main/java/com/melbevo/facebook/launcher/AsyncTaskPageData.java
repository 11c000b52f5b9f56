/*
 * Holds a page-load type and two callbacks: one for background work, one for after execution.
 */
package com.melbevo.facebook.launcher;

/**
 * The data of one page that AppsCustomizeAsyncTask loads, with the callbacks it runs.
 */
class AsyncTaskPageData {
    enum Type {
        LoadWidgetPreviewData
    }

    AsyncTaskCallback doInBackgroundCallback;
    AsyncTaskCallback postExecuteCallback;
}
