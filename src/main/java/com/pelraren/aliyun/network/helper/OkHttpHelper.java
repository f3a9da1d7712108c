/*
 * Lazily builds one shared OkHttpClient with 15-second connect, read and write timeouts. An
 * interceptor reads the vendor.server system property on every request. When the property is set,
 * the interceptor keeps the request's path and query but replaces its scheme, host and port with
 * those of that server.
 */
package com.pelraren.aliyun.network.helper;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class OkHttpHelper {

    private static OkHttpHelper mInstance;

    private final OkHttpClient mOkHttpClient;

    private OkHttpHelper() {
        OkHttpClient.Builder builder = new OkHttpClient.Builder()
                .connectTimeout(15, TimeUnit.SECONDS)
                .readTimeout(15, TimeUnit.SECONDS)
                .writeTimeout(15, TimeUnit.SECONDS);
        builder.addInterceptor(new Interceptor() {
            @Override
            public Response intercept(Chain chain) throws IOException {
                Request request = chain.request();
                String server = System.getProperty("vendor.server");
                // If the property is unset or empty, the request goes out unchanged.
                if (server == null || server.isEmpty()) {
                    return chain.proceed(request);
                }
                HttpUrl target = HttpUrl.parse(server);
                // A value that HttpUrl cannot parse fails the request with IOException instead of
                // sending it to its original host.
                if (target == null) {
                    throw new IOException("bad vendor.server: " + server);
                }
                // target.port() gives the scheme's default port when the server value names none,
                // for example 443 for https.
                HttpUrl url = request.url().newBuilder()
                        .scheme(target.scheme())
                        .host(target.host())
                        .port(target.port())
                        .build();
                return chain.proceed(request.newBuilder().url(url).build());
            }
        });
        mOkHttpClient = builder.build();
    }

    /**
     * The method is synchronized so that concurrent first calls still build only one client.
     */
    public static synchronized OkHttpHelper getInstance() {
        if (mInstance == null) {
            mInstance = new OkHttpHelper();
        }
        return mInstance;
    }

    public OkHttpClient getOkHttpClient() {
        return mOkHttpClient;
    }
}
