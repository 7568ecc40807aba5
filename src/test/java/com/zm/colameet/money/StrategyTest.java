/*
 * Tests the user guide list in StrategyActivity. One test waits for the four articles to load,
 * taps the third, and checks that WebViewActivity shows its title and loads the article page. The
 * other stops the server after loading and expects a failed pull to stop the refresh spinner.
 */
package com.zm.colameet.money;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.zm.colameet.AppTest;
import com.zm.colameet.R;
import com.zm.colameet.mine.MineSteps;
import com.zm.colameet.ui.WebViewActivity;
import com.zm.colameet.ui.mine.StrategyActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

/** User guides: the list of articles, and a row opening its page. */
public class StrategyTest extends AppTest {

    @Test
    public void guidesListAndOpenTheirPage() throws Exception {
        signIn("13800000021", "1");
        StrategyActivity a = Robolectric.buildActivity(StrategyActivity.class).setup().get();
        RecyclerView rv = a.findViewById(R.id.rv);
        waitFor("guides", () -> rv.getAdapter().getItemCount() == 4);
        screenshot(a, "money_guides");
        // Position 2 is the third guide, whose page is expected to be article 23.
        click(rv.findViewHolderForAdapterPosition(2).itemView);
        WebViewActivity page = next(a, WebViewActivity.class);
        assertEquals("可乐果与可乐币说明", page.getToolbarTitle().getText().toString());
        WebView web = page.findViewById(R.id.webview);
        // The article URL is derived from the API base by swapping its /api/ segment; a base
        // ending in /api/ becomes one ending in /articles/23.html.
        assertEquals(server.baseUrl().replace("/api/", "/articles/23.html"), shadowOf(web).getLastLoadedUrl());
    }

    @Test
    public void aFailedPullStopsTheSpinner() throws Exception {
        signIn("13800000022", "1");
        StrategyActivity a = Robolectric.buildActivity(StrategyActivity.class).setup().get();
        waitFor("guides", () -> ((RecyclerView) a.findViewById(R.id.rv)).getAdapter().getItemCount() == 4);
        // The first load must finish before the server is stopped, so that only the pull's request
        // fails.
        server.stop();
        SwipeRefreshLayout swipe = a.findViewById(R.id.swipe_refresh);
        MineSteps.pullDown(swipe);
        waitFor("spinner stopped", () -> !swipe.isRefreshing());
    }
}
