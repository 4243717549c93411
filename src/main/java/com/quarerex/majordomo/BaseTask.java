/*
 * Background timer for the start screen. doInBackground sleeps in 50 ms steps until params[1]
 * milliseconds have passed since the start time params[0], publishing percent progress.
 * onPostExecute then calls onComplete on the UI thread via handleResult.
 */
package com.quarerex.majordomo;

import android.os.AsyncTask;

public abstract class BaseTask extends AsyncTask<Long, Integer, Void> {

	final MainActivity activity;

	public BaseTask(MainActivity activity) {
		super();
		this.activity = activity;
	}

	abstract public void onComplete();

	public void handleResult(Void nothing) {
		onComplete();
	}

	@Override
	protected Void doInBackground(Long... params) {
		long start = params[0].longValue();
		long now = System.currentTimeMillis();
		long timeout = params[1].longValue() + start;

		while (System.currentTimeMillis() <= timeout) {
			try {
				Thread.sleep(50);
				long time = System.currentTimeMillis() - now;
				// Progress counts from when this task began, not from params[0]; 1500 ms into a
				// 3000 ms timeout gives 50.
				int progress = (int) ((double) (time) / ((double) params[1].longValue()) * 100);
				if (progress >= 0 && progress <= 100) {
					publishProgress(progress);
				}
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
		publishProgress(100);
		return null;
	}


	@Override
	public void onPostExecute(Void param) {
		handleResult(param);
	}
}
