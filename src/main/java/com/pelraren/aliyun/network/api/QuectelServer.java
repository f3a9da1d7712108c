/*
 * Two overloads named getCardInfo hit the base URL itself: one POSTs a raw body, the other sends a
 * map as query parameters.
 */
package com.pelraren.aliyun.network.api;

import io.reactivex.Flowable;

import java.util.Map;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.QueryMap;

public interface QuectelServer {
    @POST(".")
    Flowable<ResponseBody> getCardInfo(@Body RequestBody requestBody);

    @GET(".")
    Flowable<ResponseBody> getCardInfo(@QueryMap Map<String, Object> data);
}
