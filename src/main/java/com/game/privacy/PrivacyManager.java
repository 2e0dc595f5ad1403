/*
 * Lazily creates one shared manager that opens the privacy dialog over a given activity and
 * reports fixed dialog layout values: enter-button height 48 and centred gravity.
 */
package com.game.privacy;

import android.app.Activity;
import android.view.Gravity;

import com.minolia.tpyc.mi.R;

public class PrivacyManager {
    private static PrivacyManager instance;

    private float dialogEnterBtnHeight = 48;
    private int dialogGravity = Gravity.CENTER;

    /**
     * synchronized so concurrent first calls create only one instance.
     */
    public static synchronized PrivacyManager getInstance() {
        if (instance == null) {
            instance = new PrivacyManager();
        }
        return instance;
    }

    public void showFloatPrivacy(Activity activity) {
        final PrivacyDialog dialog = new PrivacyDialog(activity);
        // The enter button just dismisses the dialog.
        dialog.findViewById(R.id.btn_enter).setOnClickListener(v -> dialog.dismiss());
        dialog.show();
    }

    public float getDialogEnterBtnHeight() {
        return dialogEnterBtnHeight;
    }

    public int getDialogGravity() {
        return dialogGravity;
    }
}
