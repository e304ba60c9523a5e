/*
 * Stand-in for Google Maps' map fragment (it needs Google Play services, which no machine here
 * has): a plain view in place of the tiles, and the stand-in GoogleMap that keeps what it is handed.
 */
package com.google.android.gms.maps;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class SupportMapFragment extends Fragment {
    private final GoogleMap map = new GoogleMap();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = new View(getActivity());
        view.setBackgroundColor(0xFFD6EAF8);
        return view;
    }

    public GoogleMap getMap() {
        return map;
    }
}
