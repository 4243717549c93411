/*
 * Builds a tweet cell by inflating the twittercell layout and pairing it with a TwitterCellBinder.
 */
package com.quarerex.majordomo.converter.cell;

import android.support.v4.app.FragmentManager;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.quarerex.higheredu.R;

import org.json.JSONObject;

public class TwitterCellConverter implements CellConverter {
	@Override
	public Pair createCell(JSONObject moduleData, LayoutInflater inflater, 
			ViewGroup container, boolean attachToRoot, FragmentManager fragmentManager, int containerId) {
		View view = inflater.inflate(R.layout.twittercell, container, attachToRoot);
	    TwitterCellBinder cellBinder = new TwitterCellBinder(this);
	    // This must run before any span is tapped, because TwitterLinkSpan reads this fragment
	    // manager and container id for non-http tokens.
	    cellBinder.setTarget(fragmentManager, containerId);
	    return new Pair(cellBinder, view);
	}
}
