/*
 * Builds the non-cancelable privacy-agreement dialog, taking the enter button's height and the
 * window's gravity from PrivacyManager settings. After layout it compares the scroll area's height
 * with half the screen height. When the dialog is shown, it sets the window width to the screen's
 * shorter side and lets the content set the height.
 */
package com.game.privacy;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.minolia.tpyc.mi.R;

/**
 * 隐私协议弹框
 * */
public class PrivacyDialog extends Dialog {
    public PrivacyDialog(Context context) {
        super(context, R.style.PrivacyThemeDialog);
        setContentView(R.layout.dialog_privacy);
        if (findViewById(R.id.btn_enter) != null) {
            ViewGroup.LayoutParams params = findViewById(R.id.btn_enter).getLayoutParams();
            if (params != null) {
                // The configured height is in dp and is converted to pixels; the null checks skip
                // this when the layout has no enter button or the button has no layout params.
                params.height = dp2Px(PrivacyManager.getInstance().getDialogEnterBtnHeight(),getContext());
            }
        }
        setCancelable(false);
        setCanceledOnTouchOutside(false);
            // Limit the scroll area to half the screen height
            findViewById(R.id.dialogScrollView).post(new Runnable() {
                @Override
                public void run() {
                    // Posted so the height is read after the dialog has been laid out; read
                    // earlier it would not yet reflect the content.
                    View view =  findViewById(R.id.dialogScrollView);
                    if (view == null) {
                        return;
                    }
                    int height = view.getHeight();
                    // For example, a 2340 px tall screen gives a 1170 px cap, and a 1500 px scroll
                    // area gets height 1170.
                    int halfScreenHeight = ScreenUtils.getScreenHeight(getContext())/2;
                    if (height > halfScreenHeight) {
                        ViewGroup.LayoutParams params = view.getLayoutParams();
                        if (params == null) {
                            params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                        }
                        params.height = halfScreenHeight;
                    }
                }
            });
        setOnShowListener(new OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                Window window = getWindow();
                window.setGravity(PrivacyManager.getInstance().getDialogGravity());
                window.getDecorView().setPadding(0,0,0,0);
                final int width = ScreenUtils.getScreenWidth(getContext());
                final int height = ScreenUtils.getScreenHeight(getContext());
                final int minSize = (width > height) ? height : width;
                // Uses the full shorter side, so a 1080 by 2340 screen gets a 1080 px wide window.
                getWindow().setLayout(minSize, ViewGroup.LayoutParams.WRAP_CONTENT);
            }
        });

    }
    /**
     * Converts dp to pixels by display density and truncates; the enter-button height above goes
     * through it.
     */
    public static int dp2Px(float dp, Context context) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                context.getResources().getDisplayMetrics());
    }
}
