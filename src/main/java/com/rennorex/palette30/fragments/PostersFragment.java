/*
 * Shows a fixed layout with no data or listeners; it only inflates fragment_posters without
 * attaching it to the container.
 */
package com.rennorex.palette30.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.rennorex.palette30.R;

public class PostersFragment extends Fragment {

    public PostersFragment() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        return inflater.inflate(R.layout.fragment_posters,container,false);
    }

}
