/*
 * Friend entry; getters return nickname and pinyin as stored, while remark holds a separate note.
 */
package com.briredex.lanhou.sdk.model.friend;

public class FriendModel{
    public long uid;//户外跑友用户ID
    public String nickname;//昵称
    public String headimage;//头像地址
    public String pinyin;//中文对应的拼音
    public String remark;//备注

    public String getNickname(){
        return nickname;
    }

    public String getPinyin(){
        return pinyin;
    }
}
