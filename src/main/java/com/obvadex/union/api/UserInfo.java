/*
 * Immutable user record. AbsSdkPlugin.notifyLoginSuccess stores it as the current user and copies
 * userId and tokenInner into the login bundle; userName is not copied.
 */
package com.obvadex.union.api;

/**
 * The channel's signed-in user.
 */
public class UserInfo {

    private final String userId;
    private final String userName;
    private final String tokenInner;

    public UserInfo(String userId, String userName, String tokenInner) {
        this.userId = userId;
        this.userName = userName;
        this.tokenInner = tokenInner;
    }

    public String getUserId() {
        return userId;
    }

    public String getUserName() {
        return userName;
    }

    public String getTokenInner() {
        return tokenInner;
    }
}
