/*
 * Contract for building a cell by inflating its view and pairing it with a binder; all four
 * converters in this package put the binder first and the view second.
 */
package com.quarerex.majordomo.converter.cell;

import android.support.v4.app.FragmentManager;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import org.json.JSONObject;

public interface CellConverter {
	public Pair createCell(JSONObject moduleData, LayoutInflater inflater, 
			ViewGroup container, boolean attachToRoot, FragmentManager fragmentManager, int containerId);
}
