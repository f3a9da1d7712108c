/*
 * Robolectric tests of the Me tab and the sign-in screens. Each test builds its own AppHost and
 * reaches screens through clicks on view ids and toolbar menu items. Most tests start from me,
 * which signs a new account in and opens the Me tab on Main. The share tests use sharedToMe, which
 * first has a second account offer a device. Results are read from the latest toast, the top
 * activity and the texts of laid-out rows. One test points the stubs.release property at a JSON
 * file for a single click, and tearDown resets RxJava plugin hooks.
 */
package com.pelraren.aliyun;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.aliyun.iot.aep.sdk.login.LoginBusiness;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.pelraren.aliyun.module.main.MainActivity;
import com.pelraren.aliyun.module.message.BindPayActivity;
import com.pelraren.aliyun.module.message.HelpActivity;
import com.pelraren.aliyun.module.message.PriceAddActivity;
import com.pelraren.aliyun.module.message.PriceListActivity;
import com.pelraren.aliyun.module.message.SharListActivity;
import com.pelraren.aliyun.module.message.WithdrawPayActivity;
import com.pelraren.aliyun.module.user.AgreementActivity;
import com.pelraren.aliyun.module.user.OAEmailRegisterActivity;
import com.pelraren.aliyun.module.user.OAEmailResetPasswordActivity;
import com.pelraren.aliyun.module.user.OALoginActivity;
import com.pelraren.aliyun.module.user.OARegisterActivity;
import com.pelraren.aliyun.module.user.OAResetPasswordActivity;

import io.reactivex.plugins.RxJavaPlugins;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MeTabTest {

    @After
    public void tearDown() {
        // Clears any RxJava hooks set during a test, so they do not carry into the next test in
        // the same JVM.
        RxJavaPlugins.reset();
    }

    @Test
    public void nicknameChangeShowsOnMeTab() {
        AppHost host = new AppHost();
        Activity main = me(host, "13800000701");
        // click returns the screen on top after the click, here the nickname editor.
        Activity name = host.click(main.findViewById(R.id.center_layout_name));
        ((EditText) name.findViewById(R.id.name_xet_name)).setText("Alice");
        menu(host, R.id.modifyname_save);
        assertEquals(name.getString(R.string.toast_change_success), ShadowToast.getTextOfLatestToast());

        // back returns the new top. The Me tab's name text must now show the nickname, while the
        // phone text keeps the account.
        assertTrue(host.back() instanceof MainActivity);
        assertEquals("Alice", ((TextView) main.findViewById(R.id.center_tv_name)).getText().toString());
        assertEquals("13800000701", ((TextView) main.findViewById(R.id.center_tv_tel)).getText().toString());
    }

    @Test
    public void deviceSharedFromAnotherAccountIsAcceptedIntoMyList() {
        AppHost host = new AppHost();
        Activity main = sharedToMe(host, "13800000711", "13800000712");
        // Account B's device is only offered, not yet accepted, so A's device list is empty.
        assertEquals(0, devices(main).size());

        host.click(main.findViewById(R.id.rl_item_third));
        Activity shares = host.click(main.findViewById(R.id.center_layout_share));
        assertTrue(shares instanceof SharListActivity);
        // Row 0 is B's offer, and its texts include the product name and B's account.
        View offer = row(recycler(shares), 0);
        List<String> shown = AppHost.texts(offer);
        assertTrue(shown.toString(), shown.contains("Three-phase 4G meter") && shown.contains("13800000712"));

        host.click(offer.findViewById(R.id.share_btn_accept));
        // The row's state text changes to the accepted label in place, without leaving the share
        // list.
        assertEquals(shares.getString(R.string.share_accept), state(shares));
        // Back to Main and then to the device tab, where the accepted device is now listed.
        main = host.back();
        host.click(main.findViewById(R.id.rl_item_first));
        assertEquals(1, devices(main).size());
        assertTrue(AppHost.texts(row(recycler(main), 0)).contains("Three-phase 4G meter"));
    }

    @Test
    public void refusedShareStaysOutOfMyList() {
        AppHost host = new AppHost();
        Activity main = sharedToMe(host, "13800000713", "13800000714");
        host.click(main.findViewById(R.id.rl_item_third));
        Activity shares = host.click(main.findViewById(R.id.center_layout_share));
        host.click(row(recycler(shares), 0).findViewById(R.id.share_btn_refuse));
        // Refusing changes the row's state and, unlike accepting, adds no device to A's list.
        assertEquals(shares.getString(R.string.share_refuse), state(shares));
        host.back();
        host.click(main.findViewById(R.id.rl_item_first));
        assertEquals(0, devices(main).size());
    }

    @Test
    public void noticeMessagesListTheShareInvitation() {
        AppHost host = new AppHost();
        Activity main = sharedToMe(host, "13800000715", "13800000716");
        host.click(main.findViewById(R.id.rl_item_third));
        Activity notices = host.click(main.findViewById(R.id.center_layout_inforlist));
        // The notice list's first row is the share invitation, which names the sharer and the
        // product.
        List<String> shown = AppHost.texts(row(recycler(notices), 0));
        assertTrue(shown.toString(), shown.contains("Device share")
                && shown.contains("13800000716 shares Three-phase 4G meter with you"));
    }

    @Test
    public void priceTemplatesAddedEditedAndDeletedLeaveTheRestListed() {
        AppHost host = new AppHost();
        Activity list = host.click(me(host, "13800000721").findViewById(R.id.center_layout_pricelist));
        addPrice(host, "Day", "0.55");
        addPrice(host, "Night", "0.3");
        // Prices are shown with four decimals and the unit: 0.55 becomes "0.5500 yuan/kWh".
        assertEquals("[Day, 0.5500 yuan/kWh, Night, 0.3000 yuan/kWh]", prices(list));

        Activity edit = host.click(price(list, 1));
        // Opening an existing template fills the form with its stored price, formatted the same
        // way.
        assertEquals("0.3000", ((EditText) edit.findViewById(R.id.price_add_num)).getText().toString());
        ((EditText) edit.findViewById(R.id.price_add_name)).setText("Off-peak");
        ((EditText) edit.findViewById(R.id.price_add_num)).setText("0.2875");
        menu(host, R.id.modifyname_save);
        assertEquals(edit.getString(R.string.price_toast_modify_success), ShadowToast.getTextOfLatestToast());

        // Index 0 is still Day, which is deleted, so only the edited Night entry remains.
        Activity delete = host.click(price(list, 0));
        assertTrue(host.click(delete.findViewById(R.id.price_btn_delete)) instanceof PriceListActivity);
        assertEquals(delete.getString(R.string.price_toast_delete_success), ShadowToast.getTextOfLatestToast());
        assertEquals("[Off-peak, 0.2875 yuan/kWh]", prices(list));
    }

    @Test
    public void priceTemplateWithoutNameOrAboveTenYuanIsRefused() {
        AppHost host = new AppHost();
        Activity list = host.click(me(host, "13800000731").findViewById(R.id.center_layout_pricelist));
        Activity add = addPrice(host, "", "0.5");
        assertEquals(add.getString(R.string.price_toast_empty_name), ShadowToast.getTextOfLatestToast());
        // An empty name is refused and the form stays on top.
        assertTrue(host.top() instanceof PriceAddActivity);

        ((EditText) add.findViewById(R.id.price_add_name)).setText("Peak");
        ((EditText) add.findViewById(R.id.price_add_num)).setText("10.5");
        // 10.5 exceeds the ten-yuan limit named in the test and gets the max-money toast.
        menu(host, R.id.modifyname_save);
        assertEquals(add.getString(R.string.price_toast_max_money), ShadowToast.getTextOfLatestToast());

        host.back();
        // Neither refused form saved a template.
        assertEquals("[]", prices(list));
    }

    @Test
    public void bindingAlipayEndsUnpaidWithThePaymentMessage() throws InterruptedException {
        AppHost host = new AppHost();
        Activity bind = host.click(me(host, "13800000741").findViewById(R.id.center_layout_bindpay));
        assertTrue(bind instanceof BindPayActivity);
        host.click(bind.findViewById(R.id.layout_bind_alipy));
        // Snapshot of the live threads, so that only threads started by the confirm click are
        // waited on below.
        Set<Thread> before = new HashSet<>(Thread.getAllStackTraces().keySet());
        host.click(AppHost.dialog().findViewById(R.id.alert_delete_btn_confirm));
        for (Thread t : Thread.getAllStackTraces().keySet()) {
            // New threads carrying Java's default "Thread-N" names are joined for up to ten
            // seconds each. The pump then runs whatever they posted back.
            if (!before.contains(t) && t.getName().startsWith("Thread-")) {
                t.join(10000);
            }
        }
        host.pump();

        assertEquals("Payment cancelled by the user", ShadowToast.getTextOfLatestToast());
        // The bind status text keeps a leading space and shows the unbound label.
        assertEquals(" " + bind.getString(R.string.bind_unbind),
                ((TextView) bind.findViewById(R.id.tv_bind_alipy)).getText().toString());
    }

    @Test
    public void bindingWechatWithoutWechatInstalledShowsItsMessage() {
        AppHost host = new AppHost();
        Activity bind = host.click(me(host, "13800000742").findViewById(R.id.center_layout_bindpay));
        host.click(bind.findViewById(R.id.layout_bind_wechat));
        host.click(AppHost.dialog().findViewById(R.id.alert_delete_btn_confirm));
        // With that payment app absent, the confirm is expected to show the
        // pay_show_weixin_fail_version toast.
        assertEquals(bind.getString(R.string.pay_show_weixin_fail_version), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void checkVersionSaysUpToDate() {
        AppHost host = new AppHost();
        Activity main = me(host, "13800000751");
        assertEquals("1.0", ((TextView) main.findViewById(R.id.center_tv_version)).getText().toString());
        host.click(main.findViewById(R.id.center_layout_version));
        // The dialog's texts are read from its own decor view, which is not part of the activity's
        // hierarchy.
        List<String> shown = AppHost.texts(AppHost.dialog().getWindow().getDecorView());
        assertTrue(shown.toString(), shown.contains(main.getString(R.string.version_check))
                && shown.contains(main.getString(R.string.version_new_info)));
    }

    @Test
    public void checkVersionOffersTheNewerReleaseAndOpensItsDownload() throws Exception {
        File release = new File(RuntimeEnvironment.getApplication().getCacheDir(), "release.json");
        // Describes a release with versionCode 2, newer than the running "1.0", together with a
        // name, a message and a download address.
        Files.write(release.toPath(), ("{\"versionCode\": 2, \"versionName\": \"2.0\", \"versionMessage\": \"Faster charts\","
                + " \"downAddress\": \"https://example.com/app-2.0.apk\"}").getBytes(StandardCharsets.UTF_8));
        AppHost host = new AppHost();
        Activity main = me(host, "13800000752");
        // Set after sign-in and cleared in finally, so only the version check reads the file, even
        // if the click throws.
        System.setProperty("stubs.release", release.getPath());
        try {
            host.click(main.findViewById(R.id.center_layout_version));
        } finally {
            System.clearProperty("stubs.release");
        }
        List<String> shown = AppHost.texts(AppHost.dialog().getWindow().getDecorView());
        assertTrue(shown.toString(), shown.contains(main.getString(R.string.version_title) + "2.0") && shown.contains("Faster charts"));
        host.click(AppHost.dialog().findViewById(R.id.alert_delete_btn_confirm));
        // The confirm records an ACTION_VIEW intent for the download address as the first entry of
        // host.outside.
        assertEquals(Intent.ACTION_VIEW, host.outside.get(0).getAction());
        assertEquals("https://example.com/app-2.0.apk", host.outside.get(0).getDataString());
    }

    @Test
    public void logoutReturnsToSplashAndAsksForLoginAgain() {
        AppHost host = new AppHost();
        Activity main = me(host, "13800000761");
        // logout returns the screen shown after confirming, expected to be the sign-in screen.
        Activity login = logout(host, main);
        assertTrue(main.isDestroyed());
        assertTrue(login instanceof OALoginActivity);
        // LoginBusiness reports no session, and signing in again with the same account leads back
        // to Main.
        assertFalse(LoginBusiness.isLogin());
        assertTrue(host.login("13800000761", "secret") instanceof MainActivity);
    }

    @Test
    public void registerByPhoneSignsTheNewUserIn() {
        AppHost host = new AppHost();
        Activity login = toLogin(host);
        Activity register = host.click(login.findViewById(R.id.register));
        assertTrue(register instanceof OARegisterActivity);
        // host.login finishes registration and ends on Main. The session's user phone is the
        // registered number.
        Activity main = host.login("13800000771", "secret");
        assertTrue(main instanceof MainActivity);
        assertEquals("13800000771", LoginBusiness.getUserInfo().userPhone);
    }

    @Test
    public void registerByEmailClosesRegistrationAndSignsIn() {
        AppHost host = new AppHost();
        Activity register = host.click(toLogin(host).findViewById(R.id.register));
        Activity email = host.click(register.findViewById(R.id.register_email));
        assertTrue(email instanceof OAEmailRegisterActivity);
        Activity main = host.login("ann@example.com", "secret");
        assertTrue(main instanceof MainActivity);
        // Finishing email registration destroys the registration screen, and the Me tab then shows
        // the email as the name.
        assertTrue(register.isDestroyed());
        host.click(main.findViewById(R.id.rl_item_third));
        assertEquals("ann@example.com", ((TextView) main.findViewById(R.id.center_tv_name)).getText().toString());
    }

    @Test
    public void forgotPasswordByEmailReturnsToSignIn() {
        AppHost host = new AppHost();
        Activity login = toLogin(host);
        Activity reset = host.click(login.findViewById(R.id.reset_password));
        assertTrue(reset instanceof OAResetPasswordActivity);
        // The same reset activity is titled forget_password when opened from sign-in, and
        // center_item_psw when opened from the Me tab.
        assertEquals(reset.getString(R.string.forget_password), toolbar(reset.getWindow().getDecorView()).getTitle().toString());
        Activity email = host.click(reset.findViewById(R.id.reset_password_email));
        assertTrue(email instanceof OAEmailResetPasswordActivity);
        // An email reset ends on the sign-in screen, not Main, and closes the reset screen.
        assertTrue(host.login("ann@example.com", "newsecret") instanceof OALoginActivity);
        assertTrue(reset.isDestroyed());
    }

    @Test
    public void changePasswordFromMeTabOpensTheResetScreenAndConfirms() {
        AppHost host = new AppHost();
        Activity main = me(host, "13800000781");
        Activity reset = host.click(main.findViewById(R.id.center_layout_psw));
        assertTrue(reset instanceof OAResetPasswordActivity);
        assertEquals(reset.getString(R.string.center_item_psw), toolbar(reset.getWindow().getDecorView()).getTitle().toString());
        // Opened from the Me tab, the reset ends on Main with the change-success toast.
        assertTrue(host.login("13800000781", "newsecret") instanceof MainActivity);
        assertEquals(reset.getString(R.string.toast_change_success), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void helpAndAgreementPagesOpenFromMeTab() {
        AppHost host = new AppHost();
        Activity main = me(host, "13800000791");
        Activity help = host.click(main.findViewById(R.id.center_layout_help));
        assertTrue(help instanceof HelpActivity);
        // back returns to Main, so the next item is clicked on the same activity reference.
        host.back();
        Activity agreement = host.click(main.findViewById(R.id.center_layout_agreement));
        assertTrue(agreement instanceof AgreementActivity);
        assertEquals(agreement.getString(R.string.register_agreement_title),
                toolbar(agreement.getWindow().getDecorView()).getTitle().toString());
    }

    @Test
    public void withdrawingMoreThanTheBalanceIsRefused() {
        AppHost host = new AppHost();
        Activity bind = host.click(me(host, "13800000792").findViewById(R.id.center_layout_bindpay));
        Activity withdraw = host.click(bind.findViewById(R.id.btn_bind_draw));
        assertTrue(withdraw instanceof WithdrawPayActivity);
        host.click(withdraw.findViewById(R.id.set_pay_rl_alipy));
        ((EditText) withdraw.findViewById(R.id.set_xet_money)).setText("1");
        menu(host, R.id.pay_confirm);
        // An amount of "1" is refused with the set_pay_money_compare toast.
        assertEquals(withdraw.getString(R.string.set_pay_money_compare), ShadowToast.getTextOfLatestToast());
        ((EditText) withdraw.findViewById(R.id.set_xet_money)).setText(".");
        menu(host, R.id.pay_confirm);
        // A lone "." gets the set_pay_money_message toast instead.
        assertEquals(withdraw.getString(R.string.set_pay_money_message), ShadowToast.getTextOfLatestToast());
    }

    /** First start up to the sign-in screen. */
    private static Activity toLogin(AppHost host) {
        host.launch();
        // The first start shows a dialog, and its confirm must be pressed before the guide can
        // lead to sign-in.
        host.click(AppHost.dialog().findViewById(R.id.dialog_btn_confirm));
        return host.signInFromGuide();
    }

    /**
     * Account B binds a 4G meter and shares it from its SetShareActivity to account A, logs out, and A signs in:
     * returns A's Main.
     */
    private static Activity sharedToMe(AppHost host, String a, String b) {
        host.signIn(b, "secretB");
        // The device name comes from B's account: for the account ending 00000712, substring(3) is
        // "00000712", giving "862000000000712".
        Activity main = host.add4G("8620000" + b.substring(3));
        host.click(row(recycler(main), 0));
        menu(host, R.id.control_set);
        host.click(host.top().findViewById(R.id.set_view_share));
        Activity share = host.click(host.top().findViewById(R.id.set_share_tv_add));
        ((EditText) share.findViewById(R.id.account_share_et_account)).setText(a);
        host.click(share.findViewById(R.id.account_share_btn_confirm));
        // Unwinds the share screens back to Main, so logout can use its Me tab.
        while (!(host.top() instanceof MainActivity)) {
            host.back();
        }
        logout(host, host.top());
        return host.login(a, "secretA");
    }

    private static String state(Activity shares) {
        // Reads the state of row 0, the only offer these tests create.
        return ((TextView) row(recycler(shares), 0).findViewById(R.id.share_tv_state)).getText().toString();
    }

    /** Signs in as a new user and opens the Me tab of Main. */
    private static Activity me(AppHost host, String account) {
        Activity main = host.signIn(account, "secret");
        // Returns Main itself, since the Me tab lives in the same activity.
        return host.click(main.findViewById(R.id.rl_item_third));
    }

    private static Activity logout(AppHost host, Activity main) {
        // Opens the Me tab first, because the logout item lives inside it.
        host.click(main.findViewById(R.id.rl_item_third));
        host.click(main.findViewById(R.id.center_layout_logout));
        return host.click(AppHost.dialog().findViewById(R.id.alert_delete_btn_confirm));
    }

    /** From PriceList: the toolbar's add item, then the form saved. */
    private static Activity addPrice(AppHost host, String name, String price) {
        // Needs PriceList on top. The form is taken from host.top() after the add item opens it,
        // and it is returned even when saving was refused.
        menu(host, R.id.control_add);
        Activity add = host.top();
        ((EditText) add.findViewById(R.id.price_add_name)).setText(name);
        ((EditText) add.findViewById(R.id.price_add_num)).setText(price);
        menu(host, R.id.modifyname_save);
        return add;
    }

    private static View price(Activity list, int index) {
        // Each child of price_ll is one template, and price_rl is its clickable part.
        return ((LinearLayout) list.findViewById(R.id.price_ll)).getChildAt(index).findViewById(R.id.price_rl);
    }

    private static String prices(Activity list) {
        // List.toString of all the texts, for example "[Day, 0.5500 yuan/kWh]".
        return AppHost.texts(list.findViewById(R.id.price_ll)).toString();
    }

    /** Presses an item of the top screen's toolbar menu. */
    private static void menu(AppHost host, int itemId) {
        // Finds the toolbar by walking the decor view instead of by id, so any toolbar on the
        // screen is used.
        toolbar(host.top().getWindow().getDecorView()).getMenu().performIdentifierAction(itemId, 0);
        host.pump();
    }

    private static Toolbar toolbar(View v) {
        // Depth-first search over the children in order. It returns the first Toolbar found, or
        // null when the tree has none.
        if (v instanceof Toolbar) {
            return (Toolbar) v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                Toolbar t = toolbar(((ViewGroup) v).getChildAt(i));
                if (t != null) {
                    return t;
                }
            }
        }
        return null;
    }

    private static RecyclerView recycler(Activity a) {
        return a.findViewById(R.id.recycler);
    }

    private static List<?> devices(Activity main) {
        // Only the adapter's data list, so header, footer or empty views are not counted, and an
        // empty list gives 0.
        return ((BaseQuickAdapter<?, ?>) recycler(main).getAdapter()).getData();
    }

    /** The laid-out row of a list. */
    private static View row(RecyclerView list, int position) {
        // Only the list is measured and laid out, at 720 by 1280. findViewByPosition returns null
        // for rows that do not fit that height.
        list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 720, 1280);
        return list.getLayoutManager().findViewByPosition(position);
    }
}
