/*
 * Lists breathing event records read from a text file on external storage. The launching intent
 * supplies a day label and a file name. The path is built from the storage root,
 * AppConfig.babyName and that file name. The file is read into one string, split into records and
 * then into fields. Only records whose third field matches a fixed value become list rows, and
 * ApneaRecordAdapter3 shows four fields from each. All work runs once, in onCreate, on the main
 * thread.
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

public class Activity_rapidBR_event_record extends Activity {
	public TextView dayText;
	public ListView recordList;
	
	public String day;
	public String fileName;
	public File sdCardDir;
	
	/**
	 * sdCardDir is set here, before onCreate runs, so the path building below can use it.
	 */
	public Activity_rapidBR_event_record(){
		sdCardDir = Environment.getExternalStorageDirectory();
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_breath_event_record);
		
		Intent intent = getIntent();
		day = intent.getStringExtra(PackedStrings.decodeString(1507));
		fileName = intent.getStringExtra(PackedStrings.decodeString(1508));
		
		dayText = (TextView) this.findViewById(R.id.textView_record_day);
		dayText.setText(day);
		
		recordList = (ListView) this.findViewById(R.id.listView_record_list);
		
		// All three ActionDispatcher calls append to the same builder, so their order sets the
		// order of the path parts. buildPath returns the finished string.
		StringBuilder builder = new StringBuilder();
		ActionDispatcher.appendStorageDir(sdCardDir, builder, 1509);
		ActionDispatcher.appendSegment(builder, AppConfig.babyName, 1510);
        String localPath = ActionDispatcher.buildPath(builder, fileName, 1511);
		String tempStr = PackedStrings.decodeString(1512);
		FileReader fr;
		try {
			// The path is the storage root, then AppConfig.babyName, then the file name from the
			// intent. A missing file is skipped without a message, and tempStr keeps its starting
			// value.
			fr = new FileReader(localPath);
			int ch = 0;
			// read() returns -1 at the end of the file. Each other value is one char, appended
			// after tempStr's starting value.
			while((ch = fr.read()) != -1) {
				tempStr = tempStr + (char)ch;
			}
			fr.close();
		}catch (FileNotFoundException e1) {
		} catch (IOException e) {
			e.printStackTrace();
		}
		
		// When tempStr equals this value, no adapter is set and the list stays empty.
		if (!tempStr.equals(PackedStrings.decodeString(1513))) {
			String splitString[] = tempStr.split(PackedStrings.decodeString(1514));
			if (splitString != null) {
				ArrayList<HashMap<String, Object>> recordStrings = new ArrayList<HashMap<String, Object>>();
				for (int i=0; i < splitString.length; i++) {
					// Each record is split again into fields. Field 2 serves only as the filter
					// and is never put in the map.
					String dataStr[] = splitString[i].split(PackedStrings.decodeString(1515));
					if (dataStr == null) {
						return;
					}

					// A record that splits into fewer than five fields is skipped, because indexes
					// 0 to 4 are read.
					if (dataStr.length > 4 && dataStr[2].equals(PackedStrings.decodeString(1516))) {
						HashMap<String, Object> map = new HashMap<String, Object>();
						// These map keys are what ApneaRecordAdapter3 reads. For a record that
						// splits into six fields, fields 0, 1, 3 and 4 are kept, and fields 2 and
						// 5 are dropped.
						map.put(PackedStrings.decodeString(1517), dataStr[0]);
						map.put(PackedStrings.decodeString(1518), dataStr[1]);
						map.put(PackedStrings.decodeString(1519), dataStr[3]);
						map.put(PackedStrings.decodeString(1520), dataStr[4]);
						recordStrings.add(map);
					}
				}
				
				// The adapter is set even when no record passed the filter, which gives an empty
				// list.
				ApneaRecordAdapter3 adapter = new ApneaRecordAdapter3(Activity_rapidBR_event_record.this, recordStrings);
				recordList.setAdapter(adapter);
			}
		}
	}
}
