/*
 * Home screen. A ViewPager shows four fragments in the order rank, video, game, me, and four tab
 * icons below it mirror the current page. Tab clicks move the pager and page changes update the
 * icons' selected state; both go through tabIcons, which maps page index to icon. A badge shows
 * DownloadManager's unread count. It is refreshed on resume and, through a change listener
 * registered in initData and removed in onDestroy, whenever downloads change. When the activity is
 * reopened, the intent extras "goto" and "download" choose the page.
 */
package com.renravio.vrlauncher.ui;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renravio.vrlauncher.R;
import com.renravio.vrlauncher.network.download.DownloadManager;
import com.renravio.vrlauncher.ui.base.BaseFragment;
import com.renravio.vrlauncher.ui.base.TitleBarActivity;
import com.renravio.vrlauncher.ui.widget.PagerSlidingTabStrip;
import com.renravio.vrlauncher.util.Logger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 主activity
 * 共四个fragment，通过ViewPager滑动或点击底部tab切换
 */
public class MainActivity extends TitleBarActivity {
    private final static String TAG = MainActivity.class.getSimpleName();
    /**
     * Pages in display order. The adapter and onActivityResult both index into this list by pager
     * position.
     */
    ArrayList<BaseFragment> fragments = new ArrayList<BaseFragment>();
    TextView downloadCountView;
    // tab对应的图标控件集合
    Map<Integer, ImageView> tabIcons = new HashMap<Integer, ImageView>();

    /**
     * Reads available memory in bytes through ActivityManager and divides by 1024*1024, so
     * 3,221,225,472 bytes gives 3072 MB. Integer division drops any remainder.
     */
    long getAvailableMemory(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
        am.getMemoryInfo(mi);
        // 转换成MB
        return mi.availMem / (1024 * 1024);
    }

    /**
     * Titles and icons are fixed arrays of four and getCount returns titles.length. The fragment
     * list passed in therefore needs at least four entries, or getFragment throws for the missing
     * positions.
     */
    public static final class NcyPagerAdapter extends FragmentPagerAdapter implements PagerSlidingTabStrip.IconTabProvider {
        private ArrayList<BaseFragment> fragments = new ArrayList<BaseFragment>();

        private final String[] titles = {"榜单", "视频", "游戏", "我的"};

        // tab图标
        private final int[] tabIconResIds = {R.drawable.rank_selector, R.drawable.video_selector, R.drawable.game_selector, R.drawable.me_selector};

        public NcyPagerAdapter(FragmentManager fm, ArrayList<BaseFragment> fragmentList) {
            super(fm);
            this.fragments = fragmentList;
        }

        @Override
        public Fragment getItem(int position) {
            return getFragment(position);
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
        }

        @Override
        public int getCount() {
            return titles.length;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles[position];
        }

        public BaseFragment getFragment(int position) {
            return fragments.get(position);
        }

        @Override
        public int getPageIconResId(int position) {
            return tabIconResIds[position];
        }
    }

    /**
     * 初始化Tab标签
     *
     * @param linearLayout
     * @param pager
     */
    private void initTabs(LinearLayout linearLayout, ViewPager pager) {
        // 四个分类icon，tag为对应页面序号 0 - 3
        ImageView imageView1 = (ImageView) linearLayout.findViewById(R.id.image1);
        // The tag is the page index. TabClickListener parses it back with Integer.parseInt to
        // choose the pager item.
        imageView1.setTag(0);
        imageView1.setSelected(true);  // 默认选中第一个
        tabIcons.put(0, imageView1);

        ImageView imageView2 = (ImageView) linearLayout.findViewById(R.id.image2);
        imageView2.setTag(1);
        tabIcons.put(1, imageView2);

        ImageView imageView3 = (ImageView) linearLayout.findViewById(R.id.image3);
        imageView3.setTag(2);
        tabIcons.put(2, imageView3);

        ImageView imageView4 = (ImageView) linearLayout.findViewById(R.id.image4);
        imageView4.setTag(3);
        tabIcons.put(3, imageView4);

        // 注册 响应图标点击事件
        for (int i = 0; i < tabIcons.size(); i++) {
            // Keys 0-3 were all put above, so get(i) returns an icon for every i in the loop.
            tabIcons.get(i).setOnClickListener(new com.renravio.vrlauncher.ui.TabClickListener(this, pager));
        }

        // Pages reached by swiping are routed here, so the icons follow the pager and not only tab
        // clicks.
        pager.setOnPageChangeListener(new com.renravio.vrlauncher.ui.TabPageChangeListener(this));

    }

    class TabClickListener implements View.OnClickListener {

        ViewPager pager;

        public TabClickListener(ViewPager pager2) {
            super();
            pager = pager2;
        }

        public void onClick(View v) {
            // Reads the tag set in initTabs. The third icon carries 2, so clicking it moves the
            // pager to the game page.
            int position = Integer.parseInt(v.getTag().toString());
            pager.setCurrentItem(position);
            // Every icon is cleared first and then only the clicked view is selected, so one tab
            // stays highlighted.
            for (int i = 0; i < tabIcons.size(); i++) {
                tabIcons.get(i).setSelected(false);
            }
            v.setSelected(true);
        }
    }

    class TabPageChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrolled(int position, float positionOffset,
                                   int positionOffsetPixels) {

            // Called repeatedly while a page scrolls, with the position of the leftmost visible
            // page, so the highlight follows the drag before onPageSelected fires.
            for (int i = 0; i < tabIcons.size(); i++) {
                tabIcons.get(i).setSelected(false);
            }
            // 选中
            tabIcons.get(position).setSelected(true);
        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }

        @Override
        public void onPageSelected(int position) {
            for (int i = 0; i < tabIcons.size(); i++) {
                tabIcons.get(i).setSelected(false);
            }
            // 选中
            tabIcons.get(position).setSelected(true);
        }
    }

    /**
     * 更新下载数量角标
     */
    final void updateDownloadCount() {
        // countUnread decides the badge. A count of 7 shows "7" at 15dp, 42 shows "42" at 12dp,
        // and 150 shows "99+" at 10dp. Zero or less hides the badge.
        int rest = DownloadManager.getInstance().countUnread();
        if (rest > 0) {
            downloadCountView.setVisibility(View.VISIBLE);
            downloadCountView.setText(rest + "");
            // 1-9
            if (rest < 10) {
                downloadCountView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
            } else if (rest < 100) {
                downloadCountView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
            } else {
                downloadCountView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 10);
                // Overwrites the number set above, so every count of 100 or more reads 99+.
                downloadCountView.setText("99+");
            }
        } else {
            // 没有数量时不显示
            downloadCountView.setVisibility(View.GONE);
        }
    }

    private DownloadManager.ChangeListener downloadListener = new DownloadManager.ChangeListener() {
        @Override
        public void onChanged() {
            // The badge is a view, so the update is posted to the UI thread whatever thread
            // onChanged is called on.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    updateDownloadCount();
                }
            });
        }
    };

    /**
     * Starts a new thread on every call to log free memory in MB; nothing waits for it.
     */
    final void logAvailableMemory() {
        // 在后台线程读取可用内存
        new Thread(new Runnable() {
            @Override
            public void run() {
                long availableMemory = getAvailableMemory(MainActivity.this);
                Logger.logTagged(TAG, "availMem:" + availableMemory);
            }
        }).start();
    }

    private ViewPager viewPager;

    class StoreLaunchClickListener implements View.OnClickListener {

        public void onClick(View v) {
            startActivity(new Intent(v.getContext(), SearchActivity.class));
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_main;
    }

    @Override
    protected void initView() {

        // 与onResume、onDestroy中的调用成对使用
        com.android.a.a.a.a((Context) this).a(this);

        viewPager = (ViewPager) findViewById(R.id.pager);

        // 添加页面， 榜单 - 视频 - 游戏 - 我的
        fragments.add(new RankFragment());
        fragments.add(new VideoClassifyFrament());
        fragments.add(new GameClassifyFragment());
        fragments.add(new MeFragment());

        // The adapter stores this same list object, so the four pages are added before it is
        // attached to the pager.
        NcyPagerAdapter adapter = new NcyPagerAdapter(getSupportFragmentManager(), fragments);
        viewPager.setAdapter(adapter);

        // 绑定tab标签以及响应事件
        initTabs((LinearLayout) findViewById(R.id.tabs), viewPager);

        // 入口按钮
        findViewById(R.id.entry).setOnClickListener(new com.renravio.vrlauncher.ui.StoreLaunchClickListener(this));

        // 下载数量角标
        downloadCountView = (TextView) findViewById(R.id.unopen);
    }

    @Override
    protected void initData() {

        // Registered here and removed in onDestroy, so the badge tracks download changes for the
        // activity's whole lifetime.
        DownloadManager.getInstance().addChangeListener(downloadListener);

        if (!TextUtils.isEmpty(getIntent().getStringExtra("download"))) {
            // 进入到我的界面
            viewPager.setCurrentItem(4, true);
        }
    }

    @Override
    protected String getTitleText() {
        return "";
    }

    /**
     * 将返回结果转交给当前页面的Fragment
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results go to the fragment currently on screen, chosen by indexing fragments with the
        // pager's current item.
        super.onActivityResult(requestCode, resultCode, data);
        Fragment fragment = fragments.get(viewPager.getCurrentItem());
        if (fragment != null) {
            fragment.onActivityResult(requestCode, resultCode, data);
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        com.android.a.a.a.a((Context) this).b(this);
        // Pairs with addChangeListener in initData, so the badge listener stops firing for this
        // activity once it is destroyed.
        DownloadManager.getInstance().removeChangeListener(downloadListener);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // ManagerActivity's action button sends its type here as "goto". "video" or "game" is
        // matched ignoring case, and any other value leaves the page unchanged.
        String param = intent.getStringExtra("goto");
        Logger.logTagged(TAG, "param:"+param);
        if ("video".equalsIgnoreCase(param)) {
            //进入视频
            if(viewPager!=null){
                viewPager.setCurrentItem(1, true);
            }
        } else if ("game".equalsIgnoreCase(param)) {
            //进入游戏
            viewPager.setCurrentItem(2, true);
        }

        // Checked after "goto", so an intent carrying both extras ends on page 3, the me page.
        if (!TextUtils.isEmpty(intent.getStringExtra("download"))) {
            // 进入到我的界面
            viewPager.setCurrentItem(3, true);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        com.android.a.a.a.a((Context) this).c(this);
        // Refreshes on every resume in addition to the change events.
        updateDownloadCount();
    }

}
