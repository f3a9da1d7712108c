/*
 * Wraps ApiModule.provideQuectelService as a Dagger Factory so the graph can ask for a
 * QuectelServer built from its Retrofit provider.
 */
package com.pelraren.aliyun.di.module;

import com.pelraren.aliyun.network.api.QuectelServer;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class ApiModule_ProvideQuectelServiceFactory implements Factory<QuectelServer> {
  private final ApiModule module;

  private final Provider<Retrofit> retrofitProvider;

  public ApiModule_ProvideQuectelServiceFactory(ApiModule module,
      Provider<Retrofit> retrofitProvider) {
    this.module = module;
    this.retrofitProvider = retrofitProvider;
  }

  /**
   * Delegates on every call with a freshly fetched Retrofit, keeping no state beyond the module
   * and provider.
   */
  @Override
  public QuectelServer get() {
    return provideQuectelService(module, retrofitProvider.get());
  }

  public static ApiModule_ProvideQuectelServiceFactory create(ApiModule module,
      Provider<Retrofit> retrofitProvider) {
    return new ApiModule_ProvideQuectelServiceFactory(module, retrofitProvider);
  }

  /**
   * A null from the module ends in NullPointerException with the given message instead of a null
   * service.
   */
  public static QuectelServer provideQuectelService(ApiModule instance, Retrofit retrofit) {
    return Preconditions.checkNotNull(instance.provideQuectelService(retrofit), "Cannot return null from a non-@Nullable @Provides method");
  }
}
