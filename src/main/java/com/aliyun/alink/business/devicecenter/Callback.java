/*
 * Result listener with a success path and a DCError-carrying failure path.
 */
package com.aliyun.alink.business.devicecenter;

public interface Callback<T> {
    void onSuccess(T t);

    void onFailure(DCError dcError, T t);
}
