package com.cyvilin.xiuxiu.listener;

/** The share target picked: 1 WX, 2 WX circle, 3 QQ, 4 QZone. */
public interface ShareChoiceListener {
    void onShareChoice(int type);
}
