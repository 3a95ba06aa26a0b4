package com.yg994.delivery.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.ae;
import android.support.v4.app.ap;

import java.util.ArrayList;

public class MainPagerAdapter extends ap
{
	ArrayList fragments;

	public MainPagerAdapter(ae fm, ArrayList list)
	{
		super(fm);
		this.fragments = list;
	}

	@Override
	public Fragment a(int pos)
	{
		return (Fragment)this.fragments.get(pos);
	}

	@Override
	public int b()
	{
		return this.fragments.size();
	}
}
