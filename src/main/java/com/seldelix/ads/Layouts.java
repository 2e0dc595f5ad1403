package com.seldelix.ads;

import com.minolia.tpyc.mi.R;

public class Layouts {
    public static final int dialog_privacy = R.layout.dialog_privacy;
    public static final int dialog_login = R.layout.dialog_login;
    public static final int dialog_prevention = R.layout.dialog_prevention;
}
