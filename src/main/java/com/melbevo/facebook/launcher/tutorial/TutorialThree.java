/*
 * A stateless tutorial page. newInstance() returns a plain fragment, and onCreateView inflates
 * fragment_tutorial_third for the fragment manager to place.
 */
package com.melbevo.facebook.launcher.tutorial;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.melbevo.facebook.launcher.R;

/**
 * A tutorial page with a short explanation.
 */
public final class TutorialThree extends Fragment {

    public static TutorialThree newInstance() {
        return new TutorialThree();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // With a null root, layout_ attributes on the layout's root tag are not resolved against
        // the container.
        return inflater.inflate(R.layout.fragment_tutorial_third, null);
    }
}
