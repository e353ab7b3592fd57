package com.vellator.jh.wall.manager;

/**
 * Neither outcome carries data, so callers keep any details themselves.
 */
public interface WallCallback {
	/**
	 * callback when success
	 */
    void onSuccess();
	/**
	 * callback when failure
	 */
    void onFailure();
}
