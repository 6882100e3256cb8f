package com.briredex.lanhou.library.data.model;

import java.util.Date;
import java.util.List;

/**
 * A titled group of items for one day, e.g. the slots booked at one venue.
 */
public class ItemGroup {
    public long id;
    public String title;
    public Date date;
    public List<ItemInfo> items;

    public ItemGroup() {
    }
}
