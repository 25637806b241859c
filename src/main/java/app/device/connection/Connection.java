/*
 * Base for transports: it holds the kind, state, route and listener that subclasses update, and
 * declares hex-string and raw-byte sending plus connect and disconnect.
 */
package app.device.connection;

public abstract class Connection {
  public MaterialType materialType = MaterialType.MAT_NONE;
  public ConnectionState state = ConnectionState.NOT_CONNECTED;
  public RouteType routeType = RouteType.MAT_BRE_NONE;
  public ConnectionListener listener;

  public abstract void send(String data);

  public abstract void sendBytes(byte[] data);

  public abstract boolean disconnect();

  public abstract boolean connect();
}
