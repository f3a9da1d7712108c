// Stand-in for the BLE SDK's command handler interface; only named as a super-interface.
package com.alibaba.ailabs.iot.bluetoothlesdk.interfaces;

interface ICommandHandler {
}
