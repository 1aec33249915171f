/*
 * Collects named events with device and user fields and sends them to Aliyun SLS through a
 * LogProducerClient held by a process-wide engine. init creates or reuses the engine, initInstance
 * checks the Builder and wires the context into helper classes, initSls builds the producer config
 * and client, and prepareToken puts credentials on that config from a SharedPreferences cache or
 * asks SlsTokenManager for fresh ones. track and trackWithErrorLog each build one log from the
 * event name, the caller's map, device data and optional user data, then queue it on the client.
 * Send results come back through a callback that forwards failures to SlsTokenManager and to the
 * host's UserInfo, and updateToken can swap credentials on the live config at any time.
 */
package com.g.is;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;

import com.aliyun.sls.android.producer.LogProducerCallback;
import com.aliyun.sls.android.producer.LogProducerClient;
import com.aliyun.sls.android.producer.LogProducerConfig;
import com.aliyun.sls.android.producer.LogProducerException;
import com.aliyun.sls.android.producer.LogProducerResult;

import Evitate.Bacteriopurpurin.Bacteriopurpurin.InstallId;
import Evitate.Bacteriopurpurin.Bacteriopurpurin.SPUtil;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.util.Map;

import org.json.JSONObject;

/**
 * 数据上报引擎
 */
public class AppReportEngine {
    /**
     * Shared engine, created lazily by getInstance or init; getExistingInstance reads it without
     * creating one, which is what the token callbacks rely on.
     */
    private static AppReportEngine instance;

    private static final String TAG = "AppReportEngine";

    /**
     * Set in initInstance and used by track for network type, storage sizes and package name; it
     * stays null until init runs, but track returns at the mLogClient check before touching it.
     */
    private Context mContext;
    /**
     * Read on every event and every failed send, not copied, so channel, sdkVersion or userInfo
     * changes made after init appear in later logs and callbacks.
     */
    public Builder cBuilder;

    /**
     * Null until initSls succeeds; if LogProducerException is thrown it stays null, so track drops
     * events and trackWithErrorLog reports code -2 instead.
     */
    private LogProducerClient mLogClient;
    /**
     * Kept after the client is built so updateToken can change credentials on the same config
     * object the client was created from.
     */
    private LogProducerConfig mLogConfig;

    /**
     * Carries the settings initInstance checks: project and logStoreName must be non-empty or init
     * throws, channel may be empty, and channel and sdkVersion are public fields that
     * AppReportEngine and setChannel read or write directly.
     */
    public static class Builder {
        private String project;
        public String channel;
        private String logStoreName;
        public String sdkVersion;
        private UserInfo userInfo;
        private boolean debug;

        public Builder() {

        }

        /**
         * The static accessors take the builder as an argument and read its field directly, with
         * no null check on the builder.
         */
        public static String getProject(Builder builder) {
            return builder.project;
        }

        public static String getLogStoreName(Builder builder) {
            return builder.logStoreName;
        }

        public static UserInfo getUserInfo(Builder builder) {
            return builder.userInfo;
        }

        public Builder setChannel(String channel) {
            this.channel = channel;
            return this;
        }

        public UserInfo getUserInfo() {
            return userInfo;
        }

        public Builder setUserInfo(UserInfo userInfo) {
            this.userInfo = userInfo;
            return this;
        }

        public Builder setSdkVersion(String sdkVersion) {
            this.sdkVersion = sdkVersion;
            return this;
        }

        public Builder setDebug(boolean debug) {
            this.debug = debug;
            return this;
        }

        public Builder setLogStoreName(String logStoreName) {
            this.logStoreName = logStoreName;
            return this;
        }

        public Builder setProject(String project) {
            this.project = project;
            return this;
        }
    }

    /**
     * Unlike init, this creates an engine with no context, builder or client, so track on such an
     * engine returns at the mLogClient check.
     */
    public static AppReportEngine getInstance() {
        if (instance == null) {
            instance = new AppReportEngine();
        }
        return instance;
    }

    // 初始化阿里云日志
    private void initSls(Context context) {
        // The endpoint is fixed to one region, while project and logstore come from the builder
        // and were checked non-empty by initInstance before this method is called.
        final String endpoint = "cn-beijing.log.aliyuncs.com";
        String project = Builder.getProject(this.cBuilder);
        String logstore = Builder.getLogStoreName(this.cBuilder);
        try {
            // A second init replaces the client: the old one's sender is released first.
            if (mLogClient != null) {
                mLogClient.destroyLogProducer();
                mLogClient = null;
            }
            // Packets are sent at 1024 * 1024 bytes or 1024 logs, with a 3000 packet timeout;
            // unsent data is persisted under the app's files directory as log_data.dat, at most 10
            // files of 1024 * 1024 bytes and 65536 logs, and the max delay 7 * 24 * 3600 equals
            // 604800, one week in seconds.
            this.mLogConfig = new LogProducerConfig(mContext, endpoint, project, logstore);
            this.mLogConfig.setPacketLogBytes(1024 * 1024);
            this.mLogConfig.setPacketLogCount(1024);
            this.mLogConfig.setPacketTimeout(3000);
            this.mLogConfig.setMaxBufferLimit(64 * 1024 * 1024);
            this.mLogConfig.setSendThreadCount(1);
            this.mLogConfig.setConnectTimeoutSec(10);
            this.mLogConfig.setSendTimeoutSec(10);
            this.mLogConfig.setDestroyFlusherWaitSec(2);
            this.mLogConfig.setDestroySenderWaitSec(2);
            this.mLogConfig.setCompressType(1);
            this.mLogConfig.setNtpTimeOffset(3);
            this.mLogConfig.setMaxLogDelayTime(7 * 24 * 3600);
            this.mLogConfig.setDropDelayLog(0);
            this.mLogConfig.setDropUnauthorizedLog(0);
            this.mLogConfig.setCallbackFromSenderThread(true);
            this.mLogConfig.setPersistent(1);
            this.mLogConfig.setPersistentFilePath(context.getFilesDir() + String.format("%slog_data.dat", File.separator));
            this.mLogConfig.setPersistentForceFlush(0);
            this.mLogConfig.setPersistentMaxFileCount(10);
            this.mLogConfig.setPersistentMaxFileSize(1024 * 1024);
            this.mLogConfig.setPersistentMaxLogCount(65536);

            mLogConfig.setEndpoint(endpoint);
            mLogConfig.setProject(project);
            mLogConfig.setLogstore(logstore);
            // setCallbackFromSenderThread(true) above asks for this callback on the producer's
            // sender thread, so the host's onSendFailed can be invoked off the main thread.
            mLogClient = new LogProducerClient(mLogConfig, new LogProducerCallback() {
                public void onCall(int resultCode, String reqId, String errorMessage, int logBytes, int compressedBytes) {
                    Log.d(getTag(), String.format("resultCode: %s, reqId: %s, errorMessage: %s, logBytes：%d, compressBytes: %d", LogProducerResult.fromInt(resultCode), reqId, errorMessage, logBytes, compressedBytes));
                    // Only unauthorized and invalid-parameter results are forwarded to SlsTokenManager.
                    if (LogProducerResult.LOG_PRODUCER_SEND_UNAUTHORIZED.equals(LogProducerResult.fromInt(resultCode)) || LogProducerResult.LOG_PRODUCER_PARAMETERS_INVALID.equals(LogProducerResult.fromInt(resultCode)))
                        SlsTokenManager.reportError(LogProducerResult.fromInt(resultCode), reqId, errorMessage);
                    // Every non-OK result, including the two above, is also reported to userInfo
                    // together with a JSON snapshot of SlsTokenManager.debugInfo.
                    if (!LogProducerResult.LOG_PRODUCER_OK.equals(LogProducerResult.fromInt(resultCode))) {
                        // userInfo is read at callback time, so a failure is only reported if the
                        // host has attached a UserInfo by then; any exception from building the
                        // JSON or from the host is swallowed.
                        if (AppReportEngine.this.cBuilder.userInfo != null) {
                            try {
                                JSONObject obj = new JSONObject(SlsTokenManager.debugInfo);
                                String strResult = obj.toString();
                                AppReportEngine.this.cBuilder.userInfo.onSendFailed(resultCode, logBytes, errorMessage, strResult);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
            });
        } catch (LogProducerException e) {
            // Construction failure is reported with -1 for both result code and byte count,
            // letting the host tell it apart from real send results and from the -2 reports in
            // trackWithErrorLog.
            if (this.cBuilder.userInfo != null) {
                try {
                    JSONObject obj = new JSONObject(SlsTokenManager.debugInfo);
                    String strResult = obj.toString();
                    this.cBuilder.userInfo.onSendFailed(-1, -1, e.getMessage(), strResult);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
            e.printStackTrace();
        }
        Log.i(TAG, "init aliyun SLS successfully");
    }

    /**
     * The order matters: helpers and SPUtil.context are set before prepareToken reads
     * SharedPreferences through SPUtil, and the builder must be stored before initSls reads
     * project and logstore from it. The helpers are initialised before the project check, so a
     * builder with no project still leaves them set up when the exception is thrown.
     */
    private void initInstance(Context context, Builder cBuilder) {
        if (context == null) {
            throw new RuntimeException("context is not null");
        }
        if (cBuilder == null) {
            throw new RuntimeException("cBuilder is not null");
        }
        AesUtils.getInstance().init(context);
        Log.i(TAG, "context :" + context.hashCode());
        this.mContext = context;
        ContextHolder.init(context);
        Log.i(TAG, "mContext :" + mContext.hashCode());
        SPUtil.context = mContext;
        if (SPUtil.context == null) {
            Log.d("Devis", "SPUtil.context=" + SPUtil.context);
            SPUtil.context = ContextHolder.get();
            Log.d("Devis", "SPUtil.context2=" + SPUtil.context.hashCode());
        }
        DeviceInfo.init(context);
        this.cBuilder = cBuilder;
        // An empty channel is only logged, not rejected, so events then carry whatever
        // channel_name the builder holds.
        if (TextUtils.isEmpty(this.cBuilder.channel)) {
            Log.i(TAG, "channel is null");
        }
        if (TextUtils.isEmpty(Builder.getProject(this.cBuilder))) {
            throw new RuntimeException("project is not null");
        }
        if (TextUtils.isEmpty(Builder.getLogStoreName(this.cBuilder))) {
            throw new RuntimeException("logStoreName is not null");
        }
        // initSls must come before prepareToken: a valid cached token is applied through
        // updateToken, which does nothing while mLogConfig is still null.
        initSls(context);
        prepareToken();
        Log.i(TAG, "AppReportEngine init successfully");
    }

    /**
     * Double-checked creation of the singleton; the later initInstance call runs on every init, so
     * a second init with another builder replaces the stored builder and rebuilds the client.
     */
    public static void init(Context context, Builder cBuilder) {
        if (instance == null) {
            synchronized (AppReportEngine.class) {
                if (instance == null) {
                    instance = new AppReportEngine();
                }
            }
        }
        // Runs on every init call, even when the instance already exists, so a second init
        // rebuilds the config and client from the new builder (the old client is destroyed).
        instance.initInstance(context, cBuilder);
    }

    /**
     * Keeps the channel, and the running engine's later events send it as channel_name.
     */
    public static void setChannel(String channel) {
        // The static channel is always updated, but the builder is touched only once init has
        // stored one; if setChannel runs before init, the builder passed to init decides
        // channel_name instead.
        ReportConfig.Channel.CHANNEL = channel;
        if (instance != null && instance.cBuilder != null) {
            instance.cBuilder.channel = channel;
        }
    }

    // 发送埋点
    public void track(String eventName, Map<String, String> map) {
        // checkTokenExpiry runs first, even for calls that are then dropped because the client is
        // missing or the event name is empty.
        try {
            SlsTokenManager.checkTokenExpiry();
            if (this.mLogClient == null || TextUtils.isEmpty(eventName)) return;
            // 初始化日志
            final com.aliyun.sls.android.producer.Log log = new com.aliyun.sls.android.producer.Log();
            // 添加日志属性
            log.putContent("event_name", eventName);
            if (map != null) {
                for (Map.Entry<String, String> entry : map.entrySet()) {
                    // Values are concatenated with an empty string, so a null value is sent as the
                    // text null; map entries are added before the fixed fields below.
                    log.putContent(entry.getKey(), "" + entry.getValue());
                }
            }
            // report_id and event_id come from two separate newUuid calls.
            log.putContent("report_id", DeviceInfo.newUuid());
            String madr = DeviceInfo.getWifiMac();
            try {
                // The MAC is sent as Base64 of its UTF-8 bytes with NO_WRAP, so there are no line
                // breaks; if getWifiMac returns null, getBytes throws, the exception is ignored
                // and madr is put as null. The aid and wmr fields below follow the same pattern.
                madr = Base64.encodeToString(madr.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
            } catch (Exception ex) {
            }
            log.putContent("madr", madr);
            log.putContent("ii", InstallId.get());
            String aid = DeviceInfo.getAndroidId();
            try {
                aid = Base64.encodeToString(aid.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
            } catch (Exception ex) {
            }
            log.putContent("aid", aid);
            log.putContent("device_id", DeviceInfo.getDeviceId());
            log.putContent("version_name", DeviceInfo.getVersionName());
            log.putContent("version_code", DeviceInfo.getVersionCode());
            log.putContent("phone_model", DeviceInfo.getModel());
            log.putContent("phone_brand", DeviceInfo.getBrand());
            log.putContent("phone_manufacturer", DeviceInfo.getManufacturer());
            log.putContent("system_version", DeviceInfo.getSystemVersion());
            log.putContent("cpu_info", DeviceInfo.getCpuAbis());
            log.putContent("cpu_core_num", DeviceInfo.getCpuCoreCount());
            log.putContent("total_ram", DeviceInfo.getTotalRam());
            log.putContent("display_metrics", DeviceInfo.getDisplayMetrics());
            String wmr = DeviceInfo.getRouterMac();
            try {
                wmr = Base64.encodeToString(wmr.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
            } catch (Exception ex) {
            }
            log.putContent("wmr", wmr);
            log.putContent("device_serial", DeviceInfo.getSerial());
            log.putContent("network_operator", DeviceInfo.getNetworkOperator());
            log.putContent("network_type", NetworkUtil.getNetworkType(this.mContext));
            log.putContent("remain_capacity", DeviceInfo.getAvailableStorage(this.mContext));
            log.putContent("total_capacity", DeviceInfo.getTotalStorage(this.mContext));
            // channel_name and sdk_version are read from the live builder on each call, so
            // setChannel takes effect on the next event.
            log.putContent("channel_name", this.cBuilder.channel);
            log.putContent("package_name", this.mContext.getPackageName());
            log.putContent("sdk_version", this.cBuilder.sdkVersion);
            log.putContent("timestamp", String.valueOf(System.currentTimeMillis()));
            log.putContent("event_id", DeviceInfo.newUuid());
            // User fields are added only when the host set a UserInfo; if any user getter throws,
            // the fields added before it stay in the log and the rest are skipped.
            if (Builder.getUserInfo(this.cBuilder) != null) {
                log.putContent("oaid", Builder.getUserInfo(this.cBuilder).getOaid());
                log.putContent("sm_id", Builder.getUserInfo(this.cBuilder).getSmId());
                if (Builder.getUserInfo(this.cBuilder).getUser() != null) {
                    try {
                        log.putContent("user_id", Builder.getUserInfo(this.cBuilder).getUser().getUserId());
                        log.putContent("gender", Builder.getUserInfo(this.cBuilder).getUser().getGender());
                        log.putContent("create_time", Builder.getUserInfo(this.cBuilder).getUser().getCreateTime());
                        log.putContent("yid", Builder.getUserInfo(this.cBuilder).getUser().getYid());
                        log.putContent("is_travel", "" + Builder.getUserInfo(this.cBuilder).getUser().getIsTravel());
                        log.putContent("age", Builder.getUserInfo(this.cBuilder).getUser().getAge());
                    } catch (Exception ex) {
                    }
                }
            }
            try {
                // report_sdk_ver is a fixed literal, separate from the sdkVersion the host puts in
                // the builder.
                log.putContent("report_sdk_ver", "1.2.3");
                // track passes a second argument of 1 to addLog, while trackWithErrorLog uses the
                // one-argument form; apart from that and the early-return reporting, the two
                // methods build the same log.
                mLogClient.addLog(log, 1);
            } catch (Exception ex2) {
                ex2.printStackTrace();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }


    // 发送埋点，无法发送时上报原因
    public void trackWithErrorLog(String eventName, Map<String, String> map) {
        try {
            SlsTokenManager.checkTokenExpiry();
            // When the event cannot be built, the host is told why through onSendFailed with code
            // -2. For example, an empty event name with a ready client gives error message
            // "false", is_logclient_null false and is_eventname_null true, added to the debugInfo
            // snapshot.
            if (this.mLogClient == null || TextUtils.isEmpty(eventName)) {

                if (this.cBuilder.userInfo != null) {
                    try {
                        JSONObject obj = new JSONObject(SlsTokenManager.debugInfo);
                        obj.put("is_logclient_null", this.mLogClient == null);
                        obj.put("is_eventname_null", TextUtils.isEmpty(eventName));
                        String strResult = obj.toString();
                        this.cBuilder.userInfo.onSendFailed(-2, -2, String.valueOf(this.mLogClient == null), strResult);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                return;
            }
            // 初始化日志
            final com.aliyun.sls.android.producer.Log log = new com.aliyun.sls.android.producer.Log();
            // 添加日志属性
            log.putContent("event_name", eventName);
            if (map != null) {
                for (Map.Entry<String, String> entry : map.entrySet()) {
                    log.putContent(entry.getKey(), "" + entry.getValue());
                }
            }
            log.putContent("report_id", DeviceInfo.newUuid());
            String madr = DeviceInfo.getWifiMac();
            try {
                madr = Base64.encodeToString(madr.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
            } catch (Exception ex) {
            }
            log.putContent("madr", madr);
            log.putContent("ii", InstallId.get());
            String aid = DeviceInfo.getAndroidId();
            try {
                aid = Base64.encodeToString(aid.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
            } catch (Exception ex) {
            }
            log.putContent("aid", aid);
            log.putContent("device_id", DeviceInfo.getDeviceId());
            log.putContent("version_name", DeviceInfo.getVersionName());
            log.putContent("version_code", DeviceInfo.getVersionCode());
            log.putContent("phone_model", DeviceInfo.getModel());
            log.putContent("phone_brand", DeviceInfo.getBrand());
            log.putContent("phone_manufacturer", DeviceInfo.getManufacturer());
            log.putContent("system_version", DeviceInfo.getSystemVersion());
            log.putContent("cpu_info", DeviceInfo.getCpuAbis());
            log.putContent("cpu_core_num", DeviceInfo.getCpuCoreCount());
            log.putContent("total_ram", DeviceInfo.getTotalRam());
            log.putContent("display_metrics", DeviceInfo.getDisplayMetrics());
            String wmr = DeviceInfo.getRouterMac();
            try {
                wmr = Base64.encodeToString(wmr.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
            } catch (Exception ex) {
            }
            log.putContent("wmr", wmr);
            log.putContent("device_serial", DeviceInfo.getSerial());
            log.putContent("network_operator", DeviceInfo.getNetworkOperator());
            log.putContent("network_type", NetworkUtil.getNetworkType(this.mContext));
            log.putContent("remain_capacity", DeviceInfo.getAvailableStorage(this.mContext));
            log.putContent("total_capacity", DeviceInfo.getTotalStorage(this.mContext));
            log.putContent("channel_name", this.cBuilder.channel);
            log.putContent("package_name", this.mContext.getPackageName());
            log.putContent("sdk_version", this.cBuilder.sdkVersion);
            log.putContent("timestamp", String.valueOf(System.currentTimeMillis()));
            log.putContent("event_id", DeviceInfo.newUuid());
            if (Builder.getUserInfo(this.cBuilder) != null) {
                log.putContent("oaid", Builder.getUserInfo(this.cBuilder).getOaid());
                log.putContent("sm_id", Builder.getUserInfo(this.cBuilder).getSmId());
                if (Builder.getUserInfo(this.cBuilder).getUser() != null) {
                    try {
                        log.putContent("user_id", Builder.getUserInfo(this.cBuilder).getUser().getUserId());
                        log.putContent("gender", Builder.getUserInfo(this.cBuilder).getUser().getGender());
                        log.putContent("create_time", Builder.getUserInfo(this.cBuilder).getUser().getCreateTime());
                        log.putContent("yid", Builder.getUserInfo(this.cBuilder).getUser().getYid());
                        log.putContent("is_travel", "" + Builder.getUserInfo(this.cBuilder).getUser().getIsTravel());
                        log.putContent("age", Builder.getUserInfo(this.cBuilder).getUser().getAge());
                    } catch (Exception ex) {
                    }
                }
            }
            try {
                log.putContent("report_sdk_ver", "1.2.3");
                // Exceptions from adding the last field or queuing the log are caught here, so the
                // caller never sees a failure from this method.
                mLogClient.addLog(log);
            } catch (Exception ex2) {
                ex2.printStackTrace();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    ////////////////////////////////////    刷新sls Token    /////////////////////////////////////////////

    // 刷新token
    public void updateToken(String keyId, String keySecret, String token) {
        // Does nothing before initSls has built a config; otherwise it sets the key id and secret
        // and resets the security token on the config shared with the client.
        if (null != mLogConfig) {
            mLogConfig.setAccessKeyId(keyId);
            mLogConfig.setAccessKeySecret(keySecret);
            mLogConfig.resetSecurityToken(keyId, keySecret, token);
        }
    }

    /**
     * The callback applies credentials to getExistingInstance, not to this object, so they land on
     * whichever engine is the singleton when SlsTokenManager answers.
     */
    public void refreshToken() {
        // 定阅token刷新的接口
        SlsTokenManager.requestSlsConfig(new SlsTokenManager.ConfigCallback() {
            @Override
            public void onConfig(String keyId, String keySecret, String token) {
                Log.d(SlsTokenManager.TAG, "refreshSLSToken...");
                if (getExistingInstance() != null)
                    getExistingInstance().updateToken(keyId, keySecret, token);
            }
        });

    }

    // 缓存token不可用时才重新获取
    public void prepareToken() {
        // loadCachedToken returns true when a new token is needed, so a false result means the
        // cached credentials were already applied and no request is made.
        if (!loadCachedToken()) {
            Log.d(SlsTokenManager.TAG, "缓存中的sls token有效,复用缓存");
            return;
        }
        refreshToken();
    }

    // 先尝试用缓存的token，返回true表示需要重新获取
    public boolean loadCachedToken() {
        // Reads the report_sdk_sls_config JSON from the d_data preferences. It returns false only
        // when the token is not expired and key id, secret and token are all non-empty; an empty
        // entry, missing fields, expiry, bad JSON or any other exception return true.
        try {
            SPUtil.ensureContext();
            SharedPreferences preferences = SPUtil.context.getSharedPreferences("d_data", Context.MODE_PRIVATE);
            String slsConfig = preferences.getString("report_sdk_sls_config", "");
            if (TextUtils.isEmpty(slsConfig)) return true;
            JSONObject obj = new JSONObject(slsConfig);
            String accessKeyId = obj.optString("access_key_id");
            String accessKeySecret = obj.optString("access_key_secret");
            String token = obj.optString("token");
            // These statics are overwritten even when the method later returns true; optLong gives
            // 0 for a missing key, so a cache without times is checked as isExpired(0).
            SlsTokenManager.serverCurrentTime = obj.optLong("current_time");
            SlsTokenManager.tokenExpireTime = obj.optLong("token_expire_time");
            Log.d(SlsTokenManager.TAG, "token_expire_time:" + SlsTokenManager.tokenExpireTime + " current_time:" + SlsTokenManager.serverCurrentTime);
            // token失效
            if (SlsTokenManager.isExpired(SlsTokenManager.serverCurrentTime + SlsTokenManager.tokenExpireTime)) return true;
            if (TextUtils.isEmpty(accessKeyId) || TextUtils.isEmpty(accessKeySecret)) return true;
            if (!TextUtils.isEmpty(token)) {
                try {
                    // Only the key id goes into SlsTokenManager.debugInfo, the map that the error reports
                    // above turn into JSON and hand to the host; the secret and token stay out.
                    SlsTokenManager.debugInfo.put("slsCache", accessKeyId);
                    // token在有效期内, 读取token
                    if (getExistingInstance() != null)
                        getExistingInstance().updateToken(accessKeyId, accessKeySecret, token);
                } catch (Exception ex) {
                }
                // False is returned even if applying the token threw, because that exception is
                // swallowed inside the try above.
                return false;
            }
            return true;
        } catch (Exception e) {
            return true;
        }
    }

    /**
     * Used by the send callback so its log lines share the engine's tag.
     */
    public static String getTag() {
        return TAG;
    }

    public static AppReportEngine getExistingInstance() {
        return instance;
    }

}
