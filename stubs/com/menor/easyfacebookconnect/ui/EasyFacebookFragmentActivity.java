// Stand-in for the EasyFacebookConnect library's EasyFacebookFragmentActivity: a support
// FragmentActivity that signs in to Facebook. Here it signs in the account named by the system
// property ACCOUNT ("userId:accessToken") with the permissions asked for, minus those listed in
// DECLINED. No property (or a malformed one) means the sign-in fails. No network.
package com.menor.easyfacebookconnect.ui;

import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;

import com.facebook.Session;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public abstract class EasyFacebookFragmentActivity extends FragmentActivity {

    /** System property "userId:accessToken": the account that connect() signs in. */
    public static final String ACCOUNT = "easyfacebookconnect.account";

    /** Optional system property: comma-separated permissions the account declines. */
    public static final String DECLINED = "easyfacebookconnect.declined";

    private static String lastUserId;

    /**
     * Signs in asynchronously. On the main looper, calls onFacebookConnected with the new active
     * Session, or onFacebookConnectionFailed when no account is configured.
     */
    public void connect(String... permissions) {
        final String account = System.getProperty(ACCOUNT);
        final String declinedProperty = System.getProperty(DECLINED, "");
        final List<String> asked = permissions == null
                ? new ArrayList<String>() : Arrays.asList(permissions);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            public void run() {
                String[] parts = account == null ? null : account.split(":", 2);
                if (parts == null || parts.length != 2
                        || parts[0].trim().isEmpty() || parts[1].trim().isEmpty()) {
                    onFacebookConnectionFailed();
                    return;
                }
                List<String> declined = new ArrayList<String>();
                for (String name : declinedProperty.split(",")) {
                    if (!name.trim().isEmpty()) {
                        declined.add(name.trim());
                    }
                }
                List<String> granted = new ArrayList<String>();
                for (String name : asked) {
                    if (name != null && !declined.contains(name) && !granted.contains(name)) {
                        granted.add(name);
                    }
                }
                String userId = parts[0].trim();
                Session session = Session.open(parts[1].trim(), granted);
                lastUserId = userId;
                onFacebookConnected(session);
            }
        });
    }

    protected void onFacebookConnected(Session session) {
    }

    protected void onFacebookConnectionFailed() {
    }

    /**
     * Closes the active session. getUserId_2() still returns the account's id afterwards.
     */
    public void disconnect() {
        Session.closeActive();
    }

    /**
     * The id of the account last signed in in this process, or null if none was.
     */
    public String getUserId_2() {
        return lastUserId;
    }
}
