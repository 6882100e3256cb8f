/*
 * One booked space slot with start and end time strings and a rental price.
 */
package com.briredex.lanhou.sdk.model.venue;

public class VenueSpaceOrderInfoModel {
    public long space_id;
    public String space_name;
    public String spectime;
    public String endtime;
    public double price;//场地租金
}
