package com.briredex.lanhou.sdk.model.activity;

public class ActivityDetailModel {
    public long id;//活动ID
    public String area;//活动所属区域
    public String name;//活动名称
    public String username;//活动发起者昵称
    public String city;//城市
    public String district;//区
    public String headimage;//活动发起者头像
    public String information;//活动简介
    public long uid;//活动发起ID
    public String activetime;//活动时间
    public int is_member;//当前跑团是否是活动成员
    public int join_request_count;//加入活动需求数量
    public String results;//活动成果
    public int status;//活动状态
    /**
     * maxnun minus num gives the places left, e.g. a limit of 30 with 18 joined leaves 12.
     */
    public int maxnun;//活动人数上限
    public int num;//活动已加入用户数量
    public String tname;//跑团类型名称
}
