/*
 * Holds one news-feed post for display: ids, type, author name and picture links, text,
 * timestamps, relative age, like and comment counts, tagged names, video source and place.
 * ParseHomeData creates one per post, fills it through the setters and appends it to its result
 * list; the class itself checks nothing.
 */
package com.melbevo.facebook.launcher.gettersetter;

import java.util.ArrayList;

public class HomeFeeds {
	/**
	 * These start as empty strings, so any field the parser never reaches reads as "" instead of
	 * null.
	 */
	String statusType = "",fromProfilePicLink="",fromCoverPicLink="",type="",created_time="",updated_time="";
	String story ="",picture="",description="",message="",likeCounts = "",commentCounts = "",commentsData="";
	
	public boolean isUser_Likes() {
		return user_Likes;
	}
	public void setUser_Likes(boolean user_Likes) {
		this.user_Likes = user_Likes;
	}



	/**
	 * Defaults to false until set.
	 */
	boolean user_Likes;
	public String getCommentsData() {
		return commentsData;
	}
	public void setCommentsData(String commentsData) {
		this.commentsData = commentsData;
	}
	/**
	 * Starts as an empty list; the setter keeps the caller's list itself and the getter returns
	 * that same list, so edits through either reference change this post.
	 */
	ArrayList<String> ArrayToNames = new ArrayList<String>();
	public ArrayList<String> getArrayToNames() {
		return ArrayToNames;
	}
	public void setArrayToNames(ArrayList<String> arrayToNames) {
		ArrayToNames = arrayToNames;
	}
	public String getStatusType() {
		return statusType;
	}
	public void setStatusType(String statusType) {
		this.statusType = statusType;
	}
	public String getFromProfilePicLink() {
		return fromProfilePicLink;
	}
	public void setFromProfilePicLink(String fromProfilePicLink) {
		this.fromProfilePicLink = fromProfilePicLink;
	}
	public String getFromCoverPicLink() {
		return fromCoverPicLink;
	}
	public void setFromCoverPicLink(String fromCoverPicLink) {
		this.fromCoverPicLink = fromCoverPicLink;
	}
	public String getType() {
		return type;
	}
	public void setType(String type) {
		this.type = type;
	}
	public String getCreated_time() {
		return created_time;
	}
	public void setCreated_time(String created_time) {
		this.created_time = created_time;
	}
	public String getUpdated_time() {
		return updated_time;
	}
	public void setUpdated_time(String updated_time) {
		this.updated_time = updated_time;
	}
	public String getStory() {
		return story;
	}
	public void setStory(String story) {
		this.story = story;
	}
	public String getPicture() {
		return picture;
	}
	public void setPicture(String picture) {
		this.picture = picture;
	}
	public String getDescription() {
		return description;
	}
	public void setDescription(String description) {
		this.description = description;
	}
	public String getMessage() {
		return message;
	}
	public void setMessage(String message) {
		this.message = message;
	}
	/**
	 * Counts are stored as text: the parser writes the summary total_count string, or "" when the
	 * response has no likes or comments object.
	 */
	public String getLikeCounts() {
		return likeCounts;
	}
	public void setLikeCounts(String likeCounts) {
		this.likeCounts = likeCounts;
	}
	public String getCommentCounts() {
		return commentCounts;
	}
	public void setCommentCounts(String commentCounts) {
		this.commentCounts = commentCounts;
	}
	
	String id = "",From_UserName = "",From_UserID = "";
	
	
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getFrom_UserName() {
		return From_UserName;
	}
	public void setFrom_UserName(String from_UserName) {
		From_UserName = from_UserName;
	}
	public String getFrom_UserID() {
		return From_UserID;
	}
	public void setFrom_UserID(String from_UserID) {
		From_UserID = from_UserID;
	}
	
	/**
	 * Unlike the strings above, these two start as null; TimeAgo holds relative text such as "2
	 * hours ago", made from created_time when the post is parsed.
	 */
	String TimeAgo;
	String Source_Video;
	public String getTimeAgo() {
		return TimeAgo;
	}
	public void setTimeAgo(String timeAgo) {
		TimeAgo = timeAgo;
	}
	public String getSource_Video() {
		return Source_Video;
	}
	public void setSource_Video(String source_Video) {
		Source_Video = source_Video;
	}
	/**
	 * isPlace starts false and PlaceName null; the parser sets the flag only when the post carries
	 * a "place" object.
	 */
	boolean isPlace;
	String PlaceName;
	public boolean isPlace() {
		return isPlace;
	}
	public void setPlace(boolean isPlace) {
		this.isPlace = isPlace;
	}
	public String getPlaceName() {
		return PlaceName;
	}
	public void setPlaceName(String placeName) {
		PlaceName = placeName;
	}
	
	
	

}
