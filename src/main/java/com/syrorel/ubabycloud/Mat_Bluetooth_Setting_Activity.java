/*
 * Listens for Bluetooth device broadcasts, lists the devices whose name contains a packed marker
 * string, and saves the one the user picks as the mat. deviceReceiver appends each matching device
 * to devices and rebuilds the list adapter. Entry 0 of devices is a fixed header row added in
 * onCreate. Picking a row stores the address in AppConfig, DeviceSession and the preferences. Six
 * seconds later it updates MainActivity's connection, unregisters the receiver and finishes. Back,
 * that delayed step or onDestroy may each unregister the receiver, and receiverRegistered lets
 * only the first of them do it.
 */
package com.syrorel.ubabycloud;

import android.app.Activity;
import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import app.device.session.DeviceSession;
import app.ui.listeners.AppConfig;
import app.ui.listeners.BluetoothDeviceAdapter;

import com.huijia.health11.R;

import app.placeholders.PackedStrings;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.UUID;

public class Mat_Bluetooth_Setting_Activity extends Activity {

    public Dialog progressDialog;
    
    /**
     * Read once when the class loads. getDefaultAdapter returns null on hardware without
     * Bluetooth.
     */
    public static BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
    
    public BluetoothDeviceAdapter deviceAdapter;
    
    /**
     * Backs the list view. Index 0 is the header row, so device rows start at index 1 and the
     * click handler ignores position 0.
     */
    public ArrayList<HashMap<String, Object>> devices = null;

    public boolean receiverRegistered;
   
    public final BroadcastReceiver deviceReceiver = new BroadcastReceiver()
    {   
        @Override
        public void onReceive(Context context, Intent intent)
        {          
            //discovery device
            String action = intent.getAction();
            // Only broadcasts whose action equals packed string 1530 are handled. The receiver
            // itself is registered in onCreate with a filter built from packed string 2659.
            if (PackedStrings.decodeString(1530).equals(action))
            {
                //get the BluetoothDevice
                BluetoothDevice bluetoothDevice = intent.getParcelableExtra(PackedStrings.decodeString(1531));
                
                // Devices with no name, or with a name lacking packed string 1532, are skipped.
                // Nothing checks for an address already listed, so a device reported twice appears
                // twice.
                if(bluetoothDevice.getName() != null && bluetoothDevice.getName().indexOf(PackedStrings.decodeString(1532)) > -1){
                    HashMap<String, Object> map = new HashMap<String, Object>();
                    map.clear();
                    
                    map.put(PackedStrings.decodeString(1533), PackedStrings.decodeString(1534));
                    map.put(PackedStrings.decodeString(1535), bluetoothDevice.getName());
                    map.put(PackedStrings.decodeString(1536), bluetoothDevice.getAddress());
                    devices.add(map);
                    
                    // A new adapter is built and set on every match, so the list always shows the
                    // whole devices list.
                    deviceAdapter = null;                    
                    deviceAdapter = new BluetoothDeviceAdapter(Mat_Bluetooth_Setting_Activity.this, devices);
                    ListView listView_bluetooth_device = (ListView)findViewById(R.id.listView_bluetooth_device);
                    listView_bluetooth_device.setAdapter(deviceAdapter);
                    deviceAdapter.notifyDataSetChanged();
                }
            }
        }
    };
    
    static {
        UUID.fromString(PackedStrings.decodeString(2660));
        UUID.fromString(PackedStrings.decodeString(2661));
        UUID.fromString(PackedStrings.decodeString(2662));
    }
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mat_bluetooth_setting_layout);
        
        progressDialog = new Dialog(Mat_Bluetooth_Setting_Activity.this, R.style.FullHeightDialog);
        progressDialog.setContentView(R.layout.dialog_progress_message);
        progressDialog.setCanceledOnTouchOutside(false);
        final TextView progressMessage = (TextView)progressDialog.findViewById(R.id.textView_progress_message);
        progressMessage.setText(PackedStrings.decodeString(2656));
        
        // The list starts with one fixed entry so that the header sits at position 0 before any
        // device is found.
        devices = new ArrayList<HashMap<String, Object>>();
        HashMap<String, Object> map = new HashMap<String, Object>();
        map.clear();
        map.put(PackedStrings.decodeString(2657), PackedStrings.decodeString(2658));
        devices.add(map);
        
        //register the BroadcastReceiver
        IntentFilter discoveryFilter = new IntentFilter(PackedStrings.decodeString(2659));
        registerReceiver(deviceReceiver, discoveryFilter);
        // The flag is set right after registering so that unregisterDeviceReceiver knows there is
        // a receiver to remove.
        receiverRegistered = true;
        
        ListView listView_bluetooth_device = (ListView)findViewById(R.id.listView_bluetooth_device);
        deviceAdapter = null;                    
        deviceAdapter = new BluetoothDeviceAdapter(Mat_Bluetooth_Setting_Activity.this, devices);
        listView_bluetooth_device.setAdapter(deviceAdapter);
        deviceAdapter.notifyDataSetChanged();
        
        listView_bluetooth_device.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1,
                    int position, long arg3) {
                if(position == 0){
                    
                }else{
                    //start to add materss
                    progressMessage.setText(PackedStrings.decodeString(2054));
                    progressDialog.show();
                                        
                    // The address is read from the picked map under packed key 2055. It is then
                    // shared through both AppConfig.matAddress and DeviceSession.deviceAddress.
                    AppConfig.matAddress = (String)devices.get(position).get(PackedStrings.decodeString(2055));
                    DeviceSession.deviceAddress = AppConfig.matAddress;
                    
                    bluetoothAdapter.getRemoteDevice(AppConfig.matAddress);
                    
                    try{
                        Handler handler = new Handler();
                        // The finishing work waits 1000 * 6 = 6000 ms on this thread's looper.
                        // Until then the progress dialog stays up and cannot be dismissed by
                        // touching outside it.
                        handler.postDelayed(new Runnable() {
                            
                            @Override
                            public void run() {
                                MainActivity.updateConnection();   
                                progressDialog.cancel();
                                unregisterDeviceReceiver();
                                Toast.makeText(Mat_Bluetooth_Setting_Activity.this, PackedStrings.decodeString(2190), Toast.LENGTH_SHORT).show();
                                Mat_Bluetooth_Setting_Activity.this.finish();
                            }
                        }, 1000 * 6);         
                    }catch(Exception ex){
                        ex.printStackTrace();
                        Toast.makeText(Mat_Bluetooth_Setting_Activity.this, PackedStrings.decodeString(2056), Toast.LENGTH_SHORT).show();
                    }
                    
                    //write the device address to the SP
                    SharedPreferences deviceFile = Mat_Bluetooth_Setting_Activity.this.getSharedPreferences(PackedStrings.decodeString(2057),MODE_PRIVATE);
                    SharedPreferences.Editor editor_Device = deviceFile.edit();
                    editor_Device.putString(PackedStrings.decodeString(2058), AppConfig.matAddress);
                    editor_Device.commit();
                    // the dialog shows until the delayed task above cancels it
                }
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back unregisters the receiver before finish and returns true, so the default back
        // handling does not also run.
        if(keyCode == KeyEvent.KEYCODE_BACK){
            unregisterDeviceReceiver();
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        unregisterDeviceReceiver();
        super.onDestroy();
    }

    /** Back, the wait after a pick and destroy may each come first: the receiver goes once. */
    public void unregisterDeviceReceiver() {
        // unregisterReceiver throws IllegalArgumentException for a receiver that is not
        // registered, so the flag is checked first and cleared before the call.
        if (receiverRegistered) {
            receiverRegistered = false;
            unregisterReceiver(deviceReceiver);
        }
    }
    

    
}
