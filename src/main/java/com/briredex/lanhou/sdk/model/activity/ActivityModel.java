package com.briredex.lanhou.sdk.model.activity;

public class ActivityModel {
    public long id;// 活动ID
    public String username;// 跑团名称
    public String headimage;// 跑团头像
    public String name;// 活动名称
    public String activetime;// 活动时间
    public int num;// 已加入活动成员人数
    /**
     * status can be negative: -1 and -2 come before the run, so a test like status > 0 matches
     * only 1.
     */
    public int status;// 俱乐部状态（0:活动结束；1:活动进行; -1:准备中；-2:报名中）
    public int maxnun;// 最大允许参与人数
    public long uid;//跑团id
    public int is_creator;//0：不是发起者；1：是发起者
    public String city;// 所属城市
    public String district;// 所属区域
    public String area;//区域
}
