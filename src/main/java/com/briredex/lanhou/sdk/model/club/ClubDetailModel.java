package com.briredex.lanhou.sdk.model.club;

import com.briredex.lanhou.sdk.model.activity.ActivityPhotoModel;
import com.briredex.lanhou.sdk.model.activity.ActivityVideoModel;
import com.briredex.lanhou.sdk.model.user.UserBasicInfoModel;

import java.util.List;

public class ClubDetailModel {
    public long id;//俱乐部id
    public String tname;
    public String name;// 俱乐部名称
    public int actives;// 已举办活动数
    public String notice;// 俱乐部公告
    public String image;// 俱乐部图片
    public String image_thumbnail_1;//缩略图
    public String information;//俱乐部简介
    public int members_count;//俱乐部成员数量
    public long uid;// 俱乐部创建者id
    public String username;// 俱乐部创建者昵称
    public String area;// 俱乐部区域
    public String city;// 俱乐部所在城市
    public String district;// 俱乐部所在地区
    public int is_member;//当前跑团是否是该跑团的成员
    public int is_auth;//0 未认证，1 已认证
    /**
     * members here is a list of users, while ClubModel.members is only a count; members_count
     * holds the count.
     */
    public List<UserBasicInfoModel> members;
    public int isreceive;//当前跑团创建者是否拒绝接受新的加入请求
    /**
     * Intro media reuse the activity photo and video models, so the same field names apply.
     */
    public List<ActivityVideoModel> videos;//简介视频
    public List<ActivityPhotoModel> photos;//简介照片
}
