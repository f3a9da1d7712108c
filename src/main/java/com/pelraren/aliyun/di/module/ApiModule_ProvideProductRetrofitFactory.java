/*
 * Factory that builds a Retrofit by handing a builder and an OkHttpClient, both pulled from
 * providers, to the module's product method. The static provideProductRetrofit turns a null result
 * into a NullPointerException.
 */
package com.pelraren.aliyun.di.module;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;

public final class ApiModule_ProvideProductRetrofitFactory implements Factory<Retrofit> {
  private final ApiModule module;

  private final Provider<Retrofit.Builder> builderProvider;

  private final Provider<OkHttpClient> clientProvider;

  public ApiModule_ProvideProductRetrofitFactory(ApiModule module, Provider<Retrofit.Builder> builderProvider,
      Provider<OkHttpClient> clientProvider) {
    this.module = module;
    this.builderProvider = builderProvider;
    this.clientProvider = clientProvider;
  }

  @Override
  public Retrofit get() {
    // Every get() asks both providers again, so sharing of the builder or client depends on the
    // scope of those providers.
    return provideProductRetrofit(module, builderProvider.get(), clientProvider.get());
  }

  public static ApiModule_ProvideProductRetrofitFactory create(ApiModule module,
      Provider<Retrofit.Builder> builderProvider, Provider<OkHttpClient> clientProvider) {
    return new ApiModule_ProvideProductRetrofitFactory(module, builderProvider, clientProvider);
  }

  public static Retrofit provideProductRetrofit(ApiModule instance, Retrofit.Builder builder,
      OkHttpClient client) {
    return Preconditions.checkNotNull(instance.provideProductRetrofit(builder, client), "Cannot return null from a non-@Nullable @Provides method");
  }
}
