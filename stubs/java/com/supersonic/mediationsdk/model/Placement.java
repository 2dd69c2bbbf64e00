// Stand-in for the Supersonic SDK (not served by the registry, see README): a placement and its
// reward.
package com.supersonic.mediationsdk.model;

public class Placement {
    private final int rewardAmount;

    public Placement(int rewardAmount) {
        this.rewardAmount = rewardAmount;
    }

    public int getRewardAmount() {
        return rewardAmount;
    }
}
