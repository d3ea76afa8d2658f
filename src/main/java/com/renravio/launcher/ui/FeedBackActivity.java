/*
 * Shows the feedback web page with JavaScript enabled and turns the page's alert calls into
 * toasts.
 */
package com.renravio.launcher.ui;

import android.view.View;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.renravio.launcher.R;
import com.renravio.launcher.network.ApiUrls;
import com.renravio.launcher.ui.base.LauncherActivity;
import com.renravio.launcher.util.ToastUtil;

public class FeedBackActivity extends LauncherActivity {
	@Override
	protected int getLayoutId() {
		return R.layout.activity_feedback;
	}

	@Override
	protected void initViews() {
		WebView webView = (WebView) findViewById(R.id.feedback);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.requestFocus();
		webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
		webView.setWebChromeClient(new WebChromeClient() {
			@Override
			public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
				// Cancelling the result and returning true keeps the WebView from showing its own
				// dialog. The alert text success means the form was submitted; any other text
				// shows the prompt to enter feedback.
				result.cancel();
				if (message.equalsIgnoreCase("success")) {
					ToastUtil.showToast("提交成功");
				} else {
					ToastUtil.showToast("请输入反馈内容");
				}
				return true;
			}
		});
		webView.loadUrl(ApiUrls.FEEDBACK);
	}

	@Override
	protected void initData() {

	}

	@Override
	protected String getTitleText() {
		return "意见反馈";
	}
}
