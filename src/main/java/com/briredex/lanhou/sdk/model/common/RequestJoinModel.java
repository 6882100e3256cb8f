package com.briredex.lanhou.sdk.model.common;

public class RequestJoinModel {
    public long id;
    public long uid;//申请人ID
    public String username;//申请人昵称
    public String headimage;//申请人头像
    public String dateline;//申请时间
    /**
     * 0 means refused, not pending, so an object whose status was never set reads as refused.
     */
    public int status;//状态 0:拒绝；1:未决定；2:同意
    public String message;//留言
}
