/*
 * Drives the meet tab of the main screen under Robolectric against a server seeded per test, then
 * checks list rows, Hawk flags, toasts and started intents. Each test seeds users and meet-ups and
 * signs in before building the main activity. openMeetTab then switches to the tab and blocks
 * until the expected row count arrives. meetTab and content read views out of that tab's fragment.
 * The tests cover the city and sex filters, the guide overlay, the image pager and map navigation,
 * which depends on which map packages are installed.
 */
package com.zm.colameet.meet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.orhanobut.hawk.Hawk;
import com.zm.colameet.R;
import com.zm.colameet.ui.MainActivity;
import com.zm.colameet.ui.location.utils.MapNaviUtils;
import com.zm.colameet.ui.meet.ImagePagerUtilActivity;
import com.zm.colameet.ui.meet.MeetDetailActivity;

import org.junit.Test;

/** Browsing meet-ups in the meet tab. */
public class MeetListTest extends MeetBase {

    /**
     * The wait needs exactly rows rows, so the caller passes the count its seeded data should
     * produce; a wrong count shows up as a failed wait rather than a failed assertion.
     */
    static RecyclerView openMeetTab(MainActivity main, int rows) throws Exception {
        click(main.findViewById(R.id.tv_meet));
        RecyclerView rv = (RecyclerView) meetTab(main, R.id.rv);
        waitFor(rows + " rows", () -> rows(rv) == rows);
        return rv;
    }

    /**
     * Treats fragment index 1 of the main activity as the meet tab, so it depends on the fragment
     * order and on that fragment's view already existing.
     */
    static android.view.View meetTab(MainActivity main, int id) {
        return main.getSupportFragmentManager().getFragments().get(1).getView().findViewById(id);
    }

    static String content(RecyclerView rv, int i) {
        return ((TextView) cell(rv, i).findViewById(R.id.tv_content)).getText().toString();
    }

    @Test
    public void manSeesWomensMeetupsOfHisCityWithGuideImagesAndMap() throws Exception {
        // Two women in cities 310100 and 110100 and a man in 310100, who gets 30 coke_fruit, the
        // release cost that ReleaseMeetTest shows is enough.
        server.addUser("13700000001", "1234", "2", "小美", "310100");
        server.addUser("13700000002", "1234", "2", "小京", "110100");
        server.addUser("13700000003", "1234", "1", "小帅", "310100");
        server.setUserField("13700000003", "coke_fruit", "30");
        publish("13700000001", "上海的饭局");
        publish("13700000002", "北京的饭局");
        publish("13700000003", "男士的饭局");
        signIn("13900000002", "1");
        MainActivity main = main();
        // One row for the signed-in man means the list keeps only the Shanghai woman's meet-up:
        // the Beijing one is left out by city and the man's by sex.
        RecyclerView rv = openMeetTab(main, 1);
        assertEquals("上海的饭局", content(rv, 0));
        // A man gets no sex filter button; womanFiltersBySex uses the same button from a woman's
        // account.
        assertFalse(meetTab(main, R.id.img_right).isShown());

        click(shown(R.id.img_dismiss));
        // The default of true makes this fail unless dismissing the guide actually stored false.
        assertFalse(Hawk.get("IS_SHOW_MEET_GUIDE", true));

        // Cell 0 of the row's nested image list opens the image pager.
        click(cell(cell(rv, 0).findViewById(R.id.rv_img), 0));
        next(main, ImagePagerUtilActivity.class);

        click(cell(rv, 0).findViewById(R.id.tv_address));
        // With no map app installed, the place tap only toasts. Registering Gaode's package with
        // the shadow package manager makes the second tap start an intent aimed at that package
        // and carrying a dname query parameter.
        assertEquals("你未安装高德地图或者百度地图", lastToast());
        PackageInfo gaode = new PackageInfo();
        gaode.packageName = MapNaviUtils.PN_GAODE_MAP;
        shadowOf(app().getPackageManager()).installPackage(gaode);
        click(cell(rv, 0).findViewById(R.id.tv_address));
        Intent navi = shadowOf(main).getNextStartedActivity();
        assertEquals(MapNaviUtils.PN_GAODE_MAP, navi.getPackage());
        assertNotNull(navi.getData().getQueryParameter("dname"));

        // The wait expects the Beijing meet-up, so it holds only if the first province and first
        // city in the picker select the 110100 city.
        click(meetTab(main, R.id.tv_left));
        RecyclerView provinces = (RecyclerView) shown(R.id.rv_pro);
        waitFor("cities", () -> provinces.getAdapter().getItemCount() > 0);
        click(cell(provinces, 0));
        click(cell((RecyclerView) shown(R.id.rv_city), 0));
        waitFor("Beijing's meet-ups", () -> content(rv, 0).equals("北京的饭局"));
    }

    /** She released without a location, so her meet-up has no coordinates: a tap on its place opens no map. */
    @Test
    public void placeWithoutCoordinatesOpensNoMap() throws Exception {
        server.addUser("13700000001", "1234", "2", "小美", "310100");
        // Calls the add endpoint with content, image, theme, place and time but no coordinates, so
        // the stored meet-up has none.
        api("13700000001", "meetting/addmeetting", "content", "没有坐标", "imgs", upload("13700000001"), "meetting_theme", "702",
                "meetting_splace", "外滩", "meetting_time", String.valueOf(System.currentTimeMillis() / 1000));
        signIn("13900000002", "1");
        // Storing false keeps the guide overlay from being shown over the list.
        Hawk.put("IS_SHOW_MEET_GUIDE", false);
        // Gaode is installed so that the lack of a map can come only from the missing coordinates,
        // not from the missing app.
        PackageInfo gaode = new PackageInfo();
        gaode.packageName = MapNaviUtils.PN_GAODE_MAP;
        shadowOf(app().getPackageManager()).installPackage(gaode);
        MainActivity main = main();
        RecyclerView rv = openMeetTab(main, 1);
        click(cell(rv, 0).findViewById(R.id.tv_address));
        click(cell(rv, 0).findViewById(R.id.tv_detail));
        MeetDetailActivity detail = next(main, MeetDetailActivity.class);
        // Waiting for the loaded place makes the tap below act on a loaded detail; taps on an
        // unloaded detail are covered in SignUpTest.
        waitFor("detail", () -> ((TextView) detail.findViewById(R.id.tv_address)).getText().toString().equals("外滩"));
        click(detail.findViewById(R.id.tv_address));
        assertNull(shadowOf(detail).getNextStartedActivity());
    }

    @Test
    public void womanFiltersBySex() throws Exception {
        server.addUser("13700000001", "1234", "2", "小美", "310100");
        server.addUser("13700000003", "1234", "1", "小帅", "310100");
        server.setUserField("13700000003", "coke_fruit", "30");
        publish("13700000001", "女士的饭局");
        publish("13700000003", "男士的饭局");
        // She signs in as a woman, and both meet-ups are in 310100, so the list starts with both
        // rows.
        signIn("13800000001", "2");
        MainActivity main = main();
        RecyclerView rv = openMeetTab(main, 2);
        click(meetTab(main, R.id.img_right));
        // Entry 1 of the sex filter popup restricts the list to men's meet-ups, leaving one row.
        click(cell((RecyclerView) shown(R.id.rv_pop1), 1));
        waitFor("men's meet-ups only", () -> rows(rv) == 1 && content(rv, 0).equals("男士的饭局"));
    }
}
