package com.briredex.lanhou.sdk.model.venue;

import java.util.List;

public class VenueDetailModel {
    public long id;//场馆id
    public String name;// 名称
    public String contact;// 联系电话
    public String area;// 区域
    public String city;// 城市
    public String district;// 地区
    public String information;// 场馆简介
    public double price;//场馆租金 类型为0、1时
    /**
     * Coordinates are strings and must be parsed before use, e.g. with Double.parseDouble.
     */
    public String latitude;// 所在地址纬度
    public String longitude;// 所在地址经度
    public List<VenuePhotoModel> photos;//场馆照片列表
    public int can_order;// 是否能够预约

}
