// Stand-in for the BLE SDK's typed action listener; only named as a parameter type.
package com.alibaba.ailabs.iot.aisbase.callback;

public interface IActionListener<T> {
}
