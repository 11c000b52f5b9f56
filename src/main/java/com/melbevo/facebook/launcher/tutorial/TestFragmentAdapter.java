/*
 * Supplies the four tutorial pages to a ViewPager. The first page receives the image link and name
 * given to the constructor; the other three take no arguments.
 */
package com.melbevo.facebook.launcher.tutorial;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.viewpagerindicator.IconPagerAdapter;

class TestFragmentAdapter extends FragmentPagerAdapter
        implements IconPagerAdapter {
    String Name, img_link;


    public TestFragmentAdapter(FragmentManager fm, String img_link, String Name) {
        super(fm);
        this.Name = Name;
        this.img_link = img_link;
    }


    @Override
    public int getIconResId(int index) {
        // Returns 0 for every page, so no icon resource is supplied.
        return 0;
    }

    @Override
    public Fragment getItem(int position) {

        // Positions outside 0 to 3 return null; getCount keeps the pager within that range.
        if (position == 0) {
            return TutorialOne.newInstance(img_link, Name);

        } else if (position == 1) {

            return TutorialTwo.newInstance();

        } else if (position == 2) {

            return TutorialThree.newInstance();

        } else if (position == 3) {

            return TutorialFour.newInstance();

        } else {
            return null;
        }

    }


    @Override
    public int getCount() {
        return 4;
    }

    /**
     * Only calls notifyDataSetChanged for counts from 1 to 10; the page count itself stays at 4.
     */
    public void setCount(int count) {
        if (count > 0 && count <= 10) {

            notifyDataSetChanged();
        }
    }


}
