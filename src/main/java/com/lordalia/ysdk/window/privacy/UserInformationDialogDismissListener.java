/*
 * Click listener that closes the given tips dialog when its view is clicked.
 */
package com.lordalia.ysdk.window.privacy;

import android.view.View;

import com.lordalia.ysdk.window.YTSTipsDialog;

class UserInformationDialogDismissListener implements View.OnClickListener {
    final UserInformationDialog dialog;
    final YTSTipsDialog tipsDialog;

    UserInformationDialogDismissListener(UserInformationDialog dialog, YTSTipsDialog tipsDialog) {
        this.dialog = dialog;
        this.tipsDialog = tipsDialog;
    }

    /**
     * Dismisses only the tips dialog.
     */
    @Override
    public void onClick(View v) {
        tipsDialog.dismiss();
    }
}
