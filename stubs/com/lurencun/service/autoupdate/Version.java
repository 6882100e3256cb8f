// Stand-in for the lurencun autoupdate library: the latest version as the update JSON describes it.
package com.lurencun.service.autoupdate;

public class Version {
    public final int code;
    public final String name;
    public final String feature;
    public final String targetUrl;

    public Version(int code, String name, String feature, String targetUrl) {
        this.code = code;
        this.name = name;
        this.feature = feature;
        this.targetUrl = targetUrl;
    }
}
