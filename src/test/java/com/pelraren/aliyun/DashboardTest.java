/*
 * Robolectric tests that drive the device control screen through the app's real flow. Each test
 * signs in through AppHost, binds a device through the app's add screens while the system property
 * "stubs.device" points at a JSON resource of readings, then opens the first row of the device
 * list and checks texts, visibility, toasts, stored rows and written files. From openFirst on,
 * RxJava's computation scheduler is the shared TestScheduler, so Rx timers and click throttles
 * move only when the test advances that clock, mostly through step. tearDown undoes the property
 * and every Rx scheduler handler, so the next test's AppHost starts from RxJava's defaults.
 */
package com.pelraren.aliyun;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.pelraren.aliyun.di.bean.MeasureLineData;
import com.pelraren.aliyun.di.constant.ModuleConstant;
import com.pelraren.aliyun.module.details.DetailsFragment;
import com.pelraren.aliyun.module.details.DeviceControlActivity;
import com.pelraren.aliyun.module.set.SetPayActivity;
import com.pelraren.aliyun.module.task.DelayTaskActivity;
import com.pelraren.aliyun.module.set.SetRtActivity;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.TestScheduler;

import java.io.File;
import java.time.Duration;
import java.time.Year;
import java.time.YearMonth;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.LitePal;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class DashboardTest {

    /**
     * Product keys passed to addWifiDevice; chooseProduct finds the product's row by a view tag
     * equal to the key.
     */
    private static final String SWITCH_METER = "a1kfmHQAUzu";
    private static final String PREPAID_SWITCH_METER = "a1gI8vgljdk";

    /**
     * JUnit makes a new instance per test method, so each test gets its own AppHost, which
     * restarts the vendor server and clears the FileProvider cache in its constructor.
     */
    private final AppHost host = new AppHost();
    /**
     * Time on this scheduler moves only through advanceTimeBy; openFirst installs it as the
     * computation scheduler.
     */
    private final TestScheduler clock = new TestScheduler();

    @After
    public void tearDown() {
        // open and openThreePhase clear the property themselves, but a failure between setting and
        // clearing would leave it set for the next test.
        System.clearProperty("stubs.device");
        // Drops both AppHost's io trampoline and openFirst's computation handler.
        RxJavaPlugins.reset();
    }

    // the switch meter's dashboard shows its readings with the switch and task panels
    @Test
    public void singlePhaseDashboardShowsTheReadings() {
        Activity dc = open(SWITCH_METER);
        List<String> texts = texts(dc.findViewById(R.id.cyht_swipe));
        // containsAll ignores order and any extra texts; AppHost.texts gathers only visible
        // TextViews with non-empty text.
        assertTrue(texts.toString(), texts.containsAll(java.util.Arrays.asList(
                "221.50 V", "1.250 A", "276.90 W", "0.98", "50.02Hz", "66%", "OFF")));
        assertEquals("Timer not set", text(dc, R.id.single_tv_time));
    }

    // the switch asks first, writes Switch and follows the echoed value
    @Test
    public void switchTurnsTheBreakerOnAndOffAfterConfirmation() {
        Activity dc = open(SWITCH_METER);
        host.click(dc.findViewById(R.id.single_btn_switch));
        // Cancelling the confirmation leaves the breaker as it was.
        host.click(AppHost.dialog().findViewById(R.id.alert_delete_btn_cancel));
        assertEquals("OFF", text(dc, R.id.single_tv_switch));

        // The same button was clicked moments ago, so the test clock is advanced first or the
        // click throttle drops this click.
        step(dc.findViewById(R.id.single_btn_switch));
        // The confirmation text names the state the switch is going to.
        assertTrue(AppHost.texts(AppHost.dialog().getWindow().getDecorView()).contains("Really switch On?"));
        host.click(AppHost.dialog().findViewById(R.id.alert_delete_btn_confirm));
        assertEquals("ON", text(dc, R.id.single_tv_switch));

        step(dc.findViewById(R.id.single_btn_switch));
        host.click(AppHost.dialog().findViewById(R.id.alert_delete_btn_confirm));
        assertEquals("OFF", text(dc, R.id.single_tv_switch));
    }

    // pulling down asks the device for its data; the spinner stops after 5 s
    @Test
    public void pullToRefreshStopsAfterFiveSeconds() {
        Activity dc = open(SWITCH_METER);
        SwipeRefreshLayout swipe = dc.findViewById(R.id.cyht_swipe);
        // Sends a real down, move and up sequence so the layout starts its own refresh spinner.
        pullDown(swipe);
        assertTrue(swipe.isRefreshing());
        // the spinner tells its listener when its view animation ends, which Robolectric does not run
        for (Fragment f : ((FragmentActivity) dc).getSupportFragmentManager().getFragments()) {
            if (f instanceof DetailsFragment) {
                ((DetailsFragment) f).onRefresh();
            }
        }
        host.pump();
        // Still spinning after the pump, because the 5 s timer runs on the test clock, which has
        // not moved.
        assertTrue(swipe.isRefreshing());
        // Moving the test clock by 5 s fires the timer that stops the spinner.
        clock.advanceTimeBy(5, TimeUnit.SECONDS);
        host.pump();
        assertFalse(swipe.isRefreshing());
    }

    // session and total energy, alarm and fault prompts
    @Test
    public void dashboardShowsEnergyAndPrompts() {
        Activity dc = open(SWITCH_METER);
        assertEquals("12.345", text(dc, R.id.single_tv_total_e));
        assertEquals("0.678", text(dc, R.id.single_tv_one_e));
        String prompt = text(dc, R.id.single_tv_prompt1);
        // The first prompt line joins the alarm text and the fault text, so both are checked by
        // containment.
        assertTrue(prompt, prompt.contains(dc.getString(R.string.set_alarm_u_upper_en)));
        assertTrue(prompt, prompt.contains(dc.getString(R.string.set_alarm_three_error_03)));
        assertEquals(View.VISIBLE, dc.findViewById(R.id.single_ll_prompt1).getVisibility());
    }

    // "More" opens the recharge screen
    @Test
    public void moreOpensRecharge() {
        Activity dc = open(SWITCH_METER);
        assertTrue(host.click(dc.findViewById(R.id.single_rl_more)) instanceof SetPayActivity);
    }

    // for a shared user without switch permission: the app's notice instead of a switch, no recharge, no tasks
    @Test
    public void sharedUserWithoutSwitchPermissionIsTold() {
        Activity dc = open(SWITCH_METER);
        menu(dc, R.id.control_set);
        // Owner side: opens sharing from the device settings and shares the device with a second
        // account.
        step(host.top().findViewById(R.id.set_view_share));
        step(host.top().findViewById(R.id.set_share_tv_add));
        ((EditText) host.top().findViewById(R.id.account_share_et_account)).setText("13800000402");
        step(host.top().findViewById(R.id.account_share_btn_confirm));
        // Three back presses leave the sharing and control screens for the main screen.
        host.back();
        host.back();
        host.back();
        step(host.top().findViewById(R.id.rl_item_third));
        // Logging out is confirmed in a dialog before the sign-in screen appears.
        step(host.top().findViewById(R.id.center_layout_logout));
        step(AppHost.dialog().findViewById(R.id.alert_delete_btn_confirm));
        // login fills whichever sign-in screen is on top after the logout.
        host.login("13800000402", "secret2");
        step(host.top().findViewById(R.id.rl_item_third));
        // step returns the screen on top after its click, so findViewById searches the invitations
        // screen.
        RecyclerView invitations = step(host.top().findViewById(R.id.center_layout_share)).findViewById(R.id.recycler);
        step(invitations.getChildAt(0).findViewById(R.id.share_btn_accept));
        host.back();
        step(host.top().findViewById(R.id.rl_item_first));
        // openFirst installs the same clock again; it is still the handler, so nothing changes
        // there.
        dc = openFirst();

        step(dc.findViewById(R.id.single_btn_switch));
        assertTrue(AppHost.texts(AppHost.dialog().getWindow().getDecorView())
                .contains(dc.getString(R.string.control_button_share_title)));
        step(AppHost.dialog().findViewById(R.id.alert_delete_btn_confirm));
        assertEquals("OFF", text(dc, R.id.single_tv_switch));
        // INVISIBLE keeps the space of the recharge row while hiding it from the shared user.
        assertEquals(View.INVISIBLE, dc.findViewById(R.id.single_rl_more).getVisibility());
        // The task layout is absent from the view tree for this user, not only hidden.
        assertNull(dc.findViewById(R.id.single_layout_time));
    }

    // the running delay task is shown on its row, which opens the delay task screen
    @Test
    public void taskRowsShowTheRunningTaskAndOpenIt() {
        Activity dc = open(SWITCH_METER);
        assertEquals(dc.getString(R.string.delay_task), text(dc, R.id.single_tv_delay));
        assertEquals(dc.getString(R.string.circulation_task_not), text(dc, R.id.single_tv_circulation));
        assertTrue(host.click(dc.findViewById(R.id.single_layout_delay)) instanceof DelayTaskActivity);
    }

    // the three-phase 4G meter shows its per-phase table
    @Test
    public void threePhaseDashboardShowsThePhases() {
        Activity dc = openThreePhase();
        List<String> texts = texts(dc.findViewById(R.id.cyht_swipe));
        assertTrue(texts.toString(), texts.containsAll(java.util.Arrays.asList(
                "230.10 V", "231.20 V", "232.30 V", "1.500 A", "2.500 A", "3.500 A", "0.3450kW", "1.736kW")));
        // The single-phase panel is hidden for a three-phase meter.
        assertEquals(View.GONE, dc.findViewById(R.id.single_layout_first).getVisibility());

        // the panel's button flips the device's Find, following what the device reported
        host.click(dc.findViewById(R.id.three_btn_switch));
        assertEquals(1, ModuleConstant.Find);
        // Second click within the throttle, hence step; Find goes back to 0.
        step(dc.findViewById(R.id.three_btn_switch));
        assertEquals(0, ModuleConstant.Find);
    }

    // measurement saves rows with the readings until the device ends it, then writes the Excel file
    @Test
    public void realTimeMeasurementAddsRowsAndStops() {
        Activity dc = open(SWITCH_METER);
        host.click(dc.findViewById(R.id.rl_item_second));
        assertTrue(menuItemVisible(dc, R.id.control_real_star));
        menu(dc, R.id.control_real_star);
        // seconds advances the main looper by one second per round, which is what drives the
        // measurement and its saved rows here.
        seconds(2);
        int rows = LitePal.count(MeasureLineData.class);
        assertTrue("rows " + rows, rows >= 1);
        assertEquals("221.50 V", text(dc, R.id.measure_single_tv_voltage));
        assertEquals("276.90 W", text(dc, R.id.measure_single_tv_power));
        assertTrue(menuItemVisible(dc, R.id.control_real_end));
        // the pages stay as they are while measuring: the dashboard keeps one switch panel
        assertEquals(1, Collections.frequency(texts(dc.findViewById(R.id.cyht_swipe)), "Switch"));

        // After six more seconds the device has ended the measurement, so the start item shows
        // again.
        seconds(6);
        assertTrue(menuItemVisible(dc, R.id.control_real_star));
        // A row count that stays the same over two more seconds shows the rows stop once the
        // measurement ends.
        rows = LitePal.count(MeasureLineData.class);
        seconds(2);
        assertEquals(rows, LitePal.count(MeasureLineData.class));
        // The export lands in the app's external files folder, under the app name, as "<device
        // name>-<measure title>.xls".
        File xls = new File(dc.getExternalFilesDir(null), dc.getString(R.string.app_name) + "/"
                + deviceName() + "-" + dc.getString(R.string.measure_title) + ".xls");
        assertTrue(xls.getPath(), xls.isFile() && xls.length() > 0);
    }

    // "end" on a running measurement (the dashboard opened again) stops the device
    @Test
    public void endStopsTheMeasurement() {
        Activity dc = open(SWITCH_METER);
        host.click(dc.findViewById(R.id.rl_item_second));
        menu(dc, R.id.control_real_star);
        seconds(1);
        // Leaving the control screen while measuring; on reopening, the end item shows that the
        // running measurement was picked up again.
        host.back();
        dc = openFirst();
        host.click(dc.findViewById(R.id.rl_item_second));
        assertTrue(menuItemVisible(dc, R.id.control_real_end));
        menu(dc, R.id.control_real_end);
        seconds(2);
        assertTrue(menuItemVisible(dc, R.id.control_real_star));
        assertFalse(menuItemVisible(dc, R.id.control_real_end));
    }

    // three-phase: the per-phase card follows the reports
    @Test
    public void threePhaseMeasurementShowsEachPhase() {
        Activity dc = openThreePhase();
        host.click(dc.findViewById(R.id.rl_item_second));
        menu(dc, R.id.control_real_star);
        seconds(2);
        assertTrue(LitePal.count(MeasureLineData.class) >= 1);
        // The per-phase card shows one decimal for voltage, unlike the dashboard's "231.20 V".
        assertEquals("231.2", text(dc, R.id.measure_three_tv_B_U));
        assertEquals("3.500", text(dc, R.id.measure_three_tv_C_I));
    }

    // buying measurement time goes to the pay channel, which answers unpaid
    @Test
    public void buyingMeasurementTimeIsNotPaid() {
        Activity dc = open(SWITCH_METER);
        host.click(dc.findViewById(R.id.rl_item_second));
        Activity rt = host.click(dc.findViewById(R.id.single_ll_rt_show));
        assertTrue(rt instanceof SetRtActivity);
        host.click(rt.findViewById(R.id.set_pay_rl_true));
        // The toast shows the pay channel's reply code as it is, and the recharge screen stays on
        // top.
        assertEquals("6001", ShadowToast.getTextOfLatestToast());
        assertTrue(host.top() instanceof SetRtActivity);

        // WeChat, not installed here: its message, and the screen stays
        host.click(rt.findViewById(R.id.set_pay_rl_wechat));
        // Same confirm button as before within the throttle, so the clock is advanced first.
        step(rt.findViewById(R.id.set_pay_rl_true));
        assertEquals(rt.getString(R.string.pay_show_weixin_fail_version), ShadowToast.getTextOfLatestToast());
        assertTrue(host.top() instanceof SetRtActivity);
    }

    // the month view sums the device's daily energy over the days of the month (day 29 is 0.1 kWh)
    @Test
    public void monthStatisticsShowTheEnergy() {
        Activity dc = open(SWITCH_METER);
        host.click(dc.findViewById(R.id.rl_item_third));
        host.click(dc.findViewById(R.id.electricity_btn_month));
        String all = text(dc, R.id.electricity_single_tv_all);
        // Day 29 adds 0.1 kWh only in months of 29 days or more: 7.0000 kWh then, 6.9000 kWh in a
        // 28-day February.
        assertTrue(all, all.contains(YearMonth.now().lengthOfMonth() >= 29 ? "7.0000 kWh" : "6.9000 kWh"));

        // In January this picks last year's February, so the chosen February is never after the
        // current month.
        YearMonth february = YearMonth.of(YearMonth.now().getMonthValue() >= 2 ? Year.now().getValue() : Year.now().getValue() - 1, 2);
        ArrayList<View> found = new ArrayList<>();
        // The month buttons read year, newline, two-digit month, for example "2024\n02".
        dc.getWindow().getDecorView().findViewsWithText(found, february.getYear() + "\n02", View.FIND_VIEWS_WITH_TEXT);
        step(found.get(0));
        all = text(dc, R.id.electricity_single_tv_all);
        // The February total depends on whether that February has a day 29.
        assertTrue(all, all.contains(february.lengthOfMonth() == 29 ? "7.0000 kWh" : "6.9000 kWh"));
    }

    // the kWh / money switch asks for money and shows it at the device's price
    @Test
    public void statisticsSwitchToMoney() {
        Activity dc = open(SWITCH_METER);
        host.click(dc.findViewById(R.id.rl_item_third));
        host.click(dc.findViewById(R.id.electricity_btn_month));
        host.click(dc.findViewById(R.id.electricity_cb_chose));
        String all = text(dc, R.id.electricity_single_tv_all);
        // Consistent with a price of 0.8 per kWh: 7.0 × 0.8 = 5.6 and 6.9 × 0.8 = 5.52.
        assertTrue(all, all.contains(YearMonth.now().lengthOfMonth() >= 29 ? "5.6000 yuan" : "5.5200 yuan"));
    }

    // a chosen start time asks for the range total
    @Test
    public void customRangeShowsItsTotal() {
        Activity dc = open(SWITCH_METER);
        host.click(dc.findViewById(R.id.rl_item_third));
        host.click(dc.findViewById(R.id.electricity_tv_startime));
        // Confirms the time dialog with its preset value, which sends the range request.
        host.click(AppHost.dialog().findViewById(R.id.count_dialog_btn_confirm));
        String total = text(dc, R.id.electricity_tv_showtv);
        assertTrue(total, total.contains("4.567"));
    }

    // the three-phase statistics of phase A alone
    @Test
    public void threePhaseStatisticsOfOnePhase() {
        Activity dc = openThreePhase();
        host.click(dc.findViewById(R.id.rl_item_third));
        host.click(dc.findViewById(R.id.electricity_prompt_A));
        String all = text(dc, R.id.electricity_single_tv_all);
        assertTrue(all, all.contains("3.0000 kWh"));
    }

    // the year, day and week views each total their own part of the device's reply (12 months, 24 hours, 7 days)
    @Test
    public void yearDayAndWeekStatisticsTotalTheirPeriods() {
        Activity dc = open(PREPAID_SWITCH_METER);
        host.click(dc.findViewById(R.id.rl_item_third));
        host.click(dc.findViewById(R.id.electricity_btn_year));
        assertEquals("Year total\uFF1A21.0000 kWh", text(dc, R.id.electricity_single_tv_all).trim());
        host.click(dc.findViewById(R.id.electricity_btn_day));
        assertEquals("Day total\uFF1A321.0000 kWh", text(dc, R.id.electricity_single_tv_all).trim());
        host.click(dc.findViewById(R.id.electricity_btn_week));
        assertEquals("Week total\uFF1A1.0000 kWh", text(dc, R.id.electricity_single_tv_all).trim());
    }

    // the prepaid switch meter shows its balance, the energy it buys at the price, its start deduction
    // and the device's low-balance prompt
    @Test
    public void prepaidSwitchMeterShowsBalanceAndLowBalancePrompt() {
        Activity dc = open(PREPAID_SWITCH_METER);
        assertEquals(View.VISIBLE, dc.findViewById(R.id.single_layout_four).getVisibility());
        // The balance and the energy it buys both imply 0.5 yuan per kWh: 3.50 / 0.5 = 7.000 and
        // 0.75 / 0.5 = 1.500.
        assertEquals("3.50 yuan", text(dc, R.id.single_tv_df));
        assertEquals("7.000 kWh", text(dc, R.id.single_tv_dliang));
        assertEquals("0.75 yuan", text(dc, R.id.single_tv_start_money));
        assertEquals("1.500 kWh", text(dc, R.id.single_tv_start_electricity));
        assertEquals(View.VISIBLE, dc.findViewById(R.id.single_ll_prompt2).getVisibility());
        assertEquals(dc.getString(R.string.own_remaining_02), text(dc, R.id.single_tv_prompt2));
    }

    // ------------------------------------------------------------------ helpers

    /** Signs in, binds the product through the app with the readings of dashboard/devices.json, opens it. */
    private Activity open(String productKey) {
        host.signIn("13800000400", "secret");
        // The property is in effect only while the device is being bound.
        System.setProperty("stubs.device", devices());
        host.addWifiDevice(productKey);
        System.clearProperty("stubs.device");
        return openFirst();
    }

    private Activity openThreePhase() {
        host.signIn("13800000400", "secret");
        System.setProperty("stubs.device", devices());
        // The 4G meter is added by typing its device name in the add dialog, not by airlink.
        host.add4G("METER4G0001");
        System.clearProperty("stubs.device");
        return openFirst();
    }

    /** Opens the first device of the list; from here Rx timers and click throttles run on the test clock. */
    private Activity openFirst() {
        // From here Rx timers and click throttles wait for this test's clock.
        RxJavaPlugins.setComputationSchedulerHandler(s -> clock);
        RecyclerView list = host.top().findViewById(R.id.recycler);
        // An explicit measure and layout makes the RecyclerView bind its children, so a view
        // holder exists for position 0.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        Activity dc = host.click(list.findViewHolderForAdapterPosition(0).itemView);
        assertTrue(dc instanceof DeviceControlActivity);
        // A loading dialog still showing would mean the device's data had not arrived.
        assertNull("loading dialog", AppHost.dialog());
        return dc;
    }

    private static String devices() {
        try {
            // The resource is resolved on the test classpath; a missing resource fails inside the
            // try and ends as an IllegalStateException.
            return new File(DashboardTest.class.getResource("/dashboard/devices.json").toURI()).getPath();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** Clicks once the click throttles (on the test clock) let it pass again. */
    private Activity step(View v) {
        // Two seconds on the test clock lets the throttles pass before the click.
        clock.advanceTimeBy(2, TimeUnit.SECONDS);
        return host.click(v);
    }

    private void seconds(int n) {
        for (int i = 0; i < n; i++) {
            // idleFor moves the Robolectric main-looper clock and runs what is due; the
            // TestScheduler does not move here.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            host.pump();
        }
    }

    private void menu(Activity dc, int id) {
        Toolbar toolbar = dc.findViewById(R.id.apputil_toolbar);
        // Runs the menu item's action as if it had been chosen, then follows any screens it
        // starts.
        toolbar.getMenu().performIdentifierAction(id, 0);
        host.pump();
    }

    private static boolean menuItemVisible(Activity dc, int id) {
        Toolbar toolbar = dc.findViewById(R.id.apputil_toolbar);
        // findItem yields null for an id that is not in the toolbar menu, which fails here.
        return toolbar.getMenu().findItem(id).isVisible();
    }

    private void pullDown(View v) {
        float x = v.getWidth() / 2f;
        long t = SystemClock.uptimeMillis();
        // Down at y = 10, moves every 20 px down to height − 10, up 2 s after the down; for a
        // height of 1920 that is 95 moves, at y = 20 up to 1900.
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, 10, 0));
        for (int y = 20; y <= v.getHeight() - 10; y += 20) {
            v.dispatchTouchEvent(MotionEvent.obtain(t, t + y, MotionEvent.ACTION_MOVE, x, y, 0));
        }
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 2000, MotionEvent.ACTION_UP, x, v.getHeight() - 10, 0));
    }

    private static String deviceName() {
        // The name the app stored under "device_name"; the export file is named after it.
        return cn.fenvator.rui.apputil.utils.storge.SPUtils.getInstance().getString("device_name");
    }

    private static String text(Activity a, int id) {
        TextView tv = a.findViewById(id);
        // Fails with a clear assertion when the id is not in the screen's layout.
        assertNotNull(tv);
        return tv.getText().toString();
    }

    private static List<String> texts(View v) {
        return AppHost.texts(v);
    }
}
