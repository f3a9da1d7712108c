/*
 * Builds the network layer for Dagger. One shared OkHttpClient and one shared Retrofit.Builder
 * feed createRetrofit, which yields a separate qualified Retrofit per base URL. Each qualified
 * Retrofit then generates one service interface, and five of those services are handed together to
 * RetrofitHelper. Every provider is marked singleton, so within its component each object is built
 * once and reused.
 */
package com.pelraren.aliyun.di.module;

import com.pelraren.aliyun.di.constant.URLConstant;
import com.pelraren.aliyun.network.api.LoktonglServer;
import com.pelraren.aliyun.network.api.PayServer;
import com.pelraren.aliyun.network.api.PcServer;
import com.pelraren.aliyun.network.api.PermissionServer;
import com.pelraren.aliyun.network.api.ProductServer;
import com.pelraren.aliyun.network.api.QuectelServer;
import com.pelraren.aliyun.network.helper.OkHttpHelper;
import com.pelraren.aliyun.network.helper.RetrofitHelper;
import com.pelraren.aliyun.network.qualifier.LoktongUrl;
import com.pelraren.aliyun.network.qualifier.PayUrl;
import com.pelraren.aliyun.network.qualifier.PermissionUrl;
import com.pelraren.aliyun.network.qualifier.ProductUrl;
import com.pelraren.aliyun.network.qualifier.QuectelUrl;
import com.jakewharton.retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;

import dagger.Provides;

import javax.inject.Singleton;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

@dagger.Module
public class ApiModule {

    /**
     * The same builder instance is injected into every Retrofit provider below, so each
     * createRetrofit call reconfigures this one object before building.
     */
    @Provides
    @Singleton
    public Retrofit.Builder provideRetrofitBuilder() {
        return new Retrofit.Builder();
    }

    /**
     * All Retrofit instances receive this one client, so any configuration OkHttpHelper places on
     * it applies to every service.
     */
    @Provides
    @Singleton
    public OkHttpClient provideOkHttpClient() {
        return OkHttpHelper.getInstance().getOkHttpClient();
    }

    /**
     * Depends on the five service singletons, so asking for the helper first forces each of their
     * Retrofit instances to be built.
     */
    @Provides
    @Singleton
    public RetrofitHelper provideRetrofitHelper(PayServer payServer, PermissionServer permissionServer, ProductServer productServer, QuectelServer quectelServer, LoktonglServer loktonglServer) {
        return new RetrofitHelper(payServer, permissionServer, productServer, quectelServer, loktonglServer);
    }

    /***  ---------------------------- Step.1 构建支付地址 ------------------------------ ***/
    @PayUrl
    @Provides
    @Singleton
    public Retrofit provideMapRetrofit(Retrofit.Builder builder, OkHttpClient client) {
        // The pay and permission Retrofit instances share a base URL but remain two distinct
        // singletons, told apart only by their qualifier annotations.
        return createRetrofit(builder, client, URLConstant.BASE_URL);
    }

    @Provides
    @Singleton
    public PayServer provideMapService(@PayUrl Retrofit retrofit) {
        // Retrofit turns the annotated interface into a working proxy, and the @PayUrl qualifier
        // on the parameter selects which base URL its requests are resolved against.
        return retrofit.create(PayServer.class);
    }


    /***  ---------------------------- Step.2 构建许可权限地址 ------------------------------ ***/
    @PermissionUrl
    @Provides
    @Singleton
    public Retrofit providePermissionRetrofit(Retrofit.Builder builder, OkHttpClient client) {
        return createRetrofit(builder, client, URLConstant.BASE_URL);
    }

    @Provides
    @Singleton
    public PermissionServer providePermissionService(@PermissionUrl Retrofit retrofit) {
        return retrofit.create(PermissionServer.class);
    }


    /***  ---------------------------- Step.3.1 构建产品地址 ------------------------------ ***/
    @ProductUrl
    @Provides
    @Singleton
    public Retrofit provideProductRetrofit(Retrofit.Builder builder, OkHttpClient client) {
        return createRetrofit(builder, client, URLConstant.GIZ_PRODUCTS_URL);
    }

    @Provides
    @Singleton
    public ProductServer provideProductService(@ProductUrl Retrofit retrofit) {
        return retrofit.create(ProductServer.class);
    }


    /***  ---------------------------- Step.3.2 构建产品地址 ------------------------------ ***/
    @QuectelUrl
    @Provides
    @Singleton
    public Retrofit provideQuectelRetrofit(Retrofit.Builder builder, OkHttpClient client) {
        return createRetrofit(builder, client, URLConstant.QUECCLOUD_SERVICE_URL);
    }

    @Provides
    @Singleton
    public QuectelServer provideQuectelService(@QuectelUrl Retrofit retrofit) {
        return retrofit.create(QuectelServer.class);
    }



    /***  ---------------------------- Step.3.3 构建产品地址 ------------------------------ ***/
    @LoktongUrl
    @Provides
    @Singleton
    public Retrofit provideLoktongRetrofit(Retrofit.Builder builder, OkHttpClient client) {
        return createRetrofit(builder, client, URLConstant.LOKTONG_SERVICE_URL);
    }

    @Provides
    @Singleton
    public LoktonglServer provideLoktongService(@LoktongUrl Retrofit retrofit) {
        return retrofit.create(LoktonglServer.class);
    }

    /**
     * Unlike the other services, its Retrofit parameter carries no qualifier, so it is not bound
     * to any of the qualified instances built in this module.
     */
    @Provides
    @Singleton
    public PcServer providePcService(Retrofit retrofit) {
        return retrofit.create(PcServer.class);
    }

    /**
     * Applies the base URL, the shared client, an RxJava2 call adapter and a Gson converter to the
     * builder, then builds; the URL must be set before build because Retrofit refuses to build
     * without one.
     */
    public Retrofit createRetrofit(Retrofit.Builder builder, OkHttpClient client, String url) {
        return builder.baseUrl(url)
                .client(client)
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .addConverterFactory(GsonConverterFactory.create())
                .build();
    }
}
