/*
 * Shows one tab of app categories as an always-expanded list; the tab comes from the subclass's
 * getType() value, 0 to 4. initViews picks the type key and list header for that value and builds
 * a CategoryAdapter over the shared categories list. onResume calls requestCategories while that
 * list is empty, and the parsed CategoriesValue reaches onResult, which fills categories and
 * banners, expands every group, and either feeds the BannerView or drops its header. Banner
 * autoplay is started and stopped from the scroll listener and from a(boolean). Download updates
 * redraw the list from onResume until d().
 */
package com.renravio.launcher.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.util.ArrayMap;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ExpandableListView;
import android.widget.ExpandableListView.OnChildClickListener;
import android.widget.ExpandableListView.OnGroupClickListener;
import android.widget.ListView;
import android.widget.TextView;

import com.github.ksoichiro.android.observablescrollview.ObservableExpandabelListView;
import com.github.ksoichiro.android.observablescrollview.ObservableScrollViewCallbacks;
import com.github.ksoichiro.android.observablescrollview.ScrollUtils;
import com.renravio.launcher.R;
import com.renravio.launcher.model.bean.AppInfo;
import com.renravio.launcher.model.bean.Banner;
import com.renravio.launcher.model.bean.Categories;
import com.renravio.launcher.model.bean.CategoriesValue;
import com.renravio.launcher.model.bean.Category;
import com.renravio.launcher.model.RequestModel;
import com.renravio.launcher.network.ApiRequest;
import com.renravio.launcher.network.ApiUrls;
import com.renravio.launcher.network.download.DownloadManager;
import com.renravio.launcher.task.RequestTask;
import com.renravio.launcher.ui.adapter.CategoryAdapter;
import com.renravio.launcher.ui.base.BaseFragment;
import com.renravio.launcher.ui.widget.banner.BannerView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

@SuppressWarnings("unchecked")
public abstract class ClassifyFragment extends BaseFragment {
	static final String TAG = ClassifyFragment.class.getSimpleName();

	protected ObservableExpandabelListView listView;

	private ObservableScrollViewCallbacks scrollCallbacks;

	BannerView bannerView;

	CategoryAdapter adapter;

	private TextView blankView;

	List<Category> categories = new ArrayList<>();
	List<Banner> banners = new ArrayList<>();

	boolean hasLoaded = false;

	/**
	 * Type key passed to CategoryAdapter and to BannerView.setSource; it stays empty if getType()
	 * returns anything outside 0 to 4.
	 */
	String type = "";

	/**
	 * Gate for the scroll listener: scrolling starts or stops banner autoplay only while this is
	 * true.
	 */
	boolean isVisibleToUser = false;

	/**
	 * Each download update calls refreshView, so the adapter rebinds its rows.
	 */
	private DownloadManager.DownloadListener2 downloadListener = new DownloadManager.DownloadListener2() {

		@Override
		public void onDownloadUpdate() {
			refreshView();
		}
	};

	@Override
	protected int getLayoutId() {
		return R.layout.fragment_classify;
	}

	@Override
	protected void initViews() {
		com.renravio.launcher.util.LogUtil.d(TAG, "initView");
		listView = (ObservableExpandabelListView) findViewById(R.id.list);
		listView.setGroupIndicator(null);
		// Types 0 and 1 get a plain inflated banner layout as header and leave bannerView null, so
		// every autoplay call in this class skips them. Types 2 to 4 get a live BannerView, which
		// onResult later fills or removes.
		switch (getType()) {
		case 0:
			type = "hot";
			View view = LayoutInflater.from(getActivity()).inflate(R.layout.layout_banner, null);
			listView.addHeaderView(view);
			break;
		case 1:
			type = "new";
			view = LayoutInflater.from(getActivity()).inflate(R.layout.layout_banner, null);
			listView.addHeaderView(view);
			break;
		case 2:
			type = "video";
			bannerView = new BannerView(getActivity());
			listView.addHeaderView(bannerView);
			break;
		case 3:
			type = "game";
			bannerView = new BannerView(getActivity());
			listView.addHeaderView(bannerView);
			break;
		case 4:
			type = "movie";
			bannerView = new BannerView(getActivity());
			listView.addHeaderView(bannerView);
			break;

		default:
			break;
		}

		if (scrollCallbacks != null) {
			Bundle args = g();
			if (args != null && args.containsKey("ARG_INITIAL_POSITION")) {
				final int initialPosition = args.getInt("ARG_INITIAL_POSITION", 0);
				// The initial position is applied from a global layout listener, so the selection
				// is set once the list has been laid out with its header and adapter.
				ScrollUtils.addOnGlobalLayoutListener(listView, new Runnable() {
					@Override
					public void run() {
						((ListView) listView).setSelectionFromTop(initialPosition, 0);
					}
				});
			}
			listView.setScrollViewCallbacks(scrollCallbacks);
		}

		adapter = new CategoryAdapter(categories, getActivity(), type);
		listView.setAdapter(adapter);

		// Both click listeners return true, marking every child and group tap as handled; for
		// groups this also keeps taps from collapsing the expanded groups.
		listView.setOnChildClickListener(new OnChildClickListener() {

			@Override
			public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition,
					long id) {
				return true;
			}
		});
		listView.setOnGroupClickListener(new OnGroupClickListener() {

			@Override
			public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
				return true;
			}
		});
		listView.setOnScrollListener(new AbsListView.OnScrollListener() {
			boolean isInTop = false;

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				if (isVisibleToUser && bannerView != null) {
					com.renravio.launcher.util.LogUtil.d(TAG, "onScroll  " + firstVisibleItem + " " + visibleItemCount + " " + totalItemCount);
					// Autoplay runs while one of the first seven positions is at the top. For
					// example, firstVisibleItem 3 starts it and reaching 7 stops it once; isInTop
					// keeps stopAutoPlay from running again on every later scroll event.
					if (firstVisibleItem < 7) {
						isInTop = true;
						bannerView.startAutoPlay();
					} else {
						if (isInTop) {
							bannerView.stopAutoPlay();
							isInTop = false;
						}
					}
				}

			}
		});
		blankView = (TextView) findViewById(R.id.blank);
		blankView.setVisibility(View.GONE);
		// After a failed request showMessage shows this view; tapping it hides it and repeats the
		// request for this tab.
		blankView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				blankView.setVisibility(View.GONE);
				requestCategories();
			}
		});
	}

	@Override
	protected void initData() {
		// Runs only when categories and banners are already loaded, and stops autoplay 500 ms
		// later. The runnable checks bannerView again because e() may have released it by then.
		if (categories.size() != 0 && bannerView != null && banners.size() > 0) {
			handler.postDelayed(new Runnable() {

				@Override
				public void run() {
					if (bannerView != null) {
						bannerView.stopAutoPlay();
					}
				}
			}, 500L);
		}

	}

	public void refreshView() {
		if (adapter != null) {
			com.renravio.launcher.util.LogUtil.d(TAG, "refreshView:" + getType());
			adapter.notifyDataSetChanged();
		}

	}

	/**
	 * Types 0 and 1 query CATEGORY_LIST with type A or B; types 2 to 4 query TYPE_CATEGORY_LIST
	 * with appType VIDEO, GAME or VIDEO_2D. Any other type leaves apiRequest null and sends
	 * nothing. The task reports on the shared handler with request code 0.
	 */
	final void requestCategories() {
		RequestModel<CategoriesValue> model = new RequestModel<>(new CategoriesValue());
		ApiRequest apiRequest = null;
		Map<String, String> params = new ArrayMap<>();

		switch (getType()) {
		case 0:
			apiRequest = new ApiRequest(ApiUrls.CATEGORY_LIST);
			params.put("type", "A");
			break;
		case 1:
			apiRequest = new ApiRequest(ApiUrls.CATEGORY_LIST);
			params.put("type", "B");
			break;
		case 2:
			apiRequest = new ApiRequest(ApiUrls.TYPE_CATEGORY_LIST);
			params.put("appType", "VIDEO");
			break;
		case 3:
			params.put("appType", "GAME");
			apiRequest = new ApiRequest(ApiUrls.TYPE_CATEGORY_LIST);
			break;
		case 4:
			params.put("appType", "VIDEO_2D");
			apiRequest = new ApiRequest(ApiUrls.TYPE_CATEGORY_LIST);
			break;
		}

		if (apiRequest != null) {
			apiRequest.addCommonParams();
			apiRequest.addParams(params);
			model.setRequest(apiRequest);
			new RequestTask<>(handler, 0, model).execute();
		}
	}

	// Maps a flat list position (group headers included) to the id of the app shown there.
	private long getAppIdAt(int position) {
		int size = categories.size();
		int start = 0;
		for (int index = 0; index < size; index++) {
			int rows;
			if ("VIDEO_2D".equalsIgnoreCase(categories.get(index).appType)) {
				rows = categories.get(index).apps.size() / 3;
			} else if ("VIDEO".equalsIgnoreCase(categories.get(index).appType)) {
				rows = categories.get(index).apps.size() / 2;
			} else {
				rows = categories.get(index).apps.size();
			}
			if (position < start + 1 + rows && position > start) {
				if (position - start - 1 < rows) {
					return categories.get(index).apps.get(position - start - 1).id;
				}
			} else {
				start++;
				start = rows + start;
			}
		}
		return 0L;
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		com.renravio.launcher.util.LogUtil.d(TAG, "onActivityResult " + requestCode + " " + resultCode);
		// Request code 1000 brings back an AppInfo in the appinfo extra. Only its rating count and
		// user score are copied onto the first listed app with the same id, and the labelled break
		// leaves both loops at that match.
		if (requestCode == 1000 && data != null) {
			AppInfo cur = (AppInfo) data.getSerializableExtra("appinfo");
			categoryLoop: for (Category category : categories) {
				for (AppInfo item : category.apps) {
					if(item.id != cur.id){
						continue;
					}
					com.renravio.launcher.util.LogUtil.d(TAG, "scoreCnt:" + cur.scoreCnt + "  userScore:" + cur.userScore);
					item.scoreCnt = cur.scoreCnt;
					item.userScore = cur.userScore;
					break categoryLoop;
				}
			}
		}
	}

	@Override
	protected void showMessage(int state, int what, String msg) {
		super.showMessage(state, what, msg);
		// Every error message also shows the blank retry view.
		blankView.setVisibility(View.VISIBLE);
	}

	@Override
	protected void onResult(int requestCode, Object object) {
		// Fetched categories are appended to the list, then every group is expanded, because group
		// taps are consumed and cannot open them.
		Categories categoriesBean = ((CategoriesValue) object).categoriesValueResponse.body;
		if (categoriesBean != null) {
			com.renravio.launcher.util.LogUtil.d(TAG, "categories:" + categoriesBean.categories);
			categories.addAll(categoriesBean.categories);
			adapter.notifyDataSetChanged();
			for (int i = 0; i < adapter.getGroupCount(); i++) {
				listView.expandGroup(i);
			}
		}
		// Banners replace the previous set only when the response carries at least one and this
		// tab has a BannerView. Otherwise tabs 2 to 4 with no banners kept from earlier remove the
		// empty BannerView header.
		if (categoriesBean != null && categoriesBean.banners != null && categoriesBean.banners.size() > 0 && bannerView != null) {
			banners.clear();
			banners.addAll(categoriesBean.banners);
			if (bannerView != null) {
				bannerView.setData(listView, banners);
				bannerView.setSource(type);
			}

		} else {
			switch (getType()) {
			case 2:
			case 3:
			case 4:
				if (banners.size() == 0) {
					listView.removeHeaderView(bannerView);
				}
				break;
			}
		}

	}

	/**
	 * Must be called before initViews runs; initViews reads the callbacks once, and without them
	 * the list gets neither the callbacks nor the initial position.
	 */
	public void setScrollViewCallbacks(ObservableScrollViewCallbacks scrollCallbacks) {
		this.scrollCallbacks = scrollCallbacks;
	}

	/**
	 * Tab selector, 0 to 4, returned by each subclass; it decides the header, the type key and the
	 * request parameters.
	 */
	protected abstract int getType();

	@Override
	public void a(boolean isLoaded) {
		super.a(isLoaded);
		// true starts banner autoplay and false stops it; types 0 and 1 have no BannerView and are
		// unaffected.
		if (isLoaded) {
			if (bannerView != null) {
				bannerView.startAutoPlay();
			}
		} else {
			if (bannerView != null) {
				bannerView.stopAutoPlay();
			}
		}
	}

	@Override
	public void d() {
		super.d();
		DownloadManager.getInstance().removeListener(downloadListener);
	}

	@Override
	public void e() {
		super.e();
		// Releases the banner and clears the field, so the scroll listener, initData's delayed
		// runnable and a() all skip it afterwards.
		if (bannerView != null) {
			bannerView.release();
			bannerView = null;
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		com.renravio.launcher.util.LogUtil.d(TAG, "onResume" + getType());
		// Requests data only while the list is empty, clearing banners first so onResult's header
		// check starts from none; a filled list is only redrawn.
		if (categories.size() == 0) {
			banners.clear();
			requestCategories();
		}
		adapter.notifyDataSetChanged();
		// Paired with removeListener in d(), so download updates redraw the list only between the
		// two calls.
		DownloadManager.getInstance().addListener(downloadListener);

	}

}
