/*
 * Shows one day's recorded events for a record key taken from the intent, and plots the waveform
 * strings in AppConfig. onCreate splits each file name in the baby's directory, without its
 * extension, into fields. It fills the adapter rows and fileNames together, so a list position
 * indexes both. Each resume, refreshChart parses AppConfig.waveform into values and replaces the
 * plot with a new ApneaChartView. That view scales values between their minimum and maximum and
 * labels the time axis from calendar, offset by mode.
 */
package com.syrorel.ubabycloud;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import app.placeholders.PackedStrings;
import app.ui.listeners.ApneaRecordAdapter;
import app.ui.listeners.ApneaRecordItemClickListener;
import app.ui.listeners.AppConfig;

import app.util.text.builders.ActionDispatcher;

import com.huijia.health11.R;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;

/**
 * Lists the records under the storage directory whose first name field equals recordKey, and plots
 * AppConfig.waveform.
 */
public class Activity_apnea_event_record extends Activity {
	
	public LinearLayout plotLayout=null;
	public TextView dayText;
	public ListView recordList=null;
	public ApneaChartView chartView=null;
	
	/**
	 * The record directory is built from this root, encoded path pieces and AppConfig.babyName.
	 */
	public File storageDir = Environment.getExternalStorageDirectory(); // 获取外部存储目录
	public SimpleDateFormat dayFormat = new SimpleDateFormat(PackedStrings.decodeString(1764));
	public SimpleDateFormat format = new SimpleDateFormat(PackedStrings.decodeString(1765));
	private SimpleDateFormat format1 = new SimpleDateFormat(PackedStrings.decodeString(1766));
	
	public ArrayList<Integer> values=null;
	/**
	 * Parallel to the adapter rows: entry i is the full file name of list row i.
	 */
	public ArrayList<String> fileNames=new ArrayList<String>();
	public String recordText=PackedStrings.decodeString(1767);
	public String day=PackedStrings.decodeString(1768);
	public String recordKey=PackedStrings.decodeString(1769);
	/**
	 * Time labels are drawn from clones of this value, so changing it moves the axis on the next
	 * draw.
	 */
	public Calendar calendar=Calendar.getInstance();
	public ApneaRecordAdapter adapter=null;

	public Date selectedDate;
	
	/**
	 * Replaced by the fifth name field of matching files; it chooses the time-axis offset.
	 */
	public String mode = PackedStrings.decodeString(1770);
		
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);			
        setContentView(R.layout.layout_apnea_event_record);
        
        Intent intent=getIntent();
		// Intent extras replace the default day and key; dayText shows the day as received.
		day=intent.getStringExtra(PackedStrings.decodeString(1771));
		recordKey=intent.getStringExtra(PackedStrings.decodeString(1772));
        plotLayout=(LinearLayout)this.findViewById(R.id.LinearLayout_plot);
        recordList=(ListView)this.findViewById(R.id.listView_record_list);
        recordList.setOnItemClickListener(new ApneaRecordItemClickListener(this));
        dayText=(TextView)this.findViewById(R.id.textView_record_day);
        dayText.setText(day);
        
        StringBuilder builder = new StringBuilder();
        ActionDispatcher.appendPath(storageDir, builder, 1773);
        String dirName = ActionDispatcher.appendAndBuild(builder, AppConfig.babyName, 1774);
        File apneaDir = new File(dirName);
        // listFiles returns null if the directory is missing or unreadable, which leaves the list
        // empty; its order is not defined.
        File[] files = apneaDir.listFiles();
        
        ArrayList<HashMap<String, Object>> adapterList = new ArrayList<HashMap<String, Object>>();
        if(files != null) {
	        for (File file : files) {
            	String fileName = file.getName();  
            	// Each name is expected to contain a dot: with none, point is -1 and substring(0,
            	// -1) throws.
            	int point = fileName.lastIndexOf('.');
            	Log.i(PackedStrings.decodeString(1775),PackedStrings.decodeString(1776)+point);
            	String[]items = file.getName().substring(0, point).split(PackedStrings.decodeString(1777));
            	
            	// mode is the fifth field of the last listed file of this record that has one.
            	if(items.length > 4 && items[0].equals(recordKey)) {
            		mode = items[4];
            	}
            	// A matching name needs at least four fields, since fields 1 to 3 fill the row;
            	// names whose second field equals a fixed value are skipped.
            	if(items[0].equals(recordKey)&&(!items[1].equals(PackedStrings.decodeString(1778)))) {
            		HashMap<String, Object> map = new HashMap<String, Object>(); 
                	map.put(PackedStrings.decodeString(1779), items[1]);
                	map.put(PackedStrings.decodeString(1780), items[2]);
                	map.put(PackedStrings.decodeString(1781), items[3]);
                	
                	adapterList.add(map);
                	fileNames.add(file.getName());
            	}
            }
        }
        
        adapter = new ApneaRecordAdapter(this, adapterList);
        recordList.setAdapter(adapter);
        
        
	}
	
	@Override
	public void onPause()
	{
		super.onPause();
	}
	
	@Override
	public void onResume()
	{
		super.onResume();
		// The chart is rebuilt on every resume, so it shows the current AppConfig.waveform.
		refreshChart();
	}
	
	public final void refreshChart()
	{
		// Without a waveform the previous chart stays; each entry must be an integer string, or
		// parseInt throws.
		if(AppConfig.waveform == null) return;
		
		values = new ArrayList<Integer>();
		

		for(int i = 0 ; i < AppConfig.waveform.length; i ++) {
			values.add(Integer.parseInt(AppConfig.waveform[i]));
		}
		
		chartView = new ApneaChartView(this);
		chartView.invalidate();
		
		// The old chart view is removed, so the plot holds only the newest one.
		plotLayout.removeAllViews();
		plotLayout.addView(chartView);
	}
	
	public class ApneaChartView extends View{
		
		public int chartTop=0,chartBottom=0,chartLeft=0,chartRight=0;
		
		public ApneaChartView(Context context) {
			super(context);
		}
	
		@Override
		public void onDraw(Canvas canvas) {
			super.onDraw(canvas);
			// The margins leave room for value labels right-aligned at chartLeft and for time
			// labels 30 px below chartBottom.
			chartTop=30;
			chartBottom=canvas.getHeight()-60;
			chartLeft=60;
			chartRight=canvas.getWidth()-40;
			Paint paint = new Paint();
			
			paint.setAntiAlias(true);
			paint.setColor(Color.RED);
			paint.setColor(Color.GRAY);
			canvas.drawLine(chartLeft, chartTop, chartLeft, chartBottom, paint);
			canvas.drawLine(chartLeft, chartBottom, chartRight, chartBottom, paint);
			
			if(values==null){
				return;
			}
			
			paint.setColor(Color.rgb(73, 255, 0));
			paint.setStrokeWidth(2);
			int max=-100000,min=100000,temp,tempLeft,tempRight,tempLow,tempHeight;
			for(int i=0;i<values.size();++i){
				if(values.get(i)<min){
					min=values.get(i);
				}
				if(values.get(i)>max){
					max=values.get(i);
				}
			}
			// readings that are all equal draw a flat line at the bottom
			if(max == min) {
				max = min + 1;
			}
			
			// The x step is a fixed 1/450 of the width, so more than 451 samples run past
			// chartRight. Height is measured up from chartBottom: with a 300 px plot, min 0 and
			// max 600, a value of 150 sits 75 px up.
			for(int i=0;i<values.size()-1;++i){
				tempLow=chartBottom-chartTop+0;
				tempLeft=(chartRight-chartLeft)*i/450+chartLeft;
				tempHeight=tempLow*(values.get(i)-min)/(max-min);
				tempRight=(chartRight-chartLeft)*(i+1)/450+chartLeft;
				temp=tempLow*(values.get(i+1)-min)/(max-min);
				canvas.drawLine(tempLeft, chartBottom-tempHeight, tempRight, chartBottom-temp, paint);
			}
			
			paint.setTextSize(18); 
			paint.setColor(Color.GRAY);
			paint.setTextAlign(Paint.Align.RIGHT);
			canvas.drawText(Integer.toString(min), chartLeft, chartBottom-7, paint);
			
			// Labels sit at integer quarters of the range: min 0 and max 10 give a step of 2, so
			// the labels read 0, 2, 4, 6 and 8, and the top one falls below the maximum.
			temp=(max-min)/4;
			tempLow=chartBottom-chartTop+0;
			tempHeight=tempLow*(min+temp-min)/(max-min);
			canvas.drawText(Integer.toString(min+temp), chartLeft-1, chartBottom-tempHeight, paint);
			temp=(max-min)/4;
			tempHeight=tempLow*(min+temp*2-min)/(max-min);
			canvas.drawText(Integer.toString(min+2*temp), chartLeft-1, chartBottom-tempHeight, paint);
			temp=(max-min)/4;
			tempHeight=tempLow*(min+temp*3-min)/(max-min);
			canvas.drawText(Integer.toString(min+3*temp), chartLeft, chartBottom-tempHeight, paint);
			temp=(max-min)/4;
			tempHeight=tempLow*(min+temp*4-min)/(max-min);
			canvas.drawText(Integer.toString(min+4*temp), chartLeft, chartBottom-tempHeight, paint);
			
			paint.setTextAlign(Paint.Align.CENTER);
			Date tempDate;
			// Four time labels, 15 seconds apart, are placed at 0/45 to 45/45 of the width. They
			// advance a copy, so every draw starts from the record's time.
			Calendar calendar = (Calendar) Activity_apnea_event_record.this.calendar.clone();
			if(mode.equals(PackedStrings.decodeString(2260))) {

			calendar.add(Calendar.SECOND, 0);
			tempDate=calendar.getTime();
			canvas.drawText(format.format(tempDate), chartLeft+(chartRight-chartLeft)*0/45, chartBottom+30, paint);
			calendar.add(Calendar.SECOND, 15);
			tempDate=calendar.getTime();
			canvas.drawText(format.format(tempDate), chartLeft+(chartRight-chartLeft)*15/45, chartBottom+30, paint);
			calendar.add(Calendar.SECOND, 15);
			tempDate=calendar.getTime();
			canvas.drawText(format.format(tempDate), chartLeft+(chartRight-chartLeft)*30/45, chartBottom+30, paint);
			calendar.add(Calendar.SECOND, 15);
			tempDate=calendar.getTime();
			canvas.drawText(format.format(tempDate), chartLeft+(chartRight-chartLeft)*45/45, chartBottom+30, paint);
			
		} else {
			// In the other mode the axis starts 25 seconds before the record time, so the labels
			// fall at -25, -10, +5 and +20 seconds from it.
			calendar.add(Calendar.SECOND, -25);
			tempDate=calendar.getTime();
			canvas.drawText(format.format(tempDate), chartLeft+(chartRight-chartLeft)*0/45, chartBottom+30, paint);
			calendar.add(Calendar.SECOND, 15);
			tempDate=calendar.getTime();
			canvas.drawText(format.format(tempDate), chartLeft+(chartRight-chartLeft)*15/45, chartBottom+30, paint);
			calendar.add(Calendar.SECOND, 15);
			tempDate=calendar.getTime();
			canvas.drawText(format.format(tempDate), chartLeft+(chartRight-chartLeft)*30/45, chartBottom+30, paint);
			calendar.add(Calendar.SECOND, 15);
			tempDate=calendar.getTime();
			canvas.drawText(format.format(tempDate), chartLeft+(chartRight-chartLeft)*45/45, chartBottom+30, paint);
			}
		}
	}

}
