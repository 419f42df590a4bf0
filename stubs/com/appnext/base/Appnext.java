// Stand-in for the Appnext SDK entry point: no ad network here, so init does nothing.
package com.appnext.base;

import android.content.Context;

public class Appnext {
    public static void init(Context context) {
    }
}
