package com.google.android.gms.maps;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Stand-in for Google Maps v2's SupportMapFragment: a support-v4 Fragment whose view is a plain
 * empty View; each view gets its GoogleMap (see there), which draws nothing.
 */
public class SupportMapFragment extends Fragment {

    private GoogleMap map;

    public SupportMapFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = new View(getActivity());
        map = new GoogleMap(view);
        return view;
    }

    /** The map of the fragment's view, or null before the view is made. */
    public final GoogleMap getMap() {
        return map;
    }
}
