package com.seldelix.ads;

import com.minolia.tpyc.mi.R;

public class Ids {
    public static final int btn_enter = R.id.btn_enter;
    public static final int dialogScrollView = R.id.dialogScrollView;
}
