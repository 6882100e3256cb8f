/*
 * Patch list plus a version string; each PatchItem pairs a URL with a datetime string.
 */
package com.briredex.lanhou.sdk.model.patch;

import java.util.List;

public class PatchModel {
    public List<PatchItem> patchs;
    public String version;

    public static class PatchItem {
        public String url;
        public String datetime;
    }
}
