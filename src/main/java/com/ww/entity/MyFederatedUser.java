/*
 * Holds a federated user id and Arn. STS refers to this class through getFederatedUser, and it has
 * no logic beyond its getters and setters.
 */
package com.ww.entity;

public class MyFederatedUser {
    private String FederatedUserId;
    private String Arn;

    public String getFederatedUserId() {
        return FederatedUserId;
    }

    public void setFederatedUserId(String federatedUserId) {
        this.FederatedUserId = federatedUserId;
    }

    public String getArn() {
        return Arn;
    }

    public void setArn(String arn) {
        this.Arn = arn;
    }

}
