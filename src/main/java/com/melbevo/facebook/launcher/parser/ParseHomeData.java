/*
 * Turns Facebook Graph JSON into lists of HomeFeeds posts and CommentFeeds comments. Parse walks
 * the feed's "data" array, copies each post's fields into a new HomeFeeds and then makes a
 * cover-picture request and a like and comment count request for that post. Every request goes
 * through the MyMethods singleton: connect returns success and leaves the body in its shared
 * result field, which is read right afterwards. Paging links live in static fields shared across
 * instances, and Launcher's static cancel flags are polled between posts.
 */
package com.melbevo.facebook.launcher.parser;

import android.content.Context;
import android.util.Log;

import com.melbevo.facebook.launcher.Launcher;
import com.melbevo.facebook.launcher.gettersetter.CommentFeeds;
import com.melbevo.facebook.launcher.gettersetter.HomeFeeds;
import com.melbevo.facebook.launcher.utils.MyMethods;

import java.util.ArrayList;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONObject;
import org.ocpsoft.prettytime.PrettyTime;

public class ParseHomeData {

	private static String TAG = "Parse Home Feeds";
	HomeFeeds homeFeeds;
	String accesstoken = "";
	/**
	 * Set from "paging.next" before any post is parsed, even when that parse is later cancelled;
	 * being static, it holds the value from whichever instance parsed last.
	 */
	public static String NextLink = "";
	/**
	 * Written only by the list form of getLikeCommentCounts, which requires "paging.next" to
	 * exist.
	 */
	public static String NextLinkLIKECOMMENT = "";
	
	Context context;
	Launcher launcher;
	
	/**
	 * Leaves launcher null, so every count request throws inside its try block and posts keep
	 * empty counts.
	 */
	public ParseHomeData() {
		
	}
	
	/**
	 * context must be a Launcher or the cast throws ClassCastException; the launcher supplies the
	 * token for count requests, while access_token is used by the like and comment list requests.
	 */
	public ParseHomeData(String access_token,Context context){
		accesstoken = access_token;
		this.context = context;
		launcher = (Launcher)context;
	}

	/**
	 * A missing "data" or "paging" throws before the loop, so an empty list is returned. A page
	 * without "paging.next", the last one, leaves NextLink empty. An exception inside the loop
	 * stops it, and the posts parsed so far are returned.
	 */
	public ArrayList<HomeFeeds> Parse(String Result) {
		ArrayList<HomeFeeds> Array_HomeFeeds = new ArrayList<HomeFeeds>();
		try {
			JSONObject jsonObject = new JSONObject(Result);
			JSONArray dataArray = jsonObject.getJSONArray("data");
			JSONObject jObjPaging = jsonObject.getJSONObject("paging");

			NextLink = jObjPaging.optString("next");
			for (int i = 0; i < dataArray.length(); i++) {
				
				// The flags are checked before each post in this order; only the first one found
				// set is reset, the partial list is cleared, and Parse returns an empty list.
				if(Launcher.mIsAsyncUpdateDataCanceled){
					Log.i(TAG, "Asynctask Update Data Cancelled");
					Launcher.mIsAsyncUpdateDataCanceled = false;
					Array_HomeFeeds.clear();
					break;
				}else if(Launcher.mIsAsyncLoadMoreDataCanceled){
					Log.i(TAG, "Asynctask Load More Data Cancelled");
					Launcher.mIsAsyncLoadMoreDataCanceled = false;
					Array_HomeFeeds.clear();
					break;
				}else if(Launcher.mIsAsyncRefreshDataCanceled){
					Log.i(TAG, "AsynctaskRefresh Data Cancelled");
					Launcher.mIsAsyncRefreshDataCanceled = false;
					Array_HomeFeeds.clear();
					break;
				}
				homeFeeds = new HomeFeeds();

				JSONObject jObj = (JSONObject) jsonObject.getJSONArray("data")
						.get(i);

				JSONObject jObjTo = jObj.optJSONObject("to");

				// optString yields "" for an absent key, so missing text fields are stored as
				// empty strings.
				if (jObj.optString("id") != null) {
					homeFeeds.setId(jObj.optString("id"));
				}

				if (jObj.optString("status_type") != null) {
					homeFeeds.setStatusType(jObj.optString("status_type"));
				}

				if (jObj.optString("source") != null) {
					homeFeeds.setSource_Video(jObj.optString("source"));
				}

				// A post without a "from" object makes optJSONObject return null, and calling
				// optString on it throws a NullPointerException that ends the loop through the
				// outer catch.
				if (jObj.optJSONObject("from").optString("id") != null) {
					String fromId = jObj.getJSONObject("from").getString("id");
					homeFeeds.setFrom_UserID(fromId);

					homeFeeds.setFromProfilePicLink("http://graph.facebook.com/"
							+ fromId + "/picture?type=large");

					if (jObj.optString("picture") != null) {
						// switch thumbnail/small image suffixes to the big variant
						String link = jObj.optString("picture");
						// Every occurrence is replaced, so a link ending "photo_s.jpg" becomes
						// "photo_b.jpg", and matching text earlier in the URL changes too.
						link = link.replace("_t.", "_b.");

						link = link.replace("_s.", "_b.");

						link = link.replace("_q.", "_b.");

						link = link.replace("_n.", "_b.");

						homeFeeds.setPicture(link);
						
						if (jObj.optString("picture").equals("")
								|| jObj.optString("picture") != null) {
							
							// Each post costs its own cover request plus a count request, so a
							// page of 25 posts makes 50 calls before Parse returns.
							String coverLink = getUserCoverPic(fromId);

							// The fallback profile URL contains none of these suffixes and passes
							// through unchanged.
							coverLink = coverLink.replace("_t.", "_b.");

							coverLink = coverLink.replace("_s.", "_b.");

							coverLink = coverLink.replace("_q.", "_b.");

							coverLink = coverLink.replace("_n.", "_b.");

							homeFeeds.setFromCoverPicLink(coverLink);
						}
					} else {
						String link = getUserCoverPic(fromId);

						link = link.replace("_t.", "_b.");

						link = link.replace("_s.", "_b.");

						link = link.replace("_q.", "_b.");

						link = link.replace("_n.", "_b.");

						homeFeeds.setFromCoverPicLink(link);
					}

				}

				if (jObj.optJSONObject("from").optString("name") != null) {
					homeFeeds.setFrom_UserName(jObj.optJSONObject("from")
							.optString("name"));
				}

				if (jObj.optString("type") != null) {
					homeFeeds.setType(jObj.optString("type"));
				}

				if (jObj.optString("created_time") != null) {
					homeFeeds.setCreated_time(jObj.optString("created_time"));
					
					// The UTC timestamp becomes a local Date and PrettyTime renders it relative to
					// now, e.g. "3 hours ago"; the text is fixed at parse time and does not
					// advance later.
					Date date  = MyMethods.getInstance().GetLocalDateStringFromUTCString(jObj.optString("created_time"));
					PrettyTime p =  new PrettyTime();
					homeFeeds.setTimeAgo(p.format(date));
				}

				if (jObj.optString("updated_time") != null) {
					homeFeeds.setUpdated_time(jObj.optString("updated_time"));
				}

				if (jObj.optString("story") != null) {
					homeFeeds.setStory(jObj.optString("story"));
				}

				if (jObj.optString("description") != null) {
					homeFeeds.setDescription(jObj.optString("description"));
				}

				if (jObj.optString("message") != null) {
					homeFeeds.setMessage(jObj.optString("message"));
				}

				try {
					// getJSONObject throws when "place" is missing, so that catch is what marks
					// posts without a place.
					if (jObj.getJSONObject("place") != null) {
						homeFeeds.setPlace(true);
						homeFeeds.setPlaceName(jObj.getJSONObject("place")
								.optString("name"));
					} else {
						homeFeeds.setPlace(false);
					}
				} catch (Exception e) {
					homeFeeds.setPlace(false);
				}

				if (jObjTo != null) {
					// Each tagged entry must carry a "name"; one without it throws and ends the
					// whole Parse loop.
					JSONArray jArrayTo = jObjTo.getJSONArray("data");
					ArrayList<String> ArrayToNames = new ArrayList<String>();
					for (int j = 0; j < jArrayTo.length(); j++) {
						JSONObject jObjSubTo = jArrayTo.getJSONObject(j);
						ArrayToNames.add(jObjSubTo.getString("name"));
					}

					homeFeeds.setArrayToNames(ArrayToNames);

				} else {
					ArrayList<String> ArrayToNames = new ArrayList<String>();
					ArrayToNames.clear();
					homeFeeds.setArrayToNames(ArrayToNames);
				}

				// Count lookup failures are swallowed, so the post keeps its initial empty counts.
				homeFeeds = getLikeCommentCounts(i, homeFeeds.getId(),
						homeFeeds);

				// Each branch appends the post, so neither its type nor isSharedStory filters
				// anything out.
				if (jObj.optString("type") != null) {
					if (jObj.optString("type").equals("link")) {
						if (isSharedStory(jObj)) {
							Array_HomeFeeds.add(homeFeeds);
						} else {
							Array_HomeFeeds.add(homeFeeds);
						}
					} else {
						Array_HomeFeeds.add(homeFeeds);
					}
				} else {
					Array_HomeFeeds.add(homeFeeds);

				}
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		Log.i(TAG, "Size Finally after getting User Data"
				+ Array_HomeFeeds.size());
		return Array_HomeFeeds;
	}

	/**
	 * Requests one post's totals and copies the i-th entry of the response's "data" array into the
	 * i-th element of myarrayhomeFeeds, so the list must line up with that array. Missing "data"
	 * or "paging.next", or a list shorter than the array, throws into the empty catch and returns
	 * the list as updated so far.
	 */
	private ArrayList<HomeFeeds> getLikeCommentCounts(String postid,
			ArrayList<HomeFeeds> myarrayhomeFeeds) {
		String res = "";
		try {

			// https://graph.facebook.com/POST_ID?access_token=OAuth_Token&fields=comments.limit(1).summary(true),likes.limit(1).summary(true)

			String str_url = ("https://graph.facebook.com/" + postid
					+ "?access_token=" + launcher.getAccessToken()
					+ "&fields=comments.limit(1).summary(true),likes.limit(1).summary(true)")
					.trim().replace(" ", "%20");
			// On a failed connect res stays empty, and the JSONObject constructor below throws
			// into the catch.
			if (MyMethods.getInstance().connect(str_url)) {
				res = MyMethods.getInstance().result;
			}

			JSONObject jsonObject = new JSONObject(res);
			JSONArray dataArray = jsonObject.getJSONArray("data");
			JSONObject jObjPaging = jsonObject.getJSONObject("paging");

			NextLinkLIKECOMMENT = jObjPaging.getString("next");
			for (int i = 0; i < dataArray.length(); i++) {
				JSONObject jObj = (JSONObject) jsonObject.getJSONArray("data")
						.get(i);

				if (jObj.optJSONObject("likes") != null) {
					String LikeCounts = jObj.getJSONObject("likes")
							.getJSONObject("summary")
							.getString("total_count");
					myarrayhomeFeeds.get(i).setLikeCounts(LikeCounts);
				} else {
					myarrayhomeFeeds.get(i).setLikeCounts("");
				}

				if (jObj.optJSONObject("comments") != null) {
					String CommentsCounts = jObj.getJSONObject("comments")
							.getJSONObject("summary")
							.getString("total_count");
					myarrayhomeFeeds.get(i).setCommentCounts(CommentsCounts);
				} else {
					myarrayhomeFeeds.get(i).setCommentCounts("");
				}
			}
		} catch (Exception e) {

		}
		return myarrayhomeFeeds;
	}

	/**
	 * Builds a URL asking for one like and one comment plus their summaries, trims it and turns
	 * spaces into %20, then reads likes.summary.total_count and comments.summary.total_count,
	 * setting "" for an absent object; a failed request leaves both counts as they were.
	 */
	private HomeFeeds getLikeCommentCounts(int pos, String postid,
			HomeFeeds homeFeeds) {
		String res = "";
		try {

			// https://graph.facebook.com/POST_ID?access_token=OAuth_Token&fields=comments.limit(1).summary(true),likes.limit(1).summary(true)

			String str_url = ("https://graph.facebook.com/" + postid
					+ "?access_token=" + launcher.getAccessToken()
					+ "&fields=comments.limit(1).summary(true),likes.limit(1).summary(true)")
					.trim().replace(" ", "%20");
			if (MyMethods.getInstance().connect(str_url)) {
				res = MyMethods.getInstance().result;

			}

			JSONObject jsonObject = new JSONObject(res);
			if (jsonObject.optJSONObject("likes") != null) {
				String LikeCounts = jsonObject.getJSONObject("likes")
						.getJSONObject("summary").getString("total_count");
				homeFeeds.setLikeCounts(LikeCounts);
			} else {
				homeFeeds.setLikeCounts("");
			}

			if (jsonObject.optJSONObject("comments") != null) {
				String CommentsCounts = jsonObject.getJSONObject("comments")
						.getJSONObject("summary").getString("total_count");
				homeFeeds.setCommentCounts(CommentsCounts);
			} else {
				homeFeeds.setCommentCounts("");
			}
		} catch (Exception e) {

		}
		return homeFeeds;
	}

	/**
	 * Fetches the user's cover field without an access token and returns cover.source; a failed
	 * request, a non-JSON body or a user without a cover all reach the catch.
	 */
	public String getUserCoverPic(String UserId) {
		String res = "";
		String path ="";
		try {
			String str_url = ("http://graph.facebook.com/" + UserId + "?fields=cover")
					.trim().replace(" ", "%20");

			if (MyMethods.getInstance().connect(str_url)) {
				res = MyMethods.getInstance().result;
			}

			JSONObject jObj = new JSONObject(res);
			path = jObj.getJSONObject("cover").getString("source");

		} catch (Exception e) {
			// fall back to the profile picture when no cover is available
			path =  "http://graph.facebook.com/"+UserId+"/picture?type=large";
		}
		
		return path;
	}

	/**
	 * True only when type is "link" and status_type is "shared_story"; any other value, including
	 * an absent key read as "", gives false.
	 */
	private boolean isSharedStory(JSONObject jObj)   {
		if (jObj.optString("type") != null) {
			if (jObj.optString("type").equals("link")) {
				if (jObj.optString("status_type") != null) {
					if (jObj.optString("status_type").equals("shared_story")) {

						return true;
					} else {
						return false;
					}
				} else {
					return false;
				}

			} else {
				return false;
			}
		} else {
			return false;
		}
	}

	/**
	 * Counts likes by fetching one page of up to 100000 and taking the "data" array length, so 3
	 * entries give "3". A failed request, a parse error or zero likes all return "".
	 */
	private String getLikeCounts(String id) {
		String likeCount = "";
		try {
			String str_url = "https://graph.facebook.com/" + id
					+ "/likes?access_token=" + accesstoken + "&limit=100000";
			if (MyMethods.getInstance().connect(str_url)) {
				String res = MyMethods.getInstance().result;

				JSONObject jsonObject = new JSONObject(res);
				JSONArray dataArray = jsonObject.getJSONArray("data");
				likeCount = String.valueOf(dataArray.length());
			}
		} catch (Exception e) {
		}
		if (likeCount.equals("") || Integer.parseInt(likeCount) <= 0)
			likeCount = "";
			
		return likeCount;
	}

	/**
	 * Returns the raw body of one comments page of up to 100000 entries, or "" when the request
	 * fails.
	 */
	private String getCommentsData(String id) {
		String res = "";
		try {
			String str_url = "https://graph.facebook.com/" + id
					+ "/comments?access_token=" + accesstoken + "&limit=100000";
			if (MyMethods.getInstance().connect(str_url)) {
				res = MyMethods.getInstance().result;
			}
		} catch (Exception e) {
		}
		return res;
	}

	/**
	 * A missing "data" array gives an empty list. A comment without "from" is kept without an
	 * author.
	 */
	public ArrayList<CommentFeeds> ParseCommentsData(String Result) {
		ArrayList<CommentFeeds> arrayList = new ArrayList<CommentFeeds>();
		try {
			JSONObject jsonObject = new JSONObject(Result);
			JSONArray dataArray = jsonObject.getJSONArray("data");
			arrayList.clear();
			for (int i = 0; i < dataArray.length(); i++) {
				CommentFeeds commentfeeds = new CommentFeeds();

				JSONObject jObj = (JSONObject) jsonObject.getJSONArray("data")
						.get(i);

				if (jObj.optJSONObject("from") != null) {
					// The author id is read with getString, so a "from" without "id" throws and
					// ends the loop, returning the comments added so far.
					String fromId = jObj.getJSONObject("from").getString("id");
					commentfeeds.setFrom_UserID(fromId);
					commentfeeds
							.setFromProfilePicLink("http://graph.facebook.com/"
									+ fromId + "/picture?type=large");
				}

				if (jObj.optJSONObject("from") != null) {
					commentfeeds.setFrom_UserName(jObj.optJSONObject("from")
							.optString("name"));
				}

				if (jObj.optString("created_time") != null) {
					commentfeeds.setCreated_time(jObj
							.optString("created_time"));
				}

				if (jObj.optString("message") != null) {
					commentfeeds.setMessage(jObj.optString("message"));
				}
				arrayList.add(commentfeeds);
			}
		} catch (Exception e) {
		}
		return arrayList;
	}

}
