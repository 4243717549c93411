package com.quarerex.majordomo.converter.modules.map;

import java.util.TimerTask;

class ZoomLockTask extends TimerTask {
	final MapFragment owner;
	
	ZoomLockTask(MapFragment owner){
		this.owner = owner;
	}
	
	@Override
	public void run() {
		// Timer tasks run on a background thread, and the map must be changed on the UI thread.
		owner.getActivity().runOnUiThread(new ZoomLockRunnable(this));

	}
}
