/*
 * Lists one day's records from a per-day text file. onCreate takes a display date and a file date
 * from the launching Intent, shows the first as the label, and builds the file path from the
 * storage root, AppConfig.babyName and the file date. It reads the whole file, splits it into
 * records and fields, and keeps records whose third field matches a fixed value. The first two
 * fields of each kept record go to ApneaRecordAdapter2 for the list.
 */
package com.syrorel.ubabycloud;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.widget.ListView;
import android.widget.TextView;

import app.core.text.builder.ActionDispatcher;
import app.ui.listeners.AppConfig;
import app.ui.listeners.ApneaRecordAdapter2;

import com.huijia.health11.R;

import app.placeholders.PackedStrings;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

public class Activity_leave_event_record extends Activity {

	public TextView dayLabel;
	public ListView recordListView;
	public String displayDate;
	public String fileDate;

	public File storageDir = Environment.getExternalStorageDirectory();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_leave_event_record);

		Intent intent = getIntent();
		displayDate = intent.getStringExtra(PackedStrings.decodeString(2325));
		fileDate = intent.getStringExtra(PackedStrings.decodeString(2326));

		dayLabel = (TextView) findViewById(R.id.textView_record_day);
		dayLabel.setText(displayDate);

		recordListView = (ListView) findViewById(R.id.listView_record_list);

		StringBuilder sbLeaveEventFile = new StringBuilder();
		ActionDispatcher.appendDirectory(storageDir, sbLeaveEventFile, 2327);
		ActionDispatcher.appendSegment(sbLeaveEventFile, AppConfig.babyName, 2328);
		String fileName = ActionDispatcher.finishPath(sbLeaveEventFile, fileDate, 2329);

		// When the file is missing the exception is swallowed and content keeps this packed
		// starting value.
		String content = PackedStrings.decodeString(2330);
		try {
			FileReader fr = new FileReader(fileName);
			int c = 0;
			while ((c = fr.read()) != -1){
				content += (char) c;
			}
			fr.close();
		} catch (FileNotFoundException e) {
		} catch (IOException e) {
			e.printStackTrace();
		}

		// If content equals the packed sentinel, onCreate returns before any adapter is set, so
		// the list shows no items.
		if (content.equals(PackedStrings.decodeString(2331))) {
			return;
		} else {
			String[] temp = content.split(PackedStrings.decodeString(2332));
			if (temp == null) {
				return;
			}
			else{
			ArrayList<HashMap<String, Object>> leaveEventRecordListData = new ArrayList<HashMap<String, Object>>();
			for(int i = 0; i < temp.length; i++){
				String[] tempinner = temp[i].split(PackedStrings.decodeString(2333));
				if( tempinner == null ){
					return;
				}
				else{
					// A record with fewer than three fields is skipped. Only records whose third
					// field matches are listed, with the first two fields as the item's values.
					if(tempinner.length > 2 && tempinner[2].equals(PackedStrings.decodeString(2334))){
					HashMap<String, Object> eventItem2 = new HashMap<String, Object>();
					// Each item holds two entries under packed keys, the record's first and second
					// fields.
					eventItem2.put(PackedStrings.decodeString(2335), tempinner[0]);
					eventItem2.put(PackedStrings.decodeString(2336), tempinner[1]);
					leaveEventRecordListData.add(eventItem2);
					}
				}
			}
			//fill the listview using my adapter
			ApneaRecordAdapter2 adapter = new ApneaRecordAdapter2(this,leaveEventRecordListData);
			recordListView.setAdapter(adapter);
			}
		}

	}

}
