/*
 * Builds a staff cell by inflating the staffcell layout and pairing it with a StaffCellBinder; the
 * static image size declared here is read by that binder on every bind.
 */
package com.quarerex.majordomo.converter.cell;

import android.support.v4.app.FragmentManager;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.quarerex.higheredu.R;

import org.json.JSONObject;

public class StaffCellConverter implements CellConverter {
	/**
	 * Shared by all staff cells, so a change resizes every staff image bound afterwards.
	 */
	public static int imageWidth = 181;
	public static int imageHeight = 272;
	
	@Override
	public Pair createCell(JSONObject moduleData, LayoutInflater inflater, 
			ViewGroup container, boolean attachToRoot, FragmentManager fragmentManager, int containerId) {
		View view = inflater.inflate(R.layout.staffcell, container, attachToRoot);
	    StaffCellBinder cellBinder = new StaffCellBinder(this);
	    return new Pair(cellBinder, view);
	}
	
	static boolean bindDefault(View view, JSONObject data, int position) {
    	return true;
	}
}
