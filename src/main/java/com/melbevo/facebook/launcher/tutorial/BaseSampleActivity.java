/*
 * Abstract fragment activity that gives subclasses package-level fields for a fragment adapter, a
 * view pager and its page indicator.
 */
package com.melbevo.facebook.launcher.tutorial;

import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;

import java.util.Random;

public abstract class BaseSampleActivity extends FragmentActivity {
    TestFragmentAdapter mAdapter;

    ViewPager mPager;

    PageIndicator mIndicator;
    private static final Random RANDOM = new Random();
}
