package com.zm.colameet.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;

import com.zm.colameet.AppTest;
import com.zm.colameet.R;
import com.zm.colameet.ui.WebViewActivity;
import com.zm.colameet.ui.login.RegisterActivity;
import com.zm.colameet.ui.mine.SettingActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

/** The agreement and privacy pages (WebViewActivity by URL) and an article by id (article/getdetail). */
public class WebViewTest extends AppTest {

    /**
     * Opens the page the screen asked for with the address the code names moved to the stand-in (same path and
     * query), so that no WebView loads the code's address; returns the address the WebView loaded.
     */
    String open(Intent asked, String title) {
        Uri named = Uri.parse(asked.getStringExtra("htmlUrl"));
        String moved = named.buildUpon().encodedAuthority(Uri.parse(server.baseUrl()).getEncodedAuthority()).toString();
        Intent intent = new Intent(asked).putExtra("htmlUrl", moved);
        WebViewActivity web = Robolectric.buildActivity(WebViewActivity.class, intent).setup().get();
        assertEquals(title, web.getToolbarTitle().getText().toString());
        return shadowOf((WebView) web.findViewById(R.id.webview)).getLastLoadedUrl();
    }

    @Test
    public void agreementAndPrivacyOpenByUrl() throws Exception {
        String site = server.baseUrl().replace("/api/", "");
        RegisterActivity reg = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        click(reg.findViewById(R.id.tv_xy));
        assertEquals(site + "/home/index/articleDetails?id=5", open(AccountSteps.started(reg), "用户协议"));

        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        click(settings.findViewById(R.id.ll_yszc));
        assertEquals(site + "/home/index/articleDetails?id=6", open(AccountSteps.started(settings), "隐私政策"));
    }

    @Test
    public void articleOpensById() throws Exception {
        // As MineFragment opens customer service.
        Intent intent = new Intent(app(), WebViewActivity.class).putExtra("type", "8");
        WebViewActivity web = Robolectric.buildActivity(WebViewActivity.class, intent).setup().get();
        waitFor("article title", () -> "联系客服".equals(web.getToolbarTitle().getText().toString()));
        String html = shadowOf((WebView) web.findViewById(R.id.webview)).getLastLoadDataWithBaseURL().data;
        assertTrue(html, html.contains("colameet_kf"));
    }
}
