/*
 * Tests buying VIP time and cola fruit by building RechargeActivity directly with a currentPage
 * extra, as the mine tab does. The test then finds the fragment for that tab and waits for the
 * server's options to load. pay() selects a row, opens the pay dialog, reads its price and
 * confirms. Neither payment app is usable in the test environment, so each test expects a failure
 * toast. It also checks that the server holds one order with status "0" and that the user's
 * balances are unchanged.
 */
package com.zm.colameet.money;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.zm.colameet.AppTest;
import com.zm.colameet.R;
import com.zm.colameet.ui.mine.ColaManFragment;
import com.zm.colameet.ui.mine.RechargeActivity;
import com.zm.colameet.ui.mine.VipFragment;
import com.zm.colameet.views.PaidDialog;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

/** Buying VIP and cola fruit: options by scene, the pay dialog, the order, and the payment that answers unpaid. */
public class RechargeTest extends AppTest {

    /** Opens recharge on the given tab as Mine does and returns that tab's page once its options are shown. */
    static View open(Class<? extends Fragment> tab, int page, int options) throws Exception {
        Intent intent = new Intent(app(), RechargeActivity.class).putExtra("currentPage", page);
        RechargeActivity a = Robolectric.buildActivity(RechargeActivity.class, intent).setup().get();
        View view = null;
        // The activity may hold several tab fragments; only the one of the requested class is
        // used, and if none matches, view stays null and the next line throws.
        for (Fragment f : a.getSupportFragmentManager().getFragments()) if (tab.isInstance(f)) view = f.getView();
        RecyclerView rv = view.findViewById(R.id.rv_vip);
        // The option count identifies the loaded scene: three rows for VIP on page 0 and five for
        // cola fruit on page 1.
        waitFor("options", () -> rv.getAdapter().getItemCount() == options);
        return view;
    }

    /** Picks an option and confirms the pay dialog (WeChat unless Alipay is tapped); returns the price shown. */
    static String pay(View page, int option, boolean alipay) throws Exception {
        RecyclerView rv = page.findViewById(R.id.rv_vip);
        // findViewHolderForAdapterPosition returns only rows that are laid out, so the option
        // index must be within the visible rows.
        click(rv.findViewHolderForAdapterPosition(option).itemView);
        click(page.findViewById(R.id.ll_paid));
        Dialog dialog = ShadowDialog.getLatestDialog();
        String price = ((TextView) dialog.findViewById(R.id.tv_money)).getText().toString();
        if (alipay) click(dialog.findViewById(R.id.ll_zfb));
        screenshot(dialog, "money_pay_dialog");
        click(dialog.findViewById(R.id.tv_sure));
        // Confirming must dismiss the dialog before the payment attempt reports back through a
        // toast.
        assertFalse(dialog.isShowing());
        return price;
    }

    static void assertUnpaidOrder(JsonObject state, String scene, String optionId, String payType) {
        JsonArray orders = state.getAsJsonArray("orders");
        assertEquals(1, orders.size());
        JsonObject o = orders.get(0).getAsJsonObject();
        assertEquals(scene, o.get("scene").getAsString());
        assertEquals(optionId, o.get("option_id").getAsString());
        assertEquals(payType, o.get("pay_type").getAsString());
        // Status "0" marks the order as unpaid; the payment never succeeded, so no order may move
        // past this state.
        assertEquals("0", o.get("status").getAsString());
    }

    @Test
    public void vipNeedsAnOptionAndAlipayAnswersUnpaid() throws Exception {
        signIn("13800000001", "1");
        View page = open(VipFragment.class, 0, 3);
        screenshot((Activity) page.getContext(), "money_vip");
        // Paying with no row selected is refused with a toast, and no PaidDialog is shown.
        click(page.findViewById(R.id.ll_paid));
        assertEquals("请先选择充值类型", lastToast());
        assertFalse(ShadowDialog.getLatestDialog() instanceof PaidDialog);

        // Row 1 of the VIP options is priced ￥168 and is stored with option_id "2"; Alipay is
        // chosen, so pay_type is appAliPay.
        assertEquals("￥168", pay(page, 1, true));
        waitForToast("支付失败：支付宝支付服务不可用");
        assertUnpaidOrder(server.state(), "vip", "2", "appAliPay");
        JsonObject man = server.userByMobile("13800000001");
        assertEquals(0, man.get("vip_expire").getAsLong());
        assertEquals(0, man.get("coke_fruit").getAsInt());
    }

    @Test
    public void colaFruitByWeChatFailsWithoutTheWeChatApp() throws Exception {
        signIn("13800000002", "1");
        server.setUserField("13800000002", "coke_fruit", "5");
        View page = open(ColaManFragment.class, 1, 5);
        screenshot((Activity) page.getContext(), "money_cola_fruit");
        // Row 1 of the cola fruit options is ￥30 with option_id "12"; the default WeChat route
        // gives pay_type appWxPay.
        assertEquals("￥30", pay(page, 1, false));
        waitForToast("支付失败：未安装微信客户端");
        assertUnpaidOrder(server.state(), "coke_fruit", "12", "appWxPay");
        assertEquals(5, server.userByMobile("13800000002").get("coke_fruit").getAsInt());
    }
}
