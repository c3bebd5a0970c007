package com.quicksdk.config;

/**
 * SdkConfig 类包含了 SDK 的所有配置信息。
 */
public final class SdkConfig {
    /**
     * SDK 版本号。
     */
    public static final String sdkVersion = "2.8.1";

    /**
     * SDK 初始化标志。
     */
    public static boolean initialized = false;

    /**
     * Declared without a Javadoc like the other fields; no code shown here reads it.
     */
    public static final int defaultLevel = 1;

    /**
     * SDK 调试模式标志。
     */
    public static final boolean debugEnabled = false;

    /**
     * SDK 存储目录名称。
     */
    public static final String storageDirName = "UcQkDir";

    /**
     * SDK 字符集编码名称。
     */
    public static final String charsetName = "UTF-8";

    /**
     * SDK 包名前缀。
     */
    public static final String packagePrefix = "com_qk";

    /**
     * SDK 设备ID标识。
     */
    public static final String deviceIdKey = "device_id";

    /**
     * SDK 启用标志。
     */
    public static final String enabledFlag = "1";

    /**
     * SDK 空标记。
     */
    public static final String nullMarker = "null";

    public static final String codeValue = "30001";

    public static final String libraryName = "BaseLib";

    /**
     * The three encoded values are kept verbatim and are never decoded here.
     */
    public static final String encodedValue1 = "cAP+kwTmSnuQ9hp59PrQfa2Qk6MJWoFtAO4xCoc8tYY=";

    public static final String encodedValue2 = "o6zLUqzCbisZMvcpx6b01a2Qk6MJWoFtAO4xCoc8tYY=";

    public static final String encodedValue3 = "kBfZgm5VQfHTwaJNiJ0iUK2Qk6MJWoFtAO4xCoc8tYY=";

    /**
     * These start as empty strings, not null, so callers can append or compare them without a null
     * check.
     */
    public static String pendingValueA = "";
    public static String pendingValueB = "";
    public static String pendingValueC = "";

    // 私有 volatile 变量存储 sessionValue
    private static volatile String sessionValue;

    /**
     * 设置 sessionValue。
     *
     * @param value 要设置的新值。
     */
    public static void setSessionValue(String value) {
        // The field is volatile, so a value written on one thread is seen by readers on other
        // threads. There is no lock, so a read followed by a write is not atomic.
        sessionValue = value;
    }

    /**
     * 获取当前的 sessionValue。
     *
     * @return 当前的 sessionValue 值。
     */
    public static String getSessionValue() {
        return sessionValue;
    }
}
