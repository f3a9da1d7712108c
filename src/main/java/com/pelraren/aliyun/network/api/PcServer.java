/*
 * Retrofit GET to the login path; every map entry becomes a query parameter.
 */
package com.pelraren.aliyun.network.api;

import io.reactivex.Flowable;

import java.util.Map;

import okhttp3.ResponseBody;

import retrofit2.http.GET;
import retrofit2.http.QueryMap;

public interface PcServer {
    @GET("login")
    Flowable<ResponseBody> loginPC(@QueryMap Map<String, Object> map);
}
