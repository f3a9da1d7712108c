/*
 * Retrofit description of the recharge server. Every method POSTs a caller-built RequestBody to a
 * path relative to the base URL and emits the raw ResponseBody in a Flowable, so callers parse the
 * reply themselves. Endpoints cover device lookup, recharge, price management, recharge logs,
 * bound payment accounts, account creation, public binding and payments. Retrofit requires the
 * base URL to end in a slash, and these path names are appended after it.
 */
package com.pelraren.aliyun.network.api;

import io.reactivex.Flowable;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.http.Body;
import retrofit2.http.POST;

//充值服务器
public interface PayServer {
    //查询设备信息
    @POST("queryDeviceInfo")
    Flowable<ResponseBody> queryDeviceInfo(@Body RequestBody RequestBody);

    //立即充值
    @POST("thingRecharge")
    Flowable<ResponseBody> sendRecharge(@Body RequestBody RequestBody);

    /**
     * The four price endpoints (add, list, delete, modify) differ only in the body the caller
     * builds.
     */
    @POST("addPrice")
    Flowable<ResponseBody> addPrice(@Body RequestBody RequestBody);

    @POST("queryPriceList")
    Flowable<ResponseBody> getPriceList(@Body RequestBody RequestBody);

    @POST("deletePrice")
    Flowable<ResponseBody> deletePrice(@Body RequestBody RequestBody);

    @POST("modifyPrice")
    Flowable<ResponseBody> modifyPrice(@Body RequestBody RequestBody);

    //查询充值记录
    @POST("queryRechargelog")
    Flowable<ResponseBody> queryRechargelog(@Body RequestBody RequestBody);

    @POST("replaceDevice")
    Flowable<ResponseBody> replaceDevice(@Body RequestBody RequestBody);

    /**
     * 查询设备绑定的充值账户
     */
    @POST("queryBindAccountPay")
    Flowable<ResponseBody> queryBindAccountPay(@Body RequestBody body);

    //解绑设备当前的充值账号
    @POST("unBindAccountPay")
    Flowable<ResponseBody> unBindAccountPay(@Body RequestBody body);

    //修改设备绑定的充值账号
    @POST("modifyBindAccountPay")
    Flowable<ResponseBody> modifyBindAccountPay(@Body RequestBody body);

    /**
     * 注册相关接口
     */
    @POST("createServerAccount")
    Flowable<ResponseBody> createServerAccount(@Body RequestBody request);

    /**
     * The Java names drop the "Mac" suffix. Only the annotation path is sent to the server.
     */
    @POST("bindPublicMac")
    Flowable<ResponseBody> bindPublic(@Body RequestBody RequestBody);

    @POST("unBindPublicMac")
    Flowable<ResponseBody> unBindPublic(@Body RequestBody RequestBody);

    @POST("clearLastE")
    Flowable<ResponseBody> clearLastE(@Body RequestBody RequestBody);

    /**
     * Callers use checkVersion, but the server sees the queryAppInfo path.
     */
    @POST("queryAppInfo")
    Flowable<ResponseBody> checkVersion(@Body RequestBody RequestBody);

    //设备充值补充接口
    @POST("payMoney")
    Flowable<ResponseBody> payMoney(@Body RequestBody RequestBody);
    @POST("payRTMoney")
    Flowable<ResponseBody> payRTMoney(@Body RequestBody RequestBody);
    @POST("transfersMoney")
    Flowable<ResponseBody> transfersMoney(@Body RequestBody RequestBody);
    @POST("receiptRecord")
    Flowable<ResponseBody> receiptRecord(@Body RequestBody RequestBody);
}
