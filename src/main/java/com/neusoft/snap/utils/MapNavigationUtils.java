package com.neusoft.snap.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import java.io.File;

public class MapNavigationUtils {

    /**
     * 打开高德导航
     * @param context 上下文
     * @param sourceApplication 第三方调用应用名称
     * @param poiname 终点名称
     * @param lat 终点纬度
     * @param lon 终点经度
     * @param dev 是否偏移（0:lat 和 lon 是已经加密后的,不需要国测加密;1:需要国测加密）
     * @param style 导航方式（0 速度快;1 费用少;2 路程短;3 不走高速；4 躲避拥堵；5 高速优先；6 不走高速且避免收费；7 躲避收费和拥堵；8 不走高速且躲避收费和拥堵）
     */
    public static void openAmapNavigation(Context context, String sourceApplication, String poiname, double lat, double lon, String dev, String style) {
        // poiname is encoded, and left out when empty. setPackage restricts the intent to that one
        // app, so startActivity throws ActivityNotFoundException when the app is not installed.
        StringBuffer stringBuffer = new StringBuffer("androidamap://navi?sourceApplication=").append(sourceApplication);
        if(!TextUtils.isEmpty(poiname)){
            stringBuffer.append("&poiname=").append(Uri.encode(poiname));
        }
        stringBuffer.append("&lat=").append(lat).append("&lon=").append(lon).append("&dev=").append(dev).append("&style=").append(style);
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(stringBuffer.toString()));
        intent.setPackage("com.autonavi.minimap");
        context.startActivity(intent);
    }

    /**
     * 打开百度地图导航
     * @param context 上下文
     * @param sourceApplication 第三方调用应用名称
     * @param poiname 终点名称
     * @param lat 终点纬度
     * @param lon 终点经度
     * @param dev 是否偏移（0:lat 和 lon 是已经加密后的,不需要国测加密;1:需要国测加密）
     * @param style 导航方式（0 速度快;1 费用少;2 路程短;3 不走高速；4 躲避拥堵；5 高速优先；6 不走高速且避免收费；7 躲避收费和拥堵；8 不走高速且躲避收费和拥堵）
     */
    public static void openBaiduNavigation(Context context, String sourceApplication, String poiname, double lat, double lon, String dev, String style) {
        // %f writes six decimal places, for example 39.9 becomes 39.900000. Nothing starts when
        // the check fails, and exceptions are printed and swallowed.
        try {
            if (isAppInstalled("com.baidu.BaiduMap")) {
                Intent intent = new Intent();
                intent.setData(Uri.parse(String.format("baidumap://map/navi?location=%f,%f", lat, lon)));
                context.startActivity(intent);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 检查手机上是否安装了指定的应用
     *
     * @param packageName 应用的包名
     * @return 是否已安装
     */
    public static boolean isAppInstalled(String packageName) {
        // Checks whether a data directory named after the package exists.
        File file = new File("/data/data/" + packageName);
        return file.exists();
    }

    /**
     * 由百度加密经纬度转换到国测加密经纬度
     * @param originLat 纬度
     * @param originLon 经度
     * @return 转换后的经纬度
     */
    public static double[] transformCoordinate(double originLat, double originLon){
        // Shifts the origin by fixed offsets and converts to polar form with small sine and cosine
        // corrections, then back to Cartesian. Index 0 of the result is latitude and index 1 is
        // longitude.
        double x = originLon - 0.0065, y = originLat - 0.006;
        double z = Math.sqrt(x * x + y * y) - 0.00002 * Math.sin(y * Math.PI * 3000.0 / 180.0);
        double theta = Math.atan2(y, x) - 0.000003 * Math.cos(x * Math.PI * 3000.0 / 180.0);
        double gcjLon = z * Math.cos(theta);
        double gcjLat = z * Math.sin(theta);

        return new double[]{gcjLat, gcjLon};
    }
}
