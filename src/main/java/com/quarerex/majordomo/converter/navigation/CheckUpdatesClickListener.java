/*
 * Handles a tap on the reseller screen's start button: it removes the button's click listener so
 * further taps do nothing, hides the controls, shows a long "checking updates" toast, then calls
 * launchApp with both arguments null.
 */
package com.quarerex.majordomo.converter.navigation;

import android.view.View;
import android.widget.Toast;

import com.quarerex.higheredu.R;

class CheckUpdatesClickListener implements View.OnClickListener
		{
		final MDResellerNavigationActivity activity;

		CheckUpdatesClickListener(MDResellerNavigationActivity activity)
				{
				super();
				this.activity = activity;
				}

		@Override
		public void onClick(View v)
				{
				activity.startButton.setOnClickListener(null);
				activity.hideControls();
				Toast.makeText(activity.getApplicationContext(), activity.getString(R.string.checkingUpdates),
						Toast.LENGTH_LONG).show();
				activity.launchApp(null, null);
				}
		}
