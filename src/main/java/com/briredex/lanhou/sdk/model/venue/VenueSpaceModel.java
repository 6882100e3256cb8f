package com.briredex.lanhou.sdk.model.venue;

public class VenueSpaceModel {
    public long id;//场地ID 后续使用该ID来预约场地
    public long vid;//场馆id
    public String name;// 场地名称
    /**
     * price is text, unlike VenueDetailModel.price; parse it before doing sums.
     */
    public String price;// 场地租金 单位：“元/小时”。类型为场地时
    public String information;// 场地简介
    public int is_order;// 该场地是否被预约
}
