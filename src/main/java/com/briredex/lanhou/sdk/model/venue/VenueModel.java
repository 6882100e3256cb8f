package com.briredex.lanhou.sdk.model.venue;

/**
 * Short list form of a venue; the full record is VenueDetailModel.
 */
public class VenueModel {
    public long id;//场馆id
    public String image;// 图片
    public String name;// 名称
    public String area;// 区域
    public String city;// 城市
    public String district;// 地区
}
