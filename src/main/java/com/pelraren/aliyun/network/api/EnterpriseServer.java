/*
 * Empty service interface that declares no Retrofit request methods.
 */
package com.pelraren.aliyun.network.api;

public interface EnterpriseServer {
}
