// Stand-in for the BLE SDK's device firmware version data; only named as a parameter type.
package datasource.implemention.data;

public class DeviceVersionInfo {
}
