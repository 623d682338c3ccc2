/*
 * Extends the SDK WebView so that plain loadUrl calls carry a stored set of custom request headers
 * when one is set. The back key walks page history before the default handling. An optional
 * listener is called on each measure pass before the superclass measures. A nested chrome client
 * shows page loading progress through the hosting activity's window progress feature.
 */
package com.brivitro.base.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;

import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebView;

import java.util.Map;

/**
 * 封装WebView，支持自定义请求头
 */
public class HTML5WebView extends WebView {

    private Context mContext;
    private Map<String, String> mCustomHeaders;
    private WebClient mWebChromeClient;


    public HTML5WebView(Context context) {
        super(context);
        init(context);
    }

    public HTML5WebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public HTML5WebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        mContext = context;
    }

    private OnMeasureListener mOnMeasureListener;

    public OnMeasureListener getOnMeasureListener() {
        return mOnMeasureListener;
    }

    @Override
    public void loadUrl(String url) {
        // A non-empty stored map routes through the two-argument overload; otherwise the
        // superclass loads with no extra headers.
        if (mCustomHeaders != null && mCustomHeaders.size() > 0) {
            loadUrl(url, mCustomHeaders);
        } else {
            super.loadUrl(url);
        }
    }

    @Override
    public void loadUrl(String url, Map<String, String> headers) {
        // A null or empty map from the caller falls back to the stored headers, which may
        // themselves be null.
        if (headers == null || headers.isEmpty()) {
            headers = mCustomHeaders;
        }
        StringBuilder urlWithHeader = new StringBuilder("loadUrl: ");
        urlWithHeader.append(url).append(", headers: ").append(headers);
        super.loadUrl(url, headers);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Consumes the back key only when there is history to return to; otherwise default key
        // handling applies.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && canGoBack()) {
            goBack();
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Called on every measure pass, before the superclass measures.
        if (mOnMeasureListener != null) {
            mOnMeasureListener.onMeasure(this);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * Kept by reference and read on each load, so later changes to the map affect later loads.
     */
    public void setCustomHeaders(Map<String, String> customHeaders) {
        mCustomHeaders = customHeaders;
    }

    public void setOnMeasureListener(OnMeasureListener onMeasureListener) {
        mOnMeasureListener = onMeasureListener;
    }

    public static class WebClient extends WebChromeClient {
        private Bitmap mDefaultVideoPoster;
        private View mVideoProgressView;
        private Context mContext;

        public WebClient(Context context) {
            this.mContext = context;
        }

        /**
         * The window progress feature runs from 0 to 10000, so page progress is multiplied by 100,
         * e.g. 45 becomes 4500; the context passed to the constructor must be an Activity for the
         * cast to succeed.
         */
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            ((Activity) mContext).getWindow().setFeatureInt(Window.FEATURE_PROGRESS, newProgress * 100);
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
        }
    }

    public interface OnMeasureListener {
        void onMeasure(HTML5WebView webView);
    }
    
}
