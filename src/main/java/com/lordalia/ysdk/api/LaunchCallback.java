/*
 * Callback for launch's outcome and for logout results.
 */
package com.lordalia.ysdk.api;

import android.os.Bundle;

public interface LaunchCallback {
    void onComplete(boolean success);

    void onLogoutSuccess(Bundle bundle);

    void onLogoutFailure(int code, String message);
}
