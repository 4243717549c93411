/*
 * Builds the image-and-text cell by inflating a horizontal container, adding an ImageView and a
 * TextView to its content layout, and pairing the view with an ImageTextBinder.
 */
package com.quarerex.majordomo.converter.cell;

import android.support.v4.app.FragmentManager;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quarerex.higheredu.R;

import org.json.JSONObject;

public class ImageTextConverter implements CellConverter {
	@Override
	public Pair createCell(JSONObject moduleData, LayoutInflater inflater, 
		ViewGroup container, boolean attachToRoot, FragmentManager fragmentManager, int containerId) {
		View view = inflater.inflate(R.layout.emptyhori, container, attachToRoot);
		ImageTextBinder cellBinder = new ImageTextBinder(this);		
		LinearLayout content = (LinearLayout)view.findViewById(R.id.content);
		ImageView imageView = new ImageView(inflater.getContext());
		// ImageTextBinder.bind looks up exactly these ids, 1 and 2, so they must stay in step with
		// it.
		imageView.setId(1);
		content.addView(imageView);
		TextView textView = new TextView(inflater.getContext());
		textView.setId(2);
		content.addView(textView);
		return new Pair(cellBinder, view);
	}
}
