/*
 * Last tutorial page: it inflates its layout and closes the hosting activity when the get-started
 * button is tapped.
 */
package com.melbevo.facebook.launcher.tutorial;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.melbevo.facebook.launcher.R;

public final class TutorialFour extends Fragment implements View.OnClickListener {


    View view;

    Button btn_lets_getstarted;

    public static TutorialFour newInstance() {
        TutorialFour f = new TutorialFour();

        return f;
    }


    @Override

    public View onCreateView(LayoutInflater inflater, ViewGroup container,

                             Bundle savedInstanceState) {
        // Inflated with a null parent, so the layout params on the layout file's root are not
        // applied against the container.
        view = inflater.inflate(R.layout.fragment_tutorial_fourth, null);

        btn_lets_getstarted = (Button) view.findViewById(R.id.btn_lets_getstarted);
        btn_lets_getstarted.setOnClickListener(this);
        return view;

    }

    @Override
    public void onClick(View v) {
        // Compared by identity, because this fragment is the click listener only for that button.
        if (v == btn_lets_getstarted) {
            getActivity().finish();

        }
    }


}
