/*
 * Supplies BaseFragment pages and tab titles to a pager through FragmentStatePagerAdapter. Titles
 * can come as an array, as a list copied into an array, or not at all. upData and upTitles swap
 * the data and notify the pager. Because getItemPosition always answers POSITION_NONE, each notify
 * removes every current page and instantiates it again instead of reusing it.
 */
package com.lantero.game.widget;

import android.content.Context;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.lantero.game.base.BaseFragment;

import java.util.ArrayList;
import java.util.List;

public class ControlViewPagerFragmentAdapter extends FragmentStatePagerAdapter {

    private String[] tabTitles;
    private Context context;

    private List<BaseFragment> list;

    @Override
    public int getCount() {
        if (list != null)
            return list.size();
        return 0;
    }

    public ControlViewPagerFragmentAdapter(FragmentManager fm, ArrayList<BaseFragment> list, Context context, String[] tabTitles) {
        super(fm);
        this.list = list;
        this.context = context;
        this.tabTitles = tabTitles;
    }

    public ControlViewPagerFragmentAdapter(FragmentManager fm, ArrayList<BaseFragment> list, Context context) {
        super(fm);
        this.list = list;
        this.context = context;
    }

    public ControlViewPagerFragmentAdapter(FragmentManager fm, ArrayList<BaseFragment> list, Context context, List<String> tabTitles) {
        super(fm);
        this.list = list;
        this.context = context;
        String[] strings = new String[tabTitles.size()];
        for (int i = 0; i < tabTitles.size(); i++) {
            strings[i] = tabTitles.get(i);
        }
        this.tabTitles = strings;
    }


    @Override
    public BaseFragment getItem(int position) {
        return list.get(position);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Missing titles read as empty; for example, with three fragments and two titles, position
        // 2 gives "".
        if (tabTitles != null && position < tabTitles.length)
            return tabTitles[position];
        else return "";
    }

    public void upData(List<BaseFragment> list, String[] tabTitles) {
        this.list = list;
        this.tabTitles = tabTitles;
        notifyDataSetChanged();
    }

    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }

    public void upTitles(String[] tabTitles) {
        this.tabTitles = tabTitles;
        notifyDataSetChanged();
    }
}
