/* Part of the SwipeToLoadLayout replacement (see SwipeToLoadLayout). */
package com.aspsine.swipetoloadlayout;

public interface OnRefreshListener {
    void onRefresh();
}
