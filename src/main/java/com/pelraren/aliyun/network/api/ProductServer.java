/*
 * Retrofit calls scoped by product key, which fills the {product_key} path segment of each
 * request. accessToken POSTs a JSON body and returns the token. Callers then pass that token as
 * the Authorization header of the two search calls, so accessToken must run first. Search filters
 * travel as query parameters built from the map.
 */
package com.pelraren.aliyun.network.api;

import io.reactivex.Flowable;

import java.util.Map;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.QueryMap;

/**
 * 阿里云产品服务器统一编写接口方法
 */
public interface ProductServer {
    @Headers({"Content-Type: application/json", "Accept: application/json"})
    @POST("{product_key}/access_token")
    Flowable<ResponseBody> accessToken(@Path("product_key") String product_key, @Body RequestBody requestBody);

    //查询设备
    @GET("{product_key}/devices/search")
    Flowable<ResponseBody> searchDevice(@Path("product_key") String product_key, @QueryMap Map<String, Object> data, @Header("Authorization") String accessToken);

    @GET("{product_key}/users/search")
    Flowable<ResponseBody> getUserByAccount(@Path("product_key") String product_key, @QueryMap Map<String, Object> data, @Header("Authorization") String accessToken);

}
