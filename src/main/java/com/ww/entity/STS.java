/*
 * Holds an STS credentials response: a request id, a federated user, and a MyCredentials object.
 * AliOss reads the access key, secret, security token and expiration from that object to build OSS
 * tokens.
 */
package com.ww.entity;

public class STS {
    private String RequestId;
    private MyFederatedUser FederatedUser;

    public String getRequestId() {
        return RequestId;
    }

    public void setRequestId(String requestId) {
        RequestId = requestId;
    }

    public MyFederatedUser getFederatedUser() {
        return FederatedUser;
    }

    public void setFederatedUser(MyFederatedUser federatedUser) {
        FederatedUser = federatedUser;
    }

    public MyCredentials getCredentials() {
        return Credentials;
    }

    public void setCredentials(MyCredentials credentials) {
        Credentials = credentials;
    }

    /**
     * Declared after its accessors; field order has no effect on behaviour.
     */
    private MyCredentials Credentials;

    @Override
    public String toString() {
        return "STS [RequestId=" + RequestId + ", FederatedUser=" + FederatedUser + ", Credentials=" + Credentials + "]";
    }

}
