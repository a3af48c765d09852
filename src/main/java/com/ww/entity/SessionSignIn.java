/*
 * Sign-in result that wraps a single SignInReward; getReward returns null until setReward is
 * called.
 */
package com.ww.entity;

/**
 * 签到
 */
public class SessionSignIn {

    private SignInReward reward;

    public SignInReward getReward() {
        return reward;
    }

    public void setReward(SignInReward reward) {
        this.reward = reward;
    }
}
