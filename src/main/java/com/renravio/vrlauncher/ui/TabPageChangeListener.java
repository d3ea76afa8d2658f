/*
 * Keeps MainActivity's tab icons and fragment visibility matched to the pager page when the page
 * changes, for example after a swipe.
 */
package com.renravio.vrlauncher.ui;

import android.support.v4.view.ViewPager;
import android.widget.ImageView;

class TabPageChangeListener implements ViewPager.OnPageChangeListener
{
	final MainActivity activity;

	TabPageChangeListener(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onPageSelected(int position)
	{
		// Exactly the selected index gets selected and shown; every other icon and fragment is
		// cleared, using the same index pairing as TabClickListener.
		for (int i = 0; i < this.activity.tabIcons.size(); i++)
		{
			ImageView tabIcon = this.activity.tabIcons.get(i);
			if (i == position)
			{
				tabIcon.setSelected(true);
				this.activity.fragments.get(i).setShown(true);
			}
			else
			{
				tabIcon.setSelected(false);
				this.activity.fragments.get(i).setShown(false);
			}
		}
	}

	/**
	 * Scroll progress and scroll state are not used; only the final selection matters.
	 */
	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
	{
	}

	@Override
	public void onPageScrollStateChanged(int state)
	{
	}
}
