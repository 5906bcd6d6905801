/*
 * Shifts WGS84 latitude and longitude to GCJ02 using the standard offset polynomials, and returns
 * points outside a rough China bounding box unchanged. transform centres the point on 105°E, 35°N
 * and gets raw offsets from the two series. It then converts those offsets from distances on the
 * ellipsoid to degrees at the input latitude.
 */
package com.syrovia.common;

/**
 * 坐标转换(WGS84经纬度坐标转GCJ02(火星坐标))
 */
public class CoordinateTransform {
    /** 地球半径 **/
    static final double EARTH_RADIUS = 6378245;
    /** 偏心率 **/
    static final double EE = 0.00669342162296594323;

    /**
     * 转换函数
     *
     * @param lat 纬度
     * @param lng 经度
     * @return double[] (0为lat, 1为lng)
     */
    public static double[] transform(double lat, double lng) {
        // A point outside the box comes back as a new array holding the same two values; for
        // example, (51.5, -0.1) fails the longitude test and is returned as is.
        if (isOutOfChina(lat, lng)) {
            return new double[]{lat, lng};
        }

        // At lat 35 and lng 105, both x and y are 0, so before scaling the latitude series gives
        // -100 and the longitude series gives 300.
        double x = lng - 105.0;
        double y = lat - 35.0;

        double dLat = transformLatitude(x, y);//纬度
        double dLng = transformLongitude(x, y);//经度

        double radLat = lat / 180 * Math.PI;
        double magic = Math.sin(radLat);
        // magic is 1 - e²·sin²φ. The latitude offset is divided by the meridian radius
        // a(1-e²)/magic^1.5, and the longitude offset by the parallel radius a·cosφ/√magic.
        magic = 1 - EE * magic * magic;
        double sqrtMagic = Math.sqrt(magic);

        dLat = (dLat * 180) / ((EARTH_RADIUS * (1 - EE)) / (magic * sqrtMagic) * Math.PI);
        dLng = (dLng * 180) / (EARTH_RADIUS / sqrtMagic * Math.cos(radLat) * Math.PI);

        return new double[]{lat + dLat, lng + dLng};
    }

    /**
     * 纬度转换公式
     *
     * @param x (经度-105)
     * @param y (维度-35)
     */
    private static double transformLatitude(double x, double y) {
        double r = -100.0 + 2.0 * x + 3.0 * y + 0.2 * y * y + 0.1 * x * y + 0.2 * Math.sqrt(Math.abs(x));
        r += (20.0 * Math.sin(6.0 * x * Math.PI) + 20.0 * Math.sin(2.0 * x * Math.PI)) * 2.0 / 3.0;
        r += (20.0 * Math.sin(y * Math.PI) + 40.0 * Math.sin(y / 3.0 * Math.PI)) * 2.0 / 3.0;
        r += (160.0 * Math.sin(y / 12.0 * Math.PI) + 320 * Math.sin(y * Math.PI / 30.0)) * 2.0 / 3.0;
        return r;
    }

    /**
     * 经度转换公式
     *
     * @param x (经度-105)
     * @param y (维度-35)
     */
    private static double transformLongitude(double x, double y) {
        double r = 300.0 + x + 2.0 * y + 0.1 * x * x + 0.1 * x * y + 0.1 * Math.sqrt(Math.abs(x));
        r += (20.0 * Math.sin(6.0 * x * Math.PI) + 20.0 * Math.sin(2.0 * x * Math.PI)) * 2.0 / 3.0;
        r += (20.0 * Math.sin(x * Math.PI) + 40.0 * Math.sin(x / 3.0 * Math.PI)) * 2.0 / 3.0;
        r += (150.0 * Math.sin(x / 12.0 * Math.PI) + 300.0 * Math.sin(x / 30.0 * Math.PI)) * 2.0 / 3.0;
        return r;
    }

    /**
     * 是否在国外
     *
     * @param lat 纬度
     * @param lng 经度
     */
    private static boolean isOutOfChina(double lat, double lng) {
        // 如果经度不在72.004到137.8347之间
        if (lng < 72.004 || lng > 137.8347) {
            return true;
        }
        // 如果纬度不在0.8293到55.8271之间
        return lat < 0.8293 || lat > 55.8271;
    }
}
