package com.quarerex.majordomo.converter.modules;

import android.content.Context;
import android.support.v4.app.FragmentManager;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.quarerex.majordomo.converter.CellFactory;
import com.quarerex.majordomo.converter.cell.CellBinder;
import com.quarerex.majordomo.state.AppState;
import com.quarerex.majordomo.helpers.ViewStyler;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * Adapter that binds module cells to a ListView.
 */
public class ItemListAdapter extends BaseAdapter {

    /**
     * Each entry is a Pair of the row's JSON and a flag that is true for section headers.
     */
    List items = new ArrayList();
    /**
     * Every row view created here, so clear() can drop the CellBinder stored in each tag.
     */
    private List views = new ArrayList();

    /*
     *Map that holds the click listeners
     */
    private Map clickListeners = new HashMap();
   /*
    * Map that holds the CellBinders that are bound to list rows.
     */
    private Map holders = new HashMap();
    private FragmentManager fragmentManager;
    private int containerId;

    /**
     * Appends a row and returns its index. The search compares by identity, so the result is
     * always the last index, size minus one.
     */
    public int addItem(JSONObject json, boolean header) {
        Pair item = new Pair(json, header);

        items.add(item);

        int index = -1;
        for (int i = 0; i < items.size(); i++) {
            if(item  == items.get(i)){
                index = i;
                break;
            }
        }
        return index;
    }

    /**
     * Nulling the tags makes getView build a fresh cell for recycled views instead of reusing a
     * stale binder, and the views are then let go. The listener and binder maps keep their
     * entries until positions are bound again.
     */
    public void clear() {
        Iterator it = views.iterator();

        while (it.hasNext()) {
            View view = (View)it.next();
            view.setTag(null);
        }
        views.clear();
        items.clear();
    }

    public void setContainerId(int id) {
        containerId = id;
    }

    public void setFragmentManager(FragmentManager fm) {
        fragmentManager = fm;
    }

    public void setData(JSONObject style) {
    }

    /**
     * Returning false makes the ListView ask isEnabled per row.
     */
    @Override
    public boolean areAllItemsEnabled() {
        return false;
    }

    /**
     * Returns null for a position that getView has not bound yet.
     */
    public CellBinder getHolder(int position) {
        return (CellBinder)holders.get(position);
    }

    public Pair<JSONObject, Boolean> getEntry(int position) {
        return (Pair)items.get(position);
    }

    /**
     * Returns null when the row is not bound yet or when binding failed.
     */
    public View.OnClickListener getClickListener(int position){
        return (View.OnClickListener) clickListeners.get(position);

    }
    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return this.getEntry(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * The CellBinder goes into the view tag, which getView reads back when the row is recycled.
     */
    protected View createNewListItemView(int position, ViewGroup parent) {
        LayoutInflater inflater = (LayoutInflater) AppState.getInstance().getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        Pair<CellBinder, View> item;

        item = CellFactory.getInstance().createCell(getEntry(position).first, inflater, parent, false, fragmentManager, containerId);
        item.second.setTag(item.first);
        views.add(item.second);

        return item.second;
    }

    /**
     * A row whose bind fails is disabled and loses its click listener. The style is merged twice,
     * once for applyStyle and once for the row color, and the row color is used only when
     * applyStyle returns true.
     */
    @Override
    public View getView(int position, View v, ViewGroup parent) {
        View result;
        CellBinder holder = null;
        View.OnClickListener clickListener;

        // A recycled row keeps its CellBinder in the tag
        if (v != null && v.getTag() != null) {
            holder = (CellBinder)v.getTag();
            result = v;
        }
        else {
            result = createNewListItemView(position, parent);
            holder = (CellBinder)result.getTag();
        }


        // A recycled view that was disabled earlier is enabled again when a later bind succeeds.
        if(!holder.bind(result, getEntry(position).first))  {
            result.setClickable( false );
            result.setEnabled( false );
            clickListeners.remove(position);
        } else {
            result.setEnabled( true );
            clickListener = holder.getOnClickListener();
            clickListeners.put(position, clickListener);
        }

        holders.put(position, holder);
        if(holder.bindWithIndex(result, AppState.getInstance().mergeStyle (((JSONObject) ((Pair) items.get(position)).first).optJSONObject("style")), position)) {
            ViewStyler.applyRowColor(result, AppState.getInstance().mergeStyle (((JSONObject) ((Pair) items.get(position)).first).optJSONObject("style")), position);
        }
        return result;
    }
}
