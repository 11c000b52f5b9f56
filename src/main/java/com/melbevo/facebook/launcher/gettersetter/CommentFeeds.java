/*
 * Holds one comment, filled through setters and read through getters. Every field starts as "", so
 * a field never set reads as an empty string rather than null.
 */
package com.melbevo.facebook.launcher.gettersetter;

/**
 * One comment of a post or status: its author, text and time.
 */
public class CommentFeeds {

	/**
	 * The fields are package-private, so code in this package can also read or write them
	 * directly. The setters store whatever they are given, null included.
	 */
	String From_UserID = "", From_UserName = "", fromProfilePicLink = "", created_time = "", message = "";

	public String getFrom_UserID() {
		return From_UserID;
	}
	public void setFrom_UserID(String from_UserID) {
		From_UserID = from_UserID;
	}
	public String getFrom_UserName() {
		return From_UserName;
	}
	public void setFrom_UserName(String from_UserName) {
		From_UserName = from_UserName;
	}
	public String getFromProfilePicLink() {
		return fromProfilePicLink;
	}
	public void setFromProfilePicLink(String fromProfilePicLink) {
		this.fromProfilePicLink = fromProfilePicLink;
	}
	public String getCreated_time() {
		return created_time;
	}
	public void setCreated_time(String created_time) {
		this.created_time = created_time;
	}
	public String getMessage() {
		return message;
	}
	public void setMessage(String message) {
		this.message = message;
	}
}
