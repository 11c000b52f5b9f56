/*
 * Shows dialog_like_us without a title bar; STYLE_NO_TITLE is set in onCreate, before the dialog
 * is created, so it takes effect. Both buttons share one click handler: the like button first
 * opens the link with an ACTION_VIEW intent, and either button then dismisses the dialog.
 */
package com.melbevo.facebook.launcher.extra_workspace;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.melbevo.facebook.launcher.R;

/**
 * The Like Us dialog: asks to like the launcher's page, and opens it from the like_us_link string.
 */
public class MyDialogFragment extends DialogFragment implements View.OnClickListener {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, 0);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_like_us, container, false);
        view.findViewById(R.id.btn_like_us).setOnClickListener(this);
        view.findViewById(R.id.btn_close_like_us).setOnClickListener(this);
        return view;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_like_us) {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(getString(R.string.like_us_link))));
        }
        dismiss();
    }
}
