package com.quarerex.majordomo.converter.modules;

import android.content.Context;
import android.graphics.Typeface;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.quarerex.higheredu.R;
import com.quarerex.majordomo.helpers.ViewStyler;
import com.quarerex.majordomo.helpers.http.HttpSession;
import com.quarerex.majordomo.state.AppState;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class JsonListAdapter extends BaseAdapter {

	public JsonListAdapter(Context context, int mode) {
		super();
		this.context = context;
		this.layoutMode = mode;
	}

	private Context context;
	private int layoutMode;

	private void applyTextStyles(TextView tv1, TextView tv2, TextView tv3) {
		JSONObject i_json = null;
		try {
			i_json = AppState.getInstance().getConfig()
					.getJSONObject("app").getJSONObject("style");
		} catch (JSONException e2) {
			e2.printStackTrace();
			i_json = new JSONObject();
		}

		JSONObject m_style = i_json;
		if (!i_json.has("font")) {
			i_json = null;
		}
		JSONObject baseStyle = i_json;
		if ((m_style.has("title"))
				&& (m_style.optJSONObject("title").has("font"))) {
			i_json = m_style.optJSONObject("title");
		}
		if (i_json != null) {
			ViewStyler.applyFont(tv1, i_json, 1.0, Typeface.BOLD);
			ViewStyler.applyFont(tv2, i_json, 1.0, Typeface.NORMAL);
		}
		if (baseStyle != null) {
			ViewStyler.applyFont(tv3, baseStyle, 1.0, Typeface.NORMAL);
		}
	}

	public JSONObject getItemJson(int position) {
		return (JSONObject) items.get(position);
	}

	int insertPosition = 0;

	public void insertItem(JSONObject item) {
		for (JSONObject t : items) {
			try {
				if (t.getString("id").contentEquals(item.getString("id"))) {
					return;
				}
			} catch (JSONException e) {
			
				e.printStackTrace();
			}
		}
		items.add(insertPosition, item);
		insertPosition = insertPosition + 1;
	}

	public boolean areAllItemsEnabled() {
		return false;
	}

	public void appendItem(JSONObject item) {
		for (JSONObject t : items) {
			try {
				if (t.getString("id").contentEquals(item.getString("id"))) {
					return;
				}
			} catch (JSONException e) {

				e.printStackTrace();
			}
		}
		items.add(item);
	}

	List<JSONObject> items = new ArrayList<JSONObject>();
	JSONObject template;

	public void setTemplate(JSONObject json) {
		this.template = json;
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {

		return getItemJson(position);
	}

	@Override
	public long getItemId(int position) {

		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View itemView = convertView;
		RssViewHolder holder;
		if (convertView == null) {
			LayoutInflater inflater = (LayoutInflater) AppState.getInstance()
					.getContext()
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			itemView = inflater.inflate(R.layout.rsssimplecell, null);

			// set up the ViewHolder
			holder = new RssViewHolder();
			holder.icon = new ImageView(context);
			((ViewGroup) itemView).addView(holder.icon);
			holder.date = (TextView) itemView.findViewById(R.id.textView1);
			holder.description = (TextView) itemView
					.findViewById(R.id.textView2);
			holder.title = (TextView) itemView.findViewById(R.id.textView3);

			if (layoutMode == 1) {
				holder.date.setSingleLine();
				holder.date.setEllipsize(TextUtils.TruncateAt.END);
				holder.title.setSingleLine();
				holder.title.setEllipsize(TextUtils.TruncateAt.END);
			} else if (layoutMode < 0) {
				holder.title.setVisibility(View.GONE);
			}

			applyTextStyles(holder.date, holder.description, holder.title);
			// store the holder with the view.
			itemView.setTag(holder);
		} else {
			// we've just avoided calling findViewById() on resource every time
			// just use the viewHolder
			holder = (RssViewHolder) itemView.getTag();
		}

		try {
			// object item in a list
			JSONObject obj = getItemJson(position);
			holder.date.setText(Html.fromHtml(
					HttpSession.toUtf8(obj.getString("title"))).toString());
			holder.date.setTypeface(null, Typeface.BOLD);
			holder.title.setText(HttpSession.toUtf8(Html.fromHtml(
					obj.getString("description")).toString()));
			if (getItemJson(position).has("published")) {
				String date = getItemJson(position).getString("published");
				holder.description.setText(date);
				holder.description.setVisibility(View.VISIBLE);
			} else {
				holder.description.setVisibility(View.GONE);
			}
			if (getItemJson(position).has("image")) {
				ImageLoader.getInstance().displayImage(
						getItemJson(position).getJSONObject("image")
								.getString("link"), holder.icon);
				holder.icon.setVisibility(View.VISIBLE);
			} else {
				holder.icon.setVisibility(View.GONE);
			}
			if (getItemJson(position).has("id")) {
				if (AppState.getInstance().getModuleCache()
						.isRead(getItemJson(position).getString("id"))) {
					holder.date.setTypeface(null, Typeface.NORMAL);
					holder.title.setTypeface(null, Typeface.NORMAL);
				} else {
					holder.date.setTypeface(null, Typeface.BOLD);
					holder.title.setTypeface(null, Typeface.BOLD);
				}
			}
		} catch (JSONException e) {

			e.printStackTrace();
		}

		JSONObject style = AppState.getInstance().mergeStyle(template);
		if (RssModuleFactory.shouldShow(itemView, style, position)) {
			ViewStyler.applyRowColor(itemView, style, position);
		}
		return itemView;
	}
}
