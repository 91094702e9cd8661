// Stand-in for the usdk host program, which loads the plug-in and can't be had here: not the product.
package com.zenvoza.usdk.api;

/** The game's exit callback, handed to the plug-in's exit. */
public interface IExitGameListener {

    /** The player confirmed the exit: the game quits. */
    void onExit();
}
