/*
 * Chooses which Flickr fragment to build from a module node's options.flickrtype: the sets name
 * gives a PhotosetListFragment, and any other value gives a FlickrPhotosFragment. createFragment
 * calls loadType first, which stores the parsed type in flickrType for the switch to read. The
 * node is then passed to the chosen fragment.
 */
package com.quarerex.majordomo.converter.modules;

import android.content.Context;
import android.support.v4.app.Fragment;

import com.quarerex.higheredu.R;
import com.quarerex.majordomo.converter.modules.flickr.BaseGridFragment;
import com.quarerex.majordomo.converter.modules.flickr.FlickrPhotosFragment;
import com.quarerex.majordomo.converter.modules.flickr.PhotosetListFragment;
import com.quarerex.majordomo.state.AppState;

import org.json.JSONObject;

public class FlickrModuleFactory implements ModuleFragmentFactory {

	public FlickrModuleFactory() {
		super();
	}

    /**
     * Written by loadType on each createFragment call and read right after it by the switch.
     */
    private FlickrType flickrType;

    private FlickrType parseType(String type) {
        Context context = AppState.getInstance().getContext();

        // Names are compared without regard to case against string resources read from the app
        // context. An empty or unknown name, as when flickrtype is absent, falls through to
        // PHOTOSTREAM.
        if (type.equalsIgnoreCase(context.getResources().getString(R.string.flickr_module_photostream)))
            return FlickrType.PHOTOSTREAM;
        else if (type.equalsIgnoreCase(context.getResources().getString(R.string.flickr_module_sets)))
            return FlickrType.SETS;

        // Default
        return FlickrType.PHOTOSTREAM;
    }

    private void loadType(JSONObject json) {
        //Get the specific flickr type
        String typeName = json.optJSONObject("options") != null &&
                json.optJSONObject("options").has("flickrtype") ? json.optJSONObject("options").optString("flickrtype") : "";
        flickrType = parseType(typeName);
    }

    @Override
    public Fragment createFragment(JSONObject json) {

        loadType(json);

        BaseGridFragment fragment = null;

        switch (flickrType) {
            case PHOTOSTREAM:
                fragment = new FlickrPhotosFragment();
                break;
            case SETS:
                fragment = new PhotosetListFragment();
                break;
            default:
                fragment = new FlickrPhotosFragment();
                break;
        }

        fragment.setJson(json);

        return fragment;
    }
}
