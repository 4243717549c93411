package com.quarerex.majordomo.converter.modules.map;

import android.app.Activity;

import java.util.TimerTask;

class ZoomLockTask extends TimerTask {
	final MapFragment owner;
	
	ZoomLockTask(MapFragment owner){
		this.owner = owner;
	}
	
	@Override
	public void run() {
		// Timer tasks run on a background thread, and the map must be changed on the UI thread.
		// A fragment that has left its activity by then has no map to fit.
		Activity activity = owner.getActivity();
		if (activity != null) activity.runOnUiThread(new ZoomLockRunnable(this));

	}
}
