/*
 * Plain web page screen reached at "/webview/normal": it injects title and url, then loads the url
 * in a WebView under a header bar. A CommonPaddingView shows load progress: each real page start
 * sets state 2 and arms a 15-second timeout, and each finish cancels the timeout and sets state 3,
 * or state 1 when the network is down or a load error was recorded. The retry buttons on that view
 * reload the same url. The back key steps back through the WebView history before leaving the
 * screen.
 */
package com.solnezo.app.base.webview;

import android.annotation.TargetApi;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.solnezo.app.R;

import component.toolkit.utils.NetworkUtils;

import uniform.custom.activity.BaseAppCompatActivity;
import uniform.custom.widget.CommonPaddingView;
import uniform.custom.widget.CustomHeaderView;

@Route(path = "/webview/normal")
public class NormalWebActivity extends BaseAppCompatActivity
		implements CommonPaddingView.PaddingViewListener, View.OnClickListener {
	public CustomHeaderView headerView;
	public WebView webView;
	@Autowired(name = "title")
	protected String title;
	@Autowired(name = "url")
	protected String url;
	/**
	 * Milliseconds to wait for onPageFinished before the padding view is switched to state 1.
	 */
	protected long pageTimeout = 15 * 1000;
	private CommonPaddingView paddingView;
	/**
	 * Set by the error callbacks during a load and cleared at each real page start, then read in
	 * onPageFinished.
	 */
	private boolean loadError;
	private Handler timeoutHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Only message 1, posted by onPageStarted, triggers the timeout state.
			if (msg.what == 1) {
				paddingView.setViewState(1);
			}
		}
	};

	private void initData() {

		// An empty or null title falls back to the fixed Chinese default title.
		if (title == null || title.isEmpty() || title.equals("")) {
			headerView.titleView.setText("学习助手");
		} else {
			headerView.titleView.setText(title);
		}
		headerView.rightView.setVisibility(View.INVISIBLE);
		headerView.backView.setVisibility(View.VISIBLE);
		headerView.backView.setOnClickListener(this);

		webView.setWebViewClient(new WebViewClient() {
			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				// URLs starting with "javascript" are skipped so that script calls do not cancel
				// the timeout or change the state view.
				if (!url.startsWith("javascript")) {
					timeoutHandler.removeCallbacksAndMessages(null);
					if (!NetworkUtils.isNetworkAvailable()) {
						paddingView.setViewState(1);
					} else if (loadError) {
						paddingView.setViewState(1);
					} else {
						paddingView.setViewState(3);
					}
				}
			}

			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				super.onPageStarted(view, url, favicon);
				// Clearing the error flag and earlier messages before arming a new timeout keeps
				// one pending timeout per load, so a redirect restarts the 15-second window.
				if (!url.startsWith("javascript")) {
					loadError = false;
					timeoutHandler.removeCallbacksAndMessages(null);
					Message message = Message.obtain();
					message.what = 1;
					timeoutHandler.sendMessageDelayed(message, pageTimeout);
					paddingView.setViewState(2);
				}
			}

			@TargetApi(Build.VERSION_CODES.M)
			@Override
			public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
				// Only main-frame failures count, so a broken subresource does not mark the page
				// as failed.
				if (request.isForMainFrame()) {
					loadError = true;
				}
				super.onReceivedError(view, request, error);
			}

			@Override
			public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
					// Because of the operator order, every error for a path ending in .jpg, .png
					// or .gif is ignored, even in the main frame. Otherwise any main-frame error,
					// or a subresource error other than favicon.ico, sets the flag. For example, a
					// 404 on /static/app.css sets it, while one on /img/a.png does not.
					if ((request.isForMainFrame()
							|| !request.getUrl().getPath().endsWith("/favicon.ico"))
							&& !request.getUrl().getPath().endsWith(".jpg")
							&& !request.getUrl().getPath().endsWith(".png")
							&& !request.getUrl().getPath().endsWith(".gif")) {
						loadError = true;
					}
				} else {
					loadError = true;
				}
				super.onReceivedHttpError(view, request, errorResponse);
			}

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Every navigation is loaded in this same WebView, and returning true stops the
				// system from handling the URL itself.
				view.loadUrl(url);
				return true;
			}

			@Override
			public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
				// This older callback counts only below Android M, since from M the request-based
				// overload above records errors.
				if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
					loadError = true;
				}
				super.onReceivedError(view, errorCode, description, failingUrl);
			}
		});

		WebSettings settings = webView.getSettings();
		//启用javascript
		try {
			settings.setJavaScriptEnabled(true);
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			settings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
		}
		//允许访问content URL
		settings.setAllowContentAccess(true);
		//开启DomStorage缓存
		settings.setDomStorageEnabled(true);
		//开启database storage API功能
		settings.setDatabaseEnabled(true);
		//页面自适应屏幕
		settings.setLoadWithOverviewMode(true);
		settings.setUseWideViewPort(true);

		webView.loadUrl(url);
	}

	private void initEvent() {
		headerView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
	}

	@Override
	protected Object getLayout() {
		return R.layout.activity_normal_web;
	}

	@Override
	public ViewGroup getRootView() {
		return (RelativeLayout) findViewById(R.id.root);
	}

	@Override
	protected void initViews(Intent savedInstanceState) {
		// Injection must come before initData, which reads title and url.
		ARouter.getInstance().inject(this);
		headerView = findViewById(R.id.chv_header);
		webView = findViewById(R.id.wv_container);

		paddingView = findViewById(R.id.common_padding_view);
		paddingView.setPaddingViewListener(this);

		initData();
		initEvent();
	}

	@Override
	public void onBackPressed() {
		if (webView.canGoBack()) {
			webView.goBack();
		} else {
			super.onBackPressed();
		}
	}

	@Override
	public void onClick(View view) {
		finish();
	}

	@Override
	protected void onDestroy() {
		// Dropping pending timeout messages stops them from reaching the padding view after the
		// screen is gone.
		timeoutHandler.removeCallbacksAndMessages(null);
		if (webView != null) {
			// The WebView is blanked, its history cleared and it is removed from its parent before
			// destroy(), then the reference is cleared so the null check skips this on a repeat
			// call.
			webView.loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
			webView.clearHistory();
			((ViewGroup) webView.getParent()).removeView(webView);
			webView.destroy();
			webView = null;
		}
		super.onDestroy();
	}

	@Override
	public void onDisableNetViewClicked(View view) {
		// Both retry actions reload the original url, not the page the user navigated to.
		webView.loadUrl(url);
	}

	@Override
	public void onNewStyleBtnClicked(View view) {
		webView.loadUrl(url);
	}
}
