// Stand-in for the Facebook SDK's Session: the signed-in account (access token and granted
// permissions) that the sign-in stand-in opens and closes. No network.
package com.facebook;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * No session state or status callbacks, unlike the SDK's Session: a session here is only a token
 * and a fixed permission list.
 */
public class Session {

    private static Session activeSession;

    private final String accessToken;
    private final List<String> permissions;

    private Session(String accessToken, List<String> permissions) {
        this.accessToken = accessToken;
        this.permissions = Collections.unmodifiableList(new ArrayList<String>(permissions));
    }

    /**
     * Opens a session and makes it the active one. For the sign-in stand-in, which lives in
     * another package (so this cannot be package-private).
     */
    public static synchronized Session open(String accessToken, List<String> permissions) {
        activeSession = new Session(accessToken, permissions);
        return activeSession;
    }

    /**
     * Closes the active session, if any: getActiveSession() then returns null. For the sign-in
     * stand-in.
     */
    public static synchronized void closeActive() {
        activeSession = null;
    }

    public static synchronized Session getActiveSession() {
        return activeSession;
    }

    /**
     * The permissions granted: those asked for minus those the account declines.
     */
    public List<String> getPermissions() {
        return permissions;
    }

    public String getAccessToken() {
        return accessToken;
    }
}
