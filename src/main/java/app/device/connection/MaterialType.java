/*
 * Transport kinds; BluetoothConnection sets MAT_CLASSIC and IotcConnection sets MAT_BRE.
 */
package app.device.connection;

public enum MaterialType {
  MAT_NONE,
  MAT_CLASSIC,
  MAT_BLE,
  MAT_BRE
}
