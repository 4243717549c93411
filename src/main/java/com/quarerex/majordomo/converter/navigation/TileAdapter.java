/*
 * Builds each grid tile from scratch: a bordered vertical layout holding a horizontal progress
 * bar, a hidden square image loaded from icon.src, and the title text. Text and tile colours come
 * from the menu's style when present. convertView is never reused, so each call creates new views.
 */
package com.quarerex.majordomo.converter.navigation;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.quarerex.higheredu.R;
import com.quarerex.majordomo.helpers.JsonUtils;
import com.quarerex.majordomo.helpers.SquareImageView;

import org.json.JSONException;
import org.json.JSONObject;

class TileAdapter extends ArrayAdapter
		{
		final MDGridMenu menu;

		public TileAdapter(MDGridMenu menu, Context ctx, int resource)
				{
				super(ctx, resource);
				this.menu = menu;
				}

		@Override
		public View getView(int position, final View convertView, ViewGroup parent)
			{
			LinearLayout tileLayout = new LinearLayout(getContext());
			tileLayout.setOrientation(LinearLayout.VERTICAL);
			tileLayout.setBackgroundResource(R.drawable.border);
			// The bar runs from 0 to 100 and starts empty. It is handed, with the image, to
			// menu.createImageLoader to build the load listener.
			ProgressBar progressBar = new ProgressBar(getContext(), null, android.R.attr.progressBarStyleHorizontal);
			progressBar.setIndeterminate(false);
			progressBar.setMax(100);
			progressBar.setProgress(0);
			progressBar.setVisibility(ProgressBar.VISIBLE);
			tileLayout.addView(progressBar);
			try
					{

					SquareImageView imageView = new SquareImageView(getContext());
					tileLayout.addView(imageView);
					// The image starts hidden, and only the listener passed to displayImage can
					// reveal it.
					imageView.setVisibility(View.GONE);
					// Icons are cached in memory and on disk.
					com.nostra13.universalimageloader.core.ImageLoader.getInstance().displayImage(((JSONObject) getItem(position)).getJSONObject("icon").getString("src"),
							imageView, (new com.nostra13.universalimageloader.core.DisplayImageOptions.Builder()).cacheInMemory(true).cacheOnDisc(true).build(),
							menu.createImageLoader(progressBar,imageView));

					TextView titleView = new TextView(getContext());
					titleView.setText(((JSONObject) getItem(position)).getString("title"));

					String textColor = JsonUtils.getNestedString(menu.menuJson,"style/textColor");
					String tileColor = JsonUtils.getNestedString(menu.menuJson,"style/tileColor");
					if (textColor != null)
							{
							titleView.setTextColor(Color.parseColor(textColor));
							}
					// A tile colour replaces the border drawable set above as the background.
					if (tileColor != null)
							{
							tileLayout.setBackgroundColor(Color.parseColor(tileColor));
							}
					tileLayout.addView(titleView);
					}
			catch (JSONException e)
					{
					e.printStackTrace();
					}
			return tileLayout;
			}

		}
