/*
 * Groups a list of venue spaces, a list of strings and a string-keyed map of raw values.
 */
package com.briredex.lanhou.sdk.model.venue;

import com.google.gson.internal.LinkedTreeMap;

import java.util.List;

// 字段名与接口返回的JSON键一致，由Gson按名称解析
public class VenueSpacePriceModel {
    public List<VenueSpaceModel> x;
    public List<String> y;
    public LinkedTreeMap<String, Object> yy;
}
