package com.briredex.lanhou.sdk.model.user;

public class UserBasicInfoModel {
    public long uid;//用户id
    /**
     * Going by the field notes, username holds the nickname and nickname holds the real name.
     */
    public String username;// 用户名(昵称)
    public String sex;// 性别
    public String nickname;// 真实姓名
    public String headimage;// 头像
    public String headimage_thumbnail_1;//头像缩略图
    public String birthday;// 生日
    public String hobby;// 爱好
    public String information;// 个人简介
    public String area;//区域
    public String city;//城市
}
