package com.seldelix.ads;

import android.content.Context;
import android.util.TypedValue;

public class AdErrorFormatter {
    public static float toPixels(Context context, int unit, float value) {
        return TypedValue.applyDimension(unit, value, context.getResources().getDisplayMetrics());
    }
}
