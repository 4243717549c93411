/*
 * Feeds a grid with thumbnails of the photos in a photoset response. The count and the items are
 * read from the "photoset"."photo" array of the stored JSON on every call. getView builds a
 * bordered square image cell, and the shared ImageLoader loads its thumbnail asynchronously with
 * memory and disk caching.
 */
package com.quarerex.majordomo.converter.modules.flickr;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.quarerex.higheredu.R;
import com.quarerex.majordomo.helpers.SquareImageView;

import org.json.JSONException;
import org.json.JSONObject;

public class PhotoGridAdapter extends BaseAdapter {
    private Context context;
    private JSONObject data;

    public PhotoGridAdapter(Context context, JSONObject data) {
        this.data = data;
        this.context = context;
    }

    /**
     * Returns null, after printing the exception, when the response has no photo array or the
     * index is out of range.
     */
    public JSONObject getPhoto(int position) {
        JSONObject photo = null;
        try {
            photo = this.data.getJSONObject("photoset").getJSONArray("photo").getJSONObject(position);
            return photo;
        } catch (JSONException e) {
            e.printStackTrace();
            return photo;
        }
    }

    /**
     * A response without "photoset" or "photo" gives a count of zero, so the grid stays empty
     * instead of failing.
     */
    @Override // android.widget.Adapter
    public int getCount() {
        int length = 0;
        try {
            length = this.data.getJSONObject("photoset").getJSONArray("photo").length();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return length;
    }

    @Override // android.widget.Adapter
    public Object getItem(int position) {
        return getPhoto(position);
    }

    @Override // android.widget.Adapter
    public long getItemId(int position) {
        return position;
    }

    /**
     * A new cell is built on every call; convertView is not reused.
     */
    @Override // android.widget.Adapter
    public View getView(int position, View convertView, ViewGroup parent) {
        LinearLayout item = new LinearLayout(this.context);
        item.setBackgroundResource(R.drawable.flickr_border);
        SquareImageView photoView = new SquareImageView(this.context);
        photoView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        ImageLoader imageLoader = ImageLoader.getInstance();
        try {
            String baseurl = "http://farm" + getPhoto(position).getInt("farm");
            // This URL differs from the full-size one built in PhotoClickListener only by the "_t"
            // suffix before .jpg.
            String url = (baseurl + ".staticflickr.com/" + getPhoto(position).getString("server") + "/" + getPhoto(position).getString("id")) + "_" + getPhoto(position).getString("secret") + "_t.jpg";
            imageLoader.displayImage(url, photoView, new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisc(true).build());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The 5-pixel padding leaves room for the border background to show around the image.
        photoView.setPadding(5, 5, 5, 5);
        item.addView(photoView);
        return item;
    }
}
