/*
 * Turns a Graph API feed response into one MyFacebookStatusFeed, and a comments response into a
 * list of CommentFeeds, making extra network requests along the way. Parse reads the page and
 * stores the next-page link in the static NextLink. It then fills the feed from each item and
 * finally asks the post id for its like and comment totals through getLikeCommentCounts. Cover
 * pictures come from getUserCoverPic. Every request goes through the MyMethods singleton: connect
 * reports success, and the body is then read from its result field.
 */
package com.melbevo.facebook.launcher.parser;

import android.content.Context;
import android.util.Log;

import com.melbevo.facebook.launcher.Launcher;
import com.melbevo.facebook.launcher.gettersetter.CommentFeeds;
import com.melbevo.facebook.launcher.gettersetter.MyFacebookStatusFeed;
import com.melbevo.facebook.launcher.utils.MyMethods;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class ParseMyFacebookStatus {

    private static String TAG = "Parse Facebook Status";
    /**
     * Static, so the most recent Parse call by any instance decides its value.
     */
    public static String NextLink = "";
    public MyFacebookStatusFeed facebookStatusFeed = new MyFacebookStatusFeed();
    String accesstoken = "";
    Context context;
    Launcher launcher;
    String likecount = "";

    /**
     * context must be the Launcher activity, or the cast below throws ClassCastException. The
     * launcher supplies the token for the like and comment totals, while accesstoken serves the
     * per-id likes and comments requests.
     */
    public ParseMyFacebookStatus(String accesstoken, Context context) {
        this.accesstoken = accesstoken;
        this.context = context;

        launcher = (Launcher) context;

    }

    /**
     * Leaves launcher null, so the count lookup in Parse throws inside its own catch and leaves
     * the counts unset.
     */
    public ParseMyFacebookStatus() {

    }

    /**
     * Every item in data writes into the same feed object, so the returned feed carries the last
     * item's values. If the body is not valid JSON, or an item throws, the catch prints the trace
     * and the feed keeps whatever was already set. The count lookup still runs, with whatever id
     * was stored.
     */
    public MyFacebookStatusFeed Parse(String Result) {

        MyFacebookStatusFeed myFacebookStatusFeed = new MyFacebookStatusFeed();

        try {

            JSONObject jsonObject = new JSONObject(Result);
            JSONArray dataArray = jsonObject.getJSONArray("data");
            // A response without paging.next, the last page, leaves NextLink empty.
            NextLink = jsonObject.has("paging") ? jsonObject.getJSONObject("paging").optString("next") : "";


            for (int i = 0; i < dataArray.length(); i++) {

                JSONObject jObj = (JSONObject) jsonObject.getJSONArray("data").get(i);
                // Null when the item has no 'to' object; that case is handled further down.
                JSONObject jObjTo = jObj.optJSONObject("to");


                //get Status Id
                if (jObj.optString("id") != null) {
                    // optString returns an empty string for a missing key, so these setters
                    // receive "" rather than being skipped.
                    myFacebookStatusFeed.setId(jObj.optString("id"));
                }
                if (jObj.optString("status_type") != null) {

                    myFacebookStatusFeed.setStatusType(jObj.optString("status_type"));

                }

                if (jObj.optString("source") != null) {
                    myFacebookStatusFeed.setSource_Video(jObj.optString("source"));

                }

                // optJSONObject gives null when 'from' is missing, so this chained call throws
                // NullPointerException and the outer catch ends the loop.
                if (jObj.optJSONObject("from").optString("id") != null) {

                    String fromId = jObj.getJSONObject("from").getString("id");
                    myFacebookStatusFeed.setFrom_UserID(fromId);
                    myFacebookStatusFeed.setFromProfilePicLink("http://graph.facebook.com/" + fromId + "/picture?type=large");


                    if (jObj.optString("picture") != null) {

                        String link = jObj.optString("picture");

                        // Swaps the suffix before the extension to '_b.', e.g. 'x_s.jpg' becomes
                        // 'x_b.jpg'; each replace changes every occurrence, and a link with none
                        // stays as it is.
                        link = link.replace("_t.", "_b.");
                        link = link.replace("_s.", "_b.");
                        link = link.replace("_q.", "_b.");
                        link = link.replace("_n.", "_b.");


                        myFacebookStatusFeed.setPicture(link);

                        if (jObj.optString("picture").equals("") || jObj.optString("picture") != null) {
                            // One network request per item; the cover link gets the same suffix
                            // swap and is stored next to the picture.
                            String coverLink = getUserCoverPic(fromId);

                            coverLink = coverLink.replace("_t.", "_b.");
                            coverLink = coverLink.replace("_s.", "_b.");
                            coverLink = coverLink.replace("_q.", "_b.");
                            coverLink = coverLink.replace("_n.", "_b.");


                            myFacebookStatusFeed.setFromCoverPicLink(coverLink);
                        }


                    } else {

                        String link = getUserCoverPic(fromId);

                        link = link.replace("_t.", "_b.");
                        link = link.replace("_s.", "_b.");
                        link = link.replace("_q.", "_b.");
                        link = link.replace("_n.", "_b.");

                        myFacebookStatusFeed.setFromCoverPicLink(link);

                    }


                }


                if (jObj.optJSONObject("from").optString("name") != null) {
                    myFacebookStatusFeed.setFrom_UserName(jObj.optJSONObject("from").optString("name"));
                }

                if (jObj.optString("type") != null) {
                    myFacebookStatusFeed.setType(jObj.optString("type"));
                }

                if (jObj.optString("created_time") != null) {
                    myFacebookStatusFeed.setCreated_time(jObj.optString("created_time"));
                }


                if (jObj.optString("updated_time") != null) {
                    myFacebookStatusFeed.setUpdated_time(jObj.optString("updated_time"));

                }


                if (jObj.optString("story") != null) {
                    myFacebookStatusFeed.setStory(jObj.optString("story"));
                }
                if (jObj.optString("description") != null) {
                    myFacebookStatusFeed.setDescription(jObj.optString("description"));
                }
                if (jObj.optString("message") != null) {
                    myFacebookStatusFeed.setMessage(jObj.optString("message"));
                }

                try {
                    // getJSONObject throws, rather than returning null, when 'place' is absent or
                    // not an object, so the catch is what marks such items as having no place.
                    if (jObj.getJSONObject("place") != null) {
                        myFacebookStatusFeed.setPlace(true);

                        myFacebookStatusFeed.setPlaceName(jObj.getJSONObject("place").optString("name"));
                    } else {
                        myFacebookStatusFeed.setPlace(false);
                    }

                } catch (Exception e) {

                    myFacebookStatusFeed.setPlace(false);
                }


                if (jObjTo != null) {
                    // An entry in to.data without a 'name' string throws and ends the loop through
                    // the outer catch.
                    JSONArray jArrayTo = jObjTo.getJSONArray("data");

                    ArrayList<String> ArrayToNames = new ArrayList<>();


                    for (int j = 0; j < jArrayTo.length(); j++) {

                        JSONObject jObjSubTo = jArrayTo.getJSONObject(j);

                        ArrayToNames.add(jObjSubTo.getString("name"));

                    }

                    myFacebookStatusFeed.setArrayToNames(ArrayToNames);

                } else {

                    // Storing an empty list here means the list from an earlier item does not
                    // carry over.
                    ArrayList<String> ArrayToNames = new ArrayList<>();
                    ArrayToNames.clear();
                    myFacebookStatusFeed.setArrayToNames(ArrayToNames);

                }


                Log.i(TAG, "Item +" + i + "Loaded");

            }


        } catch (Exception e) {

            e.printStackTrace();


        }

        // The counts come from the parsed status itself.
        myFacebookStatusFeed = getLikeCommentCounts(myFacebookStatusFeed.getId(), myFacebookStatusFeed);

        return myFacebookStatusFeed;
    }


    private MyFacebookStatusFeed getLikeCommentCounts(String postid, MyFacebookStatusFeed myFacebookStatusFeed) {

        try {

            String res = "";
            // Requests the post with comment and like summaries; after trimming, spaces are
            // encoded as %20.
            String str_url = ("https://graph.facebook.com/" + postid + "?access_token=" + launcher.getAccessToken() + "&fields=comments.summary(true),likes.summary(true)").trim().replace(" ", "%20");

            if (MyMethods.getInstance().connect(str_url)) {
                res = MyMethods.getInstance().result;

            }

            // If connect fails, res stays empty, new JSONObject throws, and the catch leaves both
            // counts unchanged.
            JSONObject jObj = new JSONObject(res);

            if (jObj.optJSONObject("likes") != null) {
                Log.i(TAG, "Insid eLike not Null");
                // Kept as the string from summary.total_count; a likes object without a summary
                // throws, which also skips the comment count.
                String LikeCounts = jObj.getJSONObject("likes").getJSONObject("summary").getString("total_count");

                Log.i(TAG, "Inside Comment Count" + LikeCounts);
                myFacebookStatusFeed.setLikeCounts(LikeCounts);
            } else {
                // An empty string marks an absent total, as it does for comments below.
                myFacebookStatusFeed.setLikeCounts("");
            }

            if (jObj.optJSONObject("comments") != null) {
                Log.i(TAG, "Insid Comment not Null");
                String CommentsCounts = jObj.getJSONObject("comments").getJSONObject("summary").getString("total_count");


                Log.i(TAG, "Insid Comment Count" + CommentsCounts);
                myFacebookStatusFeed.setCommentCounts(CommentsCounts);
            } else {

                myFacebookStatusFeed.setCommentCounts("");

            }


        } catch (Exception e) {

            Log.i(TAG, "Exception e" + e.toString());
        }

        return myFacebookStatusFeed;

    }

    public String getUserCoverPic(String userId) {


        String path;
        try {

            String res = "";
            // This request carries no access token, unlike the count lookup.
            String str_url = ("http://graph.facebook.com/" + userId + "?fields=cover").trim().replace(" ", "%20");


            if (MyMethods.getInstance().connect(str_url)) {
                res = MyMethods.getInstance().result;


            }


            // A failed connect leaves res empty, which the JSONObject constructor rejects, so the
            // catch below handles it.
            JSONObject jObj = new JSONObject(res);

            path = jObj.getJSONObject("cover").getString("source");


        } catch (Exception e) {
            // fall back to the profile picture when no cover is available
            path = "http://graph.facebook.com/" + userId + "/picture?type=large";
        }

        return path;
    }


    private boolean isSharedStory(JSONObject jObj) {

        // True only when type is 'link' and status_type is 'shared_story'; missing keys read as
        // empty strings and give false.
        return jObj.optString("type") != null && jObj.optString("type").equals("link") &&
                jObj.optString("status_type") != null && jObj.optString("status_type").equals("shared_story");
    }

    private String getLikeCounts(String id) {
        String counts = "";
        try {
            // limit=100000 asks for the likes in one page, and the count is the size of the
            // returned data array rather than a server total.
            String str_url = "https://graph.facebook.com/" + id +
                    "/likes?access_token=" + accesstoken +
                    "&limit=100000";

            Log.e(TAG, " likes for id " + id);
            if (MyMethods.getInstance().connect(str_url)) {

                String res = MyMethods.getInstance().result;
                JSONObject jsonObject = new JSONObject(res);
                JSONArray dataArray = jsonObject.getJSONArray("data");

                counts = String.valueOf(dataArray.length());
            }
        } catch (Exception e) {

        }

        // Zero and failed lookups both give "", e.g. 3 entries give "3" and none give ""; parseInt
        // only sees digits, because the empty check short-circuits first.
        if (counts.equals("") || Integer.parseInt(counts) <= 0) {
            counts = "";
        }
        return counts;
    }

    /**
     * Returns the raw body, or an empty string when connect fails or throws; ParseCommentsData
     * turns that empty string into an empty list.
     */
    private String getCommentsData(String id) {
        String res = "";
        try {
            String str_url = "https://graph.facebook.com/" + id +
                    "/comments?access_token=" + accesstoken +
                    "&limit=100000";

            Log.e(TAG, " comments for id " + id);
            if (MyMethods.getInstance().connect(str_url)) {

                res = MyMethods.getInstance().result;

            }
        } catch (Exception e) {

        }

        return res;
    }

    /**
     * Builds one CommentFeeds per entry in data, in response order. Invalid JSON gives an empty
     * list. An entry that throws, such as one without a 'from' object, stops the loop, and the
     * earlier entries are kept.
     */
    public ArrayList<CommentFeeds> ParseCommentsData(String Result) {
        ArrayList<CommentFeeds> arrayList = new ArrayList<>();

        try {

            JSONObject jsonObject = new JSONObject(Result);
            JSONArray dataArray = jsonObject.getJSONArray("data");


            arrayList.clear();
            for (int i = 0; i < dataArray.length(); i++) {

                CommentFeeds commentfeeds = new CommentFeeds();

                JSONObject jObj = (JSONObject) jsonObject.getJSONArray("data").get(i);


                if (jObj.optJSONObject("from").optString("id") != null) {

                    String fromId = jObj.getJSONObject("from").getString("id");
                    commentfeeds.setFrom_UserID(fromId);
                    commentfeeds.setFromProfilePicLink("http://graph.facebook.com/" + fromId + "/picture?type=large");

                }


                if (jObj.optJSONObject("from").optString("name") != null) {
                    commentfeeds.setFrom_UserName(jObj.optJSONObject("from").optString("name"));
                }

                if (jObj.optString("created_time") != null) {
                    commentfeeds.setCreated_time(jObj.optString("created_time"));
                }

                if (jObj.optString("message") != null) {
                    commentfeeds.setMessage(jObj.optString("message"));
                }

                // Added only after all its fields are set, so an entry that throws part-way is not
                // added.
                arrayList.add(commentfeeds);
            }

        } catch (Exception e) {

        }

        return arrayList;
    }


}
