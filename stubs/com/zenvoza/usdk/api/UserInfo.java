// Stand-in for the usdk host program, which loads the plug-in and can't be had here: not the product.
package com.zenvoza.usdk.api;

/** The usdk user that the game is told of after login. */
public class UserInfo {

    private final String userId;
    private final String token;

    public UserInfo(String userId, String token) {
        this.userId = userId;
        this.token = token;
    }

    public String getUserId() {
        return userId;
    }

    public String getToken() {
        return token;
    }
}
