// Stand-in for the Baidu Map SDK (not rebuilt: no network, no native code): SDK start-up, nothing to load.
package com.baidu.mapapi;

import android.content.Context;

public class SDKInitializer {

    public static void initialize(Context context) {
    }
}
