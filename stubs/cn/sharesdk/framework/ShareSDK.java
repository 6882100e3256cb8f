// Stand-in for ShareSDK: hands out one Platform per name (Wechat, QZone).
package cn.sharesdk.framework;

import android.content.Context;

import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;

import java.util.HashMap;
import java.util.Map;

public class ShareSDK {

    private static final Map<String, Platform> platforms = new HashMap<>();

    public static void initSDK(Context context) {
    }

    /** The same instance for a name each time; null for an unknown name. */
    public static synchronized Platform getPlatform(Context context, String name) {
        Platform platform = platforms.get(name);
        if (platform == null) {
            if (Wechat.NAME.equals(name)) platform = new Wechat();
            else if (QZone.NAME.equals(name)) platform = new QZone();
            else return null;
            platforms.put(name, platform);
        }
        return platform;
    }
}
