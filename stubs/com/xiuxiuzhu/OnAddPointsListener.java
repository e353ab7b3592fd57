/* Stand-in for the Dianle SDK's points callback (see DevInit.download). */
package com.xiuxiuzhu;

public interface OnAddPointsListener {
    void addPointsSucceeded(String name, String description, int points);

    void addPointsFailed(String error);
}
