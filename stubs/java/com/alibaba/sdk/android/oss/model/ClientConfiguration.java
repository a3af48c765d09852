// Stand-in for the Aliyun OSS SDK (old API): network settings, without effect on the local store.
package com.alibaba.sdk.android.oss.model;

public class ClientConfiguration {

    public void setConnectTimeout(int ms) {
    }

    public void setSocketTimeout(int ms) {
    }

    public void setMaxConnections(int count) {
    }

    public void setMaxConcurrentTaskNum(int count) {
    }
}
