/*
 * Outcome callback for login and exit: a bundle on success, a code and message on failure.
 */
package com.lordalia.ysdk.api;

import android.os.Bundle;

public interface ResultCallback {
    void onSuccess(Bundle bundle);

    void onFailure(int code, String message);
}
