/*
 * Opens the full-screen image activity for a tapped photo. It builds a module-style JSON of type
 * "imageView" whose data holds an "album" gallery, with a full-size image URL for every photo in
 * the fragment's last photoset response. It sets "imageId" to the tapped grid position and passes
 * the JSON as the "json" string extra.
 */
package com.quarerex.majordomo.converter.modules.flickr;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.quarerex.majordomo.activitys.ImageViewActivity;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class PhotoClickListener implements AdapterView.OnItemClickListener {
    final PhotosetPhotosFragment fragment;

    PhotoClickListener(PhotosetPhotosFragment photosetPhotosFragment) {
        this.fragment = photosetPhotosFragment;
    }

    @Override // android.widget.AdapterView.OnItemClickListener
    public void onItemClick(AdapterView<?> adapterview, View v, int position, long id) {
        // If the fragment has no response yet, or any field is missing, the JSONException is
        // printed and no activity is started.
        try {
            JSONObject json = new JSONObject();
            json.put("id", 234423);
            json.put("title", this.fragment.response.getJSONObject("photoset").getString("title"));
            json.put("data", new JSONObject());
            json.put("type", "imageView");
            JSONObject galleryData = json.optJSONObject("data");
            galleryData.put("galleryType", "album");
            galleryData.put("images", new JSONArray());
            JSONArray images = galleryData.optJSONArray("images");
            for (int i = 0; i < this.fragment.response.getJSONObject("photoset").getJSONArray("photo").length(); i++) {
                JSONObject imageJson = new JSONObject();
                imageJson.put("filename", new JSONObject());
                JSONObject filenameJson = imageJson.optJSONObject("filename");
                JSONObject photo = this.fragment.response.getJSONObject("photoset").getJSONArray("photo").getJSONObject(i);
                // Each URL is assembled from the photo's farm, server, id and secret. For farm 3,
                // server 12, id 45 and secret ab, the host starts with farm3 and the path is
                // 12/45_ab.jpg, with no size suffix.
                String baseurl = "http://farm" + photo.getInt("farm");
                filenameJson.put("src", (baseurl + ".staticflickr.com/" + photo.getString("server") + "/" + photo.getString("id")) + "_" + photo.getString("secret") + ".jpg");
                images.put(imageJson);
            }
            // The position can index the images array because both the grid and this array follow
            // the order of the response's photo array.
            json.put("imageId", position);
            Intent intent = new Intent(this.fragment.getActivity(), ImageViewActivity.class);
            intent.putExtra("json", json.toString());
            this.fragment.getActivity().startActivity(intent);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
