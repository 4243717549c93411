/*
 * Turns a grid tap into an image-viewer launch. It copies every photo in the reply stored on the
 * fragment into a gallery object of type imageView, where each data.images entry carries a
 * filename.src URL. It records the tapped position as imageId, then starts ImageViewActivity with
 * the serialized object as the "json" extra.
 */
package com.quarerex.majordomo.converter.modules.flickr;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.quarerex.majordomo.activitys.ImageViewActivity;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class PhotoItemClickListener implements AdapterView.OnItemClickListener {
	final FlickrPhotosFragment owner;

	PhotoItemClickListener(final FlickrPhotosFragment owner) {
		this.owner = owner;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,long itemId) {
		try {
			JSONObject galleryJson = new JSONObject();
			galleryJson.put("id", 234423);
			galleryJson.put("title", "FlickrTitle");
			galleryJson.put("data", new JSONObject());
			galleryJson.put("type", "imageView");

			// The data object is put first and then read back, so the later puts go into the
			// instance that galleryJson holds.
			JSONObject galleryData = galleryJson.optJSONObject("data");
			galleryData.put("galleryType", "album");

			galleryData.put("images", new JSONArray());
			JSONArray imageArray = galleryData.optJSONArray("images");
			// owner.response is set by PhotosResultListener before the grid gets an adapter, so
			// cells exist only once it is filled.
			for (int i = 0; i < owner.response.getJSONObject("photos").getJSONArray("photo").length(); i++) {
				JSONObject imageJson = new JSONObject();
				imageJson.put("filename", new JSONObject());
				JSONObject filenameJson = imageJson.optJSONObject("filename");
				JSONObject photo = this.owner.response.getJSONObject("photos")
						.getJSONArray("photo").getJSONObject(i);

				String imageUrl = "http://farm" + photo.getInt("farm")
						+ ".staticflickr.com/" + photo.getString("server")
						+ "/" + photo.getString("id");
				// No size suffix is added here, unlike the grid thumbnails. For example, id 5 and
				// secret ab end the URL in 5_ab.jpg.
				imageUrl += "_" + photo.getString("secret") + ".jpg";
				filenameJson.put("src", imageUrl);
				imageArray.put(imageJson);
			}

			// The images follow the array order, so the grid position is also the index of the
			// tapped image.
			galleryJson.put("imageId", position);

			Intent activityIntent = new Intent(owner.getActivity(),ImageViewActivity.class);
			activityIntent.putExtra("json", galleryJson.toString());
			this.owner.getActivity().startActivity(activityIntent);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
