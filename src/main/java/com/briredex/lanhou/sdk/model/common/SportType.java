/*
 * Sport type as an integer ID paired with a display name.
 */
package com.briredex.lanhou.sdk.model.common;

public class SportType {
    public int id;//类型ID
    public String name;//名称
}
