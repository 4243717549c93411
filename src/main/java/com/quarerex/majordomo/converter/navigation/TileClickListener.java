/*
 * A click listener whose onClick does nothing.
 */
package com.quarerex.majordomo.converter.navigation;

import android.view.View;

class TileClickListener implements View.OnClickListener
		{
		@Override
		public void onClick(View v)
			{

			}
		}
