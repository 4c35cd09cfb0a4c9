/*
 * Receives messages that the SDK passes on from server answers.
 */
package com.lordalia.ysdk.api;

public interface OnPluginMessageCallback {
    void onPluginMessage(String message);
}
