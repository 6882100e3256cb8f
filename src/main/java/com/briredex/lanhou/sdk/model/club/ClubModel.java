/*
 * Summary of an outdoor running club as shown in lists.
 */
package com.briredex.lanhou.sdk.model.club;

public class ClubModel {
    public long id;// 户外跑团id
    public String name;// 户外跑团名称
    public String image;// 户外跑团头像
    public String information;// 户外跑团简介
    public int members;// 俱乐部成员数量
    public String tname;// 跑团类型名称
    public int is_auth;//是否认证 0否 1是
    public int is_creator;//0：不是发起者；1：是发起者

    /**
     * Sets every field except is_creator, which stays 0 until assigned; the argument order puts
     * is_auth before members.
     */
    public ClubModel(long id, String name, String image, String information, int is_auth, int members, String tname){
        this.id=id;
        this.name=name;
        this.image=image;
        this.information=information;
        this.is_auth=is_auth;
        this.members=members;
        this.tname=tname;
    }
}
