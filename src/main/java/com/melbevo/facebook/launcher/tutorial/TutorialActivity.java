/*
 * Inflates the tutorial layout and backs its pager with a TestFragmentAdapter built from the
 * "img_link" and "name" extras. It then binds the circle indicator to the pager so the dots follow
 * the current page.
 */
package com.melbevo.facebook.launcher.tutorial;

import android.os.Bundle;
import android.support.v4.view.ViewPager;

import com.melbevo.facebook.launcher.R;

/**
 * The four tutorial pages shown after a sign-in; extras img_link and name fill the first one.
 */
public class TutorialActivity extends BaseSampleActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tutorial);

        mAdapter = new TestFragmentAdapter(getSupportFragmentManager(),
                getIntent().getStringExtra("img_link"), getIntent().getStringExtra("name"));

        mPager = (ViewPager) findViewById(R.id.pager);
        // The adapter is set before setViewPager below, which reads the pager's adapter.
        mPager.setAdapter(mAdapter);

        mIndicator = (CirclePageIndicator) findViewById(R.id.indicator);
        mIndicator.setViewPager(mPager);
    }
}
