package com.melbevo.facebook.launcher.async;

// This interface is to detect shared preference change by user
public interface OnSharedPreferenceChange {
	/**
	 * whatsChanged names the preference the user changed.
	 */
	public void onSharedPreferenceChanged(boolean flag, String whatsChanged);
}
