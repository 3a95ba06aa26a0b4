/*
 * Serves a list of pages to a ViewPager. The list is held, not copied, and every entry must be a
 * Fragment or the cast in getItem fails.
 */
package com.yg994.delivery.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;

public class MainPagerAdapter extends FragmentPagerAdapter
{
	ArrayList fragments;

	public MainPagerAdapter(FragmentManager fm, ArrayList list)
	{
		super(fm);
		this.fragments = list;
	}

	@Override
	public Fragment getItem(int pos)
	{
		return (Fragment)this.fragments.get(pos);
	}

	@Override
	public int getCount()
	{
		return this.fragments.size();
	}
}
