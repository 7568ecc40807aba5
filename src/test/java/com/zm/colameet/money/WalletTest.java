/*
 * Tests a woman's withdrawal of cola coins. The wallet shows the balance, GetCashActivity takes
 * the amount and a payout route, and CashAccountActivity takes the payee before submitting. The
 * server deducts coins at once and adds a finance record. The screens chain by start-for-result,
 * and returnResult hands each child's outcome back by hand, innermost first, so the wallet reloads
 * its balance. Later visits check the withdrawal list and a payee form filled in from the last
 * application.
 */
package com.zm.colameet.money;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.JsonObject;
import com.zhouyou.http.EasyHttp;
import com.zm.colameet.AppTest;
import com.zm.colameet.R;
import com.zm.colameet.entity.ColaRecordEntity;
import com.zm.colameet.ui.mine.CashAccountActivity;
import com.zm.colameet.ui.mine.ColaRecordActivity;
import com.zm.colameet.ui.mine.GetCashActivity;
import com.zm.colameet.ui.mine.WomanWalletActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

/** A woman's wallet: balance, withdrawal form, payee account and the application the server records. */
public class WalletTest extends AppTest {

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    static WomanWalletActivity openWallet(String balance) throws Exception {
        WomanWalletActivity wallet = Robolectric.buildActivity(WomanWalletActivity.class).setup().get();
        // The balance arrives from the server after start, so the test waits for the exact text
        // rather than reading it once.
        waitFor("balance", () -> balance.equals(text(wallet, R.id.tv_balance)));
        return wallet;
    }

    static GetCashActivity openGetCash(WomanWalletActivity wallet) throws Exception {
        click(wallet.findViewById(R.id.tv_sure));
        GetCashActivity cash = next(wallet, GetCashActivity.class);
        // The amount field's hint comes from a config request, so a matching hint shows the form
        // has its configuration.
        waitFor("config", () -> "100个币起提".equals(((TextView) cash.findViewById(R.id.et_money)).getHint().toString()));
        return cash;
    }

    /** Hands the child's result back to the activity that started it, as the system does when it finishes. */
    static void returnResult(Activity child, Activity parent) {
        assertTrue(child.isFinishing());
        // The child's own intent stands in as the request intent when its result code and data are
        // delivered to the parent.
        shadowOf(parent).receiveResult(child.getIntent(), shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
        idle();
    }

    @Test
    public void womanWithdrawsByAlipayAndSeesTheRecord() throws Exception {
        signIn("13900000001", "2");
        server.setUserField("13900000001", "coke_coin", "250");
        WomanWalletActivity wallet = openWallet("250");
        waitFor("tip", () -> text(wallet, R.id.tv_tip).endsWith("最低提取额度为100个可乐币"));

        GetCashActivity cash = openGetCash(wallet);
        type(cash, R.id.et_money, "120");
        // The amount actually paid is shown after a deduction: 120 coins show 114.0, that is 95
        // per cent.
        assertEquals("实际到账：\uffe5114.0", text(cash, R.id.tv_actually_money));
        screenshot(cash, "money_get_cash");
        // Choosing Alipay changes the payee form's account hint and is stored as pay_type "2".
        click(cash.findViewById(R.id.ll_zfb));
        click(cash.findViewById(R.id.tv_sure));
        CashAccountActivity account = next(cash, CashAccountActivity.class);
        assertEquals("请输入支付宝账号(邮箱、手机号)", ((TextView) account.findViewById(R.id.et_account)).getHint().toString());
        type(account, R.id.et_name, "李娜");
        type(account, R.id.et_account, "lina@example.com");
        click(account.findViewById(R.id.tv_commit));
        waitFor("commit dialog", () -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().isShowing() && ShadowDialog.getLatestDialog().findViewById(R.id.tv_des) != null);
        Dialog done = ShadowDialog.getLatestDialog();
        assertEquals("已提交申请，请耐心等待", ((TextView) done.findViewById(R.id.tv_des)).getText().toString());
        click(done.findViewById(R.id.tv_sure));

        JsonObject woman = server.userByMobile("13900000001");
        // Coins are deducted when the application is made: 250 - 120 = 130.
        assertEquals(130, woman.get("coke_coin").getAsInt());
        JsonObject rec = server.state().getAsJsonArray("finance").get(0).getAsJsonObject();
        assertEquals("1", rec.get("kind").getAsString());
        assertEquals(-120, rec.get("amount").getAsInt());
        assertEquals("lina@example.com", rec.get("account").getAsString());
        assertEquals("2", rec.get("pay_type").getAsString());

        // Results go back innermost first, so the cash form is updated before the wallet reloads.
        returnResult(account, cash);
        returnResult(cash, wallet);
        waitFor("new balance", () -> "130".equals(text(wallet, R.id.tv_balance)));

        click(wallet.findViewById(R.id.tv_record));
        ColaRecordActivity records = next(wallet, ColaRecordActivity.class);
        BaseQuickAdapter<?, ?> rows = (BaseQuickAdapter<?, ?>) ((RecyclerView) records.findViewById(R.id.rv)).getAdapter();
        waitFor("withdrawal record", () -> rows.getData().size() == 1);
        ColaRecordEntity row = (ColaRecordEntity) rows.getItem(0);
        assertEquals("提现到支付宝 -120", row.getType() + " " + row.getChange());
        assertEquals("提现记录", records.getToolbarTitle().getText().toString());
        screenshot(records, "money_withdrawals");

        // Back in the wallet later: the withdrawal is among the last ones, and the payee form is filled in.
        WomanWalletActivity later = openWallet("130");
        BaseQuickAdapter<?, ?> last = (BaseQuickAdapter<?, ?>) ((RecyclerView) later.findViewById(R.id.rv)).getAdapter();
        waitFor("last withdrawals", () -> last.getData().size() == 1);
        screenshot(later, "money_wallet");
        GetCashActivity again = openGetCash(later);
        type(again, R.id.et_money, "100");
        click(again.findViewById(R.id.tv_sure));
        CashAccountActivity form = next(again, CashAccountActivity.class);
        assertEquals("李娜", text(form, R.id.et_name));
        assertEquals("lina@example.com", text(form, R.id.et_account));
    }

    @Test
    public void withdrawalChecksStopEmptyOverBalanceUnderMinimumAndMissingPayee() throws Exception {
        signIn("13900000002", "2");
        server.setUserField("13900000002", "coke_coin", "150");
        GetCashActivity cash = openGetCash(openWallet("150"));
        // The checks run in order: empty amount, more than the balance (151 > 150), below the
        // minimum (99 < 100), then payee name and account. WeChat is never switched off here, so
        // the account prompt asks for a WeChat id.
        click(cash.findViewById(R.id.tv_sure));
        assertEquals("请输入可提现的可乐币", lastToast());
        type(cash, R.id.et_money, "151");
        click(cash.findViewById(R.id.tv_sure));
        assertEquals("您输入的提现可乐币不能大于可提现的可乐币", lastToast());
        type(cash, R.id.et_money, "99");
        click(cash.findViewById(R.id.tv_sure));
        assertEquals("最少100个起提", lastToast());

        type(cash, R.id.et_money, "150");
        click(cash.findViewById(R.id.tv_sure));
        CashAccountActivity account = next(cash, CashAccountActivity.class);
        click(account.findViewById(R.id.tv_commit));
        assertEquals("请输入收款人的真实姓名", lastToast());
        type(account, R.id.et_name, "王芳");
        click(account.findViewById(R.id.tv_commit));
        assertEquals("请输入收款人的微信号", lastToast());
        // None of the refused attempts may finish the form, add a finance record, or touch the
        // balance.
        assertTrue(!account.isFinishing() && server.state().getAsJsonArray("finance").size() == 0);
        assertEquals(150, server.userByMobile("13900000002").get("coke_coin").getAsInt());
    }

    @Test
    public void withoutItsAnswersTheWalletWaitsAndTheFormTakesAnAmount() throws Exception {
        signIn("13900000003", "2");
        server.stop();
        WomanWalletActivity wallet = Robolectric.buildActivity(WomanWalletActivity.class).setup().get();
        // With the server stopped, no balance ever arrives; once EasyHttp has no running requests,
        // every request has failed.
        waitFor("failed requests", () -> EasyHttp.getRunningCount() == 0);
        click(wallet.findViewById(R.id.tv_sure));
        // Without a loaded balance, the withdraw button starts nothing.
        assertNull(shadowOf(wallet).getNextStartedActivity());

        // GetCashActivity is built directly with a coin extra of 150, so its checks have a balance
        // even though its config request fails.
        GetCashActivity cash = Robolectric.buildActivity(GetCashActivity.class,
                new Intent(app(), GetCashActivity.class).putExtra("coin", 150)).setup().get();
        waitFor("failed config", () -> EasyHttp.getRunningCount() == 0);
        // Typing a short amount and then clearing the field runs the amount watcher on partial and
        // empty text before the valid 120 is entered.
        type(cash, R.id.et_money, "12");
        type(cash, R.id.et_money, "");
        type(cash, R.id.et_money, "120");
        click(cash.findViewById(R.id.tv_sure));
        assertEquals(CashAccountActivity.class.getName(), shadowOf(cash).getNextStartedActivity().getComponent().getClassName());
    }
}
