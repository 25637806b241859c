/*
 * Lets the user enter a camera UID and password by typing them, by picking from a network scan or
 * by scanning a QR code, and then saves the camera. Confirming copies the values into AppConfig
 * and sends a registration request through NetworkCheckTask. It also inserts a row into the device
 * table and stores the UID and password in the SP preferences, which onCreate reads back to
 * prefill the fields next time. The advanced-settings button starts disabled. It is enabled at
 * once when AppConfig.currentCamera is already selected, or later by a background thread that
 * polls once a second and signals uiHandler. onDestroy stops that thread through the searching
 * flag.
 */
package com.syrorel.ubabycloud;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import app.video.DeviceScanner;
import app.video.DeviceRecord;
import app.ui.listeners.AppConfig;
import app.ui.listeners.DatabaseHelper;
import app.ui.listeners.NetworkCheckTask;

import com.huijia.health11.R;

import java.util.ArrayList;
import java.util.List;

public class IpCameraSettingActivity extends Activity
{
    public Button searchButton = null;
    public Button okButton = null;
    public Button cancelButton = null;
    public Button qrCodeButton = null;
    public Button advanceSettingButton = null;

    public EditText uidEditText = null;
    public EditText passwordEditText = null;
    public Context context = null;

    /**
     * Shared between the search dialog listeners and ResultAdapter. The listeners clear and refill
     * it, and the adapter reads it by list position, so every change after the adapter is attached
     * must be followed by notifyDataSetChanged.
     */
    public List<SearchResult> searchResults = new ArrayList<SearchResult>();
    /**
     * The polling thread started in onCreate sets this true, and onDestroy sets it false. The
     * thread's loop exits once it reads false.
     */
    public boolean searching = false;

    /**
     * One row of the search dialog. The ip is displayed, but only the uid is copied into the form
     * when a row is picked.
     */
    public class SearchResult {
        public String uid;
        public String ip;
    };

    // 搜索摄像机
    public View.OnClickListener searchClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            //Show search dialog
            Context mCtx = IpCameraSettingActivity.this;
            ContextThemeWrapper ctw = new ContextThemeWrapper(mCtx, R.style.AppBaseTheme);

            AlertDialog.Builder builder = new AlertDialog.Builder(ctw);
            final AlertDialog dialog =  builder.create();
            dialog.setTitle("Search Result");
            dialog.setIcon(android.R.drawable.ic_menu_more);

            LayoutInflater inflater = dialog.getLayoutInflater();
            View view = inflater.inflate(R.layout.search_device, null);
            dialog.setView(view);

            ListView listView = (ListView)view.findViewById(R.id.lstSearchResult);
            Button searchAgainButton = (Button)view.findViewById(R.id.myFrameLayout);
            searchResults.clear();

            // The scan runs synchronously inside the click handler, before the dialog is shown, so
            // the dialog appears only after it returns. A null or empty array leaves the list
            // empty.
            DeviceRecord[] devices = DeviceScanner.scan();
            if(null != devices && devices.length > 0)
            {
                // Only the first scan result is listed, even when more are found.
                if( devices.length > 0){
                    DeviceRecord dr = devices[0];
                    SearchResult result = new SearchResult();
                    result.uid = dr.getUID();
                    result.ip = dr.getIP();
                    searchResults.add(result);
                }

            }
            ResultAdapter adpater = new ResultAdapter(dialog.getLayoutInflater());
            listView.setAdapter(adpater);
            //设置搜索摄像机列表选择监听
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener(){
                @Override
                public void onItemClick(AdapterView<?> parent, final View view, final int position, long id) {
                    // The position maps straight to searchResults because the adapter builds its
                    // rows from the same list in the same order.
                    SearchResult result = searchResults.get(position);
                    dialog.dismiss();
                    uidEditText.setText(result.uid);
                }
            });
            //点击重新搜索摄像机
            searchAgainButton.setOnClickListener(new android.view.View.OnClickListener(){
                @Override
                public void onClick(View v) {
                    // Clearing before the rescan drops the previous result, so a rescan that finds
                    // nothing shows an empty list.
                    searchResults.clear();
                    DeviceRecord[] devices = DeviceScanner.scan();
                    if(null != devices && devices.length > 0)
                    {
                        if( devices.length > 0){
                            DeviceRecord dr = devices[0];
                            SearchResult result = new SearchResult();
                            result.uid = dr.getUID();
                            result.ip = dr.getIP();
                            searchResults.add(result);
                        }
                    }
                    adpater.notifyDataSetChanged();
                }});
            dialog.show();
        }
    };

    //摄像机高级配置
    public View.OnClickListener advanceClickListener = new View.OnClickListener()
    {
        public void onClick(View v)
        {
            Intent i = new Intent();
            // Uses the context field set in onCreate, so this listener only works once onCreate
            // has run.
            i.setClass(context, IpCameraAdvanceSettingActivity.class);
            IpCameraSettingActivity.this.startActivity(i);
        }
    };
    //添加摄像机
    public View.OnClickListener okClickListener = new View.OnClickListener()
    {
        @Override
        public void onClick(View v)
        {
            // AppConfig is filled first because the registration URL and the database insert below
            // read the UID from it.
            AppConfig.cameraUid = uidEditText.getText().toString();//Camera UID
            AppConfig.cameraPassword = passwordEditText.getText().toString();//Camera Password

            //register the camera UID with the push server
            Activity context = IpCameraSettingActivity.this;
            TelephonyManager  phoneMgr = (TelephonyManager) context.getSystemService(TELEPHONY_SERVICE);
            // The UID is encoded with Uri.encode so that characters such as & or spaces cannot
            // break the query string.
            new NetworkCheckTask(context, MainActivity.class.getName()).execute("http://push.iotcplatform.com/apns/apns.php?cmd=reg_mapping&token=&appid=YOUR_APP_ID&uid="
                    + Uri.encode(AppConfig.cameraUid) + "&imei=" + phoneMgr.getDeviceId());

            //start to add device
            DatabaseHelper dbHelper = new DatabaseHelper(context);
            SQLiteDatabase db = dbHelper.openHelper.getWritableDatabase();
            // The nickname and viewer credentials are fixed values, and dev_name and dev_pwd are
            // left empty. The typed password is therefore kept only in AppConfig and the
            // preferences, not in this row.
            ContentValues values = new ContentValues();
            values.put("dev_nickname", "Camera_test1");
            values.put("dev_uid", AppConfig.cameraUid);
            values.put("dev_name", "");
            values.put("dev_pwd", "");
            values.put("view_acc", "admin");
            values.put("view_pwd", "123456");
            values.put("event_notification", 3);
            values.put("camera_channel", 0);
            // insertOrThrow throws SQLException on failure, so nothing after it runs: no toast, no
            // saved preferences, and the activity stays open. On success the returned row id
            // becomes AppConfig.cameraId.
            long id = db.insertOrThrow("device", null, values);
            db.close();

            AppConfig.cameraId = id;
            Toast.makeText(context, getString(R.string.tips_add_camera_ok), Toast.LENGTH_SHORT).show();

            // These are the keys onCreate reads back to prefill the form. commit writes them
            // synchronously, before finish.
            SharedPreferences configFile = getSharedPreferences("SP",MODE_PRIVATE);
            SharedPreferences.Editor editor = configFile.edit();
            editor.putString("camera_UID",AppConfig.cameraUid);
            editor.putString("camera_password",AppConfig.cameraPassword);
            editor.commit();
            MainActivity.bluetoothReady = true;
            IpCameraSettingActivity.this.finish();
        }
    };
    //取消
    public View.OnClickListener cancelClickListener = new View.OnClickListener()
    {
        @Override
        public void onClick(View v)
        {
            IpCameraSettingActivity.this.finish();
        }
    };
    //扫描二维码
    public View.OnClickListener qrCodeClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // queryIntentActivities with MATCH_DEFAULT_ONLY lists the apps that can handle this
            // scan action. An empty list means no scanner is installed, and a dialog is shown
            // instead of the scan.
            Intent i = new Intent("com.google.zxing.client.android.SCAN");
            List<ResolveInfo> intents =
            getPackageManager().queryIntentActivities(i, PackageManager.MATCH_DEFAULT_ONLY);
            if (intents.size() == 0) {
                AlertDialog.Builder builder = new AlertDialog.Builder(IpCameraSettingActivity.this);
                builder.setIcon(android.R.drawable.ic_dialog_alert)
                .setTitle("")
                .setMessage(context.getResources().getString(R.string.no_qrcode_install))
                .setPositiveButton("ok", new DialogInterface.OnClickListener() {
                    // The positive button opens the scanner app's store page through ACTION_VIEW.
                    // The negative button only closes the dialog.
                    public void onClick(DialogInterface dialog, int id) {
                        new Thread(new Runnable() {
                            public void run() {
                                Uri mUri = Uri.parse("https://play.google.com/store/apps/details?id=com.google.zxing.client.android");
                                Intent mIntent = new Intent(Intent.ACTION_VIEW, mUri);
                                IpCameraSettingActivity.this.startActivity(mIntent);
                            }
                        }).start();
                    }
                }).setNegativeButton (getText(R.string.cancel), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
						
                    }
                }).show();
            } else {
                i.putExtra("SCAN_MODE", "QR_CODE_MODE");
                // Request code 0 is the value onActivityResult checks, so the two must change
                // together.
                startActivityForResult(i, 0);
            }
        }
    };

    @Override
    public void onActivityResult( int requestCode, int resultCode, Intent intent )
    {
        if ( requestCode == 0 ) {
            if ( resultCode == RESULT_OK ) {
                String contents = intent.getStringExtra( "SCAN_RESULT" );
                // Codes longer than 20 characters are reduced to their uppercase letters and
                // digits. For example, abc-ABCD-1234-EFGH-5678 (23 characters) becomes
                // ABCD1234EFGH5678. Codes of 20 characters or fewer are used unchanged, separators
                // and lowercase included.
                if(contents.length() > 20){
                    String uid = "";
                    for(int i = 0; i < contents.length(); i++){
                        String str = contents.substring(i, i+1);
                        if(str.matches("[A-Z0-9]{1}")){
                            uid += contents.substring(i, i+1);
                        }
                    }
                    contents = uid;
                }

                uidEditText.setText(contents);
                // Focus moves to the password because the UID has just been filled.
                passwordEditText.requestFocus();
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ip_camera_setting);
        
        context = IpCameraSettingActivity.this;

        // Keeps the soft keyboard hidden when the screen opens.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

        searchButton = (Button)findViewById(R.id.camera_wifi_search_button);
        searchButton.setOnClickListener(searchClickListener);
        
        qrCodeButton = (Button)findViewById(R.id.button_cmaera_qrcode);
        qrCodeButton.setOnClickListener(qrCodeClickListener);
        
        okButton = (Button)findViewById(R.id.camera_ok_button);
        okButton.setOnClickListener(okClickListener);
        
        cancelButton = (Button)findViewById(R.id.camera_cancel_button);
        cancelButton.setOnClickListener(cancelClickListener);

        uidEditText = (EditText)findViewById(R.id.camera_UID_EditText);
        passwordEditText = (EditText)findViewById(R.id.camera_password_editText);

        passwordEditText.clearFocus();

        advanceSettingButton = (Button)findViewById(R.id.button_camera_advance_setting);
        advanceSettingButton.setOnClickListener(advanceClickListener);

        // Disabled until a selected camera is known. Only the branches below or uiHandler enable
        // it.
        advanceSettingButton.setEnabled(false);

        if (AppConfig.currentCamera != null)
        {
            if (!AppConfig.currentCamera.selected)
            {
                advanceSettingButton.setEnabled(false);
                // Polls AppConfig.currentCamera.selected once a second until it turns true or
                // onDestroy clears searching. Only in the first case does it send message 0 to
                // uiHandler, because the button may only be changed on the UI thread.
                new Thread(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        searching = true;

                        do
                        {
                            try
                            {
                                Thread.sleep(1000);
                            }
                            catch (Exception e)
                            {
                            }
                        }while(!AppConfig.currentCamera.selected && searching);

                        if (AppConfig.currentCamera.selected)
                        {
                            uiHandler.sendEmptyMessage(0);
                        }
                    }

                }).start();
            }
            else
            {
                advanceSettingButton.setEnabled(true);
            }
        }
        SharedPreferences configFile = getSharedPreferences("SP",MODE_PRIVATE);
        // The literal string "null" is the default for a missing key. A stored value of exactly
        // "null" is therefore also treated as absent, and the field stays empty.
        AppConfig.cameraUid = configFile.getString("camera_UID", "null");
        AppConfig.cameraPassword = configFile.getString("camera_password", "null");
        if(!AppConfig.cameraUid.equals("null")){
            uidEditText.setText(AppConfig.cameraUid);
        }
        if(!AppConfig.cameraPassword.equals("null")){
        	passwordEditText.setText(AppConfig.cameraPassword);
        }
    }

    @Override
    protected void onDestroy()
    {
        // ends the thread that waits for the camera to be selected
        searching = false;
        super.onDestroy();
    }

    @SuppressLint("HandlerLeak")
    public Handler uiHandler = new Handler()
    {
        @Override
        public void handleMessage(Message msg)
        {
            super.handleMessage(msg);
            IpCameraSettingActivity.this.advanceSettingButton.setEnabled(true);
        }
    };

    /**
     * Adapts searchResults to rows of search_device_result. It reuses recycled views through
     * ViewHolder, so findViewById runs only when a row is first inflated.
     */
    public class ResultAdapter extends BaseAdapter{
        
        public LayoutInflater inflater;
        public ResultAdapter(LayoutInflater inf){
            inflater = inf;
        }
        
        @Override
        public int getCount() {
            return searchResults.size();
        }

        @Override
        public Object getItem(int position) {
            return searchResults.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The position itself serves as the id, since the rows carry no key of their own.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            SearchResult result = searchResults.get(position);
            if(convertView == null){
                convertView = inflater.inflate(R.layout.search_device_result, null);
                holder = new ViewHolder();
                holder.uidView = (TextView)convertView.findViewById(R.id.uid);
                holder.ipView = (TextView)convertView.findViewById(R.id.ip);
                convertView.setTag(holder);
            }
            else{
                holder = (ViewHolder)convertView.getTag();
            }
            holder.uidView.setText(result.uid);
            holder.ipView.setText(result.ip);
            return convertView;
        }
        
        public final class ViewHolder {
            public TextView uidView;
            public TextView ipView;
        }
    }
}
