/*
 * A WebView set up for full-width pages with JavaScript, DOM storage and no HTTP cache. Its client
 * reloads the current page 5 seconds after any load error, and for any link navigation it reloads
 * the page instead of following the link. It also offers a reusable progress dialog.
 */
package com.garrozo.hyclient.view;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.garrozo.hyclient.util.log.Logger;

public class MyWebView extends WebView {
	
	public boolean isLoadUrlSuccessfull = false;
	
	ProgressDialog mProgressDialog;

	/**
	 * Skips init, so a view built this way keeps the default settings and client.
	 */
	public MyWebView(Context context) {
		super(context);
	}
	
	public MyWebView(Context context, AttributeSet attrs){
		super(context, attrs);
		init(context);
	}
	
	public MyWebView(Context context, AttributeSet attrs, int defStyle){
		super(context, attrs, defStyle);
		init(context);
	}
	
	public MyWebView(Context context, String tag, ViewGroup.LayoutParams params){
		super(context);
		setTag(tag);		
		init(context);
	}
	
	/**
	 * The dialog is built on the first call and shown again on later calls.
	 */
	public void showProgressDialog(){
		if(mProgressDialog==null){
			mProgressDialog = ProgressDialog.show(getContext(), "请稍后", "正在下载网页插件");
		}else{
			mProgressDialog.show();
		}	
	}
	
	public void dissmissProgressDialog(){
		if(mProgressDialog!=null && mProgressDialog.isShowing()){
			mProgressDialog.dismiss();
		}	
	}

	@SuppressLint({"NewApi", "SetJavaScriptEnabled"})
	private void init(Context context) {
		setLayerType(View.LAYER_TYPE_HARDWARE, null);
		WebSettings settings = getSettings();
		// 设置默认为适应屏幕，否则不能铺满宽度，导致页面内容无法显示全
		settings.setLoadWithOverviewMode(true);
		settings.setUseWideViewPort(true);
		// 启用支持缩放的功能，但不显示缩放工具栏
		settings.setSupportZoom(true);
		settings.setBuiltInZoomControls(true);
		settings.setDisplayZoomControls(false);
		settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);
		
		settings.setJavaScriptCanOpenWindowsAutomatically(true);
		settings.setNeedInitialFocus(false);
        
		// 设置WebView的缓存模式为：不使用缓存，总是从网络加载
		settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
		
		settings.setSavePassword(false);
		// Appends a suffix to the platform's default user agent rather than replacing it.
		settings.setUserAgentString(settings.getUserAgentString()+";Mobile;ZtoAndroid");
		
        // 1024 * 1024 * 8 = 8388608 bytes, that is 8 MiB.
        settings.setAppCacheMaxSize(1024 * 1024 * 8);
		
		String appCachePath = context.getCacheDir().getAbsolutePath();
		settings.setAppCachePath(appCachePath);
		settings.setAllowFileAccess(true);
		settings.setAppCacheEnabled(false);

		settings.setJavaScriptEnabled(true);
		settings.setAllowFileAccess(true);
		settings.setGeolocationEnabled(true);
		
		// enable Web Storage: localStorage, sessionStorage
		settings.setDatabaseEnabled(true);
		settings.setGeolocationDatabasePath(context.getApplicationContext()
				.getDir("database", Context.MODE_PRIVATE).getPath());
		settings.setDomStorageEnabled(true);
		
		//需要重写客户端
		setWebViewClient(new CustomWebViewClient());
	
		setWebChromeClient(new WebChromeClient());
	}

	private class CustomWebViewClient extends WebViewClient {
		@Override
		public void onReceivedError(WebView view, int errorCode,
				String description, String failingUrl) {
			// A page that keeps failing is reloaded every 5 seconds with no limit.
			reloadUrl();
		}

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// Returning true cancels the navigation. The current page is reloaded instead, so
			// links never leave it.
			reloadUrl();
			return true;
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			Logger.d("javascript", "js function call");
		}
	}

	public void load(String url){
		loadUrl(url);
	}
	
	 
	 /**
	  * Every call posts its own delayed reload on the UI thread, so repeated errors can queue
	  * several reloads.
	  */
	 public void reloadUrl(){
		//5秒后重新加载该页面
			postDelayed(new Runnable()  
	        {  
	            @Override  
	            public void run()  
	            {  
	            	MyWebView.this.reload();    
	            }  
	        }, 5000);  
	 }
	 

	

	public interface LoadCallback {
		/**
		 * Call when load url failed
		 */
		void loadFailed();
	}
}
