/*
 * A singleton made eagerly with a private constructor, so getInstance always returns the same
 * object and no other can be created.
 */
package com.xy51.channel;

/**
 * The channel's single instance, made when the SDK starts.
 */
public class DualFeedChannel {
    private static final DualFeedChannel instance = new DualFeedChannel();

    private DualFeedChannel() {
    }

    public static DualFeedChannel getInstance() {
        return instance;
    }
}
