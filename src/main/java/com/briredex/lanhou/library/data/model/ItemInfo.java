package com.briredex.lanhou.library.data.model;

/**
 * A generic list item: id, title, url, image path and text content.
 */
public class ItemInfo {
    public long id;
    public String title;
    public String url;
    public String imagePath;
    public String content;

    public ItemInfo() {
    }
}
