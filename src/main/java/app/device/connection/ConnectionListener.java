package app.device.connection;

/**
 * Callbacks from a connection. Received and sent data arrive as strings.
 */
public interface ConnectionListener {
  void onConnected();
  void onDisconnected2();
  void onConnectionLost();
  void onData(String data);
  void onSent(String data);
  void setCameraInfo(RouteType routeType);
  void onError(String message);
  void onReset();
}
