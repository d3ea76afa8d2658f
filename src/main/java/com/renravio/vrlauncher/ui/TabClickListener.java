/*
 * Switches MainActivity's pager to the tab whose index is stored as the clicked view's Integer
 * tag, records the tab for statistics and updates which icon and fragment are marked shown.
 */
package com.renravio.vrlauncher.ui;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;

import com.renravio.vrlauncher.stats.StatTracker;

class TabClickListener implements View.OnClickListener
{
	final MainActivity activity;
	final ViewPager pager;

	TabClickListener(MainActivity activity, ViewPager pager) {
		this.activity = activity;
		this.pager = pager;
	}

	@Override
	public void onClick(View v)
	{
		// The tag must be an Integer; a missing tag makes the cast fail.
		int i = ((Integer) v.getTag()).intValue();
		switch (i)
		{
			case 0:
				StatTracker.trackEvent("store", "榜单");
				break;
			case 1:
				StatTracker.trackEvent("store", "视频");
				break;
			case 2:
				StatTracker.trackEvent("store", "游戏");
				break;
			case 3:
				StatTracker.trackEvent("store", "我的");
				break;
			// Tags other than 0 to 3 still switch the page but record no event.
			default:
				break;
		}
		// false jumps straight to the page without the scroll animation.
		this.pager.setCurrentItem(i, false);
		// tabIcons and fragments are matched by index, so both lists must be at least as long as
		// tabIcons.
		for (int j = 0; j < this.activity.tabIcons.size(); j++)
		{
			ImageView tabIcon = this.activity.tabIcons.get(j);
			if (j == i)
			{
				tabIcon.setSelected(true);
				this.activity.fragments.get(j).setShown(true);
			}
			else
			{
				tabIcon.setSelected(false);
				this.activity.fragments.get(j).setShown(false);
			}
		}
	}
}
