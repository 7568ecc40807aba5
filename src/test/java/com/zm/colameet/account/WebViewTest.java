package com.zm.colameet.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;

import com.zm.colameet.AppTest;
import com.zm.colameet.R;
import com.zm.colameet.ui.WebViewActivity;
import com.zm.colameet.ui.login.RegisterActivity;
import com.zm.colameet.ui.mine.SettingActivity;

import java.net.URL;
import java.util.Scanner;

import org.junit.Test;
import org.robolectric.Robolectric;

/** The agreement and privacy pages (WebViewActivity by URL) and an article by id (article/getdetail). */
public class WebViewTest extends AppTest {

    /** Opens the page the screen asked for; returns the text the WebView's address serves, checked to be the stand-in's. */
    String open(Intent asked, String title) throws Exception {
        WebViewActivity web = Robolectric.buildActivity(WebViewActivity.class, asked).setup().get();
        assertEquals(title, web.getToolbarTitle().getText().toString());
        String url = shadowOf((WebView) web.findViewById(R.id.webview)).getLastLoadedUrl();
        assertTrue(url, url.startsWith(server.baseUrl().replace("/api/", "/home/")));
        try (Scanner in = new Scanner(new URL(url).openStream(), "UTF-8")) {
            // The \\A delimiter makes next() return the whole stream as one token.
            return in.useDelimiter("\\A").next();
        }
    }

    @Test
    public void agreementAndPrivacyLoadFromTheStandIn() throws Exception {
        RegisterActivity reg = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        click(reg.findViewById(R.id.tv_xy));
        // tv_xy opens the agreement and tv_zc the privacy policy. Settings repeat the pair with
        // ll_xy and ll_yszc.
        assertTrue(open(AccountSteps.started(reg), "用户协议").contains("注册即表示您同意遵守本协议"));
        click(reg.findViewById(R.id.tv_zc));
        assertTrue(open(AccountSteps.started(reg), "隐私政策").contains("我们重视您的隐私"));

        // The same two pages are reached from settings to show that both screens build the same
        // addresses.
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        click(settings.findViewById(R.id.ll_xy));
        assertTrue(open(AccountSteps.started(settings), "用户协议").contains("注册即表示您同意遵守本协议"));
        click(settings.findViewById(R.id.ll_yszc));
        assertTrue(open(AccountSteps.started(settings), "隐私政策").contains("我们重视您的隐私"));
    }

    @Test
    public void articleOpensById() throws Exception {
        // As MineFragment opens customer service.
        Intent intent = new Intent(app(), WebViewActivity.class).putExtra("type", "8");
        WebViewActivity web = Robolectric.buildActivity(WebViewActivity.class, intent).setup().get();
        // The title comes from the fetched article, so the test waits until it has replaced
        // whatever the screen showed first.
        waitFor("article title", () -> "联系客服".equals(web.getToolbarTitle().getText().toString()));
        // The article arrives as HTML loaded with a base URL rather than by address, so its
        // content is read from that call.
        String html = shadowOf((WebView) web.findViewById(R.id.webview)).getLastLoadDataWithBaseURL().data;
        assertTrue(html, html.contains("colameet_kf"));
    }
}
