package app.device.connection;

/**
 * Route of an IOTC session; connectByUid picks MAT_BRE_LAN or MAT_BRE_RELAY.
 */
public enum RouteType {
  MAT_BRE_NONE,
  MAT_BRE_LAN,
  MAT_BRE_RELAY,
  MAT_BRE_P2P
}
