/*
 * Shared constants for location sharing: key names for latitude, longitude, address, zoom level,
 * image URL and callback, two URL fragments, and a default zoom level of 15.
 */
package com.teldalix.yim.plugin;

/**
 * 位置分享插件常量类
 */
public interface LocationExtras {

    String LATITUDE = "latitude";
    String LONGITUDE = "longitude";
    String STATIC_MAP_URL_1 = "http://maps.google.cn/maps/api/staticmap?size=200x100&zoom=13&markers=color:red|label:YourPosition|";
    String STATIC_MAP_URL_2 = "&maptype=roadmap&sensor=false&format=jpg";
    String ADDRESS = "address";
    String ZOOM_LEVEL = "zoom_level";
    String IMG_URL = "img_url";
    String CALLBACK = "callback";
    int DEFAULT_ZOOM_LEVEL = 15;

}
