/*
 * Wraps ApiModule.provideMapService as a Dagger Factory that yields a PayServer from the Retrofit
 * its provider supplies.
 */
package com.pelraren.aliyun.di.module;

import com.pelraren.aliyun.network.api.PayServer;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class ApiModule_ProvideMapServiceFactory implements Factory<PayServer> {
  private final ApiModule module;

  private final Provider<Retrofit> retrofitProvider;

  public ApiModule_ProvideMapServiceFactory(ApiModule module, Provider<Retrofit> retrofitProvider) {
    this.module = module;
    this.retrofitProvider = retrofitProvider;
  }

  /**
   * Resolves the Retrofit on every call, so the provider, not this class, decides whether the same
   * instance comes back.
   */
  @Override
  public PayServer get() {
    return provideMapService(module, retrofitProvider.get());
  }

  public static ApiModule_ProvideMapServiceFactory create(ApiModule module,
      Provider<Retrofit> retrofitProvider) {
    return new ApiModule_ProvideMapServiceFactory(module, retrofitProvider);
  }

  /**
   * Rejects a null PayServer from the module by throwing NullPointerException with the given
   * message.
   */
  public static PayServer provideMapService(ApiModule instance, Retrofit retrofit) {
    return Preconditions.checkNotNull(instance.provideMapService(retrofit), "Cannot return null from a non-@Nullable @Provides method");
  }
}
