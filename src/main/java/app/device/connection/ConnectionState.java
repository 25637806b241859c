/*
 * Connection lifecycle; connect sets CONNECTING until a transport confirms CONNECTED.
 */
package app.device.connection;

public enum ConnectionState {
  NOT_CONNECTED,
  CONNECTED,
  CONNECTING
}
