package com.briredex.lanhou.sdk.model.district;

public class DistrictModel {
    public int cid;//区域ID
    public int level;//区域级别 0：全国 1：直辖市/省 2：城市 3： 区县
    public String name;//区域名称
    /**
     * parentid points one level up, e.g. a level 2 city points to its level 1 province.
     */
    public int parentid;//父级地区id
}
