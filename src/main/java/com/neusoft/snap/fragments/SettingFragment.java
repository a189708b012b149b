/*
 * Shows the settings screen with no layout: onCreateView sets the host activity's title and
 * returns a single TextView with the same text.
 */
package com.neusoft.snap.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.neusoft.nmaf.base.BaseFragment;

/**
 * 设置
 */
public class SettingFragment extends BaseFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The title is changed on the activity each time this view is created.
        getActivity().setTitle("设置");
        TextView view = new TextView(getActivity());
        view.setText("设置");
        return view;
    }
}
