package com.melbevo.facebook.launcher;

import android.view.View;

/**
 * An abstraction of the original Workspace which supports browsing through a
 * sequential list of "pages"
 */
interface Page {

    /**
     * Methods here address children by their index within the page.
     */
    int getPageChildCount();
    View getChildOnPageAt(int i);
    void removeAllViewsOnPage();
    void removeViewOnPageAt(int i);

    int indexOfChildOnPage(View v);
};
