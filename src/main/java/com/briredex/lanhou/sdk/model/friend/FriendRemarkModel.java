/*
 * Wraps only a remark string, the note set for a friend.
 */
package com.briredex.lanhou.sdk.model.friend;

public class FriendRemarkModel {
    public String remark;//备注
}
