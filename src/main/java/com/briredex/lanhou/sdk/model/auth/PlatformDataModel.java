/*
 * Holds an openid, nickname and avatar URL from a login platform.
 */
package com.briredex.lanhou.sdk.model.auth;

public class PlatformDataModel {
    public String openid;
    public String nickname;
    public String avatarurl;
}
