/*
 * Connects ApiModule.providePermissionService to Dagger as a Factory, building a PermissionServer
 * from the Retrofit obtained through its provider.
 */
package com.pelraren.aliyun.di.module;

import com.pelraren.aliyun.network.api.PermissionServer;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class ApiModule_ProvidePermissionServiceFactory implements Factory<PermissionServer> {
  private final ApiModule module;

  private final Provider<Retrofit> retrofitProvider;

  public ApiModule_ProvidePermissionServiceFactory(ApiModule module,
      Provider<Retrofit> retrofitProvider) {
    this.module = module;
    this.retrofitProvider = retrofitProvider;
  }

  /**
   * Each call reads the provider anew and calls the module again; this class keeps no result
   * between calls.
   */
  @Override
  public PermissionServer get() {
    return providePermissionService(module, retrofitProvider.get());
  }

  /**
   * Equivalent to calling the constructor with the same two arguments.
   */
  public static ApiModule_ProvidePermissionServiceFactory create(ApiModule module,
      Provider<Retrofit> retrofitProvider) {
    return new ApiModule_ProvidePermissionServiceFactory(module, retrofitProvider);
  }

  /**
   * Throws NullPointerException with the message if the module returns null.
   */
  public static PermissionServer providePermissionService(ApiModule instance, Retrofit retrofit) {
    return Preconditions.checkNotNull(instance.providePermissionService(retrofit), "Cannot return null from a non-@Nullable @Provides method");
  }
}
