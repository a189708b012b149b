/*
 * Tells whether a group's extra type marks a carousel group.
 */
package com.neusoft.nmaf.utils;

/**
 * 群组附加类型（extraType）判断
 */
public class GroupTypeUtils {
    /** 轮播图群组的附加类型 */
    public static final String EXTRA_TYPE_ROTATION_CHART = "rotationChart";

    public static boolean isRotationChart(String extraType) {
        // The constant is on the left, so a null extraType gives false.
        return EXTRA_TYPE_ROTATION_CHART.equals(extraType);
    }
}
