/*
 * Lists breathing event records for the day and file name given by the launching intent. The file
 * is read from the storage root, AppConfig.babyName and that file name, then split into records
 * and fields. Records whose third field equals a fixed value are kept, and four of their fields
 * are handed to ApneaRecordAdapter3 for display. Reading, parsing and binding all happen in
 * onCreate.
 */
package com.syrorel.ubabycloud;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.widget.ListView;
import android.widget.TextView;

import app.util.ActionDispatcher;

import app.ui.listeners.ApneaRecordAdapter3;
import app.ui.listeners.AppConfig;

import com.huijia.health11.R;

import app.placeholders.PackedStrings;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

public class Activity_slowBR_event_record extends Activity {
	public TextView dayText;
	public ListView recordList;
	
	public String day;
	public String fileName;
	public File sdCardDir;
	
	/**
	 * The storage root is captured at construction, so it is ready when onCreate builds the path.
	 */
	public Activity_slowBR_event_record(){
		sdCardDir = Environment.getExternalStorageDirectory();
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_breath_event_record);
		
		Intent intent = getIntent();
		day = intent.getStringExtra(PackedStrings.decodeString(1688));
		fileName = intent.getStringExtra(PackedStrings.decodeString(1689));
		
		dayText = (TextView) this.findViewById(R.id.textView_record_day);
		dayText.setText(day);
		
		recordList = (ListView) this.findViewById(R.id.listView_record_list);
		
		// The storage directory, then the baby name segment, then the file name are appended to
		// one builder. buildPath returns the complete path.
		StringBuilder builder = new StringBuilder();
		ActionDispatcher.appendStorageDir(sdCardDir, builder, 1690);
		ActionDispatcher.appendSegment(builder, AppConfig.babyName, 1691);
        String localPath = ActionDispatcher.buildPath(builder, fileName, 1692);
		String tempStr = PackedStrings.decodeString(1693);
		FileReader fr;
		try {
			// The file lives under the storage root, then AppConfig.babyName, then the file name
			// from the intent. If the file is absent, tempStr keeps its starting value and no
			// message is shown.
			fr = new FileReader(localPath);
			int ch = 0;
			// Characters are appended one at a time until read() returns -1, the end of the file.
			while((ch = fr.read()) != -1) {
				tempStr = tempStr + (char)ch;
			}
			fr.close();
		}catch (FileNotFoundException e1) {
		} catch (IOException e) {
			e.printStackTrace();
		}
		
		// If tempStr still equals this value, the method ends with no adapter on the list.
		if (!tempStr.equals(PackedStrings.decodeString(1694))) {
			String splitString[] = tempStr.split(PackedStrings.decodeString(1695));
			if (splitString != null) {
				ArrayList<HashMap<String, Object>> recordStrings = new ArrayList<HashMap<String, Object>>();
				for (int i=0; i < splitString.length; i++) {
					// Fields are split out of each record. Field 2 is compared below but not
					// stored.
					String dataStr[] = splitString[i].split(PackedStrings.decodeString(1696));
					if (dataStr == null) {
						return;
					}

					// A record with fewer than five fields is skipped, because indexes 0 to 4 are read.
					if (dataStr.length > 4 && dataStr[2].equals(PackedStrings.decodeString(1697))) {
						HashMap<String, Object> map = new HashMap<String, Object>();
						// ApneaRecordAdapter3 reads these keys. Fields 0, 1, 3 and 4 are stored,
						// and any fields past index 4 are ignored.
						map.put(PackedStrings.decodeString(1698), dataStr[0]);
						map.put(PackedStrings.decodeString(1699), dataStr[1]);
						map.put(PackedStrings.decodeString(1700), dataStr[3]);
						map.put(PackedStrings.decodeString(1701), dataStr[4]);
						recordStrings.add(map);
					}
				}
				
				// The adapter is attached even if recordStrings is empty.
				ApneaRecordAdapter3 adapter = new ApneaRecordAdapter3(Activity_slowBR_event_record.this, recordStrings);
				recordList.setAdapter(adapter);
			}
		}
	}
}
