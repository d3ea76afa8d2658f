package com.renravio.vrlauncher.ui;

import android.support.v4.view.ViewPager;
import android.widget.ImageView;

class TabPageChangeListener implements ViewPager.OnPageChangeListener
{
	final MainActivity activity;

	TabPageChangeListener(MainActivity paramMainActivity) {
		this.activity = paramMainActivity;
	}

	@Override
	public void onPageSelected(int paramInt)
	{
		for (int i = 0; i < this.activity.tabIcons.size(); i++)
		{
			ImageView localImageView = this.activity.tabIcons.get(i);
			if (i == paramInt)
			{
				localImageView.setSelected(true);
				this.activity.fragments.get(i).setShown(true);
			}
			else
			{
				localImageView.setSelected(false);
				this.activity.fragments.get(i).setShown(false);
			}
		}
	}

	@Override
	public void onPageScrolled(int paramInt1, float paramFloat, int paramInt2)
	{
	}

	@Override
	public void onPageScrollStateChanged(int paramInt)
	{
	}
}
