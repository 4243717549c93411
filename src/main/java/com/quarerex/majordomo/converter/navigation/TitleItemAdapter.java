/*
 * List adapter whose items are Pairs of two strings. Each row inflates the emptyhori layout and
 * adds a size 18 text view to its content container that reads first, then " @ ", then second.
 */
package com.quarerex.majordomo.converter.navigation;

import android.content.Context;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quarerex.higheredu.R;

public class TitleItemAdapter extends ArrayAdapter
		{

		public TitleItemAdapter(Context context, int textViewResourceId)
				{
				super(context, textViewResourceId);

				}

		@Override
		public View getView(int position, View convertView, ViewGroup parent)
			{
			LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);

			// A row is inflated fresh on every call rather than reusing convertView, so the added
			// text view never stacks onto an old row.
			View row = inflater.inflate(R.layout.emptyhori, parent, false);

			TextView text = new TextView(getContext());
			text.setTextSize(18);
			((LinearLayout) row.findViewById(R.id.content)).addView(text);
			String titleItem = (String) ((Pair) getItem(position)).first;
			String subText = (String) ((Pair) getItem(position)).second;
			text.setText(titleItem + " @ " + subText);
			text.setPadding(5, 10, 0, 10);

			return row;
			}
		}
