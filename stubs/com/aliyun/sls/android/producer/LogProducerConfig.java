/*
 * Stand-in for the log service's Android producer (its native library cannot load here):
 * the producer's settings. It keeps what the stand-in client uses (persistent file and
 * credentials); the batching, buffer, thread and timeout settings have nothing to tune here.
 */
package com.aliyun.sls.android.producer;

import android.content.Context;
import android.text.TextUtils;

public class LogProducerConfig {
    String endpoint;
    String project;
    String logstore;
    String accessKeyId;
    String accessKeySecret;
    String securityToken;
    int persistent;
    String persistentFilePath;
    boolean callbackFromSenderThread;

    public LogProducerConfig(Context context, String endpoint, String project, String logstore) throws LogProducerException {
        if (context == null || TextUtils.isEmpty(endpoint) || TextUtils.isEmpty(project) || TextUtils.isEmpty(logstore)) {
            throw new LogProducerException("context, endpoint, project and logstore are required");
        }
        this.endpoint = endpoint;
        this.project = project;
        this.logstore = logstore;
    }

    public void setEndpoint(String endpoint) {
        this.endpoint = endpoint;
    }

    public void setProject(String project) {
        this.project = project;
    }

    public void setLogstore(String logstore) {
        this.logstore = logstore;
    }

    public void setAccessKeyId(String accessKeyId) {
        this.accessKeyId = accessKeyId;
    }

    public void setAccessKeySecret(String accessKeySecret) {
        this.accessKeySecret = accessKeySecret;
    }

    public void resetSecurityToken(String accessKeyId, String accessKeySecret, String securityToken) {
        this.accessKeyId = accessKeyId;
        this.accessKeySecret = accessKeySecret;
        this.securityToken = securityToken;
    }

    public void setPersistent(int persistent) {
        this.persistent = persistent;
    }

    public void setPersistentFilePath(String path) {
        this.persistentFilePath = path;
    }

    public void setCallbackFromSenderThread(boolean fromSenderThread) {
        this.callbackFromSenderThread = fromSenderThread;
    }

    /**
     * These settings have empty bodies here, unlike the SDK, where they shape the native
     * producer's batching, buffering, timeouts and sending.
     */
    public void setPacketLogBytes(int bytes) { }

    public void setPacketLogCount(int count) { }

    public void setPacketTimeout(int millis) { }

    public void setMaxBufferLimit(int bytes) { }

    public void setSendThreadCount(int count) { }

    public void setConnectTimeoutSec(int seconds) { }

    public void setSendTimeoutSec(int seconds) { }

    public void setDestroyFlusherWaitSec(int seconds) { }

    public void setDestroySenderWaitSec(int seconds) { }

    public void setCompressType(int type) { }

    public void setNtpTimeOffset(int seconds) { }

    public void setMaxLogDelayTime(int seconds) { }

    public void setDropDelayLog(int drop) { }

    public void setDropUnauthorizedLog(int drop) { }

    public void setPersistentForceFlush(int forceFlush) { }

    /**
     * The persistent-file limits are ignored as well, so the client's file grows by one line per
     * log without bound.
     */
    public void setPersistentMaxFileCount(int count) { }

    public void setPersistentMaxFileSize(int bytes) { }

    public void setPersistentMaxLogCount(int count) { }
}
