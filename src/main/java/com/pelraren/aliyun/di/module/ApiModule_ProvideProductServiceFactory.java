/*
 * Exposes ApiModule.provideProductService to Dagger as a Factory of ProductServer, fed by a
 * Retrofit provider.
 */
package com.pelraren.aliyun.di.module;

import com.pelraren.aliyun.network.api.ProductServer;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class ApiModule_ProvideProductServiceFactory implements Factory<ProductServer> {
  private final ApiModule module;

  private final Provider<Retrofit> retrofitProvider;

  public ApiModule_ProvideProductServiceFactory(ApiModule module,
      Provider<Retrofit> retrofitProvider) {
    this.module = module;
    this.retrofitProvider = retrofitProvider;
  }

  /**
   * Obtains a Retrofit from the provider on every call before delegating to the static method
   * below, so nothing is cached in this class.
   */
  @Override
  public ProductServer get() {
    return provideProductService(module, retrofitProvider.get());
  }

  public static ApiModule_ProvideProductServiceFactory create(ApiModule module,
      Provider<Retrofit> retrofitProvider) {
    return new ApiModule_ProvideProductServiceFactory(module, retrofitProvider);
  }

  /**
   * The module's result passes through a null check that throws NullPointerException with the
   * message.
   */
  public static ProductServer provideProductService(ApiModule instance, Retrofit retrofit) {
    return Preconditions.checkNotNull(instance.provideProductService(retrofit), "Cannot return null from a non-@Nullable @Provides method");
  }
}
