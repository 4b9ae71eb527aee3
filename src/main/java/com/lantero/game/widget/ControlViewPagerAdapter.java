/*
 * Pages a fixed list of prebuilt views. Each page's object is the view itself, added to the
 * container when shown and removed when destroyed, so isViewFromObject compares by identity. A
 * null list reports zero pages.
 */
package com.lantero.game.widget;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public class ControlViewPagerAdapter extends PagerAdapter {



    private List<? extends View> list;

    @Override
    public int getCount() {
        if (list != null)
            return list.size();
        return 0;
    }

    public ControlViewPagerAdapter(ArrayList<? extends View> list) {
        this.list = list;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView(list.get(position));
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        container.addView(list.get(position));
        return list.get(position);
    }

    @Override
    public boolean isViewFromObject(View arg0, Object arg1) {
        return arg0 == arg1;
    }

}
