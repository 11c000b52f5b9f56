/*
 * Drives the home screen's feed page through a chain of background tasks. Sign-in calls connect
 * with PERMISSIONS; onFacebookConnected then reads the user's name and city and starts
 * AsyncUpdateFacebookData, whose result arrives in onTaskCompleted as "facebookfeeds" and starts
 * AsyncUpdateMyFacebookStatus; its "myfacebookstatus_start" result stores the signed-in flag and
 * rebuilds the page. Refresh and load-more results are routed the same way by their own fromWhere
 * keys. The page and the running tasks are kept in static fields, and onBackPressed only raises
 * static cancel flags rather than stopping the tasks.
 */
package com.melbevo.facebook.launcher;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.facebook.Session;
import com.melbevo.facebook.launcher.async.AsyncGetLoadMoreData;
import com.melbevo.facebook.launcher.async.AsyncGetRefreshData;
import com.melbevo.facebook.launcher.async.AsyncUpdateFacebookData;
import com.melbevo.facebook.launcher.async.AsyncUpdateMyFacebookStatus;
import com.melbevo.facebook.launcher.async.OnTaskCompleted;
import com.melbevo.facebook.launcher.extra_workspace.ExtraWorkSpace_New;
import com.melbevo.facebook.launcher.extra_workspace.MyWaitMode;
import com.melbevo.facebook.launcher.extra_workspace.ourCommentLayout;
import com.melbevo.facebook.launcher.gettersetter.CommentFeeds;
import com.melbevo.facebook.launcher.gettersetter.HomeFeeds;
import com.melbevo.facebook.launcher.gettersetter.MyFacebookStatusFeed;
import com.melbevo.facebook.launcher.parser.ParseHomeData;
import com.melbevo.facebook.launcher.tutorial.TutorialActivity;
import com.melbevo.facebook.launcher.utils.MyMethods;
import com.menor.easyfacebookconnect.ui.EasyFacebookFragmentActivity;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

import org.json.JSONObject;
import org.ocpsoft.prettytime.PrettyTime;

/**
 * The home screen: the extra workspace page beside the hotseat. It signs in, runs the feed tasks
 * and takes their results (OnTaskCompleted), and sends likes and comments to the Graph API.
 */
public class Launcher extends EasyFacebookFragmentActivity implements OnTaskCompleted {

    private static final String TAG = "Launcher";
    /**
     * Base of every Graph API request built here; ids and paths are appended directly, as in GRAPH
     * + id + "/likes".
     */
    private static final String GRAPH = "https://graph.facebook.com/";
    /**
     * Liking needs publish_actions; without it the like state and counts are not fetched.
     */
    private static final String[] PERMISSIONS = {"read_stream", "publish_actions"};
    /**
     * The request code of the settings screen, see ExtraWorkSpace_New.onClick.
     */
    public static final int REQUEST_SETTINGS = 777;

    /**
     * Set in onCreate and static, so it points at the page of the most recently created Launcher;
     * getLikeCount relies on this when it is called on a Launcher that never ran onCreate.
     */
    public static ExtraWorkSpace_New mExtraWorkSpace;
    public static Bitmap bitmap_Profilepic;
    /**
     * Raised by onBackPressed while the matching task runs; nothing in this class lowers them
     * again.
     */
    public static boolean mIsAsyncUpdateDataCanceled = false;
    public static boolean mIsAsyncLoadMoreDataCanceled = false;
    public static boolean mIsAsyncRefreshDataCanceled = false;
    /**
     * Screen size in pixels, filled by MeasureHeightWidth in onCreate before the page is built.
     */
    public static int MeasuredWidth, MeasuredHeight;
    /**
     * Kept so onBackPressed can tell whether the task still runs; each start method replaces it
     * with a new task.
     */
    public static AsyncGetRefreshData mAsyncGetRefreshData;
    private static AsyncUpdateFacebookData mAsyncUpdateFacebookData;
    private static AsyncGetLoadMoreData mAsyncGetLoadMoreData;

    private Hotseat mHotseat;
    private SharedPreferences mSharedPrefs;
    private ourCommentLayout mCommentView;
    /**
     * Never null: setFacebookFeeds swaps a null argument for an empty list.
     */
    private ArrayList<HomeFeeds> mFacebookFeeds = new ArrayList<HomeFeeds>();
    private MyFacebookStatusFeed mMyFacebookStatusFeed = new MyFacebookStatusFeed();
    /**
     * Written on a background thread by onFacebookConnected and read only after that task has
     * finished; empty strings until then.
     */
    private String mFirstName = "", mLastName = "", mCity = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.launcher);
        mSharedPrefs = getSharedPreferences(LauncherApplication.getSharedPreferencesKey(), MODE_PRIVATE);

        mHotseat = (Hotseat) findViewById(R.id.hotseat);
        mExtraWorkSpace = (ExtraWorkSpace_New) findViewById(R.id.extra_workspace);
        // Fills MeasuredWidth and MeasuredHeight before the page is built.
        MeasureHeightWidth();
        // Builds the page in its signed-out form; the signed-in form is built later, when the
        // "myfacebookstatus_start" result succeeds.
        mExtraWorkSpace.addExtraWorkspaceView(this, false, mHotseat);

        // Signed in before: load the feed again as the login button would
        if (mSharedPrefs.getBoolean("launcher.facebook.login", false)) {
            mExtraWorkSpace.img_fb_login.performClick();
        }
    }

    public void MeasureHeightWidth() {
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        MeasuredWidth = metrics.widthPixels;
        MeasuredHeight = metrics.heightPixels;
    }

    public void loginWithFacebook() {
        connect(PERMISSIONS);
    }

    @Override
    protected void onFacebookConnected(Session session) {
        // Reading the user is a network call, so it runs in doInBackground; onPostExecute then
        // decides on the UI thread whether the feed load starts.
        new AsyncTask<Void, Void, Boolean>() {
            @Override
            protected Boolean doInBackground(Void... params) {
                try {
                    // connect reports success and leaves the response body in
                    // MyMethods.getInstance().result, which is parsed right after; a false return
                    // ends as a failed sign-in.
                    if (!MyMethods.getInstance().connect(GRAPH + "me?access_token=" + getAccessToken())) {
                        return false;
                    }
                    JSONObject me = new JSONObject(MyMethods.getInstance().result);
                    mFirstName = me.optString("first_name");
                    mLastName = me.optString("last_name");
                    // optJSONObject gives null when the user has no location, so mCity falls back
                    // to an empty string.
                    JSONObject location = me.optJSONObject("location");
                    mCity = location == null ? "" : location.optString("name");
                    return true;
                } catch (Exception e) {
                    Log.e(TAG, "Reading the user failed", e);
                    return false;
                }
            }

            @Override
            protected void onPostExecute(Boolean ok) {
                if (ok) {
                    // Stored in the static field so onBackPressed can see whether it still runs.
                    mAsyncUpdateFacebookData = new AsyncUpdateFacebookData(Launcher.this, Launcher.this);
                    mAsyncUpdateFacebookData.execute();
                } else {
                    showLoginButton();
                }
            }
        }.execute();
    }

    @Override
    protected void onFacebookConnectionFailed() {
        showLoginButton();
    }

    /**
     * A failed sign-in or first load: the progress stops and the button comes back.
     */
    private void showLoginButton() {
        // Cancelled and then cleared, so a second failure finds null and skips the cancel.
        if (mExtraWorkSpace.timer != null) {
            mExtraWorkSpace.timer.cancel();
            mExtraWorkSpace.timer = null;
        }
        mExtraWorkSpace.progress_db_view_login_progress.stopAnimation();
        mExtraWorkSpace.layout_login_progress.setVisibility(View.INVISIBLE);
        mExtraWorkSpace.img_fb_login.setVisibility(View.VISIBLE);
    }

    @Override
    public void onTaskCompleted(boolean network, String fromWhere, boolean isjustRefresh) {
        Log.i(TAG, "onTaskCompleted " + fromWhere + " network " + network);
        if (fromWhere.equals("facebookfeeds")) {
            if (network) {
                new AsyncUpdateMyFacebookStatus(this, this, "start").execute();
            } else {
                showLoginButton();
            }
        } else if (fromWhere.equals("myfacebookstatus_start") && !network) {
            showLoginButton();
        } else if (fromWhere.equals("myfacebookstatus_start")) {
            // Read before the flag is written: false means this success came from pressing the
            // login button, not from the automatic click in onCreate, and only then is the
            // tutorial opened.
            boolean fromButton = !mSharedPrefs.getBoolean("launcher.facebook.login", false);
            // commit writes synchronously, so the flag and user id are stored before the page is
            // rebuilt.
            mSharedPrefs.edit().putBoolean("launcher.facebook.login", true)
                    .putString("launcher.facebook.userid", getUserId_2()).commit();
            mExtraWorkSpace.setLogin(true);
            // Rebuilds the page in its signed-in form, then applies the chosen look.
            mExtraWorkSpace.addExtraWorkspaceView(this, true, mHotseat);
            mExtraWorkSpace.RefreshLayoutPreference();
            if (fromButton) {
                startActivity(new Intent(this, TutorialActivity.class)
                        .putExtra("img_link", getUserProfilePicUrl("large"))
                        .putExtra("name", getUserFirstName() + " " + getUserLastName()));
            }
        } else if (fromWhere.equals("refreshfacebookfeeds")) {
            if (network) {
                new AsyncUpdateMyFacebookStatus(this, this, "refresh").execute();
            } else {
                // A failed refresh load skips the status step and reports failure directly,
                // passing isjustRefresh through.
                mExtraWorkSpace.RefreshCallback(false, isjustRefresh);
            }
        } else if (fromWhere.equals("myfacebookstatus_refresh")) {
            // network is passed for both arguments, so a successful status refresh reports true
            // twice and a failed one false twice.
            mExtraWorkSpace.RefreshCallback(network, network);
        }
    }

    @Override
    public void onTaskCompleted(boolean network, String fromWhere, boolean isjustRefresh, boolean backprssed) {
        // Only load-more results come through this overload; any other fromWhere is ignored.
        if (fromWhere.equals("loadmorefacebookfeeds")) {
            mExtraWorkSpace.LoadMoreCallback(network, backprssed, isjustRefresh);
        }
    }

    /**
     * After the settings screen: the signed-out page shows the login view, the signed-in one the
     * chosen look.
     */
    @Override
    public void onSettingUpdate(boolean flag) {
        if (!mExtraWorkSpace.isLogin()) {
            mExtraWorkSpace.addExtraWorkspaceView(this, false, mHotseat);
        } else if (flag) {
            mExtraWorkSpace.RefreshLayoutPreference();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result from the settings screen, whatever its resultCode, reapplies the settings.
        if (requestCode == REQUEST_SETTINGS) {
            onSettingUpdate(true);
        }
    }

    /**
     * Back closes the comment view, or cancels the feed load that runs; the home screen stays.
     */
    @Override
    public void onBackPressed() {
        // An open comment view takes priority: that Back press only closes it.
        if (mCommentView != null) {
            closeCommentView();
            return;
        }
        // super.onBackPressed is never called, so Back never finishes the activity; a running task
        // only gets its static flag raised, and a finished one leaves its flag as it was.
        if (isRunning(mAsyncUpdateFacebookData)) {
            mIsAsyncUpdateDataCanceled = true;
        }
        if (isRunning(mAsyncGetRefreshData)) {
            mIsAsyncRefreshDataCanceled = true;
        }
        if (isRunning(mAsyncGetLoadMoreData)) {
            mIsAsyncLoadMoreDataCanceled = true;
        }
    }

    private static boolean isRunning(AsyncTask<?, ?, ?> task) {
        // PENDING and RUNNING both count as running; null, meaning the task was never started,
        // counts as not running.
        return task != null && task.getStatus() != AsyncTask.Status.FINISHED;
    }

    public void startAsyncGetRefreshData() {
        // A new task is made on every call because an AsyncTask can be executed only once; a
        // previous one still running is left to finish.
        mAsyncGetRefreshData = new AsyncGetRefreshData(this, this, mExtraWorkSpace);
        mAsyncGetRefreshData.execute();
    }

    public void startAsyncGetLoadMoreData() {
        mAsyncGetLoadMoreData = new AsyncGetLoadMoreData(this, this, mExtraWorkSpace);
        mAsyncGetLoadMoreData.execute();
    }

    public String getAccessToken() {
        Session session = Session.getActiveSession();
        // Empty string when no session is active, so request URLs still build but carry an empty
        // token.
        return session == null ? "" : session.getAccessToken();
    }

    public String getUserProfilePicUrl(String type) {
        // type is passed through as the picture size, such as "large" for the tutorial.
        return "http://graph.facebook.com/" + getUserId_2() + "/picture?type=" + type;
    }

    public String getUserFirstName() {
        return mFirstName;
    }

    public String getUserLastName() {
        return mLastName;
    }

    public String getUserCity() {
        return mCity;
    }

    public ArrayList<HomeFeeds> getFacebookFeeds() {
        return mFacebookFeeds;
    }

    public void setFacebookFeeds(ArrayList<HomeFeeds> facebookFeeds) {
        mFacebookFeeds = facebookFeeds == null ? new ArrayList<HomeFeeds>() : facebookFeeds;
    }

    public MyFacebookStatusFeed getMyFacebookStatusFeed() {
        return mMyFacebookStatusFeed;
    }

    public void setMyFacebookStatusFeed(MyFacebookStatusFeed myFacebookStatusFeed) {
        mMyFacebookStatusFeed = myFacebookStatusFeed;
    }

    public void UpdateText_login_progress(int count) {
        String[] texts = mExtraWorkSpace.LoadingViews_login_progress;
        // Shows entry count mod length and stores the next index; with 4 texts, count 3 shows
        // texts[3] and stores 0, so passing the stored index back each tick cycles through them.
        // The array must not be empty.
        mExtraWorkSpace.txt_loading_login_progress.setText(texts[count % texts.length]);
        mExtraWorkSpace.LoadingViewcount_login_progress = (count + 1) % texts.length;
    }

    public void UpdateText_wait_mode(int count) {
        String[] texts = mExtraWorkSpace.LoadingViews_login_progress;
        MyWaitMode waitMode = ExtraWorkSpace_New.mWaitModeView;
        // Returns without change when no wait-mode view exists; it shares the login progress
        // texts.
        if (waitMode == null) {
            return;
        }
        waitMode.getTxt_loading_wait_mode().setText(texts[count % texts.length]);
        waitMode.setLoadingViewcount_wait_mode((count + 1) % texts.length);
    }

    /**
     * Lets go of the drawables of a view tree that is being thrown away.
     */
    public void unbindDrawables(View view) {
        if (view == null) {
            return;
        }
        if (view.getBackground() != null) {
            // Clearing the callback means the background drawable no longer refers back to this
            // view.
            view.getBackground().setCallback(null);
        }
        // AdapterView is skipped because it does not support removeAllViews; its children are left
        // as they are.
        if (view instanceof ViewGroup && !(view instanceof AdapterView)) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                unbindDrawables(group.getChildAt(i));
            }
            // Children are unbound before they are removed, so the recursion still reaches every
            // one of them.
            group.removeAllViews();
        }
    }

    /**
     * Shows the comments of the post at position, or of the latest status, over the page.
     */
    public void showCommentView(Context context, String position, final String token,
                                ArrayList<HomeFeeds> feeds, boolean isMyStatus) {
        // position is a decimal index into feeds; when isMyStatus is true it is not parsed and
        // feeds is not touched.
        final String id = isMyStatus ? getMyFacebookStatusFeed().getId()
                : feeds.get(Integer.parseInt(position)).getId();
        // Only one comment view exists at a time, so an open one is removed first.
        closeCommentView();
        mCommentView = new ourCommentLayout(context, true);
        mCommentView.findViewById(R.id.img_close_comment).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeCommentView();
            }
        });
        ((ViewGroup) findViewById(R.id.launcher)).addView(mCommentView);

        final ListView list = (ListView) mCommentView.findViewById(R.id.lst_comments);
        // The comments load after the view is on screen; until then the list has no adapter, and a
        // failed request shows an empty list.
        new AsyncTask<Void, Void, ArrayList<CommentFeeds>>() {
            @Override
            protected ArrayList<CommentFeeds> doInBackground(Void... params) {
                if (MyMethods.getInstance().connect(GRAPH + id + "/comments?access_token=" + token)) {
                    return new ParseHomeData().ParseCommentsData(MyMethods.getInstance().result);
                }
                return new ArrayList<CommentFeeds>();
            }

            @Override
            protected void onPostExecute(ArrayList<CommentFeeds> comments) {
                list.setAdapter(new CommentAdapter(Launcher.this, comments));
            }
        }.execute();
    }

    private void closeCommentView() {
        // Does nothing when no comment view is open; clearing the field is what onBackPressed
        // checks.
        if (mCommentView != null) {
            ((ViewGroup) mCommentView.getParent()).removeView(mCommentView);
            mCommentView = null;
        }
    }

    /**
     * The layout id 0 given to ArrayAdapter is never used, since getView always inflates or reuses
     * its own comment_row.
     */
    private static class CommentAdapter extends ArrayAdapter<CommentFeeds> {

        CommentAdapter(Context context, ArrayList<CommentFeeds> comments) {
            super(context, 0, comments);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // The ListView reuses rows, so every field below is set again for each position.
            if (convertView == null) {
                convertView = LayoutInflater.from(getContext()).inflate(R.layout.comment_row, parent, false);
            }
            CommentFeeds comment = getItem(position);
            ((TextView) convertView.findViewById(R.id.txt_comment_from_name)).setText(comment.getFrom_UserName());
            ((TextView) convertView.findViewById(R.id.txt_comment_message)).setText(comment.getMessage());
            ((TextView) convertView.findViewById(R.id.txt_comment_time)).setText(new PrettyTime().format(
                    MyMethods.getInstance().GetLocalDateStringFromUTCString(comment.getCreated_time())));
            ImageLoader.getInstance().displayImage(comment.getFromProfilePicLink(),
                    (ImageView) convertView.findViewById(R.id.img_comment_user_pic),
                    ExtraWorkSpace_New.displayImageOptions);
            return convertView;
        }
    }

    public void likeThisPost(String id, Context context, ArrayList<HomeFeeds> feeds, boolean isMyStatus, View row) {
        // context is not used; the request and the row update happen in sendLike.
        sendLike("POST", id, feeds, isMyStatus, row, true);
    }

    public void unLikeThisPost(String id, Context context, ArrayList<HomeFeeds> feeds, boolean isMyStatus, View row) {
        sendLike("DELETE", id, feeds, isMyStatus, row, false);
    }

    /**
     * POSTs or DELETEs the like; once the Graph API has taken it, the item's state and count and
     * the row follow.
     */
    private void sendLike(final String method, final String id, final ArrayList<HomeFeeds> feeds,
                          final boolean isMyStatus, final View row, final boolean like) {
        new AsyncTask<Void, Void, Boolean>() {
            @Override
            protected Boolean doInBackground(Void... params) {
                try {
                    // The method alone decides between adding (POST) and removing (DELETE) the
                    // like; the token goes in the query string.
                    HttpURLConnection connection = (HttpURLConnection) new URL(GRAPH + id
                            + "/likes?access_token=" + getAccessToken()).openConnection();
                    connection.setRequestMethod(method);
                    try {
                        // Only HTTP 200 counts as success; any other code leaves the item and its
                        // row unchanged.
                        return connection.getResponseCode() == HttpURLConnection.HTTP_OK;
                    } finally {
                        // In finally, so the connection is closed even when reading the status
                        // throws.
                        connection.disconnect();
                    }
                } catch (Exception e) {
                    Log.e(TAG, method + " like failed", e);
                    return false;
                }
            }

            @Override
            protected void onPostExecute(Boolean ok) {
                if (!ok) {
                    return;
                }
                // The count moves by one locally instead of being fetched again: "4" becomes "5"
                // on a like and "3" on an unlike.
                int change = like ? 1 : -1;
                if (isMyStatus) {
                    MyFacebookStatusFeed status = mExtraWorkSpace.myFacebookStatusFeed;
                    status.setUser_Likes(like);
                    status.setLikeCounts(addTo(status.getLikeCounts(), change));
                    mExtraWorkSpace.txt_noOfLike_lf.setText(status.getLikeCounts());
                } else {
                    // The row's tag holds its position in feeds, which must still match when the
                    // request ends.
                    HomeFeeds item = feeds.get((Integer) row.getTag());
                    item.setUser_Likes(like);
                    item.setLikeCounts(addTo(item.getLikeCounts(), change));
                    ((TextView) row.findViewById(R.id.txt_noOfLike)).setText(item.getLikeCounts());
                }
            }
        }.execute();
    }

    private static String addTo(String count, int change) {
        // An empty count counts as 0, so liking an item whose count is "" gives "1"; any other
        // non-numeric text throws NumberFormatException.
        return String.valueOf((count.equals("") ? 0 : Integer.parseInt(count)) + change);
    }

    /**
     * Fetches the like and comment totals of a post or status and whether the user likes it, and
     * shows them on its row. Uses only its arguments, as it is called on a new Launcher.
     */
    public void getLikeCount(final String id, Context context, final ArrayList<HomeFeeds> feeds,
                             final boolean isMyStatus, final MyFacebookStatusFeed status, final View row) {
        // Asks for one comment and one like with their summaries, which carry total_count and
        // has_liked; the lists themselves are not used.
        final String url = GRAPH + id + "?access_token=" + getAccessToken()
                + "&fields=comments.limit(1).summary(true),likes.limit(1).summary(true)";
        new AsyncTask<Void, Void, JSONObject>() {
            @Override
            protected JSONObject doInBackground(Void... params) {
                try {
                    if (MyMethods.getInstance().connect(url)) {
                        return new JSONObject(MyMethods.getInstance().result);
                    }
                } catch (Exception e) {
                    Log.e(TAG, "Like count failed", e);
                }
                return null;
            }

            @Override
            protected void onPostExecute(JSONObject post) {
                // A failed request leaves the counts on screen unchanged.
                if (post == null) {
                    return;
                }
                JSONObject likes = post.optJSONObject("likes").optJSONObject("summary");
                JSONObject comments = post.optJSONObject("comments").optJSONObject("summary");
                // A missing total_count gives an empty string from optString, which addTo later
                // reads as 0; a missing has_liked gives false.
                String likeCount = likes.optString("total_count");
                String commentCount = comments.optString("total_count");
                boolean userLikes = likes.optBoolean("has_liked");
                if (isMyStatus) {
                    status.setLikeCounts(likeCount);
                    status.setCommentCounts(commentCount);
                    status.setUser_Likes(userLikes);
                    mExtraWorkSpace.txt_noOfLike_lf.setText(likeCount);
                    mExtraWorkSpace.txt_noOfComment_lf.setText(commentCount);
                } else {
                    TextView txt_noOfLike = (TextView) row.findViewById(R.id.txt_noOfLike);
                    if (txt_noOfLike == null) {
                        // The row was emptied meanwhile (the page went back to the login view)
                        return;
                    }
                    // The row's tag holds the item's position in feeds.
                    HomeFeeds item = feeds.get((Integer) row.getTag());
                    item.setLikeCounts(likeCount);
                    item.setCommentCounts(commentCount);
                    item.setUser_Likes(userLikes);
                    txt_noOfLike.setText(likeCount);
                    ((TextView) row.findViewById(R.id.txt_noOfComment)).setText(commentCount);
                }
            }
        }.execute();
    }
}
