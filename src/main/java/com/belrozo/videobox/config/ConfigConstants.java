/*
 * Holds three static, non-final timing values in milliseconds that any code can change at run
 * time.
 */
package com.belrozo.videobox.config;

/**
 * 各种常量的配置
 */
public class ConfigConstants {

    public static int connectTimeoutMs = 10000;

    public static int retryDelayMs = 300;

    public static int pollIntervalMs = 300;

}
