package com.vellator.jh.wall.service;

import android.accessibilityservice.AccessibilityService;
import android.view.accessibility.AccessibilityEvent;

/**
 * The wall's accessibility service. INVOKE_TYPE tells which screen sent the user on: 2 = the
 * offer grid.
 */
public class MyAccessibilityService extends AccessibilityService {
    public static int INVOKE_TYPE = 0;

    @Override
    public void onAccessibilityEvent(AccessibilityEvent event) {
    }

    @Override
    public void onInterrupt() {
    }
}
