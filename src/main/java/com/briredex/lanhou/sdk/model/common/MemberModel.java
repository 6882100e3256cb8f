/*
 * Member entry whose getters return username and pinyin as stored, with no conversion; is_creator
 * is 1 for the creator.
 */
package com.briredex.lanhou.sdk.model.common;

public class MemberModel {
    public long uid;//用户id
    public String username;//用户名称
    public String headimage;//用户头像
    public String pinyin;//中文名称对应的拼音
    public int is_creator;//0：不是创建者；1：是创建者

    public String getPinyin(){
        return pinyin;
    }

    public String getUsername(){
        return username;
    }
}
