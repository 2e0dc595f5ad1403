// Stand-in for the ad service's activity base (ad services are not rebuilt).
package com.android.mi;

import android.app.Activity;

public class MiActivity extends Activity {
}
