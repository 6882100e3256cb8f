/*
 * One venue photo: full image and its first thumbnail.
 */
package com.briredex.lanhou.sdk.model.venue;

public class VenuePhotoModel {
    public String image;
    public String image_thumbnail_1;
}
