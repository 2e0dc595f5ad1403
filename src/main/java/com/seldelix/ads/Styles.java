package com.seldelix.ads;

import com.minolia.tpyc.mi.R;

public class Styles {
    public static final int PrivacyThemeDialog = R.style.PrivacyThemeDialog;
}
