/*
 * Finds a remote Bluetooth device whose name contains DeviceSession.deviceName, works out whether
 * it advertises the headset UUID, and opens an RFCOMM serial link to it, forwarding received bytes
 * as hex to a listener and sending bytes back on request. reconnect drives the flow: it tears down
 * old threads, turns the adapter on if needed, prefers an A2DP-connected device with a matching
 * name, and then either starts discovery, checks UUIDs (from the cache or by SDP fetch), or calls
 * connectSpp. connectSpp leads to ConnectThread, which tries several socket types and on success
 * hands the socket to onSocketConnected, which starts ConnectedThread. The broadcast receiver
 * resumes the flow on adapter, discovery and UUID events, using the static pending flags and the
 * shared DeviceSession.deviceAddress and statusCode. reconnect calls through the static instance
 * field, so that field must be assigned before reconnect runs.
 */
package app.bluetooth;

import android.bluetooth.BluetoothA2dp;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothClass;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothProfile;
import android.bluetooth.BluetoothSocket;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Looper;
import android.os.ParcelUuid;
import android.os.Parcelable;
import android.util.Log;

import app.device.connection.BluetoothConnection;
import app.device.connection.ConnectionStatus;
import app.device.session.DeviceSession;

import app.util.ByteFormatter;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;

/**
 * Adapter, A2DP proxy, connection state, target device and pending flags are static and so shared
 * by every instance; the two worker threads, the callback, the rssi and the UUID-fetch flag belong
 * to each instance.
 */
public class BluetoothService {
    private static final String TAG 			= "BLUETOOTH";

	/**
	 * Codes passed to createSocket; ConnectThread.run picks one per attempt from its attempt count
	 * and DeviceSession.statusCode.
	 */
	public static final int CONNECTION_MECHANISM_INSECURE 	= 3;
	public static final int CONNECTION_MECHANISM_SECURE 	= 1;
	public static final int CONNECTION_MECHANISM_NATIVE 	= 2;
    
    // Member fields
    public volatile static BluetoothAdapter bluetoothAdapter = null;
	public volatile static BluetoothProfile.ServiceListener profileListener = null;

	/**
	 * write only sends while this is STATE_CONNECTED_PROFILE_SPP, which onSocketConnected sets;
	 * disconnect and resetConnection return it to STATE_NONE.
	 */
	public static volatile ConnectionState connectionState = ConnectionState.STATE_NONE;
	/**
	 * Volatile because ConnectThread.run reads it on its own thread to learn whether a newer
	 * attempt or a disconnect has replaced it.
	 */
	public volatile ConnectThread connectThread = null;
    public ConnectedThread connectedThread = null;
	/**
	 * Set by enableBluetooth; the STATE_ON broadcast clears it and calls reconnect, so enabling
	 * the adapter resumes the connection flow.
	 */
	public volatile static boolean enablePending;
	/**
	 * Set when connectSpp is called during discovery; the discovery-finished handler then calls
	 * connectSpp again, or resets if no address was found.
	 */
	public volatile static boolean connectSppPending;

	public volatile static BluetoothA2dp a2dpProfile = null;
	public volatile static BluetoothDevice targetDevice = null;
	/**
	 * Set on a successful socket connect; A2DP events for any other address are only logged. It
	 * starts empty, so before the first link every event takes the address-mismatch branch.
	 */
	public volatile static String connectedAddress = "";
	/**
	 * True from fetchUuids until an ACTION_UUID broadcast or the 10 s timeout; each of those
	 * clears it, so only the first of the two acts.
	 */
	public boolean fetchingUuids = false;
	/**
	 * Set when fetchUuids had to cancel a running discovery; the discovery-finished handler calls
	 * fetchUuids on targetDevice and clears it.
	 */
	public volatile static boolean fetchUuidsPending;
	/**
	 * While true, discovery-finished broadcasts are ignored; onBluetoothStateChanged clears it
	 * when the adapter turns off.
	 */
	public volatile static boolean discoveryIgnored = false;
	public static final UUID sppUuid = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB");
	/**
	 * Finding this UUID among a device's services sets DeviceSession.statusCode to 11, which makes
	 * ConnectThread use secure sockets.
	 */
	public static final UUID headsetUuid = UUID.fromString("00001112-0000-1000-8000-00805F9B34FB");
	public BluetoothConnection callback;
	/**
	 * Signal strength from the ACTION_FOUND broadcast that matched the device name.
	 */
	public short rssi;

	public Context context;

	public volatile static BluetoothService instance;

    /**
     * The receiver is registered and the A2DP proxy requested only when the device has an adapter;
     * the proxy arrives later through ProfileServiceListener.
     */
    public BluetoothService(Context context) {
		this.context = context;
		BluetoothService.bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();

		if(bluetoothAdapter!=null) {
			BluetoothService.profileListener = new ProfileServiceListener(this);
			IntentFilter filter = new IntentFilter();
			filter.addAction(BluetoothDevice.ACTION_FOUND);
			filter.addAction(BluetoothDevice.ACTION_UUID);
			filter.addAction("android.bleutooth.device.action.UUID");
			filter.addAction(BluetoothAdapter.ACTION_SCAN_MODE_CHANGED);
			filter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
			filter.addAction(BluetoothA2dp.ACTION_CONNECTION_STATE_CHANGED);
			filter.addAction(BluetoothAdapter.ACTION_DISCOVERY_FINISHED);
			this.context.registerReceiver(receiver, filter);
			// The request is asynchronous; getA2dpConnectedDevice returns null while a2dpProfile
			// has not been set.
			bluetoothAdapter.getProfileProxy(context, profileListener, BluetoothProfile.A2DP);
		}
	}

    // 1 = SPP; 2 is reported as unsupported
    public synchronized void connectWithProfile(int profile){
		Log.d(TAG, "connectToServer");
		
		// Any profile other than 1 or 2 does nothing.
		if(profile==2){
			notifyError("not support this Android version");
		} else if(profile==1) {
			Log.d(TAG, "BLUETOOTH_PROFILE_TYPE_SPP");
			// DeviceSession.deviceAddress must hold an address here; the callers in this class
			// check it is non-null before reaching connectSpp.
			BluetoothDevice device = bluetoothAdapter.getRemoteDevice(DeviceSession.deviceAddress);
			
			// Closing the old attempt's socket makes its blocking connect fail, and replacing
			// connectThread makes the old run loop stop and close its own socket instead of
			// reporting a result.
			if(connectThread!=null){
				if(connectThread.socket != null) {
					try {
						connectThread.socket.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
				connectThread = null;
			}
			
	        // Start the thread to connect with the given device
			connectThread = new ConnectThread(device);
			Log.d(TAG, "connectThread start");
			connectThread.start();
	        // State becomes STATE_CONNECTING here; onSocketConnected later moves it to
	        // STATE_CONNECTED_PROFILE_SPP, or resetConnection to STATE_NONE when all attempts
	        // fail.
	        setConnectionState(ConnectionState.STATE_CONNECTING);
		}
	}
	
	/**
	 * Either defers the fetch until discovery ends or starts an SDP query at once; results come
	 * back as ACTION_UUID to the receiver, and a 10 s timer covers the case where none arrive.
	 */
	public void fetchUuids(BluetoothDevice device) {
		Log.d(TAG, "startFetchUuids : " + device);
		if (device == null)
			return;
		// set check timeout flag
		fetchingUuids = true;
	    // cancelDiscovery has to finish first
		if (cancelDiscovery()) {
			Log.d(TAG, "cancelDiscovery : " + device);
			// Fetch UUIDs after discovery has stopped, for this device.
			BluetoothService.targetDevice = device;
			BluetoothService.fetchUuidsPending = true;
		} else {
			Log.d(TAG, "startFetchUuidsWithSdp : " + device);
			// fetchUuidsWithSdp is looked up by reflection; any failure is only printed, and the
			// timeout below is still scheduled so the flow continues.
			Class cl = null;
			try {
		        cl = Class.forName("android.bluetooth.BluetoothDevice");
		    } catch (ClassNotFoundException ex) {
		        ex.printStackTrace();
		    }
			if(cl!=null){
				Method fetchUUIDs = null;
		        Class[] paramTypes = new Class[0];

				try {
					fetchUUIDs = cl.getMethod("fetchUuidsWithSdp",paramTypes);
				} catch (NoSuchMethodException ex) {
					ex.printStackTrace();
				}
				
				if(fetchUUIDs!=null) {
			        Object[] args = new Object[0];
					try {
						fetchUUIDs.invoke(device, args);
					} catch (Exception ex) {
						ex.printStackTrace();
					}
				}
			}
			// The Handler runs on the main looper, so any thread may call this. The 10000 ms
			// delay is the time allowed for ACTION_UUID to arrive.
			Handler handler = new Handler(Looper.getMainLooper());
			handler.postDelayed(new Runnable() {
			  public void run() {
				  // Check for a timeout if the UUIDs do not come back within 10s
				  handleFetchTimeout(BluetoothService.this);
			  }
			}, 10000);  
		}
	}
	
	/**
	 * Connecting while discovery runs is deferred: the flag makes the discovery-finished handler
	 * call this method again.
	 */
	public void connectSpp(){
		Log.d(TAG, "connectSpp");
		if(bluetoothAdapter!=null && bluetoothAdapter.isDiscovering()){
			Log.d(TAG, "isWaitingDiscoveryFinishBeforeConnect");
			BluetoothService.connectSppPending = true;
		} else {
			connectWithProfile(1);
		}
	}

	/**
	 * Tries up to three connection attempts on its own thread and, if it is still the current
	 * attempt, hands a connected socket to onSocketConnected or calls resetConnection.
	 */
	public class ConnectThread extends Thread {
        public BluetoothSocket socket;
        // number of the current connection attempt
        public int mechanism = 0;
        /**
         * Mechanism code chosen for the current attempt; it decides whether a failure gets a
         * native retry.
         */
        public int currentMechanism = 0;
        public BluetoothDevice device;

        public ConnectThread(BluetoothDevice device) {
            this.device = device;
            mechanism = 0;
        }

        /**
         * Returns null when the chosen way cannot produce a socket, and also for a code outside
         * the three constants.
         */
        public BluetoothSocket createSocket(BluetoothDevice device, int mechanism) {
        	BluetoothSocket tmpSocket = null;
       		switch (mechanism) {
    		case CONNECTION_MECHANISM_SECURE:
    			// If this throws, notifyError marks the callback NOT_CONNECTED and reports the
    			// message, then the native way is tried.
    			try {
        			tmpSocket = device.createRfcommSocketToServiceRecord(sppUuid);
    			} catch (Exception e) {
    				notifyError(e.getMessage());
    			}
	        	if(tmpSocket==null){
	        		Log.d(TAG, "RETRY CONNECTION_MECHANISM_NATIVE");
	        		tmpSocket = createRfcommSocket(device);
	        	}
    			break;
    		case CONNECTION_MECHANISM_NATIVE:
    			tmpSocket = createRfcommSocket(device);
    			break;
			case CONNECTION_MECHANISM_INSECURE:
				Method m = null;
				try {
					// The insecure socket is obtained by reflection on channel 1.
					m = device.getClass().getMethod(
							"createInsecureRfcommSocket", new Class[] { int.class });
				} catch (Exception e) {
					e.printStackTrace();
				}
	        	if(m==null){
	        		reportError(BluetoothService.this, "Method md is null");
	        	}
				
				try {
					tmpSocket = (BluetoothSocket) m.invoke(device, 1);
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
    		}
			Log.d(TAG, "socket :" + tmpSocket);
			return tmpSocket;
        }
        /**
         * Calls createRfcommSocket(int) by reflection with channel 1, which targets that RFCOMM
         * channel directly rather than looking the service up by UUID. Returns null if the method
         * is missing or the call fails.
         */
        public final BluetoothSocket createRfcommSocket(BluetoothDevice device) {
			Method m = null;
			try {
				m = device.getClass().getMethod(
						"createRfcommSocket", new Class[] { int.class });
			} catch (SecurityException e) {
				e.printStackTrace();
			} catch (NoSuchMethodException e) {
				e.printStackTrace();
			}
        	if(m==null){
        		reportError(BluetoothService.this, "Method m is null");
        		return null;
        	}
        	BluetoothSocket sk = null;
			try {
				sk = (BluetoothSocket) m.invoke(device, 1);
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			} catch (InvocationTargetException e) {
				e.printStackTrace();
			}
            return sk;
        }
		public void run() {
            setName("ConnectThread");
			boolean connected = false;
        	// The mechanism field counts failed attempts from 0 to 2, so there are at most three
        	// attempts. A secure attempt that fails is retried with native inside the same attempt
        	// before the count goes up.
        	// An attempt that a newer one or a disconnect has replaced stops retrying.
        	while(mechanism<3 && !connected && connectThread == this){
	        	Log.d(TAG, ">> getMechanism");
	        	int statusCode;
	        	// Only statusCode 11 (headset UUID seen) selects the secure path; 0 and 10 both
	        	// select the insecure and native path. Example: with 10 the attempts are insecure,
	        	// secure (with native retry), native; with 11 they are secure at every attempt,
	        	// each with a native retry.
	        	if(DeviceSession.statusCode==11){
	        		statusCode = 1;
	        	} else {
	        		statusCode = 0;
	        	}
	    		switch (mechanism) {
				case 0:
		        	if(statusCode==0){
		        		Log.d(TAG, ">> CONNECTION_MECHANISM_INSECURE");
		        		currentMechanism = CONNECTION_MECHANISM_INSECURE;
	        		} else {
		        		Log.d(TAG, ">> CONNECTION_MECHANISM_SECURE");
		        		currentMechanism = CONNECTION_MECHANISM_SECURE;
		        	}
		        	break;
	    		case 1:
	        		Log.d(TAG, ">> CONNECTION_MECHANISM_SECURE");
	        		currentMechanism = CONNECTION_MECHANISM_SECURE;
					break;
	    		case 2:
		        	if(statusCode==0){
		        		Log.d(TAG, ">> CONNECTION_MECHANISM_NATIVE");
		        		currentMechanism = CONNECTION_MECHANISM_NATIVE;
	        		} else {
		        		Log.d(TAG, ">> CONNECTION_MECHANISM_SECURE");
			        	currentMechanism = CONNECTION_MECHANISM_SECURE;
		        	}
	    			break;
	    		default:
		        	if(statusCode==0){
		        		Log.d(TAG, ">> CONNECTION_MECHANISM_SECURE");
		        	}
		        	currentMechanism = CONNECTION_MECHANISM_SECURE;
	    			break;
	    		}
				// Stored in the field so connectWithProfile and disconnect can close the socket
				// that is in flight.
				socket = createSocket(device, currentMechanism);
	            // Make a connection to the BluetoothSocket
	            if (socket != null) {
	            	try {
	                    // This is blocking
	                    socket.connect();
	    				connected = true;
	            	} catch (Exception e) {
	            		Log.d(TAG, "connectionFailed 1 ConnectThread");
						try {
							socket.close();
						} catch (IOException ec) {
                    		Log.d(TAG, "close socket error");
						}
	            		// A failed insecure or native attempt counts at once; a failed secure
	            		// attempt first retries with a native socket, and only that retry's
	            		// failure counts.
	            		if(currentMechanism!=CONNECTION_MECHANISM_SECURE){
	            			reportError(BluetoothService.this, e.getMessage().toString());
			                e.printStackTrace();
		                    mechanism ++;
	            		} else {
	                		Log.d(TAG, "connection retry with native");
	            			socket = createSocket(device, CONNECTION_MECHANISM_NATIVE);
	    		            if (socket != null) {
	    		            	try {
	    		                    socket.connect();
	    		                    connected = true;
	    		            	} catch (IOException ex) {
	    		            		Log.d(TAG, "Connection retry fail");
	    		            		reportError(BluetoothService.this, ex.getMessage().toString());
	    							try {
	    								socket.close();
	    							} catch (IOException eg) {
	    	                    		Log.d(TAG, "close socket error");
	    							}
	    		            		e.printStackTrace();
	                    			mechanism ++;
	    		            	}
	    		            } else {
	    		        		reportError(BluetoothService.this, "mmSocket is null");
	    		            	mechanism ++;
	    		            }
	            		}
	            	}
	            } else {
	        		reportError(BluetoothService.this, "mmSocket is null");
	            	mechanism ++;
	            }
        	}
        	Log.d(TAG, "Connected " + connected + " " + (socket != null && socket.isConnected()));
        	// Three outcomes: replaced attempts close their socket and stay silent, a connected
        	// socket is handed over, and exhausting all attempts resets the session so the next
        	// reconnect rediscovers the device.
        	if(connectThread != this){
        		// replaced: the link and the stored address are the newer attempt's
        		try {
        			if(socket != null) socket.close();
        		} catch (IOException e) {
        			Log.d(TAG, "close socket error");
        		}
        	} else if(connected){
        		onSocketConnected(socket, device);
        	} else {
        		resetConnection();
        	}
        }
    }
	
   /**
    * Reads the connected socket until an IOException and forwards each chunk as hex to the
    * listener; write sends bytes on the caller's thread.
    */
   public class ConnectedThread extends Thread {
       public byte[] buffer = null;
       public final BluetoothSocket socket;
       public final InputStream inputStream;
       public final OutputStream outputStream;

       /**
        * If getting either stream throws, the error is only printed and that stream stays null.
        */
       public ConnectedThread(BluetoothSocket socket) {
           this.socket = socket;
           InputStream tmpIn = null;
           OutputStream tmpOut = null;

           // Get the input and output streams, using temp objects
           // because member streams are final
           try {
               tmpIn = socket.getInputStream();
               tmpOut = socket.getOutputStream();
           } catch (IOException e) {
        	   e.printStackTrace();
           }

           inputStream = tmpIn;
           outputStream = tmpOut;
       }

       public void run() {
           int read = 0;

           while (true) {
               try {
                   // Read from the InputStream
            	   if(buffer == null){
                       // The buffer is allocated once and reused; each read is copied to its exact
                       // length, so a read of 4 bytes passes a 4-byte array even though the buffer
                       // holds 10240.
                       buffer = new byte[10240];
            	   }
                   read = inputStream.read(buffer);
                   // A read of 0 or -1 forwards nothing and the loop reads again.
                   if(read > 0) {
                       byte[] value = Arrays.copyOf(buffer, read);
                       if(callback != null && callback.listener != null){
                       	callback.listener.onData(ByteFormatter.toHex(value));
                       }
                   }
               } catch (Exception e) {
                    e.printStackTrace();
                    // only an IOException ends the read loop
	            	if(e.getClass().getName().equals("IOException") || 
	            			e.getClass().getName().equals("java.io.IOException")){
	            		// On an IOException the error is reported, the callback marked
	            		// NOT_CONNECTED, the listener told of the lost link, and the thread ends.
	            		reportError(BluetoothService.this, "Connected Thread error");
                    	if(callback!=null){
                    		callback.state = ConnectionStatus.NOT_CONNECTED;
                    		if(callback.listener!=null){
                    			callback.listener.onConnectionLost();
                    		}
                    	}
	            		break;
	            	}
               }
           }
       }

       /**
        * Write failures are only printed; the outer write decides whether this runs at all.
        */
       public void write(byte[] buffer) {
           try {
   				outputStream.write(buffer);
   			} catch (IOException e) {
   				e.printStackTrace();
   			}
       }
   }   

	/**
	 * State is set to NOT_CONNECTED before onError, so the listener already sees the new state
	 * when it is told.
	 */
	public final void notifyError(String message){
		if(callback != null){
			callback.state = ConnectionStatus.NOT_CONNECTED;
			if(callback.listener != null) {
				callback.listener.onError(message);
			}
		}
	}
	
	/**
	 * Static entry used by the worker threads to report through a given service.
	 */
	public static void reportError(BluetoothService service, String msg) {
		service.notifyError(msg);
	}
	
	/**
	 * Called by the 10 s timer that fetchUuids schedules.
	 */
	public static void handleFetchTimeout(BluetoothService service) {
		service.checkFetchUuidTimeout();
	}
	 
   // Listens for discovery, UUID, adapter state and A2DP connection events
   public final BroadcastReceiver receiver = new BroadcastReceiver() {
       @Override
       public void onReceive(Context context, Intent intent) {
           String action = intent.getAction();
           if (action == null)
           	return;
           // A device matches when its name contains DeviceSession.deviceName: a session name
           // "Pad" matches "Pad 2" and "MyPad". A null name becomes empty, and a device without an
           // address is skipped.
           if (BluetoothDevice.ACTION_FOUND.equals(action)) {
               // Get the BluetoothDevice object from the Intent
               BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
               short rssi = intent.getShortExtra(BluetoothDevice.EXTRA_RSSI,Short.MIN_VALUE);
               BluetoothClass blc = (BluetoothClass) intent
				.getParcelableExtra(BluetoothDevice.EXTRA_CLASS);
               if(blc == null){
                   Log.d(TAG,"BluetoothClass is null");
               } else {
                   Log.d(TAG,"BluetoothClass = " + blc.toString());
               }

           	if(device == null){
           		Log.d(TAG,"BluetoothDevice device = intent.getParcelableExtra is null");
           		return;
			}

               String tmpName = device.getName();
               if (tmpName == null){
                   tmpName = "";
                   Log.d(TAG,"tmpname is null");
			}
               String tmpAddress = device.getAddress();
               if(tmpAddress == null){
            	   Log.d(TAG,"tmpaddress is null");
            	   return;
               } else {
               	tmpAddress.trim();
               }
               tmpName.trim();
               String deviceName = tmpName + "@" +tmpAddress;
               
				if (tmpName.indexOf(DeviceSession.deviceName) != -1) {
					// Cancelling makes the adapter send the discovery-finished broadcast, whose
					// handler sees targetDevice set and calls reconnect, which now has an address
					// to connect to.
					cancelDiscovery();
					DeviceSession.deviceAddress = tmpAddress;
					BluetoothService.targetDevice = device;
					BluetoothService.this.rssi = rssi;
					Log.d(TAG, "found - " + deviceName);
				} else {
					Log.d(TAG, "searched - " + deviceName);
				}
           } else if (BluetoothDevice.ACTION_UUID.equals(action) || "android.bleutooth.device.action.UUID".equals(action)) {
           	Log.d(TAG, "android.bluetooth.device.action.UUID received!");
					// Get the BluetoothDevice object from the Intent
					BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
					if(device==null || DeviceSession.deviceAddress == null)
						return;
					// Results are used only while a fetch is open, so a late result after the
					// timeout is dropped.
					if (fetchingUuids) {
						Parcelable[] uuidExtra = intent.getParcelableArrayExtra(BluetoothDevice.EXTRA_UUID);
						if (uuidExtra == null) {
							Log.i(TAG, "uuidExtra is null");
							return;
						}
						for (int i = 0; i < uuidExtra.length; i++) {
							Log.d(TAG, "Device: " + device.getName() + ", "
									+ device + ", Service: " + uuidExtra[i].toString());
							// Each entry is converted through its string form; the first headset
							// UUID stops the scan with statusCode 11.
							UUID uuid = UUID.fromString(uuidExtra[i].toString());
							if(uuid.equals(headsetUuid)){
								DeviceSession.statusCode = 11;
								Log.d(TAG, "set SleepMat.connectingMatVersion = 11;");
								break;
							}
						}
						// If no headset UUID was found and the code was still unknown, 10 records
						// that the device lacks it; an existing nonzero code is kept.
						if(DeviceSession.statusCode == 0){
							DeviceSession.statusCode = 10;
							Log.d(TAG, "set SleepMat.connectingMatVersion = 10;");
						}
						// Clearing the flag first makes the pending timeout do nothing; reconnect
						// then sees a nonzero statusCode and goes straight to connectSpp.
						fetchingUuids = false;
						reconnect();
					}
           } else if(BluetoothAdapter.ACTION_STATE_CHANGED.equals(action)){
           	final int state = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, -1);
           	Log.d(TAG, "received ACTION_STATE_CHANGED " + state + "--");
               switch (state) {
               case BluetoothAdapter.STATE_OFF:
               	Log.d(TAG, "BT STATE_OFF");
               	onBluetoothStateChanged(state);
                   break;
               case BluetoothAdapter.STATE_TURNING_OFF:
                   break;
               case BluetoothAdapter.STATE_ON:
               	Log.d(TAG, "BT STATE_ON");
               	onBluetoothStateChanged(state);
               	// Resumes the reconnect that enableBluetooth started when the adapter was off.
               	if(enablePending){
                   	enablePending = false;
                   	reconnect();
               	}
                   break;
               case BluetoothAdapter.STATE_TURNING_ON:
                   break;
               }
			} else if (BluetoothAdapter.ACTION_DISCOVERY_FINISHED.equals(action)){
           	Log.d(TAG, "received ACTION_DISCOVERY_FINISHED");
				// check ignore discovery
           	if(BluetoothService.discoveryIgnored)
           		return;

           	// Checked in order: a deferred SPP connect, then a deferred UUID fetch, then no
           	// matching device (reset the listener), and otherwise reconnect to the device found.
           	if(BluetoothService.connectSppPending){
           		if(DeviceSession.deviceAddress != null) {
					connectSpp();
				} else{
					if(callback != null){
						callback.state = ConnectionStatus.NOT_CONNECTED;
						Log.d(TAG,"noDeviceFound");
						if(callback.listener!=null){
							callback.listener.onReset();
						}
					}
				}
               	BluetoothService.connectSppPending = false;
           	} else if(BluetoothService.fetchUuidsPending){
                   // Fetch UUIDs after discovery has stopped.
           		fetchUuids(targetDevice);
           		BluetoothService.fetchUuidsPending = false;
			} else if(BluetoothService.targetDevice==null){
				if(callback!=null){
					// set for connection again
					callback.state = ConnectionStatus.NOT_CONNECTED;
					Log.d(TAG,"noDeviceFound");
					if(callback.listener!=null){
						callback.listener.onReset();
					}
				}
			} else {
               	Log.d(TAG, "FOUND - connect");
                reconnect();
			}
           } else if(BluetoothA2dp.ACTION_CONNECTION_STATE_CHANGED.equals(action)){
           	Log.d(TAG, "received ACTION_CONNECTION_STATE_CHANGED");
           	// Only events for the address of the current SPP link are passed on; the rest are
           	// logged.
           	final int state = intent.getIntExtra(BluetoothA2dp.EXTRA_STATE, 0);
           	BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
           	if(BluetoothService.connectedAddress==null){
           		Log.d(TAG, "SPP not connecting");
           	} else if(!BluetoothService.connectedAddress.equals(device.getAddress())){
           		Log.d(TAG, "getParcelableExtra BluetoothDevice: "+device.getAddress());
               } else {
               if (state == BluetoothA2dp.STATE_CONNECTED) {
                   // debug
               	Log.d(TAG, "connected A2DP!");       
               	onA2dpStateChanged(true);
               }
               if (state == BluetoothA2dp.STATE_DISCONNECTED || state == BluetoothA2dp.STATE_DISCONNECTING) {
                   // debug
               	Log.d(TAG, "disconnected A2DP!");        
               	onA2dpStateChanged(false);
               }
           	}
           }
       }
	};
	
	public synchronized void setConnectionState(ConnectionState connectionState) {
		BluetoothService.connectionState = connectionState;
	}

	// A2DP connection changes are not acted upon
	public synchronized void onA2dpStateChanged(boolean connected){
	}

	/**
	 * Sends only while an SPP link is up; otherwise the bytes are logged and dropped.
	 */
	public void write(byte[] out) {
		Log.d(TAG, "writing - 0x"+ ByteFormatter.toHex(out));

    		// Perform the write unsynchronized
        if (connectedThread != null && connectionState == ConnectionState.STATE_CONNECTED_PROFILE_SPP) {
        	connectedThread.write(out);
        } else {
        	Log.d(TAG, "CONNECTION FAIL");
        }
	}

	/**
	 * Closing the sockets ends a blocking connect or read with an exception, and clearing
	 * connectThread tells a running attempt it was replaced, so it stays silent.
	 */
	public synchronized void disconnect() {
		Log.d(TAG, "disconnect");
		if(connectThread != null){
			Log.d(TAG, "cancel connectThread");
			if(connectThread.socket != null) {
				try {
					connectThread.socket.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			connectThread = null;
		}
		
		if(connectedThread != null){
			Log.d(TAG, "cancel connectedThread");
			if(connectedThread.socket != null) {
				try {
					connectedThread.socket.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			connectedThread = null;
		}
		setConnectionState(ConnectionState.STATE_NONE);
	}

	/**
	 * Clearing the address and statusCode makes the next reconnect discover the device and check
	 * its UUIDs again.
	 */
	public synchronized void resetConnection() {
		DeviceSession.deviceAddress = null;
	    DeviceSession.statusCode = 0;
		setConnectionState(ConnectionState.STATE_NONE);
		if(callback != null){
			callback.state = ConnectionStatus.NOT_CONNECTED;
			callback.onDisconnected();
		}
	}
	
	/**
	 * Returns whether a running discovery was stopped; fetchUuids uses this to decide whether to
	 * wait for the discovery-finished broadcast.
	 */
	public synchronized boolean cancelDiscovery() {
	    boolean ret = false;
	    if (bluetoothAdapter.isDiscovering()) {
	        bluetoothAdapter.cancelDiscovery();
	        ret = true;
	    }
	    return ret;
	}
	
	/**
	 * Does nothing if discovery is already running; results arrive as ACTION_FOUND and
	 * ACTION_DISCOVERY_FINISHED broadcasts.
	 */
	public synchronized void startDiscovery(){
	      if (bluetoothAdapter.isDiscovering()) {
	          return;
	      }
	      bluetoothAdapter.startDiscovery();
	}
	
	/**
	 * Reads the adapter's cached UUIDs through the hidden getUuids method. It returns true
	 * whenever a cached list exists and sets statusCode to 11 only if the headset UUID is in it;
	 * it returns false when nothing is cached or reflection fails, after reporting the reflection
	 * error.
	 */
	public boolean checkUuidCache(BluetoothDevice device) {
		Log.d(TAG, "getUuidFromCache");
		String error = "android.bluetooth.BluetoothDevice not found.";
		Class cl = null;
		if(device == null){
			return false;
		}
		try {
	        cl = Class.forName("android.bluetooth.BluetoothDevice");
	    } catch (ClassNotFoundException ex) {
			notifyError(error);
	        return false;
	    }
		if(cl == null) return false;

		Method uuids = null;
        Class[] paramTypes = new Class[0];
        // Obtain @hide getUuids method
		error = "method getUuids not found.";
		try {
			uuids = cl.getMethod("getUuids",paramTypes);
		} catch (NoSuchMethodException ex) {
			notifyError(error);
			return false;
		}
		if(uuids == null)	return false;
		
        Object[] args = new Object[0];
        ParcelUuid[] cachedUuids = null;
        error = "Failed to invoke getUuids method.";
		try {
			// Invoke getUuids method
			cachedUuids = (ParcelUuid[]) uuids.invoke(device, args);
			if (cachedUuids == null) {
				return false;
			} else {
				for (int i = 0; i < cachedUuids.length; i++) {
					if(cachedUuids[i].getUuid().equals(headsetUuid)){
						DeviceSession.statusCode = 11;
						Log.d(TAG, "set SleepMat.connectingMatVersion = 11;");
						return true;
                    }
				}
				// A cached list without the headset UUID still returns true but leaves statusCode
				// at 0, so reconnect fetches UUIDs anyway.
				return true;
			}
		} catch (Exception e) {
			notifyError(error);
		}
		return false;
	}
	
	public synchronized BluetoothDevice getRemoteDevice(String address){
		if(address == null)
			return null;
		return bluetoothAdapter.getRemoteDevice(address);
	}
	
	/**
	 * If no ACTION_UUID arrived within 10 s and an address is known, an unknown code is set to 11
	 * so ConnectThread uses secure sockets, and the connect goes ahead.
	 */
	public final void checkFetchUuidTimeout(){
		Log.d(TAG,"checkIsFetchingUuidTimeOut :" + DeviceSession.deviceAddress  + " , " + DeviceSession.statusCode);
		if(fetchingUuids){
           	if(DeviceSession.deviceAddress != null) {
           		if(DeviceSession.statusCode == 0)
           			DeviceSession.statusCode = 11;
           		connectSpp();
               } else {
               	Log.d(TAG,"fetch time out");
           	}
           	fetchingUuids = false;
		}
	}
	
	/**
	 * The read thread starts and the state becomes connected before the callback is told, so
	 * writes from onConnected are sent.
	 */
	public synchronized void onSocketConnected(BluetoothSocket mmSocket, BluetoothDevice device) {
		connectedThread = new ConnectedThread(mmSocket);
		Log.d(TAG, "connectedThread start");
          connectedThread.start();
          setConnectionState(ConnectionState.STATE_CONNECTED_PROFILE_SPP);
          connectedAddress = device.getAddress();
          if(callback != null){
        	  callback.state = ConnectionStatus.CONNECTED;
        	  callback.onConnected();
          }
      }
	
	public synchronized void onBluetoothStateChanged(int state) {
		if(state == BluetoothAdapter.STATE_OFF){
			setIgnoreDiscovery(false);
		}
	}
	
	public synchronized void setIgnoreDiscovery(boolean ignore) {
        BluetoothService.discoveryIgnored = ignore;		
	}

	/**
	 * Decision order: adapter off leads to enable and a later resume; no address leads to
	 * discovery; unknown statusCode leads to a UUID check; a known code connects at once.
	 */
	public synchronized void reconnect(){
		disconnect();
		Log.d(TAG, "isEnabled :" + instance.isBluetoothEnabled());
		if(!instance.isBluetoothEnabled()){
			instance.enableBluetooth();
		} else {
			// A connected A2DP device with a matching name replaces a different stored address,
			// and its statusCode is reset so its UUIDs are checked anew.
			BluetoothDevice connectedSink = instance.getA2dpConnectedDevice();
			if (connectedSink != null) {
				String address = connectedSink.getAddress();
				Log.d(TAG, "SleepMat.bluetoothMacAddress " + DeviceSession.deviceAddress);
				if (!address.equals(DeviceSession.deviceAddress)) {
					DeviceSession.deviceAddress = address;
					DeviceSession.statusCode = 0;
				}
			}
			Log.d(TAG, DeviceSession.deviceAddress+" :: " + DeviceSession.statusCode +
					" :: " + fetchingUuids + enablePending);
			if(DeviceSession.deviceAddress == null){
				startDiscovery();
			} else {
				BluetoothDevice device = getRemoteDevice(DeviceSession.deviceAddress);
				// Example: with statusCode 0 and a cache holding the headset UUID, checkUuidCache
				// sets 11 and connectSpp runs; with no cache, or a cache without it, fetchUuids
				// runs.
				if (DeviceSession.statusCode == 0) {
					if (checkUuidCache(device) == false) {
						fetchUuids(device);
					} else if(DeviceSession.statusCode == 0) {
						fetchUuids(device);
					} else {
						connectSpp();
					}
				} else {
					connectSpp();
				}
			}
		}
	}

	/**
	 * The flag is set before enabling so the STATE_ON broadcast knows to call reconnect.
	 */
	public synchronized boolean enableBluetooth(){
		enablePending = true;
		return bluetoothAdapter.enable();
	}
	
	/**
	 * Returns the first A2DP-connected device whose name contains DeviceSession.deviceName, or
	 * null when there is no adapter, no session name, no A2DP proxy yet, or no match.
	 */
	public BluetoothDevice getA2dpConnectedDevice(){
		Log.d(TAG, "getA2dpConnectedSink");
		if(bluetoothAdapter==null){
			return null;
		}
		if(DeviceSession.deviceName==null){
			return null;
		}
		if(a2dpProfile==null){
			Log.d(TAG, "bluetoothA2dp null");
			return null;
		}
		List<BluetoothDevice> a2dpConnectedDevices = a2dpProfile.getConnectedDevices();
		BluetoothDevice connectedSink = null;
        for(BluetoothDevice device:a2dpConnectedDevices){
            String deviceBTName = device.getName();
            Log.d(TAG, "deviceBTName :"+ deviceBTName);
            if (deviceBTName != null && deviceBTName.indexOf(DeviceSession.deviceName) != -1) {
            	connectedSink = device;
            	break;
            }
        }
        return connectedSink;
	}

	public synchronized boolean isBluetoothEnabled(){
		return bluetoothAdapter.isEnabled();
	}
	
}
