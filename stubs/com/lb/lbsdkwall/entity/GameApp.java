/* Stand-in for the LB wall SDK's game-task step (see manager.LbWallManager). */
package com.lb.lbsdkwall.entity;

import java.io.Serializable;

public class GameApp implements Serializable {
    private String name;
    private double reward;
    private boolean completed;

    public String getName() {
        return name;
    }

    public double getReward() {
        return reward;
    }

    public boolean isCompleted() {
        return completed;
    }
}
