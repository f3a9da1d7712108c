/*
 * Builds the application-wide network object graph. One Retrofit.Builder and one OkHttpClient feed
 * four Retrofit instances, each Retrofit yields service interfaces, and all five services are
 * bundled into a single RetrofitHelper. Every provider is wrapped in DoubleCheck, so each object
 * is created lazily on its first get() and then reused for the component's lifetime. Construction
 * goes through Builder, which requires an AppModule and falls back to a default ApiModule. After
 * construction, getContext and getRetrofitHelper are the instance methods dependent components use
 * to reach this graph.
 */
package com.pelraren.aliyun.di.component;

import android.content.Context;

import com.pelraren.aliyun.di.module.ApiModule;
import com.pelraren.aliyun.di.module.ApiModule_ProvideLoktongServiceFactory;
import com.pelraren.aliyun.di.module.ApiModule_ProvideMapRetrofitFactory;
import com.pelraren.aliyun.di.module.ApiModule_ProvideMapServiceFactory;
import com.pelraren.aliyun.di.module.ApiModule_ProvideOkHttpClientFactory;
import com.pelraren.aliyun.di.module.ApiModule_ProvidePermissionRetrofitFactory;
import com.pelraren.aliyun.di.module.ApiModule_ProvidePermissionServiceFactory;
import com.pelraren.aliyun.di.module.ApiModule_ProvideProductRetrofitFactory;
import com.pelraren.aliyun.di.module.ApiModule_ProvideProductServiceFactory;
import com.pelraren.aliyun.di.module.ApiModule_ProvideQuectelRetrofitFactory;
import com.pelraren.aliyun.di.module.ApiModule_ProvideQuectelServiceFactory;
import com.pelraren.aliyun.di.module.ApiModule_ProvideRetrofitBuilderFactory;
import com.pelraren.aliyun.di.module.ApiModule_ProvideRetrofitHelperFactory;
import com.pelraren.aliyun.di.module.AppModule;
import com.pelraren.aliyun.di.module.AppModule_ProvideContextFactory;
import com.pelraren.aliyun.network.api.LoktonglServer;
import com.pelraren.aliyun.network.api.PayServer;
import com.pelraren.aliyun.network.api.PermissionServer;
import com.pelraren.aliyun.network.api.ProductServer;
import com.pelraren.aliyun.network.api.QuectelServer;
import com.pelraren.aliyun.network.helper.RetrofitHelper;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;

public final class DaggerAppComponent implements AppComponent {
    /**
     * Provider fields are assigned once in initialize and never reassigned. Each is a DoubleCheck
     * wrapper, so get() is thread-safe and returns the same instance every time.
     */
    private Provider<Retrofit.Builder> provideRetrofitBuilderProvider;

    private Provider<OkHttpClient> provideOkHttpClientProvider;

    private Provider<Retrofit> provideMapRetrofitProvider;

    private Provider<PayServer> provideMapServiceProvider;

    private Provider<Retrofit> providePermissionRetrofitProvider;

    private Provider<PermissionServer> providePermissionServiceProvider;

    private Provider<Retrofit> provideProductRetrofitProvider;

    private Provider<ProductServer> provideProductServiceProvider;

    private Provider<Retrofit> provideQuectelRetrofitProvider;

    private Provider<QuectelServer> provideQuectelServiceProvider;

    private Provider<LoktonglServer> provideLoktongServiceProvider;

    private Provider<RetrofitHelper> provideRetrofitHelperProvider;

    /**
     * Kept separately because getContext asks the module directly rather than going through a
     * cached provider.
     */
    private final AppModule appModule;

    /**
     * Private so that instances come only from Builder.build, which has already validated
     * appModule and defaulted apiModule.
     */
    private DaggerAppComponent(AppModule appModuleParam, ApiModule apiModuleParam) {
        this.appModule = appModuleParam;
        initialize(appModuleParam, apiModuleParam);
    }

    public static Builder builder() {
        return new Builder();
    }

    @SuppressWarnings("unchecked")
    private void initialize(final AppModule appModuleParam, final ApiModule apiModuleParam) {
        // Order matters here: each provider must exist before any factory that takes it as an
        // argument, or that factory would capture null. The builder and client come first because
        // all four Retrofit factories depend on them.
        this.provideRetrofitBuilderProvider = DoubleCheck.provider(ApiModule_ProvideRetrofitBuilderFactory.create(apiModuleParam));

        this.provideOkHttpClientProvider = DoubleCheck.provider(ApiModule_ProvideOkHttpClientFactory.create(apiModuleParam));

        // The map, permission, product and Quectel Retrofits all share the same single Builder and
        // OkHttpClient instances. Whatever configuration that client carries therefore applies to
        // all four.
        this.provideMapRetrofitProvider = DoubleCheck.provider(ApiModule_ProvideMapRetrofitFactory.create(apiModuleParam, provideRetrofitBuilderProvider, provideOkHttpClientProvider));

        // The map service provider yields a PayServer built from the map Retrofit.
        this.provideMapServiceProvider  = DoubleCheck.provider(ApiModule_ProvideMapServiceFactory.create(apiModuleParam, provideMapRetrofitProvider));

        this.providePermissionRetrofitProvider  = DoubleCheck.provider(ApiModule_ProvidePermissionRetrofitFactory.create(apiModuleParam, provideRetrofitBuilderProvider, provideOkHttpClientProvider));

        this.providePermissionServiceProvider  = DoubleCheck.provider(ApiModule_ProvidePermissionServiceFactory.create(apiModuleParam, providePermissionRetrofitProvider));

        this.provideProductRetrofitProvider  = DoubleCheck.provider(ApiModule_ProvideProductRetrofitFactory.create(apiModuleParam, provideRetrofitBuilderProvider, provideOkHttpClientProvider));

        this.provideProductServiceProvider  = DoubleCheck.provider(ApiModule_ProvideProductServiceFactory.create(apiModuleParam, provideProductRetrofitProvider));

        this.provideQuectelRetrofitProvider  = DoubleCheck.provider(ApiModule_ProvideQuectelRetrofitFactory.create(apiModuleParam, provideRetrofitBuilderProvider, provideOkHttpClientProvider));

        this.provideQuectelServiceProvider  = DoubleCheck.provider(ApiModule_ProvideQuectelServiceFactory.create(apiModuleParam, provideQuectelRetrofitProvider));

        // The Loktong service has no Retrofit of its own; it is built from the Quectel Retrofit,
        // so both services go through the same Retrofit instance and its base URL.
        this.provideLoktongServiceProvider  = DoubleCheck.provider(ApiModule_ProvideLoktongServiceFactory.create(apiModuleParam, provideQuectelRetrofitProvider));

        // The helper factory receives the five service providers in the order map, permission,
        // product, Quectel, Loktong. Because the helper is also DoubleCheck-wrapped, every caller
        // of getRetrofitHelper shares one helper.
        this.provideRetrofitHelperProvider  = DoubleCheck.provider(ApiModule_ProvideRetrofitHelperFactory.create(apiModuleParam, provideMapServiceProvider, providePermissionServiceProvider,provideProductServiceProvider,provideQuectelServiceProvider,provideLoktongServiceProvider));

    }

    @Override
    public Context getContext() {
        // Not cached here: each call runs the module's provider method again, so whether the same
        // Context comes back depends on AppModule.
        return AppModule_ProvideContextFactory.provideContext(appModule);
    }

    @Override
    public RetrofitHelper getRetrofitHelper() {
        // The first call builds the whole chain: builder, client, Retrofits, services and helper.
        // Later calls return the cached helper.
        return provideRetrofitHelperProvider.get();
    }

    /**
     * Both setters reject null immediately. They can be called in any order before build.
     */
    public static final class Builder {
        private AppModule appModule;

        private ApiModule apiModule;

        private Builder() {}

        public Builder appModule(AppModule appModule) {
            this.appModule = Preconditions.checkNotNull(appModule);
            return this;
        }

        public Builder apiModule(ApiModule apiModule) {
            this.apiModule = Preconditions.checkNotNull(apiModule);
            return this;
        }

        public AppComponent build() {
            // Throws IllegalStateException when appModule was never set, since the Context binding
            // has no other source.
            Preconditions.checkBuilderRequirement(appModule, AppModule.class);

            // ApiModule is optional because a no-argument instance serves as the default. A caller
            // can pass its own to change the network configuration.
            if (apiModule == null) {
                this.apiModule = new ApiModule();
            }

            return new DaggerAppComponent(this.appModule, this.apiModule);
        }
    }
}
