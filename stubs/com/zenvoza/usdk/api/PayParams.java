// Stand-in for the usdk host program, which loads the plug-in and can't be had here: not the product.
package com.zenvoza.usdk.api;

/** An order as the game's server hands it to the plug-in. */
public class PayParams {

    private final String serverPayData;

    public PayParams(String serverPayData) {
        this.serverPayData = serverPayData;
    }

    public String getServerPayData() {
        return serverPayData;
    }
}
