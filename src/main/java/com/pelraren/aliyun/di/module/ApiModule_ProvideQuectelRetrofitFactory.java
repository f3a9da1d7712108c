/*
 * Factory that builds a Retrofit by passing a builder and an OkHttpClient, each pulled from a
 * provider, to the module's Quectel method. The static provideQuectelRetrofit turns a null result
 * into a NullPointerException.
 */
package com.pelraren.aliyun.di.module;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;

public final class ApiModule_ProvideQuectelRetrofitFactory implements Factory<Retrofit> {
  private final ApiModule module;

  private final Provider<Retrofit.Builder> builderProvider;

  private final Provider<OkHttpClient> clientProvider;

  public ApiModule_ProvideQuectelRetrofitFactory(ApiModule module, Provider<Retrofit.Builder> builderProvider,
      Provider<OkHttpClient> clientProvider) {
    this.module = module;
    this.builderProvider = builderProvider;
    this.clientProvider = clientProvider;
  }

  @Override
  public Retrofit get() {
    // Both providers are consulted on every get(), so whether builder and client are reused across
    // Retrofit instances is set by those providers' scopes.
    return provideQuectelRetrofit(module, builderProvider.get(), clientProvider.get());
  }

  public static ApiModule_ProvideQuectelRetrofitFactory create(ApiModule module,
      Provider<Retrofit.Builder> builderProvider, Provider<OkHttpClient> clientProvider) {
    return new ApiModule_ProvideQuectelRetrofitFactory(module, builderProvider, clientProvider);
  }

  public static Retrofit provideQuectelRetrofit(ApiModule instance, Retrofit.Builder builder,
      OkHttpClient client) {
    return Preconditions.checkNotNull(instance.provideQuectelRetrofit(builder, client), "Cannot return null from a non-@Nullable @Provides method");
  }
}
