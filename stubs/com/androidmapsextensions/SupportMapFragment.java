// Stand-in for Android Maps Extensions' SupportMapFragment (com.androidmapsextensions): the map
// renderer and its device service are not rebuilt here. A support Fragment whose view is a plain
// FrameLayout holding the stand-in GoogleMap; a click on that view is a click on the map.
package com.androidmapsextensions;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class SupportMapFragment extends Fragment {

    private GoogleMap map;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        FrameLayout view = new FrameLayout(getActivity());
        map = new GoogleMap(view);
        return view;
    }

    /**
     * The map of this fragment's view; null until the view is made.
     */
    public GoogleMap getExtendedMap() {
        return map;
    }
}
