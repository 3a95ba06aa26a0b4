/*
 * Pager adapter that pairs fragments with titles. The page count comes from titles, so fragments
 * needs at least that many entries.
 */
package com.yg994.delivery.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

public class TitledPagerAdapter extends FragmentPagerAdapter
{
	private List fragments;
	private List titles;

	public TitledPagerAdapter(FragmentManager fm, List fragments, List titles)
	{
		super(fm);
		this.fragments = fragments;
		this.titles = titles;
	}

	@Override
	public Fragment getItem(int pos)
	{
		return (Fragment)this.fragments.get(pos);
	}

	@Override
	public int getCount()
	{
		return this.titles.size();
	}

	@Override
	public CharSequence getPageTitle(int position)
	{
		// Wraps the index into range: with 3 titles, position 4 gives title 1.
		return (CharSequence)this.titles.get(position % this.titles.size());
	}


}
