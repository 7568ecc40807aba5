/*
 * Shows either an article or a web page. The intent's "type" serves as an article id: any value
 * other than "-1" fetches article/getdetail and renders the returned HTML and title, while "-1"
 * loads htmlUrl with the title passed in the intent. Pull-to-refresh repeats the same load. A
 * progress bar tracks loading and stops the refresh spinner at 100, and every finished page runs a
 * script that limits image width. onDestroy detaches the clients and destroys the WebView.
 */
package com.zm.colameet.ui;

import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;

import com.zhouyou.http.EasyHttp;
import com.zhouyou.http.model.HttpParams;
import com.zm.colameet.R;
import com.zm.colameet.api.CustomCallBack;
import com.zm.colameet.utils.JsonUtil;
import com.zm.colameet.views.ScrollSwipeRefreshLayout;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

public class WebViewActivity extends BaseActivity {
    private String htmlUrl;
    private String type;
    private String title;
    @BindView(R.id.webview)
    WebView webview;
    @BindView(R.id.myProgressBar)
    ProgressBar myProgressBar;
    @BindView(R.id.swipe_refresh)
    ScrollSwipeRefreshLayout swipeRefresh;

    @Override
    protected int attachLayoutRes() {
        return R.layout.activity_webview;
    }

    @Override
    protected void initViews() {
        swipeRefresh.setColorSchemeColors(getResources().getColor(R.color.appThemeColor));
        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refresh();
            }
        });
        swipeRefresh.setViewGroup(webview);
        // type must be present, because equals is called on it here and again in refresh.
        this.type = getIntent().getStringExtra("type");
        this.title = getIntent().getStringExtra("title");
        this.htmlUrl = getIntent().getStringExtra("htmlUrl");
        WebSettings settings = webview.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setUseWideViewPort(false);
        // With no cache, every load and refresh fetches fresh content; a single-column layout with
        // zoom off keeps the text fitted to the screen width.
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        settings.setDomStorageEnabled(true);
        settings.setLoadWithOverviewMode(true);
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        settings.setSupportZoom(false);
        if (!type.equals("-1")) {
            articleApi();
        } else {
            getToolbarTitle().setText(title);
            webview.loadUrl(htmlUrl);
        }

        webview.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                // At 100 the bar hides and the refresh spinner stops; any lower value shows the
                // bar at that percentage, so 40 shows it 40% full.
                if (newProgress == 100) {
                    if (myProgressBar != null) {
                        myProgressBar.setVisibility(View.GONE);
                        swipeRefresh.setRefreshing(false);
                    }
                    if (myProgressBar != null) {
                        myProgressBar.setVisibility(View.GONE);
                    }
                } else {
                    myProgressBar.setVisibility(View.VISIBLE);
                    myProgressBar.setProgress(newProgress);
                }
            }
        });
        webview.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // Runs after every load, refreshes included, so the images of each new page are
                // resized.
                imgReset();
            }

            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view,
                                                              WebResourceRequest request) {
                return super.shouldInterceptRequest(view, request);
            }
        });
    }

    @Override
    protected void updateViews() {

    }

    private void articleApi() {
        HttpParams params = new HttpParams();
        params.put("articleId", type);
        // The article's HTML comes from the "content" key and its title from "title";
        // loadDataWithBaseURL with a null base renders the string itself rather than fetching a
        // URL.
        EasyHttp.get("article/getdetail").params(params).execute(new CustomCallBack<String>(this) {
            @Override
            public void onPostSuccess(String s) {
                String content = JsonUtil.getJsonValuesString(s, "content");
                String title = JsonUtil.getJsonValuesString(s, "title");
                getToolbarTitle().setText(title);
                webview.loadDataWithBaseURL(null, content, "text/html", "utf-8", null);

            }
        });

    }

    /**
     * Repeats the same load choice that initViews made, based on type.
     */
    private void refresh() {
        if (!type.equals("-1")) {
            articleApi();
        } else {
            webview.loadUrl(htmlUrl);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The clients are cleared before destroy, so the WebView no longer holds callbacks that
        // refer to this activity.
        webview.setWebChromeClient(null);
        webview.setWebViewClient(null);
        webview.clearCache(true);
        webview.destroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Sets width="100%" and height="auto" on every img tag, so <img src=a> becomes <img src=a
     * width="100%" height="auto">. If parsing throws, the input is returned unchanged.
     */
    public static String getNewContent(String htmltext) {
        try {
            Document doc = Jsoup.parse(htmltext);
            Elements elements = doc.getElementsByTag("img");
            for (Element element : elements) {
                element.attr("width", "100%").attr("height", "auto");
            }

            return doc.toString();
        } catch (Exception e) {

            return htmltext;
        }

    }

    private void imgReset() {
        // The injected script sets a 100% maximum width and auto height on each image. Wide images
        // shrink to the view width without distortion, while smaller ones keep their size.
        webview.loadUrl("javascript:(function(){" +
                "var objs = document.getElementsByTagName('img'); " + "for(var i=0;i<objs.length;i++)  " + "{"
                + "var img = objs[i];       " + "img.style.maxWidth = '100%'; img.style.height = 'auto';  " + "}" + "})()");


    }
}
