/*
 * Callbacks a connection uses to report state changes, received and sent hex data, route, errors
 * and resets.
 */
package app.device.connection;

public interface ConnectionListener {
  void onConnected();
  void onDisconnected();
  void onConnectionLost();
  void onData(String data);
  void onSent(String data);
  void onRouteType(RouteType routeType);
  void onError(String message);
  void onReset();
}
