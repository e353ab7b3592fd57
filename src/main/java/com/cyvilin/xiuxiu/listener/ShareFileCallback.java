package com.cyvilin.xiuxiu.listener;

/** Hears that a share image has been saved. */
public interface ShareFileCallback {
    void onFileReady(String path);
}
