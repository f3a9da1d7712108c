/*
 * Adapts ApiModule.provideRetrofitHelper to Dagger's Factory interface. It holds one provider per
 * service the helper needs and, when asked, resolves all five and passes them to the module. The
 * factory stores no helper of its own, so every get call resolves the five providers and builds a
 * new RetrofitHelper through the module.
 */
package com.pelraren.aliyun.di.module;

import com.pelraren.aliyun.network.api.LoktonglServer;
import com.pelraren.aliyun.network.api.PayServer;
import com.pelraren.aliyun.network.api.PermissionServer;
import com.pelraren.aliyun.network.api.ProductServer;
import com.pelraren.aliyun.network.api.QuectelServer;
import com.pelraren.aliyun.network.helper.RetrofitHelper;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ApiModule_ProvideRetrofitHelperFactory implements Factory<RetrofitHelper> {
  private final ApiModule module;

  /**
   * One provider per constructor argument of RetrofitHelper; their order here mirrors the
   * parameter order of the module method.
   */
  private final Provider<PayServer> payServerProvider;

  private final Provider<PermissionServer> permissionServerProvider;

  private final Provider<ProductServer> productServerProvider;

  private final Provider<QuectelServer> quectelServerProvider;

  private final Provider<LoktonglServer> loktonglServerProvider;

  public ApiModule_ProvideRetrofitHelperFactory(ApiModule module,
      Provider<PayServer> payServerProvider,
      Provider<PermissionServer> permissionServerProvider,
      Provider<ProductServer> productServerProvider,
      Provider<QuectelServer> quectelServerProvider,
      Provider<LoktonglServer> loktonglServerProvider) {
    this.module = module;
    this.payServerProvider = payServerProvider;
    this.permissionServerProvider = permissionServerProvider;
    this.productServerProvider = productServerProvider;
    this.quectelServerProvider = quectelServerProvider;
    this.loktonglServerProvider = loktonglServerProvider;
  }

  /**
   * Providers are resolved left to right, pay first and loktong last; the five types all differ,
   * so a wrong argument order would not compile.
   */
  @Override
  public RetrofitHelper get() {
    return provideRetrofitHelper(module, payServerProvider.get(), permissionServerProvider.get(), productServerProvider.get(), quectelServerProvider.get(), loktonglServerProvider.get());
  }

  /**
   * Same effect as calling the constructor with these six arguments.
   */
  public static ApiModule_ProvideRetrofitHelperFactory create(ApiModule module,
      Provider<PayServer> payServerProvider,
      Provider<PermissionServer> permissionServerProvider,
      Provider<ProductServer> productServerProvider,
      Provider<QuectelServer> quectelServerProvider,
      Provider<LoktonglServer> loktonglServerProvider) {
    return new ApiModule_ProvideRetrofitHelperFactory(module, payServerProvider, permissionServerProvider, productServerProvider, quectelServerProvider, loktonglServerProvider);
  }

  /**
   * Guards the module's return with a null check that throws NullPointerException carrying the
   * message.
   */
  public static RetrofitHelper provideRetrofitHelper(ApiModule instance, PayServer payServer,
      PermissionServer permissionServer, ProductServer productServer,
      QuectelServer quectelServer, LoktonglServer loktonglServer) {
    return Preconditions.checkNotNull(instance.provideRetrofitHelper(payServer, permissionServer, productServer, quectelServer, loktonglServer), "Cannot return null from a non-@Nullable @Provides method");
  }
}
