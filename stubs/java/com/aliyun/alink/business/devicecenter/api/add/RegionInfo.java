// Stand-in for the device center SDK's region information; only named as a field type.
package com.aliyun.alink.business.devicecenter.api.add;

public class RegionInfo {
}
