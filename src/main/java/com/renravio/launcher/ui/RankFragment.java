/*
 * Builds a ranking screen: a header holding a banner carousel and a two-tab strip sits above a
 * ViewPager of two ClassifyFragment pages. Each page reports its list scrolling back through
 * onScrollChanged, which slides the header up by at most the banner's height. Banners are
 * requested in onResume while none are held, arrive in onResult under task id 0, and are
 * re-applied after a short delay when the view is rebuilt. Page selection and this fragment's own
 * a(boolean) decide which page receives a(true). The scroll, result and resume code use the views
 * that initViews assigns.
 */
package com.renravio.launcher.ui;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.github.ksoichiro.android.observablescrollview.ObservableExpandabelListView;
import com.github.ksoichiro.android.observablescrollview.ObservableScrollViewCallbacks;
import com.github.ksoichiro.android.observablescrollview.ScrollState;
import com.github.ksoichiro.android.observablescrollview.ScrollUtils;
import com.renravio.launcher.R;
import com.renravio.launcher.model.RequestModel;
import com.renravio.launcher.model.bean.Banner;
import com.renravio.launcher.model.bean.BannersValue;
import com.renravio.launcher.network.ApiRequest;
import com.renravio.launcher.network.ApiUrls;
import com.renravio.launcher.task.RequestTask;
import com.renravio.launcher.ui.base.BaseFragment;
import com.renravio.launcher.ui.widget.BandanTab;
import com.renravio.launcher.ui.widget.PagerSlidingTabStrip;
import com.renravio.launcher.ui.widget.banner.BannerView;
import com.renravio.launcher.util.Logger;
import com.nineoldandroids.view.ViewHelper;
import com.nineoldandroids.view.ViewPropertyAnimator;

import java.util.ArrayList;
import java.util.List;

public class RankFragment extends BaseFragment implements ObservableScrollViewCallbacks {

    private static final String TAG = RankFragment.class.getSimpleName();

    private FrameLayout rootLayout;
    private LinearLayout headerLayout;
    private PagerSlidingTabStrip tabStrip;
    private ViewPager viewPager;
    /**
     * Last header offset set by onScrollChanged. onResume re-applies it so the header keeps its
     * slide position when the screen returns; it is 0 until the first scroll.
     */
    private float headerTranslationY;

    FrameLayout bannerContainer;

    private RankPagerAdapter rankPagerAdapter;

    /**
     * Banner items from the banner request. onResult appends to it, and whether it is empty
     * decides whether onResume sends a request and whether initData re-applies the items.
     */
    ArrayList<Banner> banners = new ArrayList<>();
    BannerView bannerView;
    /**
     * Page fragments in tab order, hot page first. They are held in a field so a rebuilt view
     * reuses the same instances instead of creating new ones.
     */
    ArrayList<ClassifyFragment> classifyFragments = new ArrayList<>();


    @Override
    protected int getLayoutId() {
        return R.layout.fragment_rank;
    }

    @Override
    protected void initViews() {

        rootLayout = (FrameLayout) findView(R.id.root);
        headerLayout = (LinearLayout) findView(R.id.header);
        bannerContainer = (FrameLayout)findView(R.id.banner_container);

        bannerView = new BannerView(getActivity());
        bannerView.setSource("榜单");
        bannerContainer.addView(bannerView);

        tabStrip = (PagerSlidingTabStrip) findView(R.id.tabs);
        viewPager = (ViewPager) findView(R.id.pager);

        // Only the first call fills the list. Later calls reuse the two existing fragments and
        // hand them to a new adapter, so the list never grows past two entries.
        if(classifyFragments.size() == 0) {
            ClassifyFragment hotFragment = new HotFragment();
            hotFragment.setScrollViewCallbacks(this);
            // The first page starts out active, matching the pager's initial position 0.
            hotFragment.a(true);
            classifyFragments.add(hotFragment);

            ClassifyFragment upFragment = new UpFragment();
            upFragment.setScrollViewCallbacks(this);
            classifyFragments.add(upFragment);
        }

        // Tab views are rebuilt on every call. They must match classifyFragments and the adapter's
        // two titles in count and order, because one position indexes all three.
        List<BandanTab> tabs = new ArrayList<>();

        BandanTab hotTab = new BandanTab(h());
        hotTab.setTitle("最热");
        tabs.add(hotTab);

        BandanTab newTab = new BandanTab(h());
        newTab.setTitle("最新");
        tabs.add(newTab);

        // The child fragment manager ties the pages to this fragment's own lifecycle.
        rankPagerAdapter = new RankPagerAdapter(getChildFragmentManager(),classifyFragments,tabs);
        viewPager.setAdapter(rankPagerAdapter);

        // For each position the tab strip asks the adapter's f for a view, and gets back the
        // BandanTab built above.
        tabStrip.a(viewPager, new PagerSlidingTabStrip.d() {
            @Override
            public View f(int position) {
                return rankPagerAdapter.f(position);
            }
        });


        tabStrip.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Only the selected page gets a(true); every other page gets a(false). For
                // example, selecting position 1 calls a(false) on page 0 and a(true) on page 1.
                for (int i = 0; i < classifyFragments.size(); i++) {
                    if (position == i) {
                        classifyFragments.get(i).a(true);
                    } else {
                        classifyFragments.get(i).a(false);
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    @Override
    protected void initData() {
        // When only the view was rebuilt, banners loaded earlier are still in the field. They are
        // pushed into the new BannerView after 500 ms without another request. An empty list skips
        // this step and leaves loading to onResume.
        if(banners.size() != 0){
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    bannerView.setBanners(bannerContainer, banners);
                }
            },500L);
        }
    }

    /**
     * Builds a GET request for the banners endpoint and runs it on the shared handler with task id
     * 0. Its result comes back through case 0 of onResult.
     */
    private void loadBanners(){
        RequestModel<BannersValue> model = new RequestModel<>(new BannersValue());
        ApiRequest apiRequest = new ApiRequest(ApiUrls.BANNERS);
        apiRequest.useGet();
        model.setRequest(apiRequest);
        RequestTask<BannersValue> task = new RequestTask<>(handler, 0, model);
        task.start();
    }

    @Override
    public void onDownMotionEvent() {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (viewPager != null) {
            // Forwards the result only to the page currently shown. The null check on viewPager
            // covers results that arrive before initViews has run.
            Fragment classifyFragment = classifyFragments.get(viewPager.getCurrentItem());
            if (classifyFragment != null) {
                classifyFragment.onActivityResult(requestCode, resultCode, data);
            }
        }
    }

    @Override
    protected void showMessage(int serialId, int resultCode, String message) {
        super.showMessage(serialId, resultCode, message);
    }

    @Override
    protected void onResult(int taskId, Object response) {
        switch (taskId){
            case 0:
                BannersValue value = (BannersValue)response;
                // Appends to the list rather than replacing it, then hands the whole list to the
                // banner view.
                banners.addAll(value.bannersResponse.body);
                Logger.log(TAG,"size:" + banners.size());
                bannerView.setBanners(bannerContainer,banners);
                bannerView.setSource("榜单");
                break;
            default:
                break;
        }
    }

    /**
     * Supplies the two page fragments and their tab views by position. getCount comes from the
     * fixed titles array, so it is 2. Both lists passed in need at least two entries, or getItem
     * and f throw IndexOutOfBoundsException.
     */
    public static final class RankPagerAdapter extends FragmentPagerAdapter
            implements PagerSlidingTabStrip.d {

        private ArrayList<ClassifyFragment> classifyFragments = new ArrayList<>();
        private final String[] titles = new String[]{"最热","最新"};
        private List<BandanTab> tabs = new ArrayList<>();

        public RankPagerAdapter(FragmentManager fm,ArrayList<ClassifyFragment> fragmnets,List<BandanTab> tabs) {
            super(fm);
            this.classifyFragments = fragmnets;
            this.tabs = tabs;
        }

        @Override
        public Fragment getItem(int position) {
            return getClassifyFragment(position);
        }

        @Override
        public int getCount() {
            return titles.length;
        }

        public ClassifyFragment getClassifyFragment(int position) {
            return classifyFragments.get(position);
        }

        @Override
        public View f(int position) {
            return tabs.get(position);
        }
    }

    @Override
    public void onScrollChanged(int scrollY, boolean firstScroll, boolean dragging) {
        Logger.log(TAG,"scrollY:" + scrollY + "  firstScroll:" + firstScroll);
        // Turns the scroll into a header offset clamped to the range from minus the banner height
        // to 0. With a 300 px banner, scrollY 120 gives -120 and scrollY 500 gives -300, so the
        // header never moves further than the banner's height.
        float headerTranslationY = ScrollUtils.getFloat(-scrollY, -bannerView.getHeight(),0.0F);
        // Cancels any running header animation first, so it cannot overwrite the position set from
        // the scroll.
        ViewPropertyAnimator.animate(headerLayout).cancel();
        ViewHelper.setTranslationY(headerLayout, headerTranslationY);
        this.headerTranslationY = headerTranslationY;
    }

    @Override
    public void onUpOrCancelMotionEvent(ScrollState scrollState) {
        Fragment currentFragment = getCurrentFragment();
        if (currentFragment == null || currentFragment.getView() != null) {
        }
    }


    private boolean isHeaderCollapsed() {
        return ViewHelper.getTranslationY(headerLayout) <= 0.0F && ViewHelper.getTranslationY(headerLayout) > bannerView.getHeight() / 2;
    }

    /**
     * Only when the header is not already at offset 0, cancels any running animation and animates
     * the header back to 0 over 200 ms.
     */
    private void resetHeaderPosition() {
        if (ViewHelper.getTranslationY(headerLayout) != 0.0F) {
            ViewPropertyAnimator.animate(headerLayout).cancel();
            ViewPropertyAnimator.animate(headerLayout).translationY(0.0F).setDuration(200L).start();
        }
    }

    /**
     * Visits every page except the current one, skipping any page whose fragment or view does not
     * exist yet. For each, when isHeaderCollapsed holds, it resets the header and selects the
     * first item of that page's list.
     */
    final void resetOtherListsScroll() {
        bannerView.getHeight();
        for (int i = 0; i < rankPagerAdapter.getCount(); i++) {
            if (i == viewPager.getCurrentItem()) {
                continue;
            }
            Fragment f = rankPagerAdapter.getClassifyFragment(i);
            if (f == null) {
                continue;
            }
            View view = f.getView();
            if (view == null) {
                continue;
            }
            ObservableExpandabelListView listView = (ObservableExpandabelListView) view.findViewById(R.id.list);
            if (isHeaderCollapsed()) {
                resetHeaderPosition();
                listView.setSelection(0);
            }

        }
    }

    private Fragment getCurrentFragment() {
        return  rankPagerAdapter.getClassifyFragment(viewPager.getCurrentItem());
    }

    /**
     * Passes the flag to the base class, then to the pages. false switches every page off; true
     * switches on only the page the pager is showing.
     */
    @Override
    public void a(boolean loaded) {
        super.a(loaded);
        if (!loaded) {
            for (ClassifyFragment classifyFragment : classifyFragments) {
                classifyFragment.a(false);
            }
        } else if (viewPager != null) {  // may run before initViews()
            classifyFragments.get(viewPager.getCurrentItem()).a(true);
        }
    }

    @Override
    public void e() {
        super.e();
        bannerView.release();
    }

    @Override
    public void onResume() {
        super.onResume();

        // Sends a banner request only while none are held, so returning to the screen after a
        // successful load does not fetch again.
        if(banners.size() == 0){
            loadBanners();
        }
        // Restores the header offset saved by onScrollChanged, because a rebuilt header starts at
        // 0.
        ViewHelper.setTranslationY(headerLayout, headerTranslationY);
    }
}
