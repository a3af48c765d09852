// Stand-in for the Aliyun OSS SDK (old API): STS credentials with their expiry in epoch seconds.
package com.alibaba.sdk.android.oss.model;

public class OSSFederationToken {

    private final String accessKeyId;
    private final String accessKeySecret;
    private final String securityToken;
    private final long expiration;

    public OSSFederationToken(String accessKeyId, String accessKeySecret, String securityToken, long expiration) {
        this.accessKeyId = accessKeyId;
        this.accessKeySecret = accessKeySecret;
        this.securityToken = securityToken;
        this.expiration = expiration;
    }

    /** Usable when all three parts are there and the expiry lies ahead. */
    public boolean isValid() {
        return accessKeyId != null && accessKeySecret != null && securityToken != null
                && expiration > System.currentTimeMillis() / 1000;
    }
}
