/*
 * Drives the app's device-settings screens under Robolectric for a 4G three-phase meter, a prepaid
 * switch meter and a single-phase Wi-Fi meter. It checks that each saved value or refusal shows up
 * on screen or in the stored device properties. Each test signs in through AppHost, binds a
 * device, and walks the screens by clicking views and toolbar items, taking the Activity the host
 * returns as the screen now on top. A TestScheduler stands in for RxJava's computation scheduler
 * from setUp to tearDown, and the click helper advances it before every tap. Many tests save a
 * value, leave the screen, reopen it and assert what is read back.
 */
package com.pelraren.aliyun;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.pelraren.aliyun.module.details.DeviceControlActivity;
import com.pelraren.aliyun.module.set.SetActivity;
import com.pelraren.aliyun.module.set.SetDisplayActivity;
import com.pelraren.aliyun.module.set.SetPayActivity;
import com.pelraren.aliyun.module.set.SetPriceChoseActivity;
import com.pelraren.aliyun.module.set.SetPriceDataActivity;
import com.pelraren.aliyun.module.set.SetPriceStageActivity;
import com.pelraren.aliyun.module.set.SetPriceTimeActivity;
import com.pelraren.aliyun.module.set.SetPriceTypeActivity;
import com.pelraren.aliyun.module.set.SetShareAccountActivity;
import com.pelraren.aliyun.module.set.SetShareActivity;

import cn.fenvator.rui.apputil.utils.storge.SPUtils;
import com.aliyun.iot.aep.sdk.apiclient.CloudStore;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.TestScheduler;

import java.io.File;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SettingsPriceShareTest {

    /**
     * JUnit 4 makes a new test instance for each test method, so each test starts with its own
     * AppHost.
     */
    private final AppHost host = new AppHost();
    // clock of the click throttles (computation scheduler)
    private final TestScheduler clock = new TestScheduler();

    @Before
    public void setUp() {
        // Every computation-scheduler lookup now returns the test clock, so time-based work on it
        // moves only when the test advances it; this runs before a test opens any screen.
        RxJavaPlugins.setComputationSchedulerHandler(s -> clock);
    }

    @After
    public void tearDown() {
        // Restores RxJava's default scheduler handlers so the test clock does not reach other test
        // classes.
        RxJavaPlugins.reset();
        // Clears the stub path that singlePhaseTieredPriceIsSaved sets, so later tests in the same
        // JVM do not inherit it.
        System.clearProperty("stubs.device");
    }

    // ---- three-phase 4G meter ----

    @Test
    public void threePhaseTimeOfUsePriceIsSavedAndReadBack() {
        // Time-of-use price on the 4G meter: each of the four tiers is typed through the edit
        // dialog, then hours are given to the valley tier.
        openSettingsOf4G();
        Activity screen = click(row(R.id.set_view_price));
        assertTrue(screen instanceof SetPriceTimeActivity);
        enterPrice(screen, R.id.price_edit_tip, "1.2");
        enterPrice(screen, R.id.price_edit_peak, "0.9");
        enterPrice(screen, R.id.price_edit_flat, "0.6");
        enterPrice(screen, R.id.price_edit_valley, "0.3");
        // Opening the valley row shows an hour list; hours 0, 1 and 2 are its first three
        // children, which is why the read-back below expects 0/1/2.
        click(screen.findViewById(R.id.price_layout_valley));
        RecyclerView hours = screen.findViewById(R.id.recycler);
        for (int hour = 0; hour < 3; hour++) {
            click(hours.getChildAt(hour));
        }
        // Saving with all four prices set returns to the settings screen; a refused save keeps
        // SetPriceTimeActivity on top, as the next test shows.
        assertTrue(menu(R.id.modifyname_save) instanceof SetActivity);

        // Reopening reads the saved prices back, tip and valley as typed and the chosen valley
        // hours joined by slashes.
        screen = click(row(R.id.set_view_price));
        assertEquals("1.2", text(screen, R.id.price_edit_tip));
        assertEquals("0.3", text(screen, R.id.price_edit_valley));
        assertEquals("0/1/2", text(screen, R.id.price_layout_valley));
    }

    @Test
    public void timeOfUsePriceMissingOrOfTenOrMoreIsRefused() {
        // Only the tip price is filled, so the save is refused with set_price_peaks_message and
        // the price screen stays on top.
        openSettingsOf4G();
        Activity screen = click(row(R.id.set_view_price));
        enterPrice(screen, R.id.price_edit_tip, "1.2");
        assertTrue(menu(R.id.modifyname_save) instanceof SetPriceTimeActivity);
        assertEquals(screen.getString(R.string.set_price_peaks_message), ShadowToast.getTextOfLatestToast());

        // A price of 10 is rejected as it is entered: the set_price_max toast shows and the field
        // is emptied, so the limit is checked on input, not only on save.
        enterPrice(screen, R.id.price_edit_peak, "10");
        assertEquals(screen.getString(R.string.set_price_max), ShadowToast.getTextOfLatestToast());
        assertEquals("", text(screen, R.id.price_edit_peak));
    }

    @Test
    public void displayModeIsSentAndShown() {
        openSettingsOf4G();
        Activity screen = click(row(R.id.set_view_display));
        assertTrue(screen instanceof SetDisplayActivity);
        click(screen.findViewById(R.id.display_layout_message));
        // The number dialog is read through its window's decor view, since its picker and buttons
        // are not in the activity's layout.
        View dialog = AppHost.dialog().getWindow().getDecorView();
        // the dialog's 13th choice is sent as display mode 20
        ((NumberPicker) dialog.findViewById(R.id.count_dialog_np_count)).setValue(12);
        click(dialog.findViewById(R.id.count_dialog_btn_confirm));
        assertEquals(screen.getString(R.string.set_display_show020), text(screen, R.id.display_tv_content));

        // Going back to settings and reopening checks that the chosen mode is shown again, not
        // only on the screen that set it.
        host.back();
        screen = click(row(R.id.set_view_display));
        assertEquals(screen.getString(R.string.set_display_show020), text(screen, R.id.display_tv_content));
    }

    @Test
    public void lampAndFindDeviceAreSwitchedOn() {
        openSettingsOf4G();
        Activity screen = click(row(R.id.set_view_lamp));
        // isOn compares the button's drawable, so this checks that the lamp starts off before it
        // is tapped.
        assertFalse(isOn(screen, R.id.lamp_cb_set));
        click(screen.findViewById(R.id.lamp_cb_set));
        click(screen.findViewById(R.id.set_lookuptable_cb));
        assertTrue(isOn(screen, R.id.lamp_cb_set));
        assertTrue(isOn(screen, R.id.set_lookuptable_cb));

        host.back();
        screen = click(row(R.id.set_view_lamp));
        assertTrue(isOn(screen, R.id.lamp_cb_set));
        assertTrue(isOn(screen, R.id.set_lookuptable_cb));
    }

    @Test
    public void localKeysAreSwitchedOn() {
        openSettingsOf4G();
        Activity screen = click(row(R.id.set_view_button));
        click(screen.findViewById(R.id.set_button_cb_first));
        assertTrue(isOn(screen, R.id.set_button_cb_first));

        host.back();
        screen = click(row(R.id.set_view_button));
        assertTrue(isOn(screen, R.id.set_button_cb_first));
    }

    @Test
    public void deviceSharedToTwoAccountsListsBothAndOnePendingShareIsCancelled() {
        openSettingsOf4G();
        Activity shares = click(row(R.id.set_view_share));
        assertTrue(shares instanceof SetShareActivity);
        share(shares, "13800000022");
        share(shares, "friend@example.com");
        // texts gathers the strings shown in the share list; the list's toString is the assertion
        // message, so a failure shows what was listed.
        List<String> texts = AppHost.texts(shares.findViewById(R.id.cyht_rv));
        assertTrue(texts.toString(), texts.contains("13800000022"));
        assertTrue(texts.toString(), texts.contains("friend@example.com"));

        RecyclerView list = shares.findViewById(R.id.cyht_rv);
        // row 0 is the header; the newest share comes first
        list.getChildAt(1).performLongClick();
        // Confirming the delete dialog cancels that share rather than removing its row: the row
        // stays with state share_cancel while the older share keeps share_wait.
        click(AppHost.dialog().findViewById(R.id.alert_delete_btn_confirm));
        View cancelled = list.getChildAt(1);
        assertEquals("friend@example.com", text(cancelled, R.id.set_share_tv_tel));
        assertEquals(shares.getString(R.string.share_cancel), text(cancelled, R.id.set_share_tv_state));
        assertEquals(shares.getString(R.string.share_wait), text(list.getChildAt(2), R.id.set_share_tv_state));
    }

    @Test
    public void shareToAMalformedOrOwnAccountIsRefused() {
        openSettingsOf4G();
        click(row(R.id.set_view_share));
        // row() searches the top activity, so once the share list is open this finds its add
        // button.
        Activity add = click(row(R.id.set_share_tv_add));
        EditText account = add.findViewById(R.id.account_share_et_account);
        account.setText("12ab");
        // 12ab is refused as malformed with toast_name_error, and the add screen stays on top.
        assertTrue(click(add.findViewById(R.id.account_share_btn_confirm)) instanceof SetShareAccountActivity);
        assertEquals(add.getString(R.string.toast_name_error), ShadowToast.getTextOfLatestToast());
        // 13800000011 is the account this test signed in with, so sharing to it is refused.
        account.setText("13800000011");
        assertTrue(click(add.findViewById(R.id.account_share_btn_confirm)) instanceof SetShareAccountActivity);
        assertEquals("a device cannot be shared with its own account", ShadowToast.getTextOfLatestToast());
    }

    // ---- prepaid (rent) switch meter ----

    @Test
    public void priceTemplateIsChosenAndCustomPriceIsReadBack() throws Exception {
        // The template is made under the account tab's price list before any device is opened: one
        // named Night at 0.55.
        host.signIn("13800000011", "secret");
        click(row(R.id.rl_item_third));
        click(row(R.id.center_layout_pricelist));
        Activity add = menu(R.id.control_add);
        ((EditText) add.findViewById(R.id.price_add_name)).setText("Night");
        ((EditText) add.findViewById(R.id.price_add_num)).setText("0.55");
        menu(R.id.modifyname_save);
        host.back();
        click(row(R.id.rl_item_first));
        // openDevice skips signing in here since a screen is already on top, and binds the prepaid
        // switch meter.
        openSettings(RENT_SWITCH);

        Activity prices = click(row(R.id.set_view_price));
        assertTrue(prices instanceof SetPriceChoseActivity);
        LinearLayout templates = prices.findViewById(R.id.price_ll);
        // The new template is the first child of the template layout; tapping its row picks it for
        // this device.
        assertEquals("Night", text(templates.getChildAt(0), R.id.price_tv_title));
        click(templates.getChildAt(0).findViewById(R.id.price_rl));
        assertEquals("Night", text(prices, R.id.price_tv_name));
        assertTrue(text(prices, R.id.price_tv_money).contains("0.5500"));
        // the template's price reaches the meter as whole ten-thousandths
        assertEquals("5500", CloudStore.getProperties(SPUtils.getInstance().getString("iotId"))
                .getJSONObject("PriceSet").getJSONObject("value").getString("Price"));

        // Tapping the current price row opens the custom editor filled from the chosen template,
        // shown to four decimals (0.55 as 0.5500).
        Activity custom = click(prices.findViewById(R.id.price_rl));
        assertTrue(custom instanceof SetPriceDataActivity);
        assertEquals("Night", text(custom, R.id.price_add_name));
        assertEquals("0.5500", text(custom, R.id.price_add_num));
        ((EditText) custom.findViewById(R.id.price_add_name)).setText("Own");
        ((EditText) custom.findViewById(R.id.price_add_num)).setText("0.8");
        // A custom price of 0.8 named Own is saved back to the chooser, and reopening shows it as
        // 0.8000.
        assertTrue(menu(R.id.modifyname_save) instanceof SetPriceChoseActivity);
        host.back();
        prices = click(row(R.id.set_view_price));
        assertEquals("Own", text(prices, R.id.price_tv_name));
        assertTrue(text(prices, R.id.price_tv_money).contains("0.8000"));
    }

    @Test
    public void customPriceAboveTenIsRefused() {
        openSettings(RENT_SWITCH);
        // With no template chosen the custom editor starts with an empty name; 12 is above the
        // limit, so saving keeps the editor on top.
        Activity custom = click(click(row(R.id.set_view_price)).findViewById(R.id.price_rl));
        assertEquals("", text(custom, R.id.price_add_name));
        ((EditText) custom.findViewById(R.id.price_add_name)).setText("Own");
        ((EditText) custom.findViewById(R.id.price_add_num)).setText("12");
        assertTrue(menu(R.id.modifyname_save) instanceof SetPriceDataActivity);
        assertEquals(custom.getString(R.string.price_toast_max_money), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void rechargeCreditsTheDeviceAndIsLogged() {
        // Recharge opens from the dashboard's more row of the prepaid meter; saving 19.99 returns
        // to the dashboard with a success toast.
        openDevice(RENT_SWITCH);
        Activity pay = click(row(R.id.single_rl_more));
        assertTrue(pay instanceof SetPayActivity);
        ((EditText) pay.findViewById(R.id.set_xet_money)).setText("19.99");
        assertTrue(menu(R.id.modifyname_save) instanceof DeviceControlActivity);
        assertEquals(pay.getString(R.string.pay_show_success), ShadowToast.getTextOfLatestToast());

        pay = click(row(R.id.single_rl_more));
        // The balance text is the assertion message; reopening must show a balance ending in the
        // recharged 19.99.
        assertTrue(text(pay, R.id.set_tv_yve), text(pay, R.id.set_tv_yve).endsWith("19.99"));
        host.back();
        menu(R.id.control_set);
        Activity log = click(row(R.id.set_view_pay_log));
        List<String> rows = AppHost.texts(log.findViewById(R.id.recycler));
        // The log row is the pay title followed by the amount: concatenating the double 19.99
        // appends 19.99. The paying account is listed as well.
        assertTrue(rows.toString(), rows.contains(log.getString(R.string.set_pay_title) + 19.99));
        assertTrue(rows.toString(), rows.contains("13800000011"));
    }

    @Test
    public void rechargeAboveTenThousandIsRefused() {
        openDevice(RENT_SWITCH);
        Activity pay = click(row(R.id.single_rl_more));
        ((EditText) pay.findViewById(R.id.set_xet_money)).setText("20000");
        // 20000 is refused as it is typed: the set_pay_money_max toast shows and the field is
        // emptied, so the save that follows meets an empty amount and asks for one.
        assertEquals(pay.getString(R.string.set_pay_money_max), ShadowToast.getTextOfLatestToast());
        assertEquals("", text(pay, R.id.set_xet_money));
        assertTrue(menu(R.id.modifyname_save) instanceof SetPayActivity);
        assertEquals(pay.getString(R.string.set_pay_money_message), ShadowToast.getTextOfLatestToast());

        // with decimals too, and a lone point is no amount
        ((EditText) pay.findViewById(R.id.set_xet_money)).setText("10000.5");
        // 10000.5 is also over the limit and is cleared on entry.
        assertEquals("", text(pay, R.id.set_xet_money));
        ((EditText) pay.findViewById(R.id.set_xet_money)).setText(".");
        // Saving with only a point in the field is refused with the same toast as an empty amount.
        assertTrue(menu(R.id.modifyname_save) instanceof SetPayActivity);
        assertEquals(pay.getString(R.string.set_pay_money_message), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void prepayIsSwitchedOn() {
        openSettings(RENT_SWITCH);
        Activity prepay = click(row(R.id.set_view_prepay));
        click(prepay.findViewById(R.id.prepay_cb_set));
        host.back();
        prepay = click(row(R.id.set_view_prepay));
        // The prepay switch is a CheckBox on this screen, so its checked state is read directly
        // rather than through a drawable.
        assertTrue(((CheckBox) prepay.findViewById(R.id.prepay_cb_set)).isChecked());
    }

    @Test
    public void sharedUserSeesTheRowsItsPermissionAllows() {
        openSettings(RENT_SWITCH);
        // The owner turns on permission type03 while type01 stays closed, then shares the meter to
        // a second account.
        Activity permission = click(row(R.id.set_view_permission));
        click(permission.findViewById(R.id.set_layout_type03));
        assertEquals(permission.getString(R.string.set_permission_open), text(permission, R.id.set_tv_type03));
        assertEquals(permission.getString(R.string.set_permission_close), text(permission, R.id.set_tv_type01));
        host.back();
        share(click(row(R.id.set_view_share)), "13800000022");
        // Three backs step out of the share list, settings and dashboard before the account tab is
        // used.
        host.back();
        host.back();
        host.back();
        click(row(R.id.rl_item_third));
        click(row(R.id.center_layout_logout));
        click(AppHost.dialog().findViewById(R.id.alert_delete_btn_confirm));
        // The second account accepts the first pending invitation, then opens the shared meter
        // from the device tab.
        host.login("13800000022", "secret2");
        click(row(R.id.rl_item_third));
        Activity invitations = click(row(R.id.center_layout_share));
        RecyclerView list = invitations.findViewById(R.id.recycler);
        click(list.getChildAt(0).findViewById(R.id.share_btn_accept));
        host.back();
        click(row(R.id.rl_item_first));
        RecyclerView devices = host.top().findViewById(R.id.recycler);
        click(devices.getChildAt(0));
        menu(R.id.control_set);

        // For the shared user the price and name rows stay visible, while the clearing, sharing
        // and permission rows are hidden.
        assertEquals(View.VISIBLE, row(R.id.set_view_price).getVisibility());
        assertEquals(View.VISIBLE, row(R.id.set_view_name).getVisibility());
        assertEquals(View.GONE, row(R.id.set_view_clear_three).getVisibility());
        assertEquals(View.GONE, row(R.id.set_view_share).getVisibility());
        assertEquals(View.GONE, row(R.id.set_view_permission).getVisibility());
    }

    // ---- single-phase Wi-Fi meter ----

    @Test
    public void singlePhaseFlatPriceIsSaved() {
        openSettings(SINGLE_WIFI);
        // On the single-phase meter the price row opens a type chooser, and type0 opens a
        // flat-price editor.
        Activity types = click(row(R.id.set_view_price));
        assertTrue(types instanceof SetPriceTypeActivity);
        Activity flat = click(types.findViewById(R.id.price_rl_type0));
        ((EditText) flat.findViewById(R.id.price_add_name)).setText("Flat");
        ((EditText) flat.findViewById(R.id.price_add_num)).setText("0.62");
        assertTrue(menu(R.id.modifyname_save) instanceof SetPriceTypeActivity);
        // The type0 marker becomes visible once a flat price is saved, and reopening shows 0.62 to
        // four decimals.
        assertEquals(View.VISIBLE, types.findViewById(R.id.price_tv_type0).getVisibility());
        flat = click(types.findViewById(R.id.price_rl_type0));
        assertEquals("0.6200", text(flat, R.id.price_add_num));
    }

    @Test
    public void singlePhaseTieredPriceIsSaved() throws Exception {
        // the meter reports its factory flat price
        System.setProperty("stubs.device", new File(getClass().getResource("/settings2a/price-device.json").toURI()).getPath());
        // The property is set before openSettings binds the device, and tearDown clears it.
        openSettings(SINGLE_WIFI);
        Activity types = click(row(R.id.set_view_price));
        Activity tiers = click(types.findViewById(R.id.price_rl_type2));
        assertTrue(tiers instanceof SetPriceStageActivity);
        // One tap on add leaves three tier rows in the list.
        click(tiers.findViewById(R.id.price_tv_add));
        LinearLayout list = tiers.findViewById(R.id.price_list_ll);
        assertEquals(3, list.getChildCount());
        // Each tier cell opens the shared edit dialog: 100 sets the first tier's upper bound,
        // while 0.5 and 0.9 set the first and third prices.
        click(list.getChildAt(0).findViewById(R.id.price_et_show01));
        confirmEdit("100");
        click(list.getChildAt(0).findViewById(R.id.price_et_show02));
        confirmEdit("0.5");
        click(list.getChildAt(2).findViewById(R.id.price_et_show02));
        confirmEdit("0.9");
        assertTrue(menu(R.id.modifyname_save) instanceof SetPriceTypeActivity);
        assertEquals(View.VISIBLE, types.findViewById(R.id.price_tv_type2).getVisibility());

        tiers = click(types.findViewById(R.id.price_rl_type2));
        list = tiers.findViewById(R.id.price_list_ll);
        assertEquals(3, list.getChildCount());
        // The first tier's bound reads back as the range 0~100, starting at zero.
        assertEquals("0~100", text(list.getChildAt(0), R.id.price_et_show01));
        assertEquals("0.5", text(list.getChildAt(0), R.id.price_et_show02));
        assertEquals("0.9", text(list.getChildAt(2), R.id.price_et_show02));
    }

    // ---- helpers ----

    private static final String RENT_SWITCH = "a1gI8vgljdk";
    /**
     * Product keys handed to AppHost when a Wi-Fi device is bound.
     */
    private static final String SINGLE_WIFI = "a1rvhcIQiM0";

    /** Binds a Wi-Fi product through the app (signing in first if needed) and opens its dashboard. */
    private Activity openDevice(String productKey) {
        // Signs in only when no screen is on top, so a test that has already signed in keeps its
        // session.
        if (host.top() == null) {
            host.signIn("13800000011", "secret");
        }
        host.addWifiDevice(productKey);
        RecyclerView devices = host.top().findViewById(R.id.recycler);
        // The bound device is the list's first child, and clicking it opens its dashboard.
        return click(devices.getChildAt(0));
    }

    /**
     * Opens the device, then its settings through the toolbar, and returns the settings screen.
     */
    private Activity openSettings(String productKey) {
        openDevice(productKey);
        return menu(R.id.control_set);
    }

    /** Signs in, binds a 4G meter through the app, opens it and its settings. */
    private Activity openSettingsOf4G() {
        host.signIn("13800000011", "secret");
        host.add4G("DEV4G0001");
        RecyclerView devices = host.top().findViewById(R.id.recycler);
        click(devices.getChildAt(0));
        return menu(R.id.control_set);
    }

    /**
     * Looks the view up on whichever activity is on top now, so call it only after the screen
     * holding that view is shown.
     */
    private View row(int id) {
        return host.top().findViewById(id);
    }

    /** Clicks a view after the time the screens' click throttles need, and follows the app. */
    private Activity click(View v) {
        // Every click is preceded by five virtual seconds; this moves only the TestScheduler, not
        // wall time.
        clock.advanceTimeBy(5, TimeUnit.SECONDS);
        return host.click(v);
    }

    /** Taps a toolbar menu item of the screen on top. */
    private Activity menu(int id) {
        // Menu items are fired through the toolbar's Menu without a view click, so the clock is
        // not advanced here.
        Toolbar toolbar = host.top().findViewById(R.id.apputil_toolbar);
        toolbar.getMenu().performIdentifierAction(id, 0);
        // Returns the Activity that the tests then check as the screen on top.
        return host.pump();
    }

    /** Taps a price field, types the value in the dialog and confirms. */
    private void enterPrice(Activity screen, int field, String value) {
        click(screen.findViewById(field));
        confirmEdit(value);
    }

    /**
     * Shared by the price and tier dialogs: the value goes into the dialog's
     * alert_delete_tv_content field before confirm is pressed.
     */
    private void confirmEdit(String value) {
        View dialog = AppHost.dialog().getWindow().getDecorView();
        ((EditText) dialog.findViewById(R.id.alert_delete_tv_content)).setText(value);
        click(dialog.findViewById(R.id.alert_delete_btn_confirm));
    }

    /**
     * Callers pass the share list screen; the helper asserts both the return to that list and the
     * success toast.
     */
    private void share(Activity shares, String account) {
        Activity add = click(shares.findViewById(R.id.set_share_tv_add));
        assertTrue(add instanceof SetShareAccountActivity);
        ((EditText) add.findViewById(R.id.account_share_et_account)).setText(account);
        assertTrue(click(add.findViewById(R.id.account_share_btn_confirm)) instanceof SetShareActivity);
        assertEquals(add.getString(R.string.toast_share_success), ShadowToast.getTextOfLatestToast());
    }

    private static boolean isOn(Activity screen, int id) {
        ImageButton button = screen.findViewById(id);
        // Robolectric records the resource a drawable was made from, so the switch counts as on
        // when that resource is open_butn.
        return shadowOf(button.getDrawable()).getCreatedFromResId() == R.drawable.open_butn;
    }

    /**
     * Both text helpers cast to TextView, so they throw ClassCastException for a view of another
     * type and NullPointerException when the id is missing.
     */
    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }
}
