/*
 * Edits the UID and password of a unit, prefilled from shared preferences. The UID can also come
 * from a scanned QR code or from a device scan dialog. OK saves both values, copies them into
 * DeviceSession, drops any current connection and shows a progress dialog. A worker thread then
 * polls the static AppConfig.connectResult and MainActivity.breMode, and posts to handler, which
 * shows a success or failure toast and closes the dialog. The searching flag is shared by the
 * worker and the Cancel button, and state is shared with other screens through static fields of
 * AppConfig, DeviceSession and MainActivity.
 */
package com.syrorel.ubabycloud;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import app.device.connection.Connection;
import app.device.connection.MaterialType;
import app.device.session.DeviceSession;
import app.video.DeviceRecord;
import app.video.DeviceScanner;
import app.ui.listeners.AppConfig;

import com.huijia.health11.R;

import app.placeholders.PackedStrings;

import java.util.ArrayList;
import java.util.List;

/**
 * 
 * BRE设备配置
 *
 */
public class BRE_Setting_Activity extends Activity {
	/**
	 * Here AppConfig.unitUid and AppConfig.unitPassword carry the UID and password typed on this
	 * screen.
	 */
	public Button cancelButton;
	public Button okButton;
	public EditText uidEdit;
	public EditText passwordEdit;
	public Button wifiSearchButton;
	/**
	 * Filled by the scan dialog and read directly by DeviceAdapter, so the list follows this
	 * field.
	 */
	public List<WifiDevice> devices = new ArrayList<WifiDevice>();
	public Button qrcodeButton;
	public Dialog progressDialog;
	public Context context;
	
	/**
	 * Set true by the worker thread and false by Cancel. Both polling loops run only while it is
	 * true.
	 */
	public boolean searching = false;
	
    @Override
    public void onActivityResult(final int requestCode, final int resultCode,
            final Intent intent) {
        // Request code 0 matches the startActivityForResult call in qrClickListener.
        if (requestCode == 0) {
            if (resultCode == RESULT_OK) {
                String result = intent.getStringExtra(PackedStrings.decodeString(2176));
                //合规性二维码
                if (result.length() > 20) {
                    StringBuilder sb = new StringBuilder(PackedStrings.decodeString(2177));
                    for (int i = 0; i < result.length(); i++) {
                        String s = result.substring(i, i + 1);
                        if (s.matches(PackedStrings.decodeString(2178))) {
                            sb.append(s);
                        }
                    }
                    result = sb.toString();
                }
                uidEdit.setText(result);
                // Focus moves to the password field, since the UID is now filled.
                passwordEdit.requestFocus();
            }
        }
    }
    
	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.bre_setting);
        
        context = this;
        
        uidEdit = (EditText) this.findViewById(R.id.bre_UID_EditText);
        passwordEdit = (EditText) this.findViewById(R.id.bre_password_editText);
        passwordEdit.clearFocus();
        
        //搜索WiFi
        wifiSearchButton = (Button) this.findViewById(R.id.bre_wifi_search_button);
	    wifiSearchButton.setOnClickListener(searchClickListener);
	    
        qrcodeButton = (Button) this.findViewById(R.id.button_bre_qrcode);
        qrcodeButton.setOnClickListener(qrClickListener);
	    
	    
	    //取保持数据
	    SharedPreferences userInfo = getSharedPreferences(PackedStrings.decodeString(2169), 0);
		AppConfig.unitUid = userInfo.getString(PackedStrings.decodeString(2170), PackedStrings.decodeString(2171));
		AppConfig.unitPassword = userInfo.getString(PackedStrings.decodeString(2172), PackedStrings.decodeString(2173));
		
		//显示UID
        if (!AppConfig.unitUid.equals(PackedStrings.decodeString(2174))) {
        	uidEdit.setText(AppConfig.unitUid);
        }
        
        //显示Password
        if (!AppConfig.unitPassword.equals(PackedStrings.decodeString(2175))) {
        	passwordEdit.setText(AppConfig.unitPassword);
        }
        
        //OK
    	okButton = (Button) this.findViewById(R.id.bre_ok_button);
    	okButton.setOnClickListener(new View.OnClickListener() {
    		@Override
			public void onClick(View v) {
    			//自动连接停止
    			MainActivity.connecting = false;
    			
    			//取得输入信息
    			AppConfig.unitUid = uidEdit.getText().toString();
    	        AppConfig.unitPassword = passwordEdit.getText().toString();
    	        
    	        //保持对登录信息
    	        SharedPreferences userInfo = BRE_Setting_Activity.this.getSharedPreferences(PackedStrings.decodeString(2195), MODE_PRIVATE);
    	        SharedPreferences.Editor editor = userInfo.edit();
    	        editor.putString(PackedStrings.decodeString(2196), AppConfig.unitUid);
    	        editor.putString(PackedStrings.decodeString(2197), AppConfig.unitPassword);
    	        // commit writes the preferences synchronously, before the connection attempt
    	        // starts.
    	        editor.commit();
    	        
    	        //设置传送参数
    	        DeviceSession.unitUid = AppConfig.unitUid;
    	        
    	        // unitUid got the UID; unitPassword and lastError both get the password.
    	        DeviceSession.unitPassword = AppConfig.unitPassword;
    			
    			DeviceSession.lastError = AppConfig.unitPassword;
    			
    			
    			// If either mode is on, the current transport is disconnected unless its
    			// materialType is MAT_NONE. breMode is cleared so that phase two can wait for it
    			// to turn true again.
    			if (MainActivity.breMode || MainActivity.classicMode) {
    				Connection con = MainActivity.deviceController.transport;
    				if (con != null && con.materialType != MaterialType.MAT_NONE) {
    					con.disconnect();
    				}
    				MainActivity.breMode = false;
            	}
    			
    			//对话框
    			progressDialog = new Dialog(BRE_Setting_Activity.this, R.style.FullHeightDialog);
    			progressDialog.setContentView(R.layout.dialog_progress_message);
    			progressDialog.setCanceledOnTouchOutside(false);
      		     
    			TextView textMsg = (TextView) progressDialog.findViewById(R.id.textView_progress_message);
    			textMsg.setText(getString(R.string.bre_is_setting));
    			progressDialog.show();
      		         
      			//线程开始
      		    new Thread() {
                    // Phase one waits up to 12 s (24 ticks of 500 ms until i reaches 12000) for
                    // AppConfig.connectResult to become -1. Phase two waits up to 24 s (48 ticks
                    // until i reaches 24000) for connectResult to leave 0 or for breMode to turn
                    // true.
                    public void run() {
                    	searching = true;
                    	
                    	for(int i = 500; searching; i += 500) {
                    		Log.i(PackedStrings.decodeString(2137), PackedStrings.decodeString(2138));
                    		
                    		try {
                				Thread.sleep(500);
                			} catch (InterruptedException e) {
                				e.printStackTrace();
                			}
                        	
                    		// A value of -1 ends phase one early, before the timeout.
                    		if (AppConfig.connectResult == -1) {
                    			Log.i(PackedStrings.decodeString(2139), PackedStrings.decodeString(2140));
                    			break;
                    		}
		    				
		    				if (i >= 3000*4) {
		    					//timeout
		    					Log.i(PackedStrings.decodeString(2141), PackedStrings.decodeString(2142));
		    					break;
		    				}
                        }
                    	
                    	// connectResult is reset to 0 so that phase two can see a new value.
                    	AppConfig.connectResult = 0;
                    	
                    	MainActivity.connecting = true;
                    	
                    	// i starts at 500 and grows by 500 per tick, so the check against 24000
                    	// stops the wait after 48 ticks.
                    	for(int i = 500; searching; i += 500) {
                    		Log.i(PackedStrings.decodeString(2143), PackedStrings.decodeString(2144));
                    		
                    		//change to connected
                			if (AppConfig.connectResult == 0 && !MainActivity.breMode) {
                				//working
                				try {
                    				Thread.sleep(500);
                    			} catch (InterruptedException e) {
                    				e.printStackTrace();
                    			}
                				if (i < 3000*8) {
                					continue;
                				}
                				
                				//timeout
                				Log.i(PackedStrings.decodeString(2147), PackedStrings.decodeString(2148));
                				break;
                			}
                			
                        	//connected
                			Log.i(PackedStrings.decodeString(2145), PackedStrings.decodeString(2146));
                			// This branch is reached whenever connectResult is not 0 or breMode is
                			// true. Whether the connection succeeded is decided only by the check
                			// below.
                			break;
                        }
                            
                        //finish
                        if (AppConfig.connectResult == 1) {
                        	// Only connectResult == 1 counts as success. A timeout, a cancel or any
                        	// other value reports failure, and the activity finishes only on
                        	// success.
                        	Log.i(PackedStrings.decodeString(2149), PackedStrings.decodeString(2150));
                        	
                        	//success
    		            	Message msg = new Message();
    		            	// An empty Message is enough, because handler reads
    		            	// AppConfig.connectResult itself. handler was created on the main
    		            	// thread, so the toast and dismiss run there.
    		            	handler.sendMessage(msg);
    		            	
    		            	// The activity finishes from the worker thread right after the message
    		            	// is posted, so the toast is shown while the activity is closing.
    		            	BRE_Setting_Activity.this.finish();
                        } else {
                        	Log.i(PackedStrings.decodeString(2151), PackedStrings.decodeString(2152));
                        	
                        	//fail
    		            	Message msg = new Message();
    		            	handler.sendMessage(msg);
                        }
                    }
                }.start();
    		}
    	});
    	
      //CANCEL
  		cancelButton = (Button) this.findViewById(R.id.bre_cancel_button);
  		cancelButton.setOnClickListener(new View.OnClickListener() {
  			@Override
			public void onClick(View v) {
  				// Setting searching to false ends whichever polling loop is running, and the
  				// worker then reports the current connectResult.
  				searching = false;
  				
  				BRE_Setting_Activity.this.finish();
  			}
  		});
	}
    
    /**
	 * 引导进入安装二维码软件窗口
	 */
    public View.OnClickListener qrClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View arg0) {	
			// The intent's action comes from the packed table. Whether any app can handle it is
			// checked before it is launched.
			Intent intent = new Intent(PackedStrings.decodeString(1715));
			
			// queryIntentActivities with MATCH_DEFAULT_ONLY returns no matches when no installed
			// activity can take the intent.
			final boolean noScanner = BRE_Setting_Activity.this.getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY).size() == 0;
			if(noScanner){
				new AlertDialog.Builder(BRE_Setting_Activity.this).setIcon(android.R.drawable.ic_dialog_alert)
				.setTitle(PackedStrings.decodeString(1716))
				.setMessage(context.getResources().getString(R.string.no_qrcode_install))
				.setPositiveButton(PackedStrings.decodeString(1717), new DialogInterface.OnClickListener(){
					@Override
					public void onClick(DialogInterface dialog, int which){
						// The positive button opens a packed URI with a packed action on a new
						// thread. The negative button does nothing, so the dialog just closes.
						new Thread(new Runnable(){
							@Override
							public void run() {
								Uri uri = Uri.parse(PackedStrings.decodeString(2288));		
								Intent it = new Intent(PackedStrings.decodeString(2289), uri); 
								BRE_Setting_Activity.this.startActivity(it);
							}
						}).start(); 
					}
				})
				.setNegativeButton(getText(R.string.cancel), new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						
					}
				}).show();
			} else {
				// An extra is added before launch, and the result returns to onActivityResult with
				// request code 0.
				intent.putExtra(PackedStrings.decodeString(1718), PackedStrings.decodeString(1719));
                startActivityForResult(intent, 0);
			}
		}
	};
    
	/**
	 * Connect处理动画停止
	 */
    @SuppressLint("HandlerLeak")
	public Handler handler = new Handler() {
        // The toast reads connectResult again here, then closes the dialog opened by the OK button.
        public void handleMessage(Message msg) {
        	super.handleMessage(msg);
        	
        	if (AppConfig.connectResult == 1) {
        		Toast.makeText(BRE_Setting_Activity.this, BRE_Setting_Activity.this.getString(R.string.BRE_setting_success), Toast.LENGTH_SHORT).show();
        	} else {
        		Toast.makeText(BRE_Setting_Activity.this, BRE_Setting_Activity.this.getString(R.string.BRE_setting_fail), Toast.LENGTH_SHORT).show();
        	}
        	
       		// Dismisses the dialog created by the most recent OK click.
       		progressDialog.dismiss();
        }
    };
    
    /**
	 * 点击搜索按钮
	 */
    public View.OnClickListener searchClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View arg0) {
			//search dialog
			final AlertDialog dialog = new AlertDialog.Builder(new ContextThemeWrapper(
					BRE_Setting_Activity.this, R.style.AppBaseTheme)).create();
			dialog.setTitle(PackedStrings.decodeString(1454));
			dialog.setIcon(android.R.drawable.ic_menu_more);
			View layout = dialog.getLayoutInflater().inflate(R.layout.search_device, null);

			dialog.setView(layout);
			
			final ListView list = (ListView) layout.findViewById(R.id.lstSearchResult);
			Button refreshBtn = (Button)layout.findViewById(R.id.myFrameLayout);
			
			//list item
			devices.clear();
			
			//扫描
			DeviceRecord[] dr = DeviceScanner.scan();
			if (dr != null && dr.length > 0) {
				if (dr.length > 0) {
					DeviceRecord dRec = dr[0];
					WifiDevice device = new WifiDevice();
					device.uid = dRec.getUID();
					device.ip = dRec.getIP();
					devices.add(device);
				}
			}
			
			// The adapter reads the devices field directly, so refresh only has to change that
			// list and call notifyDataSetChanged.
			final DeviceAdapter adapter = new DeviceAdapter(dialog.getLayoutInflater());
			list.setAdapter(adapter);
			
			//当单击
			list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					// position indexes devices, the same list that DeviceAdapter shows.
					WifiDevice device = devices.get(position);
					dialog.dismiss();
					
					//UIDに設定
					uidEdit.setText(device.uid);
				}
			});
			
			// Refresh repeats the same scan, keeping only the first record, and redraws the list
			// in place.
			refreshBtn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					//在次搜索
					//list item
					devices.clear();
					
					//扫描
					DeviceRecord[] dr = DeviceScanner.scan();
					if (dr != null && dr.length > 0) {
						if (dr.length > 0) {
							DeviceRecord dRec = dr[0];
							WifiDevice device = new WifiDevice();
							device.uid = dRec.getUID();
							device.ip = dRec.getIP();
							devices.add(device);
						}
					}
					adapter.notifyDataSetChanged();				
				}
			});
			
			dialog.show();
		}
	};
	
	/**
	 * Holds the UID and IP taken from one DeviceRecord for a list row.
	 */
	public class WifiDevice{
		public String uid;
		public String ip;
	}

	/**
	 * Serves rows straight from the outer devices list. The item id is simply the row position.
	 */
	public class DeviceAdapter extends BaseAdapter {
		public LayoutInflater inflater;
		
		public DeviceAdapter(LayoutInflater inflater) {
			this.inflater = inflater;
		}
		
		@Override
		public int getCount() {
			return devices.size();
		}

		@Override
		public Object getItem(int position) {
			return devices.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			WifiDevice device = devices.get(position);
			
			ViewHolder viewHolder = null;
			// A recycled row reuses its ViewHolder from the tag, so the lookups run only when a
			// row is first inflated.
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.search_device_result, null);
				viewHolder = new ViewHolder();
				viewHolder.uidText =  (TextView) convertView.findViewById(R.id.uid);
				viewHolder.ipText =  (TextView) convertView.findViewById(R.id.ip);
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}

			viewHolder.uidText.setText(device.uid);
			viewHolder.ipText.setText(device.ip);
			
			return convertView;
		}
		
    	public final class ViewHolder {
    		public TextView uidText; 
    		public TextView ipText;            
        }
	}
}
