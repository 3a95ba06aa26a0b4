package com.yg994.delivery.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.ae;
import android.support.v4.app.ap;

import java.util.List;

public class TitledPagerAdapter extends ap
{
	private List fragments;
	private List titles;

	public TitledPagerAdapter(ae fm, List fragments, List titles)
	{
		super(fm);
		this.fragments = fragments;
		this.titles = titles;
	}

	@Override
	public Fragment a(int pos)
	{
		return (Fragment)this.fragments.get(pos);
	}

	@Override
	public int b()
	{
		return this.titles.size();
	}

	@Override
	public CharSequence c(int position)
	{
		return (CharSequence)this.titles.get(position % this.titles.size());
	}


}
