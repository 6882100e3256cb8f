package com.briredex.lanhou.sdk.model.notice;

public class SystemNoticeModel {
    public String image;//通知图片
    public long id;//通知id
    /**
     * is_read drives the red dot shown for unread notices.
     */
    public int is_read;// 是否已阅读--未读显示红点
    public String title;// 通知标题
    public String content;// 通知内容
    public String dateline;// 通知时间
}
