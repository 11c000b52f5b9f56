/*
 * Declares two package-private count strings with no accessors; both start null.
 */
package com.melbevo.facebook.launcher.gettersetter;

public class HomeFeedsLikeCount {
	
	String commentCount,likeCount;
	
}
