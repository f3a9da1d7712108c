/*
 * Lists remote base URLs, and each ends with a slash, which Retrofit requires of any base URL.
 */
package com.pelraren.aliyun.di.constant;

public interface URLConstant {
    String BASE_URL = "https://api.vendor.example:8090/";

    String GIZ_PRODUCTS_URL = "http://enterpriseapi.gizwits.com/v1/products/";
    String QUECCLOUD_SERVICE_URL = "https://api.quectel.com/openapi/router/";
    String LOKTONG_SERVICE_URL = "http://apiiot.loktong.com/prod-api/api/v1/";
}
