/*
 * Shows the prevention layout as a modal dialog that the back button and outside touches cannot
 * dismiss. When it is shown, it centres its window, clears the decor padding and sets the width to
 * six sevenths of the screen's shorter side, with the height left to the content.
 */
package com.game.privacy;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;

import com.minolia.tpyc.mi.R;

public class PreventionDialog extends Dialog {
    public PreventionDialog(Context context) {
        super(context, R.style.PrivacyThemeDialog);
        setContentView(R.layout.dialog_prevention);
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        setOnShowListener(new OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                Window window = getWindow();
                window.setGravity(Gravity.CENTER);
                window.getDecorView().setPadding(0,0,0,0);
                final int width = ScreenUtils.getScreenWidth(getContext());
                final int height = ScreenUtils.getScreenHeight(getContext());
                final int minSize = (width > height) ? height : width;
                // Division comes first, so a 720 px shorter side gives 720 / 7 = 102, times 6 =
                // 612 px.
                getWindow().setLayout(minSize/7*6, ViewGroup.LayoutParams.WRAP_CONTENT);
            }
        });

    }
    /**
     * Converts dp to pixels by display density, truncating fractions; 12.3 dp at density 1.5 gives
     * 18.45, cast to 18.
     */
    public static int dp2Px(float dp, Context context) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                context.getResources().getDisplayMetrics());
    }
}
