/*
 * Aliases two ConnectionState values under these names; both names give the same constants, so ==
 * compares them.
 */
package app.device.connection;

/**
 * The states BluetoothService gives Connection.state, under the names it uses.
 */
public final class ConnectionStatus {
  public static final ConnectionState NOT_CONNECTED = ConnectionState.NOT_CONNECTED;
  public static final ConnectionState CONNECTED = ConnectionState.CONNECTED;
}
