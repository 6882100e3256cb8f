package com.briredex.lanhou.sdk.model.user;

public class UserModel {
    public int id;// 用户id
    public String wechat_openid;//微信openid
    public String qq_openid;// qq网的openid
    public String wechat_nickname;//微信网的昵称
    public String qq_nickname;// qq网的昵称
    public String mobile;// 手机号码 (微信和QQ登录为新注册)
    public String username;// 用户名(昵称)
    /**
     * Distinct from the rong UserModel, which keys users by a long uid instead of this int id.
     */
    public String token;
}
