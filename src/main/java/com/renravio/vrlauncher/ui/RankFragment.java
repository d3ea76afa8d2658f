/*
 * Hosts the ranking page: a header holding an image banner and a tab strip, above a two-page
 * ViewPager of ClassifyFragment lists (HotFragment and UpFragment). Banners are fetched in
 * onResume when none are held; the result comes back as an object message with code 0 and fills
 * the banner. The fragment is the scroll callback of both lists, so scrolling the visible list
 * slides the header up by at most the banner's height. When a touch ends with the header fully
 * shown or fully hidden, the other page's list is realigned to match. setShown passes visibility
 * on to the child pages.
 */
package com.renravio.vrlauncher.ui;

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
import com.renravio.vrlauncher.R;
import com.renravio.vrlauncher.loader.BaseModelPresenter;
import com.renravio.vrlauncher.model.RequestModel;
import com.renravio.vrlauncher.model.bean.Banner;
import com.renravio.vrlauncher.model.bean.BannersValue;
import com.renravio.vrlauncher.network.ApiRequest;
import com.renravio.vrlauncher.network.UrlConfig;
import com.renravio.vrlauncher.ui.base.BaseFragment;
import com.renravio.vrlauncher.ui.widget.PagerSlidingTabStrip;
import com.renravio.vrlauncher.ui.widget.banner.BannerView;
import com.renravio.vrlauncher.util.Logger;

import java.util.ArrayList;

public class RankFragment extends BaseFragment implements ObservableScrollViewCallbacks {

    private static final String logTag = RankFragment.class.getSimpleName();
    /**
     * Kept across view re-creation; an empty list is what makes onResume request banners again.
     */
    ArrayList<Banner> banners = new ArrayList<>();
    FrameLayout bannerContainer;
    BannerView bannerView;

    /**
     * Filled only once, so the same child fragments and their scroll callbacks survive initView
     * running again; the adapter reads its pages from this list by position.
     */
    ArrayList<ClassifyFragment> fragments = new ArrayList<>();

    // View
    private FrameLayout rootLayout;
    private LinearLayout headerLayout;
    private PagerSlidingTabStrip tabStrip;
    private ViewPager viewPager;

    private RankPagerAdapter pagerAdapter;


    /**
     * Builds a GET request for the banner URL and hands it to BaseModelPresenter with request code
     * 0, the code onObjectMessage handles.
     */
    private void loadBanners(){
        RequestModel<BannersValue> requestModel = new RequestModel<>(new BannersValue());
        ApiRequest mainRequest = new ApiRequest(UrlConfig.bannersUrl);
        mainRequest.setGet();
        requestModel.setRequest(mainRequest);
        new BaseModelPresenter<BannersValue>(uiHandler, 0, requestModel).load();
    }

    /**
     * Returns the page at the ViewPager's current index from the shared fragments list.
     */
    private Fragment getCurrentFragment(){
        return pagerAdapter.getFragment(viewPager.getCurrentItem());
    }

    private boolean isHeaderAtTop() {
        return com.nineoldandroids.view.ViewHelper.getTranslationY(headerLayout) == 0;
    }

    /**
     * Hidden means translated upward by exactly the banner height, the limit that onScrollChanged
     * clamps to; a header partway up is neither at top nor hidden.
     */
    private boolean isHeaderHidden() {
        return com.nineoldandroids.view.ViewHelper.getTranslationY(headerLayout) == -bannerView.getHeight();
    }

    /**
     * Brings every page except the current one in line with the header. With the header shown, any
     * list scrolled past 0 is reset to item 0. With the header hidden, a list scrolled less than
     * the banner height is moved to item 1. Pages whose fragment or view does not exist yet are
     * skipped.
     */
    private void adjustOtherLists(boolean isHeaderAtTop) {
        final int headerHeight = bannerView.getHeight();
        final int firstVisibleItem = isHeaderAtTop ? 0 : 1;
        for (int i = 0; i < pagerAdapter.getCount(); i++) {
            if (i == viewPager.getCurrentItem()) {
                continue;
            }
            Fragment f = pagerAdapter.getFragment(i);
            if (f == null) {
                continue;
            }
            View view = f.getView();
            if (view != null) {
                final ObservableExpandabelListView listView = (ObservableExpandabelListView) view.findViewById(R.id.list);
                if (isHeaderAtTop) {
                    final int scrollYZeroed = listView.getCurrentScrollY();
                    if (scrollYZeroed > 0) {
                        listView.setSelection(firstVisibleItem);
                    }
                } else {
                    if (listView.getCurrentScrollY() < headerHeight) {
                        listView.setSelection(firstVisibleItem);
                    }
                }
            }
        }
    }




    @Override
    protected int getLayoutId() { return R.layout.fragment_rank; }

    @Override
    protected void initView() {
        rootLayout = (FrameLayout)findView(R.id.root);
        headerLayout = (LinearLayout)findView(R.id.header);
        bannerContainer = (FrameLayout)findView(R.id.banner_container);
        // The banner is created in code and added to the container; its height is the distance the
        // header can slide.
        bannerView = new BannerView(getActivity());
        bannerView.setSource("榜单");
        bannerContainer.addView(bannerView);

        tabStrip = (PagerSlidingTabStrip)findView(R.id.tabs);
        viewPager = (ViewPager)findView(R.id.pager);

        // Only the hot page starts shown, matching the pager's first position 0.
        if(fragments.size()==0){
            ClassifyFragment hotFragment = new HotFragment();
                hotFragment.setScrollViewCallbacks(this);
                hotFragment.setShown(true);
            fragments.add(hotFragment);
            ClassifyFragment newFragment = new UpFragment();
                newFragment.setScrollViewCallbacks(this);
            fragments.add(newFragment);
        }

        // The child fragment manager keeps the pages nested under this fragment.
        pagerAdapter = new RankPagerAdapter(getChildFragmentManager(), fragments);
        viewPager.setAdapter(pagerAdapter);
        //使tab跟着viewpager切换
        tabStrip.setViewPager(viewPager, new RankTabSelectListener(this));
        tabStrip.setOnPageChangeListener(new RankPageChangeListener(this));

    }
    @Override
    protected void initData() {
        // Runs RankLoadRunnable after 500 ms only when banners are already held; with none,
        // onResume fetches them instead.
        if(banners.size() != 0) uiHandler.postDelayed(new RankLoadRunnable(this), 500);
    }

    @Override
    public void onDownMotionEvent() {

    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards the result to the page at the current pager index.
        ClassifyFragment fragment
                = fragments.get( viewPager.getCurrentItem());
        if (fragment != null) {
            fragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    protected void onTextMessage(int code, int arg, String data) {
        super.onTextMessage(code, arg, data);

    }
    @Override
    protected void onObjectMessage(int code, Object data) {
        switch (code){
            case 0:
                banners.clear();
                // The previous banners are replaced rather than appended to, and then the banner
                // view is rebuilt inside its container.
                banners.addAll(((BannersValue) data).bannersResponse.body);
                Logger.logTagged(logTag, "size:" + banners.size());

                bannerView.setBanners(bannerContainer, banners);
                bannerView.setSource("榜单");
                break;
        }

    }
    @Override
    public void onScrollChanged(final int scrollY, final boolean firstScroll, final boolean dragging) {
        Logger.logTagged(logTag, "scrollY:"+scrollY+"  firstScroll:"+firstScroll);
        // Example: with a 300 px banner, scrollY 120 gives -120 and scrollY 500 clamps to -300.
        // Any running header animation is cancelled first so it cannot move the header away from
        // the new position.
        float translationY = ScrollUtils.getFloat(-scrollY, -bannerView.getHeight(), 0);
        com.nineoldandroids.view.ViewPropertyAnimator.animate(headerLayout).cancel();
        com.nineoldandroids.view.ViewHelper.setTranslationY(headerLayout, translationY);
    }

    @Override
    public void onUpOrCancelMotionEvent(final ScrollState scrollState) {
        Fragment f = getCurrentFragment();
        if (f == null) {
            return;
        }
        View view = f.getView();
        if (view == null) {
            return;
        }
        int headerHeight = bannerView.getHeight();
        ObservableExpandabelListView listView = (ObservableExpandabelListView) view.findViewById(R.id.list);
        if(listView == null){
            return;
        }
        int scrollY = listView.getCurrentScrollY();
        // Other lists are realigned only once the header has settled at one of its two limits;
        // while it sits partway up, nothing changes.
        if (isHeaderAtTop() || isHeaderHidden()) {
            adjustOtherLists(isHeaderAtTop());
        }
    }

    @Override
    public void setShown(boolean shown) {
        super.setShown(shown);
        // Hiding hides every page; showing marks only the current page as shown, and is skipped
        // before initView has created the pager.
        if(!shown){
            for(ClassifyFragment f: fragments)
                f.setShown(false);
        }else{
            if(viewPager !=null){
                fragments.get(viewPager.getCurrentItem()).setShown(true);
            }
        }
    }

    /**
     * The page count comes from the two titles, not from the list size, so the list must hold at
     * least two fragments. getItem hands out the shared instances rather than creating new ones.
     */
    public static final class RankPagerAdapter extends
            FragmentPagerAdapter {
        private ArrayList<ClassifyFragment> fragments = new ArrayList<>();

        private final String[] titles = {"最热", "最新"};

        public RankPagerAdapter(FragmentManager fm, ArrayList<ClassifyFragment> fragments) {
            super(fm);
            this.fragments = fragments;
        }

        @Override
        public Fragment getItem(int position) {
            return getFragment(position);
        }

        @Override
        public int getCount() {
            return titles.length;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles[position];
        }

        public ClassifyFragment getFragment(int position) {
            return fragments.get(position);
        }

    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The banner's handler is released along with the view; initView makes a new banner when
        // the view is rebuilt.
        bannerView.releaseHandler();
    }

    @Override
    public void onResume() {
        super.onResume();
        if(banners.size() == 0)
        loadBanners();
    }

}
