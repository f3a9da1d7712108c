/*
 * Adapts ApiModule.provideLoktongService to Dagger's Factory interface, supplying a LoktonglServer
 * from whatever Retrofit its provider yields.
 */
package com.pelraren.aliyun.di.module;

import com.pelraren.aliyun.network.api.LoktonglServer;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class ApiModule_ProvideLoktongServiceFactory implements Factory<LoktonglServer> {
  private final ApiModule module;

  private final Provider<Retrofit> retrofitProvider;

  public ApiModule_ProvideLoktongServiceFactory(ApiModule module,
      Provider<Retrofit> retrofitProvider) {
    this.module = module;
    this.retrofitProvider = retrofitProvider;
  }

  /**
   * No caching happens here: each call fetches a Retrofit from the provider and invokes the module
   * method again.
   */
  @Override
  public LoktonglServer get() {
    return provideLoktongService(module, retrofitProvider.get());
  }

  public static ApiModule_ProvideLoktongServiceFactory create(ApiModule module,
      Provider<Retrofit> retrofitProvider) {
    return new ApiModule_ProvideLoktongServiceFactory(module, retrofitProvider);
  }

  /**
   * Lets callers that already hold a Retrofit skip the factory; a null result from the module
   * throws NullPointerException carrying the given message.
   */
  public static LoktonglServer provideLoktongService(ApiModule instance, Retrofit retrofit) {
    return Preconditions.checkNotNull(instance.provideLoktongService(retrofit), "Cannot return null from a non-@Nullable @Provides method");
  }
}
