/*
 * Receives task outcomes: network success, a tag naming the task, and refresh flags.
 */
package com.melbevo.facebook.launcher.async;

public interface OnTaskCompleted {

    void onTaskCompleted(boolean network, String fromWhere, boolean isjustRefresh);
    void onTaskCompleted(boolean network, String fromWhere, boolean isjustRefresh, boolean backprssed);
    void onSettingUpdate(boolean flag);

}
