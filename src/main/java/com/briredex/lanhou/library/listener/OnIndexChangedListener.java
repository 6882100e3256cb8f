package com.briredex.lanhou.library.listener;

/**
 * Notified with the list index of the item the user picked.
 */
public interface OnIndexChangedListener {
    void onIndexChanged(int index);
}
