/*
 * Supplies the photo banner with a fresh PhotoHolder for each page it builds; because PhotoHolder
 * is an inner class, each holder is bound to the activity passed in here.
 */
package com.briredex.lanhou.activity.venue;

import com.bigkoo.convenientbanner.CBViewHolderCreator;

class PhotoHolderCreator implements CBViewHolderCreator {

    final VenueDetailActivity activity;

    PhotoHolderCreator(VenueDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public VenueDetailActivity.PhotoHolder createHolder() {
        return activity.new PhotoHolder();
    }
}
