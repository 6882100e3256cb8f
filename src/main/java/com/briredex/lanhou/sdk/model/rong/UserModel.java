/*
 * User identity: numeric uid, username and avatar for display.
 */
package com.briredex.lanhou.sdk.model.rong;

public class UserModel {
    public long uid;
    public String username;
    public String headimage;// 头像
}
