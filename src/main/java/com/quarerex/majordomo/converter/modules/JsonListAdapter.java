/*
 * List adapter over JSON items, each shown in an rsssimplecell row with a title, a description, an
 * optional date and an optional image. Items arrive through insertItem, which places them at the
 * top in arrival order, or appendItem, which adds them at the end; both drop an item whose "id"
 * matches one already held. getView builds a RssViewHolder once per inflated row and applies the
 * layout mode and the configured fonts to it. It then binds the item's fields and its read state
 * on every call, and applies row colours from the template merged with the app style.
 */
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

	/**
	 * A mode of 1 makes the title and description single-line with a trailing ellipsis, a negative
	 * mode hides the description, and any other value keeps the layout's defaults.
	 */
	public JsonListAdapter(Context context, int mode) {
		super();
		this.context = context;
		this.layoutMode = mode;
	}

	private Context context;
	private int layoutMode;

	/**
	 * Reads the fonts from app.style in the config; if that lookup fails, an empty object is used
	 * and no font is applied. The title and date take app.style.title when it has a "font" key,
	 * and otherwise take app.style if it has one. The description takes app.style only when it has
	 * a font. For example, with {"font":A,"title":{"font":B}} the title and date get B and the
	 * description gets A; with only the title font set, the description is left unstyled.
	 */
	private void applyTextStyles(TextView titleView, TextView dateView, TextView descriptionView) {
		JSONObject titleStyle = null;
		try {
			titleStyle = AppState.getInstance().getConfig()
					.getJSONObject("app").getJSONObject("style");
		} catch (JSONException e) {
			e.printStackTrace();
			titleStyle = new JSONObject();
		}

		JSONObject appStyle = titleStyle;
		if (!titleStyle.has("font")) {
			titleStyle = null;
		}
		JSONObject baseStyle = titleStyle;
		if ((appStyle.has("title"))
				&& (appStyle.optJSONObject("title").has("font"))) {
			titleStyle = appStyle.optJSONObject("title");
		}
		if (titleStyle != null) {
			ViewStyler.applyFont(titleView, titleStyle, 1.0, Typeface.BOLD);
			ViewStyler.applyFont(dateView, titleStyle, 1.0, Typeface.NORMAL);
		}
		if (baseStyle != null) {
			ViewStyler.applyFont(descriptionView, baseStyle, 1.0, Typeface.NORMAL);
		}
	}

	public JSONObject getItemJson(int position) {
		return (JSONObject) items.get(position);
	}

	/**
	 * Index for the next insertItem call. Each insert moves it forward, so inserting X and then Y
	 * into [A,B] gives [X,Y,A,B]. appendItem does not move it.
	 */
	int insertPosition = 0;

	/**
	 * An item with the same "id" string as an existing one is ignored. If either item has no id,
	 * getString throws; the error is logged and only that one comparison is skipped.
	 */
	public void insertItem(JSONObject item) {
		for (JSONObject existing : items) {
			try {
				if (existing.getString("id").contentEquals(item.getString("id"))) {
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

	/**
	 * Uses the same id check as insertItem but adds the item at the end of the list.
	 */
	public void appendItem(JSONObject item) {
		for (JSONObject existing : items) {
			try {
				if (existing.getString("id").contentEquals(item.getString("id"))) {
					return;
				}
			} catch (JSONException e) {

				e.printStackTrace();
			}
		}
		items.add(item);
	}

	List<JSONObject> items = new ArrayList<JSONObject>();
	/**
	 * Style JSON that getView merges through AppState.mergeStyle for row colours. It is null until
	 * setTemplate is called.
	 */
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

		// The row position is used as the id, not the item's "id" field.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View itemView = convertView;
		RssViewHolder holder;
		// Inflation, the added icon view, the layout mode and the fonts happen only for a new row.
		// Recycled rows reuse the holder kept in the view's tag.
		if (convertView == null) {
			LayoutInflater inflater = (LayoutInflater) AppState.getInstance()
					.getContext()
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			itemView = inflater.inflate(R.layout.rsssimplecell, null);

			// set up the ViewHolder
			holder = new RssViewHolder();
			holder.icon = new ImageView(context);
			((ViewGroup) itemView).addView(holder.icon);
			holder.title = (TextView) itemView.findViewById(R.id.textView1);
			holder.date = (TextView) itemView
					.findViewById(R.id.textView2);
			holder.description = (TextView) itemView.findViewById(R.id.textView3);

			if (layoutMode == 1) {
				holder.title.setSingleLine();
				holder.title.setEllipsize(TextUtils.TruncateAt.END);
				holder.description.setSingleLine();
				holder.description.setEllipsize(TextUtils.TruncateAt.END);
			} else if (layoutMode < 0) {
				holder.description.setVisibility(View.GONE);
			}

			applyTextStyles(holder.title, holder.date, holder.description);
			// store the holder with the view.
			itemView.setTag(holder);
		} else {
			// we've just avoided calling findViewById() on resource every time
			// just use the viewHolder
			holder = (RssViewHolder) itemView.getTag();
		}

		try {
			// object item in a list
			JSONObject item = getItemJson(position);
			// The title is HTML-decoded before toUtf8, while the description is passed through
			// toUtf8 after decoding. If either field is missing, the rest of the binding is
			// skipped and a recycled row keeps its earlier content.
			holder.title.setText(Html.fromHtml(
					HttpSession.toUtf8(item.getString("title"))).toString());
			holder.title.setTypeface(null, Typeface.BOLD);
			holder.description.setText(HttpSession.toUtf8(Html.fromHtml(
					item.getString("description")).toString()));
			// Visibility is set in both branches because a recycled row may still show the
			// previous item's date or image.
			if (getItemJson(position).has("published")) {
				String date = getItemJson(position).getString("published");
				holder.date.setText(date);
				holder.date.setVisibility(View.VISIBLE);
			} else {
				holder.date.setVisibility(View.GONE);
			}
			if (getItemJson(position).has("image")) {
				ImageLoader.getInstance().displayImage(
						getItemJson(position).getJSONObject("image")
								.getString("link"), holder.icon);
				holder.icon.setVisibility(View.VISIBLE);
			} else {
				holder.icon.setVisibility(View.GONE);
			}
			// Read items are drawn in normal weight and unread items in bold. Items without an id
			// keep the bold title set above.
			if (getItemJson(position).has("id")) {
				if (AppState.getInstance().getModuleCache()
						.isRead(getItemJson(position).getString("id"))) {
					holder.title.setTypeface(null, Typeface.NORMAL);
					holder.description.setTypeface(null, Typeface.NORMAL);
				} else {
					holder.title.setTypeface(null, Typeface.BOLD);
					holder.description.setTypeface(null, Typeface.BOLD);
				}
			}
		} catch (JSONException e) {

			e.printStackTrace();
		}

		// RssModuleFactory.shouldShow returns true, so the row colour is applied on every call.
		JSONObject style = AppState.getInstance().mergeStyle(template);
		if (RssModuleFactory.shouldShow(itemView, style, position)) {
			ViewStyler.applyRowColor(itemView, style, position);
		}
		return itemView;
	}
}
