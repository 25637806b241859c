/*
 * Backs a Bluetooth device list with a list of maps read through their "name" and "address" keys.
 * The search row's button starts discovery and shows the settings activity's progress dialog, then
 * cancels both after five seconds. The context has to be a Mat_Bluetooth_Setting_Activity, because
 * that handler casts it.
 */
package app.ui.listeners;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.huijia.health11.R;
import com.syrorel.ubabycloud.Mat_Bluetooth_Setting_Activity;

import java.util.ArrayList;
import java.util.HashMap;

public class BluetoothDeviceAdapter extends BaseAdapter {
    public Context context;
    /**
     * getCount includes index 0, but getView never reads the map at index 0.
     */
    public ArrayList<HashMap<String, Object>> items;
    public LayoutInflater inflater;

    public BluetoothDeviceAdapter(Context activity, ArrayList<HashMap<String, Object>> data) {
        this.context = activity;
        this.items = data;
        this.inflater = LayoutInflater.from(this.context);
    }

    @Override
    public int getCount() {
        return this.items.size();
    }

    @Override
    public Object getItem(int i) {
        return this.items.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The position doubles as the row id.
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        // The first row is the search button; the rest list the found devices.
        if (i == 0) {
            // convertView is ignored and a new row is inflated on each call, so a row of one
            // layout is never reused as the other.
            view = this.inflater.inflate(R.layout.bluetooth_search_item, null);
            view.findViewById(R.id.button_bluetooth_search).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Mat_Bluetooth_Setting_Activity.bluetoothAdapter.startDiscovery();
                    ((Mat_Bluetooth_Setting_Activity) context).progressDialog.show();
                    // new Handler() binds to the calling thread's looper, here the UI thread that
                    // runs getView, so the cancel runs there 5000 ms later.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            Mat_Bluetooth_Setting_Activity.bluetoothAdapter.cancelDiscovery();
                            ((Mat_Bluetooth_Setting_Activity) context).progressDialog.cancel();
                        }
                    }, 5000L);
                }
            });
        } else {
            // Concatenating with "" turns each map value into text, so a missing key shows as the
            // word null.
            view = this.inflater.inflate(R.layout.bluetooth_device_item, null);
            ((TextView) view.findViewById(R.id.textView_bt_device_name)).setText("" + this.items.get(i).get("name"));
            ((TextView) view.findViewById(R.id.textView_bt_device_address)).setText("" + this.items.get(i).get("address"));
        }
        return view;
    }
}
