/*
 * Names shared by the Cordova bridge: the action pages call, the selector and parameter JSON keys,
 * and the share selector.
 */
package com.neusoft.snap.cordova;

public class CordovaConstants {
    public static String bridgeName = "WebSnapBridgeCordova";

    /**
     * 通道方法
     */
    public static String fromHtmlAction = "fromHtmlParameterData";

    public static String selectorKey = "sel";

    public static String parameterKey = "parameter";

    /**
     * 分享action
     */
    public static String shareAction = "snap_jsdk_share";
}
