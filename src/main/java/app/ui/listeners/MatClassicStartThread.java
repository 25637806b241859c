/*
 * Runs setMaterialType(MAT_CLASSIC) on the shared device controller off the calling thread. Any
 * exception is printed, and then the thread ends.
 */
package app.ui.listeners;

import com.syrorel.ubabycloud.MainActivity;

import app.device.connection.MaterialType;

public final class MatClassicStartThread extends Thread {
	@Override
	public void run() {
		try {
			MainActivity.deviceController.setMaterialType(MaterialType.MAT_CLASSIC);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
