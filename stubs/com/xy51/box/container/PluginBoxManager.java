package com.xy51.box.container;

import android.app.Application;

/**
 * Stand-in for the box app that can host a game (test class path only): ChannelUtils reads the
 * channel from the assets of boxApplication, which a test sets.
 */
public class PluginBoxManager {
    public static Application boxApplication;
}
