/*
 * Base for fragments that only name a layout: onCreateView inflates getLayoutRes() without
 * attaching it to the container. If inflation throws any exception, it returns null, and then
 * onViewCreated is not called.
 */
package com.example.core.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

public abstract class BaseFragment extends Fragment {

    public abstract int getLayoutRes();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        try {
            super.onCreateView(inflater, container, savedInstanceState);
            return inflater.inflate(getLayoutRes(), container, false);
        } catch (Exception e) {
            return null;
        }
    }
}
