/*
 * Drives a single-phase switch meter's power and energy limits, alarm list, timer, delay and cycle
 * tasks, and settings rows under Robolectric. The tests assert what each save or refusal leaves on
 * screen. Each test calls openSwitchMeter first, which makes a fresh AppHost, signs in with its
 * own account, binds the meter, installs the TestScheduler as RxJava's computation scheduler and
 * opens the dashboard. Views are clicked through host.click directly, so virtual time passes only
 * where a test advances the clock, as several do before reopening a screen they have just left.
 * tearDown resets RxJava's plugins.
 */
package com.pelraren.aliyun;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.NumberPicker;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.pelraren.aliyun.module.details.DeviceControlActivity;
import com.pelraren.aliyun.module.main.MainActivity;
import com.pelraren.aliyun.module.set.AlarmEActivity;
import com.pelraren.aliyun.module.set.AlarmOActivity;
import com.pelraren.aliyun.module.set.AlarmPActivity;
import com.pelraren.aliyun.module.set.SetActivity;
import com.pelraren.aliyun.module.set.SetAlarmActivity;
import com.pelraren.aliyun.module.task.CirculationTaskActivity;
import com.pelraren.aliyun.module.task.DelayTaskActivity;
import com.pelraren.aliyun.module.task.TimeEditActivity;
import com.pelraren.aliyun.module.task.TimeTaskActivity;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.TestScheduler;

import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SettingsTasksTest {

    /**
     * Virtual clock for computation-scheduler work; it has no effect until openSwitchMeter
     * installs it.
     */
    private final TestScheduler clock = new TestScheduler();
    /**
     * Null until openSwitchMeter runs, so every test must call that first, before touching host or
     * the menu helper.
     */
    private AppHost host;

    @After
    public void tearDown() {
        // Removes the scheduler handler so the clock does not reach later tests; each test
        // installs it again.
        RxJavaPlugins.reset();
    }

    @Test
    public void powerAndEnergyLimitsReadBackAfterReopening() {
        // A power limit of 1500 with both alarm and protect switched on is saved, and the
        // dashboard returns to the top with the change toast.
        Activity dc = openSwitchMeter("13800000501");

        Activity p = host.click(dc.findViewById(R.id.single_layout_p));
        assertTrue(p instanceof AlarmPActivity);
        ((EditText) p.findViewById(R.id.alarm_edit_limit)).setText("1500");
        host.click(p.findViewById(R.id.alarm_layout_alarm));
        host.click(p.findViewById(R.id.alarm_layout_protect));
        assertEquals(dc, menu(R.id.modifyname_save));
        assertEquals(p.getString(R.string.toast_change_success), ShadowToast.getTextOfLatestToast());

        // Energy limit 20 with only its alarm on; after both saves the dashboard panel lists the
        // power and energy limit labels.
        Activity e = host.click(dc.findViewById(R.id.single_layout_e));
        assertTrue(e instanceof AlarmEActivity);
        ((EditText) e.findViewById(R.id.alarm_edit_limit)).setText("20");
        host.click(e.findViewById(R.id.alarm_layout_alarm));
        assertEquals(dc, menu(R.id.modifyname_save));
        List<String> panel = AppHost.texts(dc.getWindow().getDecorView());
        assertTrue(panel.toString(), panel.contains(dc.getString(R.string.p_limit)));
        assertTrue(panel.contains(dc.getString(R.string.e_limit)));

        // The limits read back with one decimal (1500 as 1500.0), and the energy protect switch
        // stays closed.
        clock.advanceTimeBy(3, TimeUnit.SECONDS);
        p = host.click(dc.findViewById(R.id.single_layout_p));
        assertEquals("1500.0", text(p, R.id.alarm_edit_limit));
        assertEquals(p.getString(R.string.open), text(p, R.id.alarm_tv_alarm));
        assertEquals(p.getString(R.string.open), text(p, R.id.alarm_tv_protect));
        host.back();
        e = host.click(dc.findViewById(R.id.single_layout_e));
        assertEquals("20.0", text(e, R.id.alarm_edit_limit));
        assertEquals(e.getString(R.string.open), text(e, R.id.alarm_tv_alarm));
        assertEquals(e.getString(R.string.close), text(e, R.id.alarm_tv_protect));

        // two-decimal limits are kept to the cent, not cut one below
        ((EditText) e.findViewById(R.id.alarm_edit_limit)).setText("2.3");
        // 2.3 is saved as the energy limit, then as the power limit, with a clock advance after
        // each save; both read back as exactly 2.3, while whole numbers gain a .0.
        assertEquals(dc, menu(R.id.modifyname_save));
        clock.advanceTimeBy(3, TimeUnit.SECONDS);
        p = host.click(dc.findViewById(R.id.single_layout_p));
        ((EditText) p.findViewById(R.id.alarm_edit_limit)).setText("2.3");
        assertEquals(dc, menu(R.id.modifyname_save));
        clock.advanceTimeBy(3, TimeUnit.SECONDS);
        assertEquals("2.3", text(host.click(dc.findViewById(R.id.single_layout_p)), R.id.alarm_edit_limit));
        host.back();
        assertEquals("2.3", text(host.click(dc.findViewById(R.id.single_layout_e)), R.id.alarm_edit_limit));
    }

    @Test
    public void alarmListSetsOverVoltageAndPowerAlarms() {
        openSwitchMeter("13800000502");
        // The alarm list holds six rows; rows 0 and 1 read back in V and row 4 in W.
        assertTrue(menu(R.id.control_set) instanceof SetActivity);
        Activity list = host.click(host.top().findViewById(R.id.set_view_alarm_list));
        assertTrue(list instanceof SetAlarmActivity);
        assertEquals(6, alarmRows(list).getChildCount());

        // setAlarmO writes the limit, turns that row's alarm on and saves back to the list.
        setAlarmO(list, 0, "250");
        setAlarmO(list, 4, "3000");
        setAlarmO(list, 1, "2.3");

        host.back();
        // After going back, one virtual second passes before the list is reopened.
        clock.advanceTimeBy(1, TimeUnit.SECONDS);
        list = host.click(host.top().findViewById(R.id.set_view_alarm_list));
        // Values read back with a unit suffix: 250 as 250.0V, 3000 as 3000.0W and 2.3 as 2.3V.
        assertTrue(AppHost.texts(alarmRows(list).getChildAt(0)).toString().contains("250.0V"));
        assertTrue(AppHost.texts(alarmRows(list).getChildAt(4)).toString().contains("3000.0W"));
        assertTrue(AppHost.texts(alarmRows(list).getChildAt(1)).toString().contains("2.3V"));
        // Row 2 was never set, so it must not show the enabled label; the label is trimmed so its
        // spacing does not decide the match.
        assertFalse(AppHost.texts(alarmRows(list).getChildAt(2)).toString().contains(list.getString(R.string.set_alarm_enabled).trim()));
        // Reopening row 4 shows the limit without its unit and the alarm switched on.
        Activity edit = host.click(alarmRows(list).getChildAt(4).findViewById(R.id.alarm_log_rl));
        assertEquals("3000.0", text(edit, R.id.alarm_edit_limit));
        assertEquals(edit.getString(R.string.open), text(edit, R.id.alarm_tv_alarm));
    }

    @Test
    public void alarmLimitsOutsideTheCodesRulesAreRefused() {
        Activity dc = openSwitchMeter("13800000503");
        Activity p = host.click(dc.findViewById(R.id.single_layout_p));
        // Turning protection on at this point shows set_alarm_protect_toast.
        host.click(p.findViewById(R.id.alarm_layout_protect));
        assertEquals(p.getString(R.string.set_alarm_protect_toast), ShadowToast.getTextOfLatestToast());
        ((EditText) p.findViewById(R.id.alarm_edit_limit)).setText("");
        // An empty limit keeps the power screen on top with set_alarm_limit_no_empty; 100000 is
        // refused with set_alarm_limit_p_num.
        assertEquals(p, menu(R.id.modifyname_save));
        assertEquals(p.getString(R.string.set_alarm_limit_no_empty), ShadowToast.getTextOfLatestToast());
        ((EditText) p.findViewById(R.id.alarm_edit_limit)).setText("100000");
        assertEquals(p, menu(R.id.modifyname_save));
        assertEquals(p.getString(R.string.set_alarm_limit_p_num), ShadowToast.getTextOfLatestToast());
        host.back();

        // the list's power alarm asks for at least 5 W
        menu(R.id.control_set);
        Activity list = host.click(host.top().findViewById(R.id.set_view_alarm_list));
        // Row 4 of the list opens the power alarm editor.
        Activity o = host.click(alarmRows(list).getChildAt(4).findViewById(R.id.alarm_log_rl));
        ((EditText) o.findViewById(R.id.alarm_edit_limit)).setText("4");
        // 4 is below the list's minimum and is refused; a lone point counts as an empty limit, not
        // as zero.
        assertEquals(o, menu(R.id.modifyname_save));
        assertEquals(o.getString(R.string.set_alarm_limit_p_num), ShadowToast.getTextOfLatestToast());
        ((EditText) o.findViewById(R.id.alarm_edit_limit)).setText(".");
        assertEquals(o, menu(R.id.modifyname_save));
        assertEquals(o.getString(R.string.set_alarm_limit_no_empty), ShadowToast.getTextOfLatestToast());
        host.back();
        // Neither refused value was stored, so row 4 still shows 0.0W.
        assertTrue(AppHost.texts(alarmRows(list).getChildAt(4)).toString().contains("0.0W"));
    }

    @Test
    public void timersAddedDisabledAndDeletedLeaveTheRestListed() {
        Activity dc = openSwitchMeter("13800000504");
        // The first timer is set to 07:00 with repeat rows 0 and 4, which the row later lists as
        // Monday and Friday, and action row 1, shown as action_on.
        Activity tasks = host.click(dc.findViewById(R.id.single_layout_time));
        assertTrue(tasks instanceof TimeTaskActivity);

        Activity edit = menu(R.id.control_add);
        assertTrue(edit instanceof TimeEditActivity);
        pick(edit, R.id.edit_time_np_hour, 7);
        Activity repeat = host.click(edit.findViewById(R.id.edit_time_layout_repeat));
        host.click(((ViewGroup) repeat.findViewById(R.id.repeat_lin)).getChildAt(0).findViewById(R.id.repeat_layout_item));
        host.click(((ViewGroup) repeat.findViewById(R.id.repeat_lin)).getChildAt(4).findViewById(R.id.repeat_layout_item));
        // Saving the repeat and action screens returns to the timer editor, and saving the editor
        // returns to the timer list.
        assertEquals(edit, menu(R.id.modifyname_save));
        Activity action = host.click(edit.findViewById(R.id.edit_time_layout_action));
        host.click(((ViewGroup) action.findViewById(R.id.repeat_lin)).getChildAt(1).findViewById(R.id.repeat_layout_item));
        assertEquals(edit, menu(R.id.modifyname_save));
        assertEquals(edit.getString(R.string.action_on), text(edit, R.id.edit_time_tv_action));
        assertEquals(tasks, menu(R.id.modifyname_save));

        // The second timer is at 08:30, with no repeat or action chosen.
        edit = menu(R.id.control_add);
        pick(edit, R.id.edit_time_np_hour, 8);
        pick(edit, R.id.edit_time_np_min, 30);
        assertEquals(tasks, menu(R.id.modifyname_save));

        RecyclerView recycler = tasks.findViewById(R.id.recycler);
        assertEquals(2, recycler.getAdapter().getItemCount());
        // The first row's state icon is tapped, then the second timer is opened and deleted, which
        // returns straight to the timer list.
        host.click(recycler.getChildAt(0).findViewById(R.id.time_task_item_iv_state));
        edit = host.click(recycler.getChildAt(1));
        host.click(edit.findViewById(R.id.edit_time_btn_delete));
        assertEquals(tasks, host.top());

        // One timer is left, 07:00 with timer_on; each day name is followed by a space, so the
        // week text ends in a space.
        assertEquals(1, recycler.getAdapter().getItemCount());
        List<String> row = AppHost.texts(recycler.getChildAt(0));
        assertTrue(row.toString(), row.contains("07:00"));
        assertTrue(row.contains(tasks.getString(R.string.timer_on)));
        String days = ((android.widget.TextView) recycler.getChildAt(0).findViewById(R.id.time_task_item_tv_week)).getText().toString();
        assertEquals(tasks.getString(R.string.electricity_monday) + " " + tasks.getString(R.string.electricity_friday) + " ", days);
        host.back();
        // Back on the dashboard, the time-task area reads time_task_not.
        assertTrue(AppHost.texts(dc.getWindow().getDecorView()).contains(dc.getString(R.string.time_task_not)));
    }

    // the time and the action chosen on the action screen (which reloads the device on return) are what Start sends
    @Test
    public void delayTaskStartsAndStops() {
        Activity dc = openSwitchMeter("13800000505");
        Activity delay = host.click(dc.findViewById(R.id.single_layout_delay));
        assertTrue(delay instanceof DelayTaskActivity);
        // pick notifies the screen as a swipe would; 1 h 20 min and action row 1 are set before
        // Start is pressed.
        pick(delay, R.id.delay_task_np_hour, 1);
        pick(delay, R.id.delay_task_np_min, 20);
        Activity action = host.click(delay.findViewById(R.id.delay_task_layout_action));
        host.click(((ViewGroup) action.findViewById(R.id.repeat_lin)).getChildAt(1).findViewById(R.id.repeat_layout_item));
        assertEquals(delay, menu(R.id.modifyname_save));
        // Start returns to the dashboard, which then shows the delay_task label.
        assertEquals(dc, host.click(delay.findViewById(R.id.delay_task_btn_start)));
        assertTrue(AppHost.texts(dc.getWindow().getDecorView()).contains(dc.getString(R.string.delay_task)));

        clock.advanceTimeBy(3, TimeUnit.SECONDS);
        delay = host.click(dc.findViewById(R.id.single_layout_delay));
        // Reopened while the task runs, the start clock view is visible and the pickers and action
        // are restored; a second Start press stops the task, after which the dashboard shows
        // delay_task_not.
        assertEquals(View.VISIBLE, delay.findViewById(R.id.delay_task_clockview_start).getVisibility());
        assertEquals(1, ((NumberPicker) delay.findViewById(R.id.delay_task_np_hour)).getValue());
        assertEquals(20, ((NumberPicker) delay.findViewById(R.id.delay_task_np_min)).getValue());
        assertEquals(delay.getString(R.string.action_on), text(delay, R.id.delay_task_tv_action));
        assertEquals(dc, host.click(delay.findViewById(R.id.delay_task_btn_start)));
        assertTrue(AppHost.texts(dc.getWindow().getDecorView()).contains(dc.getString(R.string.delay_task_not)));
    }

    @Test
    public void cycleTaskStartsAndStops() {
        Activity dc = openSwitchMeter("13800000506");
        Activity cycle = host.click(dc.findViewById(R.id.single_layout_circulation));
        assertTrue(cycle instanceof CirculationTaskActivity);
        // Open and close durations come from two-picker dialogs (1 and 0, then 0 and 30), and the
        // repeat count from a one-picker dialog that passes 0 as the second id.
        host.click(cycle.findViewById(R.id.circulation_task_layout_open));
        confirmDialog(R.id.dialog_np_year, 1, R.id.dialog_np_month, 0);
        host.click(cycle.findViewById(R.id.circulation_task_layout_close));
        confirmDialog(R.id.dialog_np_year, 0, R.id.dialog_np_month, 30);
        host.click(cycle.findViewById(R.id.circulation_task_layout_time));
        confirmDialog(R.id.count_dialog_np_count, 3, 0, 0);
        assertEquals(dc, host.click(cycle.findViewById(R.id.circulation_task_btn_start)));
        assertTrue(AppHost.texts(dc.getWindow().getDecorView()).contains(dc.getString(R.string.circulation_task)));

        clock.advanceTimeBy(3, TimeUnit.SECONDS);
        cycle = host.click(dc.findViewById(R.id.single_layout_circulation));
        assertEquals(View.VISIBLE, cycle.findViewById(R.id.circulation_task_clockview_start).getVisibility());
        // The count reads back as 3 followed by the circulation_task_times text.
        assertEquals("3" + cycle.getString(R.string.circulation_task_times), text(cycle, R.id.circulation_task_tv_time));
        // As with the delay task, a second Start press stops it.
        assertEquals(dc, host.click(cycle.findViewById(R.id.circulation_task_btn_start)));
        assertTrue(AppHost.texts(dc.getWindow().getDecorView()).contains(dc.getString(R.string.circulation_task_not)));
    }

    @Test
    public void timerRulesRefuseASecondTimeAnEleventhTimerAndChangesWhileADelayRuns() {
        Activity dc = openSwitchMeter("13800000507");
        Activity tasks = host.click(dc.findViewById(R.id.single_layout_time));
        // Ten timers at hours 1 to 10 fill the list; an eleventh add stays on the list with
        // toast_task_limit.
        for (int hour = 1; hour <= 10; hour++) {
            Activity edit = menu(R.id.control_add);
            pick(edit, R.id.edit_time_np_hour, hour);
            assertEquals(tasks, menu(R.id.modifyname_save));
        }
        assertEquals(10, ((RecyclerView) tasks.findViewById(R.id.recycler)).getAdapter().getItemCount());
        assertEquals(tasks, menu(R.id.control_add));
        assertEquals(tasks.getString(R.string.toast_task_limit), ShadowToast.getTextOfLatestToast());

        // Moving the first timer, at hour 1, to hour 2, which another timer already holds, is
        // refused with time_task_toast.
        Activity edit = host.click(((RecyclerView) tasks.findViewById(R.id.recycler)).getChildAt(0));
        pick(edit, R.id.edit_time_np_hour, 2);
        assertEquals(edit, menu(R.id.modifyname_save));
        assertEquals(edit.getString(R.string.time_task_toast), ShadowToast.getTextOfLatestToast());
        // Two backs leave the editor and the timer list for the dashboard.
        host.back();
        host.back();

        Activity delay = host.click(dc.findViewById(R.id.single_layout_delay));
        // A five-minute delay is started; toggling a timer while it runs gives
        // toast_time_task_failure.
        pick(delay, R.id.delay_task_np_min, 5);
        assertEquals(dc, host.click(delay.findViewById(R.id.delay_task_btn_start)));
        clock.advanceTimeBy(3, TimeUnit.SECONDS);
        tasks = host.click(dc.findViewById(R.id.single_layout_time));
        RecyclerView recycler = tasks.findViewById(R.id.recycler);
        host.click(recycler.getChildAt(0).findViewById(R.id.time_task_item_iv_state));
        assertEquals(tasks.getString(R.string.toast_time_task_failure), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void delayAndCycleTasksWithoutTimesAreRefused() {
        Activity dc = openSwitchMeter("13800000508");
        Activity delay = host.click(dc.findViewById(R.id.single_layout_delay));
        // Start with no delay chosen stays on the delay screen with toast_chose_delay.
        assertEquals(delay, host.click(delay.findViewById(R.id.delay_task_btn_start)));
        assertEquals(delay.getString(R.string.toast_chose_delay), ShadowToast.getTextOfLatestToast());
        host.back();

        Activity cycle = host.click(dc.findViewById(R.id.single_layout_circulation));
        // The cycle task asks for an open time first, then, once that is set, for a close time.
        assertEquals(cycle, host.click(cycle.findViewById(R.id.circulation_task_btn_start)));
        assertEquals(cycle.getString(R.string.toast_chose_open), ShadowToast.getTextOfLatestToast());
        host.click(cycle.findViewById(R.id.circulation_task_layout_open));
        confirmDialog(R.id.dialog_np_year, 1, R.id.dialog_np_month, 0);
        // One virtual second passes between the two Start presses.
        clock.advanceTimeBy(1, TimeUnit.SECONDS);
        assertEquals(cycle, host.click(cycle.findViewById(R.id.circulation_task_btn_start)));
        assertEquals(cycle.getString(R.string.toast_chose_close), ShadowToast.getTextOfLatestToast());
        host.back();
        // No cycle task was started, so the dashboard shows circulation_task_not.
        assertTrue(AppHost.texts(dc.getWindow().getDecorView()).contains(dc.getString(R.string.circulation_task_not)));
    }

    @Test
    public void settingsRowsFollowTheProductAndASharedUsersPermission() {
        Activity dc = openSwitchMeter("13800000509");
        Activity set = menu(R.id.control_set);
        // Owner's view of this product: twelve rows are shown and eleven are hidden.
        assertRows(set, true, R.id.set_view_name, R.id.set_view_display, R.id.set_view_lamp, R.id.set_view_button,
                R.id.set_view_infor, R.id.set_view_price, R.id.set_view_clear_three, R.id.set_view_share,
                R.id.set_view_export, R.id.set_view_permission, R.id.set_view_history_sw, R.id.set_view_alarm_list);
        assertRows(set, false, R.id.set_view_memory, R.id.set_view_task, R.id.set_view_rt, R.id.set_view_lookuptable,
                R.id.set_view_alarm, R.id.set_view_prepay, R.id.set_view_pay_log, R.id.set_view_public,
                R.id.set_view_public_log, R.id.set_view_traffic, R.id.set_view_variable);

        // the owner lets shared users use the keys (FP) and shares the meter
        Activity permission = host.click(set.findViewById(R.id.set_view_permission));
        host.click(permission.findViewById(R.id.set_layout_type03));
        host.back();
        // A virtual second passes before the share row is clicked.
        clock.advanceTimeBy(1, TimeUnit.SECONDS);
        Activity share = host.click(set.findViewById(R.id.set_view_share));
        Activity account = host.click(share.findViewById(R.id.set_share_tv_add));
        ((EditText) account.findViewById(R.id.account_share_et_account)).setText("13800000510");
        host.click(account.findViewById(R.id.account_share_btn_confirm));
        // Backs out until the main screen is on top, however many screens the share flow left
        // open.
        while (!(host.top() instanceof MainActivity)) {
            host.back();
        }
        host.click(host.top().findViewById(R.id.rl_item_third));
        host.click(host.top().findViewById(R.id.center_layout_logout));
        host.click(AppHost.dialog().findViewById(R.id.alert_delete_btn_confirm));

        // the other account accepts the share and opens the meter's settings
        Activity main = host.login("13800000510", "secret");
        host.click(main.findViewById(R.id.rl_item_third));
        Activity offers = host.click(main.findViewById(R.id.center_layout_share));
        host.click(((RecyclerView) offers.findViewById(R.id.recycler)).getChildAt(0).findViewById(R.id.share_btn_accept));
        host.back();
        host.click(main.findViewById(R.id.rl_item_first));
        host.click(((RecyclerView) main.findViewById(R.id.recycler)).getChildAt(0));
        set = menu(R.id.control_set);
        // Shared user's view: display, keys, price, export and info stay visible; lamp, sharing,
        // permission, clearing, calibration and error-info rows are hidden.
        assertRows(set, true, R.id.set_view_name, R.id.set_view_display, R.id.set_view_button, R.id.set_view_price,
                R.id.set_view_export, R.id.set_view_infor);
        assertRows(set, false, R.id.set_view_lamp, R.id.set_view_share, R.id.set_view_permission,
                R.id.set_view_clear_three, R.id.set_view_calibration, R.id.set_view_error_info);
    }

    // ------------------------------------------------------------------ helpers

    private static void assertRows(Activity set, boolean shown, int... ids) {
        // The row's resource entry name is the failure message, so a failing check names the row.
        for (int id : ids) {
            assertEquals(set.getResources().getResourceEntryName(id),
                    shown ? View.VISIBLE : View.GONE, set.findViewById(id).getVisibility());
        }
    }

    /** Signs in, binds a single-phase switch meter through the app and opens its dashboard. */
    private Activity openSwitchMeter(String account) {
        // A new AppHost is made on each call, and each test passes its own account number.
        host = new AppHost();
        host.signIn(account, "secret");
        host.addWifiDevice("a1kfmHQAUzu");
        // Installed only after sign-in and binding, so those steps run on RxJava's default
        // computation scheduler and only the dashboard onward uses the test clock.
        RxJavaPlugins.setComputationSchedulerHandler(s -> clock);
        RecyclerView list = host.top().findViewById(R.id.recycler);
        Activity dc = host.click(list.getChildAt(0));
        // The bound meter must open DeviceControlActivity; the tests compare later returned
        // screens against this one.
        assertTrue(dc instanceof DeviceControlActivity);
        return dc;
    }

    private Activity menu(int id) {
        Toolbar toolbar = host.top().findViewById(R.id.apputil_toolbar);
        // The item is fired through the toolbar's Menu, and the returned screen is what tests
        // compare by identity with the expected activity.
        toolbar.getMenu().performIdentifierAction(id, 0);
        return host.pump();
    }

    /** Turns a picker of the screen to a value, as a swipe on it does. */
    private static void pick(Activity screen, int id, int value) {
        NumberPicker picker = screen.findViewById(id);
        int old = picker.getValue();
        // NumberPicker.setValue does not call the change listener, so it is called by hand; the
        // screen must implement OnValueChangeListener or the cast fails.
        picker.setValue(value);
        ((NumberPicker.OnValueChangeListener) screen).onValueChange(picker, old, value);
    }

    /** Sets the pickers of the showing dialog and presses its confirm button. */
    private void confirmDialog(int first, int firstValue, int second, int secondValue) {
        View d = AppHost.dialog().getWindow().getDecorView();
        ((NumberPicker) d.findViewById(first)).setValue(firstValue);
        // Resource ids are never 0, so 0 marks a dialog with a single picker; unlike pick, no
        // change listener is called here.
        if (second != 0) {
            ((NumberPicker) d.findViewById(second)).setValue(secondValue);
        }
        host.click(d.findViewById(R.id.count_dialog_btn_confirm));
    }

    private void setAlarmO(Activity list, int row, String limit) {
        // The row's editor must be AlarmOActivity; the limit is set, the alarm switch tapped and
        // the save must return to the list.
        Activity o = host.click(alarmRows(list).getChildAt(row).findViewById(R.id.alarm_log_rl));
        assertTrue(o instanceof AlarmOActivity);
        ((EditText) o.findViewById(R.id.alarm_edit_limit)).setText(limit);
        host.click(o.findViewById(R.id.alarm_layout_alarm));
        assertEquals(list, menu(R.id.modifyname_save));
    }

    private static ViewGroup alarmRows(Activity list) {
        // The alarm rows are the children of alarm_lin, in list order.
        return list.findViewById(R.id.alarm_lin);
    }

    private static String text(Activity a, int id) {
        // Casts to TextView, so a missing id gives a NullPointerException.
        return ((android.widget.TextView) a.findViewById(id)).getText().toString();
    }
}
