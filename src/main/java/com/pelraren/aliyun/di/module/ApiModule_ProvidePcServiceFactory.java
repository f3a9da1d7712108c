/*
 * Dagger factory for PcServer. Each get() takes a Retrofit from its provider and passes it to the
 * module's providePcService. The static helper wraps that result in checkNotNull, so a null from
 * the module becomes a NullPointerException carrying the quoted message.
 */
package com.pelraren.aliyun.di.module;

import com.pelraren.aliyun.network.api.PcServer;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class ApiModule_ProvidePcServiceFactory implements Factory<PcServer> {
  private final ApiModule module;

  private final Provider<Retrofit> retrofitProvider;

  public ApiModule_ProvidePcServiceFactory(ApiModule module, Provider<Retrofit> retrofitProvider) {
    this.module = module;
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public PcServer get() {
    // Nothing is cached in this class, so every get() asks the Retrofit provider again and builds
    // a new PcServer through the module.
    return providePcService(module, retrofitProvider.get());
  }

  public static ApiModule_ProvidePcServiceFactory create(ApiModule module,
      Provider<Retrofit> retrofitProvider) {
    return new ApiModule_ProvidePcServiceFactory(module, retrofitProvider);
  }

  public static PcServer providePcService(ApiModule instance, Retrofit retrofit) {
    return Preconditions.checkNotNull(instance.providePcService(retrofit), "Cannot return null from a non-@Nullable @Provides method");
  }
}
