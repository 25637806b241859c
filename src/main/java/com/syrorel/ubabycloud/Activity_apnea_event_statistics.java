/*
 * Shows four per-day counts read from external storage and lets the user step the shown day
 * backward or forward. onCreate lists one directory's file names once into recordFileNames, then
 * fills the four count labels for the current day. The previous and next listeners move the shared
 * calendar by one day and recompute all four counts the same way. countFilesForDate works from the
 * cached name list, while countEventsOfType and countLeaveEventsForDate open and parse a text file
 * named after the date on every call. The four record buttons open a detail activity for the
 * calendar's current day.
 */
package com.syrorel.ubabycloud;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import app.core.text.builder.ActionDispatcher;
import app.ui.listeners.AppConfig;

import com.huijia.health11.R;

import app.placeholders.PackedStrings;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

public class Activity_apnea_event_statistics extends Activity {

	public TextView dateText;

	public TextView apneaCountText;
	public TextView rapidBrCountText;
	public TextView slowBrCountText;
	public TextView leaveCountText;

	public Button apneaButton;
	public Button rapidBrButton;
	public Button slowBrButton;
	public Button leaveButton;

	public ImageButton backButton;
	public ImageButton dayLeftButton;
	public ImageButton dayRightButton;

	/**
	 * Root under which every path in this class is built.
	 */
	public File storageDir = Environment.getExternalStorageDirectory();

	private SimpleDateFormat statisticsDateFormat = new SimpleDateFormat(PackedStrings.decodeString(1619));
	/**
	 * dateFormat gives the date string matched against file-name prefixes, appended into per-day
	 * file paths and sent as the second Intent extra. displayDateFormat only formats the labels
	 * and the first extra.
	 */
	public SimpleDateFormat dateFormat = new SimpleDateFormat(PackedStrings.decodeString(1620));
	public DateFormat displayDateFormat = DateFormat.getDateInstance();
	/**
	 * Filled once in onCreate and never refreshed, so day navigation counts against the names
	 * present when the screen opened.
	 */
	public ArrayList<String> recordFileNames = new ArrayList<String>();
	private ArrayList<String> eventRecords = new ArrayList<String>();
	/**
	 * The one day cursor for the screen. It starts at the current time, the arrow listeners move
	 * it by one day, and the record listeners read it, so a detail screen opens on whichever day
	 * is shown.
	 */
	public Calendar calendar = Calendar.getInstance();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_apnea_event_statistics);

		dateText = (TextView) findViewById(R.id.textView_record_statistics_date);

		apneaCountText = (TextView) findViewById(R.id.textView_count_apnea);
		rapidBrCountText = (TextView) findViewById(R.id.textView_count_rapidBR);
		slowBrCountText = (TextView) findViewById(R.id.textView_count_slowBR);
		leaveCountText = (TextView) findViewById(R.id.textView_count_leave);

		apneaButton = (Button) findViewById(R.id.button_record_apnea);
		rapidBrButton = (Button) findViewById(R.id.button_record_rapidBR);
		slowBrButton = (Button) findViewById(R.id.button_record_slowBR);
		leaveButton = (Button) findViewById(R.id.button_record_leave);

		backButton = (ImageButton) findViewById(R.id.imageButton_tab_event_record_back);
		dayLeftButton = (ImageButton) findViewById(R.id.imageButton_day_left);
		dayRightButton = (ImageButton) findViewById(R.id.imageButton_day_right);

		// Shows the current date in the default locale format, the same day the calendar starts
		// on.
		dateText.setText(displayDateFormat.format(new Date()));

		apneaButton.setOnClickListener(new ApneaRecordClickListener());
		rapidBrButton.setOnClickListener(new RapidBrRecordClickListener());
		slowBrButton.setOnClickListener(new SlowBrRecordClickListener());
		leaveButton.setOnClickListener(new LeaveRecordClickListener());

		backButton.setOnClickListener(new BackClickListener());
		dayLeftButton.setOnClickListener(new PreviousDayClickListener());
		dayRightButton.setOnClickListener(new NextDayClickListener());

		StringBuilder sbEventDirectory = new StringBuilder();
		ActionDispatcher.appendDirectory(storageDir, sbEventDirectory, 1631);
		
		String EventDir = ActionDispatcher.finishPath(sbEventDirectory, AppConfig.babyName, 1632);
		File targetFile = new File(EventDir);

		// listFiles returns null when the directory is missing or unreadable; the list then stays
		// empty and every day's first count is 0.
		File[] files = targetFile.listFiles();
		if (files != null) {
			for (File f : files) {
				recordFileNames.add(f.getName());
			}
		}

		Date todayDate = calendar.getTime();

		int apneaCount = countFilesForDate(String.format(dateFormat.format(todayDate)));

		// Picks the plural unit only above one: a count of 2 takes R.string.times, while 1 and 0
		// both take R.string.time.
		if (apneaCount > 1) {
			apneaCountText.setText(Integer.toString(apneaCount) + PackedStrings.decodeString(1621) + getString(R.string.times));
		} else {
			apneaCountText.setText(Integer.toString(apneaCount) + PackedStrings.decodeString(1622) + getString(R.string.time));
		}

		// The second argument picks which third-field value countEventsOfType matches, so the
		// rapid and slow counts read the same file with different values.
		int rapidBrCount = countEventsOfType(String.format(dateFormat.format(todayDate)), PackedStrings.decodeString(1623));
		if (rapidBrCount > 1) {
			rapidBrCountText.setText(Integer.toString(rapidBrCount) + PackedStrings.decodeString(1624) + getString(R.string.times));
		} else {
			rapidBrCountText.setText(Integer.toString(rapidBrCount) + PackedStrings.decodeString(1625) + getString(R.string.time));
		}

		int slowBrCount = countEventsOfType(String.format(dateFormat.format(todayDate)), PackedStrings.decodeString(1626));
		if (slowBrCount > 1) {
			slowBrCountText.setText(Integer.toString(slowBrCount) + PackedStrings.decodeString(1627) + getString(R.string.times));
		} else {
			slowBrCountText.setText(Integer.toString(slowBrCount) + PackedStrings.decodeString(1628) + getString(R.string.time));
		}

		int leaveCount = countLeaveEventsForDate(String.format(dateFormat.format(todayDate)));
		if (leaveCount > 1) {
			leaveCountText.setText(Integer.toString(leaveCount) + PackedStrings.decodeString(1629) + getString(R.string.times));
		} else {
			leaveCountText.setText(Integer.toString(leaveCount) + PackedStrings.decodeString(1630) + getString(R.string.time));
		}

	}

	/**
	 * Splits each cached name on a packed separator and counts names whose first piece equals date
	 * and whose second piece differs from a packed excluded value. For example, with two names
	 * starting with the date piece, where one has the excluded second piece, the result is 1. It
	 * expects every name to yield at least two pieces, since f[1] is read.
	 */
	public final int countFilesForDate(String date) {
		int apneaCountForDate = 0;
		for (String s : recordFileNames) {
			String[] f = s.split(PackedStrings.decodeString(1633));
			if (f[0].equals(date) && !f[1].equals(PackedStrings.decodeString(1634))) {
				apneaCountForDate++;
			}
		}
		return apneaCountForDate;
	}
	
	/**
	 * Builds the day's file path from storageDir, AppConfig.babyName, a packed segment, the date
	 * and a packed suffix. It reads the whole file, splits it into records and then into fields,
	 * and counts records whose third field matches the value chosen through desiredType.
	 */
	public final int countEventsOfType(String date, String desiredType) {
		String content = PackedStrings.decodeString(1646);
		StringBuilder sbEventDirectoryPath = new StringBuilder();
		ActionDispatcher.appendDirectory(storageDir, sbEventDirectoryPath, 1643);
		sbEventDirectoryPath.append(AppConfig.babyName);
		
		sbEventDirectoryPath.append(PackedStrings.decodeString(1644));
		String EventDirectoryPath = sbEventDirectoryPath.toString();

		StringBuilder sbEventDirectoryFileName = new StringBuilder(EventDirectoryPath);
		sbEventDirectoryFileName.append(date);
		sbEventDirectoryFileName.append(PackedStrings.decodeString(1645));
		String EventDirectoryFile = sbEventDirectoryFileName.toString();

		// try-with-resources closes the reader on both the normal and the exception path;
		// characters are appended one at a time.
		try (FileReader fr = new FileReader(EventDirectoryFile)) {
			int c = 0;
			while ((c = fr.read()) != -1) {
				content += (char) c;
			}
		} catch (FileNotFoundException e) {
			// A day with no file counts as 0 rather than as an error.
			return 0;
		} catch (IOException e) {
			e.printStackTrace();
			return 0;
		}

		// If the text after reading still equals a packed sentinel value, 0 is returned before any
		// splitting.
		if (content.equals(PackedStrings.decodeString(1647))) {
			return 0;
		}

		String[] temp = content.split(PackedStrings.decodeString(1648));
		if (temp == null) {
			return 0;
		}
		int rapidBrCountForDate = 0;
		for (int j = 0; j < temp.length; j++) {
			// A record with fewer than three fields is not counted, since tempinner[2] is read.
			String[] tempinner = temp[j].split(PackedStrings.decodeString(1649));
			if (tempinner == null) {
				return 0;
			} else {
				// Only two outcomes exist: a desiredType equal to the packed value 1650 matches
				// third fields against 1651, and any other desiredType falls through to 1652.
				if (desiredType.equals(PackedStrings.decodeString(1650))) {
					if (tempinner.length > 2 && tempinner[2].equals(PackedStrings.decodeString(1651))) {
						rapidBrCountForDate++;
					}
				} else {
					if (tempinner.length > 2 && tempinner[2].equals(PackedStrings.decodeString(1652))) {
						rapidBrCountForDate++;
					}
				}

			}
		}
		return rapidBrCountForDate;
	}

	/**
	 * Reads and splits the file the same way as countEventsOfType, but uses its own path segments
	 * and a single fixed third-field value.
	 */
	public final int countLeaveEventsForDate(String date) {
		String content = PackedStrings.decodeString(1638);
		StringBuilder sbEventDirectoryPath = new StringBuilder();
		ActionDispatcher.appendDirectory(storageDir, sbEventDirectoryPath, 1635);
		sbEventDirectoryPath.append(AppConfig.babyName);
		
		sbEventDirectoryPath.append(PackedStrings.decodeString(1636));
		String EventDirectoryPath = sbEventDirectoryPath.toString();

		StringBuilder sbEventDirectoryFileName = new StringBuilder(EventDirectoryPath);
		sbEventDirectoryFileName.append(date);
		sbEventDirectoryFileName.append(PackedStrings.decodeString(1637));
		String EventDirectoryFile = sbEventDirectoryFileName.toString();

		try (FileReader fr = new FileReader(EventDirectoryFile)) {
			int c = 0;
			while ((c = fr.read()) != -1) {
				content += (char) c;
			}
		} catch (FileNotFoundException e) {
			return 0;
		} catch (IOException e) {
			e.printStackTrace();
			return 0;
		}

		if (content.equals(PackedStrings.decodeString(1639))) {
			return 0;
		}

		String[] temp = content.split(PackedStrings.decodeString(1640));
		if (temp == null) {
			return 0;
		}
		int leaveEventCountForDate = 0;
		for (int j = 0; j < temp.length; j++) {
			String[] tempinner = temp[j].split(PackedStrings.decodeString(1641));
			if (tempinner == null) {
				return 0;
			} else {
				// Counts a record only when it has at least three fields and its third field
				// equals the packed value.
				if (tempinner.length > 2 && tempinner[2].equals(PackedStrings.decodeString(1642))) {
					leaveEventCountForDate++;
				}

			}
		}
		return leaveEventCountForDate;

	}

	/**
	 * Clears the shared AppConfig.waveform and selectedRow before launching, so these static
	 * values are reset each time a record screen is opened from here.
	 */
	public class ApneaRecordClickListener implements View.OnClickListener {

		@Override
		public void onClick(View view) {
			AppConfig.waveform = null;
			AppConfig.selectedRow = -1;
			Intent intent = new Intent();
			// Both extras carry the calendar's current day, first in display format and then in
			// file-name format.
			intent.putExtra(PackedStrings.decodeString(19), displayDateFormat.format(calendar.getTime()));

			intent.putExtra(PackedStrings.decodeString(20), dateFormat.format(calendar.getTime()));
			intent.setClass(Activity_apnea_event_statistics.this, Activity_apnea_event_record.class);
			startActivity(intent);
		}

	}

	public class RapidBrRecordClickListener implements View.OnClickListener {

		@Override
		public void onClick(View view) {
			AppConfig.waveform = null;
			AppConfig.selectedRow = -1;
			Intent intent = new Intent();
			intent.putExtra(PackedStrings.decodeString(1), displayDateFormat.format(calendar.getTime()));

			intent.putExtra(PackedStrings.decodeString(2), dateFormat.format(calendar.getTime()));
			intent.setClass(Activity_apnea_event_statistics.this, Activity_rapidBR_event_record.class);
			startActivity(intent);
		}

	}

	public class SlowBrRecordClickListener implements View.OnClickListener {

		@Override
		public void onClick(View view) {
			AppConfig.waveform = null;
			AppConfig.selectedRow = -1;
			Intent intent = new Intent();
			intent.putExtra(PackedStrings.decodeString(2134), displayDateFormat.format(calendar.getTime()));

			intent.putExtra(PackedStrings.decodeString(2135), dateFormat.format(calendar.getTime()));
			intent.setClass(Activity_apnea_event_statistics.this, Activity_slowBR_event_record.class);
			startActivity(intent);
		}

	}

	/**
	 * Unlike the apnea, rapid and slow listeners, this one leaves AppConfig.waveform and
	 * selectedRow as they are.
	 */
	public class LeaveRecordClickListener implements View.OnClickListener {

		@Override
		public void onClick(View view) {
			Intent intent = new Intent();
			intent.putExtra(PackedStrings.decodeString(2278), displayDateFormat.format(calendar.getTime()));

			intent.putExtra(PackedStrings.decodeString(2279), dateFormat.format(calendar.getTime()));
			intent.setClass(Activity_apnea_event_statistics.this, Activity_leave_event_record.class);
			startActivity(intent);
		}

	}

	public class BackClickListener implements View.OnClickListener {

		@Override
		public void onClick(View view) {
			finish();
		}

	}

	public class PreviousDayClickListener implements View.OnClickListener {

		@Override
		public void onClick(View view) {
			// Calendar handles the change of month or year, so moving back from the first of a
			// month gives the last day of the month before.
			calendar.add(Calendar.DAY_OF_MONTH, -1);
			Date fileDate = calendar.getTime();
			dateText.setText(String.format(displayDateFormat.format(fileDate)));

			// All four counts are recomputed for the new day; the first still comes from the name
			// list cached in onCreate.
			int apneaCount = countFilesForDate(String.format(dateFormat.format(fileDate)));
			if (apneaCount > 1) {
				apneaCountText.setText(Integer.toString(apneaCount) + PackedStrings.decodeString(1608) + getString(R.string.times));
			} else {
				apneaCountText.setText(Integer.toString(apneaCount) + PackedStrings.decodeString(1609) + getString(R.string.time));
			}

			int rapidBrCount = countEventsOfType(String.format(dateFormat.format(fileDate)), PackedStrings.decodeString(1610));
			if (rapidBrCount > 1) {
				rapidBrCountText.setText(Integer.toString(rapidBrCount) + PackedStrings.decodeString(1611) + getString(R.string.times));
			} else {
				rapidBrCountText.setText(Integer.toString(rapidBrCount) + PackedStrings.decodeString(1612) + getString(R.string.time));
			}

			int slowBrCount = countEventsOfType(String.format(dateFormat.format(fileDate)), PackedStrings.decodeString(1613));
			if (slowBrCount > 1) {
				slowBrCountText.setText(Integer.toString(slowBrCount) + PackedStrings.decodeString(1614) + getString(R.string.times));
			} else {
				slowBrCountText.setText(Integer.toString(slowBrCount) + PackedStrings.decodeString(1615) + getString(R.string.time));
			}

			int leaveCount = countLeaveEventsForDate(String.format(dateFormat.format(fileDate)));

			if (leaveCount > 1) {
				leaveCountText.setText(Integer.toString(leaveCount) + PackedStrings.decodeString(1616) + getString(R.string.times));
			} else {
				leaveCountText.setText(Integer.toString(leaveCount) + PackedStrings.decodeString(1617) + getString(R.string.time));
			}

		}

	}

	public class NextDayClickListener implements View.OnClickListener {

		@Override
		public void onClick(View view) {
			// Same steps as PreviousDayClickListener, one day forward. No upper bound is applied,
			// so days after today can be shown.
			calendar.add(Calendar.DAY_OF_MONTH, 1);
			Date fileDate = calendar.getTime();
			dateText.setText(String.format(displayDateFormat.format(fileDate)));

			int apneaCount = countFilesForDate(String.format(dateFormat.format(fileDate)));
			if (apneaCount > 1) {
				apneaCountText.setText(Integer.toString(apneaCount) + PackedStrings.decodeString(2891) + getString(R.string.times));
			} else {
				apneaCountText.setText(Integer.toString(apneaCount) + PackedStrings.decodeString(2892) + getString(R.string.time));
			}

			int rapidBrCount = countEventsOfType(String.format(dateFormat.format(fileDate)), PackedStrings.decodeString(2893));
			if (rapidBrCount > 1) {
				rapidBrCountText.setText(Integer.toString(rapidBrCount) + PackedStrings.decodeString(2894) + getString(R.string.times));
			} else {
				rapidBrCountText.setText(Integer.toString(rapidBrCount) + PackedStrings.decodeString(2895) + getString(R.string.time));
			}

			int slowBrCount = countEventsOfType(String.format(dateFormat.format(fileDate)), PackedStrings.decodeString(2896));
			if (slowBrCount > 1) {
				slowBrCountText.setText(Integer.toString(slowBrCount) + PackedStrings.decodeString(2897) + getString(R.string.times));
			} else {
				slowBrCountText.setText(Integer.toString(slowBrCount) + PackedStrings.decodeString(2898) + getString(R.string.time));
			}

			int leaveCount = countLeaveEventsForDate(String.format(dateFormat.format(fileDate)));

			if (leaveCount > 1) {
				leaveCountText.setText(Integer.toString(leaveCount) + PackedStrings.decodeString(2899) + getString(R.string.times));
			} else {
				leaveCountText.setText(Integer.toString(leaveCount) + PackedStrings.decodeString(2900) + getString(R.string.time));
			}

		}

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		// The back key finishes the activity and returns true so the event is consumed; any other
		// key goes to the superclass.
		case KeyEvent.KEYCODE_BACK:
			finish();
			return true;
		default:
			break;
		}
		return super.onKeyDown(keyCode, event);
	}

}
