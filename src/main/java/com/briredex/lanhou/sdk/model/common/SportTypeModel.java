/*
 * Sport type ID and name, the same shape as SportType.
 */
package com.briredex.lanhou.sdk.model.common;

public class SportTypeModel {
    public int id;//体育类型id
    public String name;//体育类型名称
}
