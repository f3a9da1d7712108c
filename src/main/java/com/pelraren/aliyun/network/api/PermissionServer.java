/*
 * Single GET to BusinessServlet that sends reqBody as query parameter d and sid as query parameter
 * sid, both URL-encoded by Retrofit.
 */
package com.pelraren.aliyun.network.api;

import io.reactivex.Flowable;

import okhttp3.ResponseBody;

import retrofit2.http.HTTP;
import retrofit2.http.Query;

//权限控制服务器
public interface PermissionServer {
    @HTTP(method = "GET", path = "BusinessServlet")
    Flowable<ResponseBody> getLvByAccount(@Query("d") String reqBody, @Query("sid") String sid);
}
