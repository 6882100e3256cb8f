package com.briredex.lanhou.sdk.model.ad;

/**
 * 广告模型
 */
public class AdModel {
    /**广告链接地址*/
    public String link;
    /**广告标签*/
    public String title;
    /**广告图片*/
    public String code;
}
