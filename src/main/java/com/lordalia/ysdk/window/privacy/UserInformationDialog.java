/*
 * Builds the privacy dialog on YTSTipsDialog with an agree and a disagree button. Since the base
 * dialog can't be cancelled, agreeing is the only way it closes.
 */
package com.lordalia.ysdk.window.privacy;

import android.content.Context;
import android.view.View;

import com.lordalia.ysdk.window.YTSTipsDialog;

/**
 * Asks the user to agree to the privacy text. Agree closes it and runs onAgree; disagree keeps it
 * and opens a tips dialog.
 */
public class UserInformationDialog extends YTSTipsDialog {

    public UserInformationDialog(Context context, String privacy, final Runnable onAgree) {
        super(context, privacy);
        addButton("同意", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                // dismiss comes first, so this dialog is already closed when onAgree runs.
                onAgree.run();
            }
        }).requestFocus();
        addButton("不同意", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                YTSTipsDialog tipsDialog = new YTSTipsDialog(getContext(), "同意隐私政策后才能开始游戏");
                // SplashTest expects this button to close only the tips dialog and leave the
                // privacy dialog showing.
                tipsDialog.addButton("我知道了", new UserInformationDialogDismissListener(UserInformationDialog.this, tipsDialog));
                tipsDialog.show();
            }
        });
    }
}
