package com.briredex.lanhou.sdk.model.notice;

public class UserRemindModel {
    public long id;
    public int is_read;
    public String title;//通知标题 type 5: 长跑更新提示
    public String content; //通知内容
    public String dateline; //通知时间
    /**
     * extra is kept as raw text; nothing in this class parses it.
     */
    public String extra;
}
