package com.briredex.lanhou.sdk.model.user;

public class UserSettingsModel {
    public int uid;// 用户id
    /**
     * These flags use 0 for on or visible, so an object with nothing assigned reads as visible
     * with push and sound enabled.
     */
    public int basic_info_view;// 基本信息是否可见 0:可见
    // 1:仅好友可见
    public int push_enable;// 是否开启推送设置 0:开启 1:关闭
    public int chat_msg_alert_enable;// 是否开启聊天消息声音 0:开启
    // 1:关闭
    public String last_check_notice;// 最后一次查询全局系统通知的时间
}
