/*
 * Hybrid web page screen reached at the route "/webview/hybrid": the title, url and flag extras
 * are injected into fields, and each BaseWebActivity hook simply returns one of them. Injection
 * has to happen first, inside initViews, so every hook answers with the launch values. Tapping
 * share forwards a "setShare" event to the page.
 */
package com.solnezo.app.base.webview;

import android.content.Intent;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;

import service.extension.web.BaseWebActivity;

@Route(path = "/webview/hybrid")
public class HybridWebActivity extends BaseWebActivity {

	// /webview/hybrid?title=跳转标题&url=<h5连接>&refresh=true/false总是刷新&login=true/false默认登录状态&hideheader=true隐藏导航条&share=true分享跳转
	@Autowired(name = "title")
	protected String title;

	@Autowired(name = "url")
	protected String url;

	@Autowired(name = "refresh")
	protected boolean refresh;

	@Autowired(name = "login")
	protected boolean login;

	@Autowired(name = "share")
	protected boolean share;

	@Autowired(name = "head_color")
	protected String headColor;

	/**
	 * Comments above list the query form: title, url, refresh, login, hideheader and share, with
	 * head_color also read.
	 */
	private String TAG = "HybridWebActivity";

	//隐藏头部
	@Autowired(name = "hideheader")
	protected boolean hideHeader = false;

	@Override
	public void onHeaderBackClick() {
		super.onHeaderBackClick();
		// finish() runs after the base handling, so the back button in the header always closes
		// the screen.
		finish();
	}

	@Override
	protected String getHeaderColor() {
		// Null when the launch carried no "head_color" extra.
		return headColor;
	}

	@Override
	protected void initViews(Intent intent) {
		// Injection runs before super.initViews so the fields hold the extras by the time the base
		// setup can reach them through these overridden hooks.
		ARouter.getInstance().inject(this);
		super.initViews(intent);
	}

	@Override
	protected boolean hasNativeHeader() {
		return hideHeader;
	}

	@Override
	protected boolean hasShareButton() {
		return share;
	}

	@Override
	protected boolean isLoadingEnabled() {
		return login;
	}

	@Override
	protected boolean isAlwaysRefresh() {
		return refresh;
	}

	@Override
	protected String getPageTitle() {
		return title;
	}

	@Override
	protected String getPageUrl() {
		return url;
	}

	@Override
	public void onShareClick() {
		super.onShareClick();
		// The dispatch function name comes from the "eventDispatchFunction" argument, with an
		// empty string when it is absent, and the "setShare" event carries no payload.
		String webFunction = getArg("eventDispatchFunction", "");
		eventDispatch(webFunction, "setShare", null);
	}
}
