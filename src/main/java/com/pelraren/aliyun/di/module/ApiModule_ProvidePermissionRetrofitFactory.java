/*
 * Factory that builds a Retrofit by passing a builder and an OkHttpClient, each taken from its own
 * provider, to the module's permission method. The static providePermissionRetrofit rejects a null
 * result with NullPointerException.
 */
package com.pelraren.aliyun.di.module;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;

public final class ApiModule_ProvidePermissionRetrofitFactory implements Factory<Retrofit> {
  private final ApiModule module;

  private final Provider<Retrofit.Builder> builderProvider;

  private final Provider<OkHttpClient> clientProvider;

  public ApiModule_ProvidePermissionRetrofitFactory(ApiModule module, Provider<Retrofit.Builder> builderProvider,
      Provider<OkHttpClient> clientProvider) {
    this.module = module;
    this.builderProvider = builderProvider;
    this.clientProvider = clientProvider;
  }

  @Override
  public Retrofit get() {
    // Both providers are queried on each get(), so whether builder and client are shared across
    // Retrofit instances follows from how those providers are scoped.
    return providePermissionRetrofit(module, builderProvider.get(), clientProvider.get());
  }

  public static ApiModule_ProvidePermissionRetrofitFactory create(ApiModule module,
      Provider<Retrofit.Builder> builderProvider, Provider<OkHttpClient> clientProvider) {
    return new ApiModule_ProvidePermissionRetrofitFactory(module, builderProvider, clientProvider);
  }

  public static Retrofit providePermissionRetrofit(ApiModule instance, Retrofit.Builder builder,
      OkHttpClient client) {
    return Preconditions.checkNotNull(instance.providePermissionRetrofit(builder, client), "Cannot return null from a non-@Nullable @Provides method");
  }
}
