/*
 * Empty marker type, accepted as the request argument of ConfigStarter.start.
 */
package com.aliyun.alink.business.devicecenter;

public interface ConfigRequest {
}
