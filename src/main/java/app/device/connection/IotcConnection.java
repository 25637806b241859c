/*
 * Connects to a unit by UID through the TUTK IOTC and RDT libraries. connect initialises both
 * libraries and starts ConnectThread, whose connectByUid opens the session and reads the peer
 * address to report a LAN or relay route. It then sends a power command and tries an RDT channel,
 * falling back to a fresh plain IOTC session if that fails. startWorkers runs ReadThread, which
 * forwards incoming bytes to the listener, and StatusMonitor, which tears the link down when the
 * session check fails. sessionId, rdtId and iotcChannel are shared by all threads and pick the
 * channel that send and ReadThread use; the static stopping flag ends reading.
 */
package app.device.connection;

import android.content.Context;
import android.net.wifi.WifiManager;
import android.text.format.Formatter;
import android.util.Log;

import app.device.session.DeviceSession;
import app.video.DeviceRecord;
import app.video.iotc.SessionInfo;

import lib.common.util.format.ByteFormatter;

import com.tutk.IOTC.IOTCAPIs;
import com.tutk.IOTC.RDTAPIs;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.apache.commons.codec.DecoderException;
import org.apache.commons.codec.binary.Hex;

public class IotcConnection extends Connection {
  public volatile static IotcConnection instance;
  /**
   * Static, so a disconnect on any instance stops every ReadThread until connectByUid clears the
   * flag.
   */
  public static volatile boolean stopping = false;
  // the peer's address once a session check has read it; empty until then
  public String peerAddress = "";
  public Context context;
  /**
   * Stays -1 until connectByUid assigns it; disconnect leaves the value in place, and only
   * StatusMonitor sets it back to -1.
   */
  public int sessionId = -1;
  public int rdtId = -1;
  public SessionInfo sessionInfo = new SessionInfo();
  /**
   * Cleared after an RDT channel fails, and only the constructor sets it back, so later connects
   * on this instance skip RDT.
   */
  public boolean rdtMode = true;
  /**
   * When true, send and ReadThread use IOTC channel 0; when false, they use the RDT channel rdtId.
   */
  public boolean iotcChannel = true;
  /**
   * ReadThread sets this at the end of each pass and clears it when it exits; startWorkers waits
   * on it.
   */
  public boolean sessionReady = false;

  @Override
  public boolean disconnect() {
    // Set before the handles are released so that ReadThread leaves its loop instead of reading a
    // closed session; the method reports success whatever the library returns.
    stopping = true;
    int rdtDestroy = RDTAPIs.RDT_Destroy(rdtId);
    int iotcResult = IOTCAPIs.IOTC_Session_Channel_OFF(sessionId, 0);
    Log.d("IOTC", "rdt destroy " + rdtDestroy + " iotc : " + iotcResult);
    IOTCAPIs.IOTC_Session_Close(sessionId);
    state = app.device.connection.ConnectionState.NOT_CONNECTED;
    return true;
  }

  @Override
  public boolean connect() {
    if (state == app.device.connection.ConnectionState.CONNECTED) {
      return true;
    }
    state = app.device.connection.ConnectionState.CONNECTING;
    // The argument is derived from the clock into the range 10000..19999; for example, a time
    // ending in 4321 ms gives 14321.
    int iotcInit = IOTCAPIs.IOTC_Initialize2((int)(System.currentTimeMillis() % 10000 + 10000));
    Log.d("IOTC", "iotc init " + iotcInit);
    // Besides non-negative results, -3 here and -10001 from RDT_Initialize are also taken as
    // success.
    boolean success = (iotcInit >= 0 || iotcInit == -3);
    if(success) {
      int rdtInit = RDTAPIs.RDT_Initialize();
      Log.d("IOTC", "rdt init " + rdtInit);
      success = (rdtInit >= 0 || rdtInit == -10001);
    }
    if (success) {
      // Returns as soon as the thread starts; the outcome arrives later as onConnected or onError,
      // fired on that thread.
      new ConnectThread(DeviceSession.unitUid).start();
      return true;
    }
    state = app.device.connection.ConnectionState.NOT_CONNECTED;
    return false;
  }

  public IotcConnection(Context context) {
    this.materialType = MaterialType.MAT_BRE;
    this.state = app.device.connection.ConnectionState.NOT_CONNECTED;
    this.context = context;

    sessionId = -1;
    rdtId = -1;
    rdtMode = true;
    iotcChannel = true;
  }

  @Override
  public void send(String data) {
    try {
      // onSent fires before the write, so the listener sees the data even when the write fails;
      // write errors are only logged.
      byte[] val = Hex.decodeHex(data.toLowerCase().toCharArray());
      if (listener != null) {
        listener.onSent(data);
      }
      int iotcResult;
      if (iotcChannel) {
        iotcResult = IOTCAPIs.IOTC_Session_Write(sessionId, val, val.length, 0);
      } else {
        iotcResult = RDTAPIs.RDT_Write(rdtId, val, val.length);
      }
      // Retries once on -26, after switching channel 0 on as sendBytes does for channel 1.
      if (iotcResult == -26) {
        Log.d("IOTC", "ch0 not on");
        IOTCAPIs.IOTC_Session_Channel_ON(sessionId, 0);
        if (iotcChannel) {
          iotcResult = IOTCAPIs.IOTC_Session_Write(sessionId, val, val.length, 0);
        } else {
          iotcResult = RDTAPIs.RDT_Write(rdtId, val, val.length);
        }
      }
      if (iotcResult < 0) {
        Log.d("IOTC", "writeDataCh0  error");
      }
    } catch (DecoderException e) {
      Log.d("IOTC", "data exception: " + data);
    }
  }

  @Override
  public void sendBytes(byte[] data) {
    // Raw bytes always go on IOTC channel 1, whatever iotcChannel says.
    int iotcResult = IOTCAPIs.IOTC_Session_Write(sessionId, data, data.length, 1);
    if (iotcResult == -26) {
      Log.d("IOTC", "ch1 not on");
      IOTCAPIs.IOTC_Session_Channel_ON(sessionId, 1);
      iotcResult = IOTCAPIs.IOTC_Session_Write(sessionId, data, data.length, 1);
    }
    if (iotcResult < 0) {
      Log.d("IOTC", "writeDataCh1  error");
    }
  }

  public class ConnectThread extends Thread {
    public String deviceUid;

    public ConnectThread(String deviceUid) {
      this.deviceUid = deviceUid;
    }

    @Override
    public void run() {
      connectByUid(deviceUid);
    }
  }

  /**
   * Checks the session once a second. On failure it stops reads, disconnects and reports
   * onDisconnected.
   */
  public class StatusMonitor extends Thread {
    public boolean running = false;

    public Object waitLock = new Object();

    @Override
    public void run() {
      super.run();
      running = true;
      SessionInfo st_SInfo = new SessionInfo();

      while (running) {
        // While no session is open, the loop only waits.
        if (sessionId >= 0) {
          int ret = IOTCAPIs.IOTC_Session_Check(sessionId, st_SInfo);
          if (ret >= 0) {
            Log.d("DEBUG",
                new StringBuilder().append(ret).append("  ").append(st_SInfo.mode ==
                    0 ? "P2P" : "Relay").append(", localNAT=").append("type").append(IOTCAPIs.IOTC_Get_Nat_Type()).append(",remoteNAT=").append(st_SInfo.natType).toString());
          } else {
            if (sessionId >= 0) {
              IOTCAPIs.IOTC_Session_Close(sessionId);
              // closed here: disconnect below must not close the handle a second time
              sessionId = -1;
            }
            running = false;
            stopping = true;

            Log.d("DEBUG", "Disconnect");
            disconnect();
            state = app.device.connection.ConnectionState.NOT_CONNECTED;
            if (listener != null) {
              listener.onDisconnected();
            }
          }
        }

        synchronized (waitLock) {
          try {
            // The timed wait paces checks at about one per second.
            waitLock.wait(1000L);
          } catch (InterruptedException e) {
            e.printStackTrace();
          }
        }
      }
    }
  }

  public class ReadThread extends Thread {
    public byte[] readBuffer = new byte[1400];
    public int readResult;

    @Override
    public void run() {
      // Loops until stopping is set or a read returns -22; other errors, such as -26 after channel
      // 0 is switched on, are simply retried.
      while (!stopping) {
        if (iotcChannel) {
          readResult = IOTCAPIs.IOTC_Session_Read(sessionId, readBuffer, 1400, 200, 0);
        } else {
          readResult = RDTAPIs.RDT_Read(rdtId, readBuffer, readBuffer.length, 200);
        }

        if (readResult > 0) {
          // Copies just the bytes read, because readBuffer is reused on the next pass; for
          // example, 12 bytes read give a 12-byte array, which is formatted for onData.
          byte[] data = Arrays.copyOfRange(readBuffer, 0, readResult);
          if (listener != null) {
            String dataStr = ByteFormatter.format(data);
            listener.onData(dataStr);
          }
        } else if (readResult < 0) {
          if (readResult == -26) {
            IOTCAPIs.IOTC_Session_Channel_ON(sessionId, 0);
          }

          if (readResult == -22) {
            break;
          }
        }
        // Reached after any pass that did not break, even one that read nothing, so startWorkers
        // can proceed after the first pass.
        sessionReady = true;
      }
      Log.d("IOTC", "writeDataCh0  error");
      sessionReady = false;
    }
  }

  public void connectByUid(String deviceUid) {
    Log.d("IOTC", "startIOTC " + deviceUid);

    int[] port = new int[1];
    // The search fills port[0]; a positive value is treated as at least one result, and only the
    // first result is logged.
    DeviceRecord[] p2p_lan_info = IOTCAPIs.IOTC_Lan_Search(port, 2000);
    Log.d("IOTC", "st_LanSearchInfo  === " + port[0]);
    List<String> deviceList = new ArrayList<String>();

    if (port[0] > 0) {
      DeviceRecord info = p2p_lan_info[0];
      // a unit found by the LAN search is connected through its UID, as any other
      Log.d("IOTC", "lan search found " + info.getUID() + " " + info.getIP());
    }
    {
      Log.d("IOTC2", "startIOTC " + deviceUid);

      sessionId = IOTCAPIs.IOTC_Connect_ByUID(deviceUid);
      Log.d("iotcSID--", " " + sessionId);
      // -3 is accepted as an open session alongside non-negative ids.
      if (sessionId >= 0 || sessionId == -3) {
        int connectionState = IOTCAPIs.IOTC_Session_Check(sessionId, sessionInfo);
        StringBuilder builder = new StringBuilder();
        // On a failed check peerAddress keeps its earlier value, which is empty on a first
        // connect, so the route below comes out as relay.
        if (connectionState != 0) {
          builder.append("IOTC Session Check Failure :").append(connectionState);
        } else {
          String mode = "";
          if (sessionInfo.mode == 0) {
            mode = "P2P";
          } else if (sessionInfo.mode == 1) {
            mode = "RLY";
          } else if (sessionInfo.mode == 2) {
            mode = "LAN";
          }
          // peerAddress holds the peer's remote address text, which the LAN test below compares.
          this.peerAddress = ByteFormatter.decode(ByteFormatter.format(sessionInfo.remoteIp));
          builder.append("IOTC Device Mode: ").append(mode).append("  uid ").append(ByteFormatter.format(sessionInfo.uid)).append(" Addr ").append(ByteFormatter.decode(ByteFormatter.format(sessionInfo.remoteIp))).append(":").append(sessionInfo.remotePort).append(" natType-").append(sessionInfo.natType);
        }

        Log.d("IOTC", builder.toString());
        // Cleared so that the new ReadThread loops even after an earlier disconnect set the flag.
        stopping = false;

        WifiManager wm = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        // The phone's Wi-Fi address in dotted form, compared against the peer's address below.
        String deviceIP = Formatter.formatIpAddress(wm.getConnectionInfo().getIpAddress());
        Log.e("IP", this.peerAddress + " " + deviceIP);
        // the peer counts as on the same LAN when both addresses are private and in one /24 network
        boolean isSubnet = false;
        // The prefixes are the private ranges 10/8, 172.16 to 172.31 and 192.168; each ends in a
        // dot, so 172.160.x does not match 172.16.
        String[] subnets = new String[] {"10.", "172.16.", "172.17.", "172.18.", "172.19.", "172.20.", "172.21.", "172.22.", "172.23.", "172.24.", "172.25.", "172.26.", "172.27.", "172.28.", "172.29.", "172.30.", "172.31.", "192.168."};
        String selectedSubnet = null;
        for (String subnet : subnets) {
          if (this.peerAddress.startsWith(subnet)) {
            // the same network: the first three numbers of both addresses match
            selectedSubnet = this.peerAddress.substring(0, this.peerAddress.lastIndexOf('.') + 1);
            break;
          }
        }
        if (null != selectedSubnet && deviceIP.startsWith(selectedSubnet)) {
          isSubnet = true;
        }
        // routeType is updated only when a listener is set; MAT_BRE_P2P is never chosen here.
        if (listener != null) {
          Log.e("sameLan", "" + isSubnet);
          routeType = isSubnet ? RouteType.MAT_BRE_LAN : RouteType.MAT_BRE_RELAY;
          listener.onRouteType(routeType);
        }
        // Sent before the RDT channel exists, so it goes over whichever channel iotcChannel
        // selects at this point, which is IOTC channel 0 on a fresh instance.
        if (rdtMode) {
          sendPowerCommand(false);
        } else {
          sendPowerCommand(true);
        }

        if (rdtMode) {
          // A non-negative id, or -10001, switches send and ReadThread over to RDT.
          rdtId = RDTAPIs.RDT_Create(sessionId, 200, 0);
          if (rdtId >= 0 || rdtId == -10001) {
            rdtMode = true;
            iotcChannel = false;
          } else {
            // RDT channel failed: reconnect using the plain IOTC channel
            rdtMode = false;
            IOTCAPIs.IOTC_Session_Close(sessionId);

            // The retry runs with rdtMode false, so it takes the plain branch and recurses at most
            // once.
            connectByUid(deviceUid);
            return;
          }
        } else {
          iotcChannel = true;
        }

        startWorkers();
      } else {
        state = app.device.connection.ConnectionState.NOT_CONNECTED;
        if (listener != null) {
          listener.onError("IOTC connection fail, sid:" + sessionId);
        }
      }
    }
  }

  public final void sendPowerCommand(boolean cam) {
    // cam true sends B00A00FF and false sends B00A01FF; connectByUid passes false when rdtMode is
    // set and true on the plain channel.
    send("B00A" + (cam ? "00" : "01") + "FF");
  }

  /**
   * Blocks the caller until ReadThread sets sessionReady, polling every 100 ms. Only then is
   * CONNECTED set and onConnected fired; a reader that ends first fails the connection.
   */
  public final void startWorkers() {
    ReadThread reader = new ReadThread();
    reader.start();
    // A new monitor starts on every call, alongside the new reader.
    new StatusMonitor().start();

    // Stops waiting if the reader exits early, for example on -22 before its first pass completes.
    while (!sessionReady && reader.isAlive()) {
      try {
        Thread.sleep(100);
      } catch (InterruptedException e) {
        e.printStackTrace();
      }
    }
    if (!sessionReady) {
      // the unit closed the session before the first read
      state = app.device.connection.ConnectionState.NOT_CONNECTED;
      if (listener != null) {
        listener.onError("IOTC connection fail, sid:" + sessionId);
      }
      return;
    }

    state = app.device.connection.ConnectionState.CONNECTED;
    if (listener != null) {
      listener.onConnected();
    }
  }
}
