// Stand-in for the device center SDK's provisioning link type; only named as a field type.
package com.aliyun.alink.business.devicecenter.api.add;

public enum LinkType {
}
