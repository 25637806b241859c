/*
 * Handles taps on the developer settings list by row position. Row 0 opens a text dialog for the
 * mat name, and rows 1 to 3 each open an open/close single-choice dialog for one boolean in
 * AppConfig. Each dialog saves its result only on confirm, through one editor created per tap,
 * then calls notifyDataSetChanged on developerAdapter so the list shows the new value.
 * activity.pendingChoice is shared by the three choice dialogs and carries the picked option from
 * the list to the confirm button. Positions above 3 open nothing.
 */
package app.ui.listeners;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;

import com.huijia.health11.R;
import com.syrorel.ubabycloud.MainActivity;

import app.placeholders.PackedStrings;

public class SettingsItemClickListener implements AdapterView.OnItemClickListener {
	public final MainActivity activity;
	
	public SettingsItemClickListener(MainActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
		// The editor is made before the position is checked, so every tap creates one. The dialog
		// callbacks capture it and use it later.
		SharedPreferences.Editor editor = activity.getSharedPreferences(PackedStrings.decodeString(1575), 0).edit();
		if (position == 0) {
			// The field is final so the confirm callback can read its text when the button is
			// pressed, after this method has returned.
			final EditText input = new EditText(activity);
			AlertDialog.Builder builder = new AlertDialog.Builder(activity);
			builder.setTitle(PackedStrings.decodeString(1576));
			builder.setIcon(android.R.drawable.ic_dialog_info);
			builder.setView(input);
			builder.setPositiveButton(activity.getString(R.string.confirm), new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					// The typed text, which may be empty, goes into both channelName and
					// AppConfig.matName before being stored. Cancel leaves both unchanged.
					activity.channelName = input.getText().toString();
					AppConfig.matName = activity.channelName;
					editor.putString(PackedStrings.decodeString(2198), AppConfig.matName);
		            editor.commit();
					activity.developerAdapter.notifyDataSetChanged();
				}
			});
			// show() returns at once, and every effect of the dialog happens later in its button
			// callbacks.
			builder.setNegativeButton(activity.getString(R.string.cancel), null).show();
		}
		// These are separate if statements, but the positions exclude each other, so at most one
		// dialog opens per tap.
		if (position == 1) {
			String[] items = new String[] {
					activity.getString(R.string.open), activity.getString(R.string.close) };
			// pendingChoice holds the pending choice while the dialog is open. It is seeded from
			// the current flag, so confirming without picking keeps the stored value.
			activity.pendingChoice = true;
			// checkedItem 0 preselects "open" and 1 preselects "close". With demoMode false, for
			// example, the dialog opens on "close" and pendingChoice starts as false.
			int checkedItem = 0;
			if (!AppConfig.demoMode) {
				activity.pendingChoice = false;
				checkedItem = 1;
			} else {
				activity.pendingChoice = true;
				checkedItem = 0;
			}
			new AlertDialog.Builder(activity)
					.setTitle(PackedStrings.decodeString(1577))
					.setSingleChoiceItems(
							items,
							checkedItem,
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
									// which is the index in items, so 0 ("open") maps to true and
									// 1 ("close") to false.
									switch (which) {
									case 0:
										activity.pendingChoice = true;
										break;
									case 1:
										activity.pendingChoice = false;
										break;
									}
								}
							})
					.setPositiveButton(activity.getString(R.string.confirm), new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,int which) {
									// Only confirm copies the pending choice into the flag. Cancel
									// leaves the flag as it was, but pendingChoice keeps the last
									// pick.
									AppConfig.demoMode = activity.pendingChoice;
									// The value is saved under its own decoded key, 1662, and
									// committed synchronously.
									editor.putBoolean(PackedStrings.decodeString(1662), AppConfig.demoMode);
									editor.commit();
									activity.developerAdapter.notifyDataSetChanged();
								}
							})
					.setNegativeButton(activity.getString(R.string.cancel), null).show();
		}
		if (position == 2) {
			String[] items = new String[] {
					activity.getString(R.string.open), activity.getString(R.string.close) };
			// This follows the same pattern as position 1, but for curveValues and its own stored
			// key.
			activity.pendingChoice = true;
			int checkedItem = 0;
			// With curveValues true, checkedItem is 0 and pendingChoice is true, so confirming
			// without a pick stores true again.
			if (!AppConfig.curveValues) {
				activity.pendingChoice = false;
				checkedItem = 1;
			} else {
				activity.pendingChoice = true;
				checkedItem = 0;
			}
			new AlertDialog.Builder(activity)
					.setTitle(PackedStrings.decodeString(1578))
					.setSingleChoiceItems(
							items,
							checkedItem,
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									switch (which) {
									case 0:
										activity.pendingChoice = true;
										break;
									case 1:
										activity.pendingChoice = false;
										break;
									}
								}
							})
					.setPositiveButton(activity.getString(R.string.confirm), new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									AppConfig.curveValues = activity.pendingChoice;
									// curveValues is saved under the key decoded from 22, separate
									// from the other two flags.
									editor.putBoolean(PackedStrings.decodeString(22), AppConfig.curveValues);
									editor.commit();
									activity.developerAdapter.notifyDataSetChanged();
								}
							})
					.setNegativeButton(activity.getString(R.string.cancel), null).show();
		}
		if (position == 3) {
			String[] items = new String[] {
					activity.getString(R.string.open), activity.getString(R.string.close) };
			// This follows the same pattern as position 1, but for recordRawData and its own stored
			// key.
			int checkedItem = 0;
			// Here pendingChoice is seeded after checkedItem, the reverse of rows 1 and 2, with
			// the same result.
			activity.pendingChoice = true;
			if (!AppConfig.recordRawData) {
				activity.pendingChoice = false;
				checkedItem = 1;
			} else {
				activity.pendingChoice = true;
				checkedItem = 0;
			}
			new AlertDialog.Builder(activity)
					.setTitle(PackedStrings.decodeString(1579))
					.setSingleChoiceItems(
							items,
							checkedItem,
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									switch (which) {
									case 0:
										activity.pendingChoice = true;
										break;
									case 1:
										activity.pendingChoice = false;
										break;
									}
								}
							})
					.setPositiveButton(activity.getString(R.string.confirm), new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									AppConfig.recordRawData = activity.pendingChoice;

									// recordRawData is stored under the key decoded from 18.
									editor.putBoolean(PackedStrings.decodeString(18), AppConfig.recordRawData);
									editor.commit();
									activity.developerAdapter.notifyDataSetChanged();
								}
							})
					.setNegativeButton(activity.getString(R.string.cancel), null).show();
		}
	}
}
