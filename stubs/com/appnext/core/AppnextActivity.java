// Stand-in for Appnext's own ad activity class (the app checks for it; it is never started here).
package com.appnext.core;

import android.app.Activity;

public class AppnextActivity extends Activity {
}
