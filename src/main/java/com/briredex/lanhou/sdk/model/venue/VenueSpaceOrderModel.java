package com.briredex.lanhou.sdk.model.venue;

import java.util.List;

public class VenueSpaceOrderModel {
    public long id;//预约ID
    public String code;
    public long vid;//场馆id
    public String venues_name;// 场馆名称
    public String order_no;// 预约单号
    public String order_time;// 预约日期
    public String contact;// 预约人联系电话
    public String longitude;// 预约人所在经度
    public String latitude;// 预约人所在纬度
    /**
     * The JSON keys match VenueSpaceOrderInfoModel; the example books space 1 for 11:00-15:00 then
     * 15:00-16:00, five hours in total.
     */
    public String orderinfo;// 预约信息 例：[{"space_id":1,"spectime":"2017-07-16 11:00","endtime":"2017-07-16 15:00"},{"space_id":1,"spectime":"2017-07-16 15:00","endtime":"2017-07-16 16:00"}]
    public int status;// 预约状态(0:待付款；1:预约成功；2:预约结束；3:订单取消)
    /**
     * Empty until the booking succeeds, so an order with status 0 has no price to show.
     */
    public String price;// 场馆租金，预约成功后 才会该值才会有值
    public String dateline;// 提交时间
    public String area;// 区域
    public String city;// 城市
    public String district;// 地区

    /**
     * transient makes Gson and Java serialization skip this list, so it is never filled from JSON
     * and stays null until set in code.
     */
    public transient List<VenueSpaceOrderInfoModel> orderinfoList;
}
