package com.briredex.lanhou.sdk.model.friend;

public class RequestFriendModel {
    public long uid;//附近的人用户ID
    public String nickname;//昵称
    public String headimage;//头像地址
    public String remark;//备注
    /**
     * remark is the saved note, message the text sent with the request; both may be null.
     */
    public String message;//留言
}
