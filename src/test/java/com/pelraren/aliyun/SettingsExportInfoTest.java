/*
 * Robolectric tests that drive the meter app's settings screens end to end through AppHost. Each
 * test signs in, binds a Wi-Fi or 4G device whose canned replies come from JSON fixtures named by
 * the "stubs.device" and "stubs.simcards" system properties, opens the device from the list and
 * reaches settings through the toolbar menu. From there it clicks into one screen and checks its
 * texts, toasts, dialogs, the launched viewer intent or the written xls file. The navigation
 * helpers pump the main looper after each action, so posted work has run before the asserts read
 * the screen.
 */
package com.pelraren.aliyun;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.NumberPicker;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import cn.fenvator.rui.apputil.utils.storge.SPUtils;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.pelraren.aliyun.module.set.SetClearActivity;
import com.pelraren.aliyun.module.set.SetFirmwareUpActivity;
import com.pelraren.aliyun.module.set.SetInformationActivity;
import com.pelraren.aliyun.module.set.SetTrafficActivity;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.TestScheduler;

import java.io.File;
import java.time.Duration;
import java.util.List;
import java.util.concurrent.TimeUnit;

import jxl.Sheet;
import jxl.Workbook;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

/**
 * The Robolectric runner provides the Android framework inside the JVM, so activities, dialogs,
 * toasts and shadows such as ShadowToast work without a device.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingsExportInfoTest {

    /**
     * Product keys passed to addWifiDevice; position() maps RENT_WIFI to the "Prepaid Wi-Fi meter"
     * label and any other key to "Prepaid switch meter".
     */
    private static final String SWITCH_METER = "a1kfmHQAUzu";
    private static final String RENT_WIFI = "a1NBiRutFd8";
    private static final String RENT_SWITCH = "a1gI8vgljdk";

    /**
     * JUnit 4 creates a new test-class instance for each test method, so every test starts with
     * its own AppHost.
     */
    private final AppHost host = new AppHost();

    /**
     * Clears both fixture properties so a later test that binds without setting them cannot read
     * this test's files, and drops the computation-scheduler handler that
     * firmwareUpgradeRunsToSuccess installs.
     */
    @After
    public void tearDown() {
        System.clearProperty("stubs.device");
        System.clearProperty("stubs.simcards");
        RxJavaPlugins.reset();
    }

    // Data traffic: the meter's SIM card from the card platform, with the used share on the ring
    @Test
    public void trafficShowsTheSimCardAndItsUsedShare() throws Exception {
        // Set before binding; bind4G clears only "stubs.device", so this property is still set
        // when the traffic screen looks up the card.
        System.setProperty("stubs.simcards", new File(getClass().getResource("/settings2b/simcards.json").toURI()).getPath());
        bind4G("METER4G0621");
        Activity traffic = host.click(openSet(0).findViewById(R.id.set_view_traffic));
        assertEquals("1440000000001", text(traffic, R.id.set_traffic_tv_msisdn));
        assertEquals("89860000000000000001", text(traffic, R.id.set_traffic_tv_iccid));
        assertEquals("2027-01-05", text(traffic, R.id.set_traffic_tv_expiryDate));
        assertEquals("12.0MB", text(traffic, R.id.set_traffic_tv_flow));
        assertEquals("18.0MB", text(traffic, R.id.set_traffic_tv_residueFlow));
        // Used 12.0 MB out of 12.0 + 18.0 = 30.0 MB gives 12 / 30 = 0.40, shown on the ring as
        // 40.00%.
        assertEquals("40.00%", text(traffic, R.id.set_traffic_message_value5));
    }

    // Data traffic: a card the platform doesn't know shows its message; a meter without ICCID says it has none
    @Test
    public void trafficOfAnUnknownCardOrAMeterWithoutIccidSaysWhy() {
        // Both meters are bound while the same device fixture stays set, and no simcards property
        // is set in this test.
        host.signIn("13800000620", "secret");
        System.setProperty("stubs.device", device());
        host.add4G("METER4G0622");
        host.add4G("METER4GNOSIM");
        // The test does not assume an order in the list. Each pass reads the stored device name to
        // decide which toast to expect.
        for (int i = 0; i < 2; i++) {
            Activity set = openSet(i);
            // Relies on opening the device having stored its name under "device_name", which
            // openSet(i) has just done.
            boolean noIccid = "METER4GNOSIM".equals(SPUtils.getInstance().getString("device_name"));
            host.click(set.findViewById(R.id.set_view_traffic));
            assertEquals(noIccid ? set.getString(R.string.set_traffic_error_01) : "No card with ICCID 89860000000000000001",
                    ShadowToast.getTextOfLatestToast());
            // Three back presses return to the device list, because deviceList() in the next pass
            // reads the RecyclerView from host.top().
            host.back();
            host.back();
            host.back();
        }
    }

    // the month's hourly energy is exported to <device>-<electricity_title>.xls and handed to a viewer
    @Test
    public void energyExportWritesTheMonthToAnXlsFile() throws Exception {
        bindWifi(SWITCH_METER);
        Activity set = openSet(0);
        Activity export = host.click(set.findViewById(R.id.set_view_export));
        // The save checkbox starts unchecked; a click toggles it, and the test asserts both
        // states.
        CheckBox save = export.findViewById(R.id.set_export_cb_first);
        assertFalse(save.isChecked());
        host.click(save);
        assertTrue(save.isChecked());
        // Granted before confirming, because the export writes a file to storage.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Activity chose = host.click(export.findViewById(R.id.set_export_btn_confirm));
        host.click(chose.findViewById(R.id.set_layout_electricity));
        // Confirming the month dialog without touching the picker exports the default month, which
        // the title check below shows is month 1.
        host.click(AppHost.dialog().findViewById(R.id.count_dialog_btn_confirm));

        File xls = xls(chose, R.string.electricity_title);
        // host.outside collects intents that leave the app; the viewer intent is the last one
        // sent.
        Intent viewer = host.outside.get(host.outside.size() - 1);
        assertEquals(Intent.ACTION_VIEW, viewer.getAction());
        // the viewer is given a content URI that reads the written file
        assertEquals("content", viewer.getData().getScheme());
        assertEquals(xls.getName(), viewer.getData().getLastPathSegment());
        // Reading the workbook through the content resolver, not from the File, shows that the URI
        // resolves to the written file.
        Workbook book = Workbook.getWorkbook(chose.getContentResolver().openInputStream(viewer.getData()));
        Sheet sheet = book.getSheet(0);
        String year = new java.text.SimpleDateFormat("yyyy").format(new java.util.Date());
        // jxl's getCell takes (column, row). The title is in column 0 of row 0, and row 1 holds
        // the first day.
        assertEquals(year + "-1", sheet.getCell(0, 0).getContents());
        assertEquals("1.5", sheet.getCell(1, 1).getContents());
        assertEquals("0.25", sheet.getCell(2, 1).getContents());
        assertEquals("3.0", sheet.getCell(4, 1).getContents());
        // Columns 25 and 26 hold values with three decimals, while the hourly cells checked above
        // use one or two.
        assertEquals("4.750", sheet.getCell(25, 1).getContents());
        assertEquals("4.750", sheet.getCell(26, 1).getContents());
        // One title row plus the 31 days of January gives 32 rows.
        assertEquals(32, sheet.getRows());
        book.close();
    }

    // three-phase: the phase/kind dialog; values are hundredths of kWh and the title names the phase
    @Test
    public void threePhaseEnergyExportNamesThePhase() throws Exception {
        bind4G("METER4GSAVE");
        Activity set = openSet(0);
        Activity export = host.click(set.findViewById(R.id.set_view_export));
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Activity chose = host.click(export.findViewById(R.id.set_export_btn_confirm));
        host.click(chose.findViewById(R.id.set_layout_electricity));
        NumberPicker month = AppHost.dialog().findViewById(R.id.dialog_np_month);
        // The picker is zero-based: value 1 selects February, which the title confirms as year +
        // "-2".
        month.setValue(1);
        host.click(AppHost.dialog().findViewById(R.id.count_dialog_btn_confirm));

        Workbook book = Workbook.getWorkbook(xls(chose, R.string.electricity_title));
        Sheet sheet = book.getSheet(0);
        String year = new java.text.SimpleDateFormat("yyyy").format(new java.util.Date());
        // On this meter the title adds three spaces and the phase name after the month.
        assertEquals(year + "-2   " + chose.getString(R.string.set_calibration_t), sheet.getCell(0, 0).getContents());
        assertEquals("15.0", sheet.getCell(1, 1).getContents());
        assertEquals("47.500", sheet.getCell(26, 1).getContents());
        // One title row plus February's 28 or 29 days of the current year, so 29 or 30 rows.
        assertEquals(1 + java.time.YearMonth.of(Integer.parseInt(year), 2).lengthOfMonth(), sheet.getRows());
        book.close();
    }

    // the last real-time measurement is exported to <device>-<measure_title>.xls
    @Test
    public void measurementExportWritesTheReadings() throws Exception {
        bind4G("METER4GSAVE");
        Activity dc = openDevice(0);
        // Selecting the second item row and then the real-time menu item starts live readings;
        // seconds(8) lets eight one-second ticks run.
        host.click(dc.findViewById(R.id.rl_item_second));
        menu(dc, R.id.control_real_star);
        seconds(8);
        // Settings are opened from the same device activity, so the export sees the readings taken
        // above.
        Activity set = openSetFrom(dc);
        Activity export = host.click(set.findViewById(R.id.set_view_export));
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Activity chose = host.click(export.findViewById(R.id.set_export_btn_confirm));
        host.click(chose.findViewById(R.id.set_layout_measure));

        Workbook book = Workbook.getWorkbook(xls(chose, R.string.measure_title));
        Sheet sheet = book.getSheet(0);
        // Column 0 is left unchecked; the Ua header is in column 1, and row 1 holds the latest
        // reading.
        assertEquals("Ua", sheet.getCell(1, 0).getContents());
        assertTrue("rows " + sheet.getRows(), sheet.getRows() >= 2);
        assertEquals("230.0", sheet.getCell(1, 1).getContents());
        assertEquals("3.000", sheet.getCell(6, 1).getContents());
        book.close();
    }

    // the information screen shows the firmware version and the device's QR code; the upgrade runs to
    // success and the new version shows
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void firmwareUpgradeRunsToSuccess() throws Exception {
        bindWifi(SWITCH_METER);
        Activity set = openSet(0);
        Activity info = host.click(set.findViewById(R.id.set_view_infor));
        assertEquals("SW-001-V1.0.0", text(info, R.id.set_infor_tv_firmware_version));
        String qr = readQr(((ImageView) info.findViewById(R.id.set_infor_iv_qr)).getDrawable());
        // The encoded QR text must end with the bound product key and the stored device name.
        assertTrue(qr, qr.endsWith("product_key=" + SWITCH_METER + "&device_name="
                + SPUtils.getInstance().getString("device_name")));
        View next = info.findViewById(R.id.next_button);
        assertEquals(View.VISIBLE, next.getVisibility());
        host.click(next);
        Activity up = host.click(AppHost.dialog().findViewById(R.id.alert_delete_btn_confirm));
        assertTrue(up instanceof SetFirmwareUpActivity);

        // The handler has to be installed before the upgrade button is clicked, because
        // Schedulers.computation() is resolved when the timer is built. After that, upgrade
        // progress moves only when the test advances this clock.
        TestScheduler clock = new TestScheduler();
        RxJavaPlugins.setComputationSchedulerHandler(s -> clock);
        host.click(up.findViewById(R.id.firmware_btn));
        assertEquals(up.getString(R.string.set_firmware_upgrading), text(up, R.id.firmware_btn));
        // Five steps of 5 s move the virtual clock 25 s in total, with a pump after each step so
        // the UI updates.
        for (int i = 0; i < 5; i++) {
            clock.advanceTimeBy(5, TimeUnit.SECONDS);
            host.pump();
        }
        assertEquals(up.getString(R.string.set_firmware_upgrad_success), ShadowToast.getTextOfLatestToast());
        // After success the upgrade screen has left the top, and the information screen shows the
        // new version.
        assertTrue(host.top() instanceof SetInformationActivity);
        assertEquals("SW-001-V1.1.0", text(host.top(), R.id.set_infor_tv_firmware_version));
    }

    // on a 4G meter: the SIM data shows and the upgrade is requested from the device itself (OTA 0 -> 1)
    @Test
    public void fourGUpgradeIsRequestedFromTheDevice() {
        bind4G("METER4G0620");
        Activity set = openSet(0);
        Activity info = host.click(set.findViewById(R.id.set_view_infor));
        assertEquals("860000000000001", text(info, R.id.set_infor_tv_imei_address));
        assertEquals("89860000000000000001", text(info, R.id.set_infor_tv_iccid_address));
        // On a 4G meter the next button's text shows the OTA state, and confirming the dialog
        // changes it from ota0 to ota1.
        assertEquals(info.getString(R.string.set_firmware_ota0), text(info, R.id.next_button));
        host.click(info.findViewById(R.id.next_button));
        host.click(AppHost.dialog().findViewById(R.id.alert_delete_btn_confirm));
        assertEquals(info.getString(R.string.set_firmware_ota1), text(info, R.id.next_button));
    }

    // clearing asks for the login password; a wrong one is refused, the right one clears
    @Test
    public void clearingNeedsTheLoginPassword() {
        bindWifi(SWITCH_METER);
        // the login password is not kept as it was typed
        assertFalse(SPUtils.getInstance().getString("password").contains("secret"));
        Activity set = openSet(0);
        Activity clear = host.click(set.findViewById(R.id.set_view_clear_three));
        // The clear menu item opens a password dialog. A wrong password leaves SetClearActivity on
        // top with a refusal toast.
        menu(clear, R.id.set_clear);
        password("wrong");
        assertEquals(clear.getString(R.string.set_clear_password), ShadowToast.getTextOfLatestToast());
        assertTrue(host.top() instanceof SetClearActivity);

        menu(clear, R.id.set_clear);
        password("secret");
        assertEquals(clear.getString(R.string.set_clear_record_success), ShadowToast.getTextOfLatestToast());
        assertFalse(host.top() instanceof SetClearActivity);
    }

    // the switch meter's switch history lists when it was switched on and off
    @Test
    public void switchHistoryListsTheRecords() {
        bindWifi(SWITCH_METER);
        Activity set = openSet(0);
        Activity history = host.click(set.findViewById(R.id.set_view_history_sw));
        // The expected strings use the JVM default time zone. The two instants are 3,600,000 ms,
        // one hour, apart, and each is matched after a ":" prefix.
        java.text.SimpleDateFormat f = new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String all = listTexts(history).toString();
        assertTrue(all, all.contains(":" + f.format(new java.util.Date(1700000000000L)))
                && all.contains(":" + f.format(new java.util.Date(1700003600000L))));
    }

    // the energy-use log (row hidden for every product; its click still opens the screen) with energy and money
    @Test
    public void energyHistoryListsTheRecords() {
        bindWifi(RENT_SWITCH);
        Activity set = openSet(0);
        Activity history = host.click(set.findViewById(R.id.set_view_history_elec));
        // listTexts lays out the window first, so the RecyclerView binds its rows before their
        // texts are collected.
        String all = listTexts(history).toString();
        assertTrue(all, all.contains("1.25") && all.contains("0.800"));
    }

    // alarm history (row hidden for every product) shows the alarm event
    @Test
    public void alarmHistoryListsTheAlarms() {
        bindWifi(SWITCH_METER);
        Activity set = openSet(0);
        Activity history = host.click(set.findViewById(R.id.set_view_history_alarm));
        String all = listTexts(history).toString();
        assertTrue(all, all.contains(history.getString(R.string.power_alarm_event_02)));
    }

    // a public meter binds a private meter of the home, then unbinds it
    @Test
    public void publicMeterBindsAndUnbindsAPrivateMeter() {
        // Two Wi-Fi devices are bound in one session. bindWifi signs in only for the first,
        // because the app is already on top for the second.
        bindWifi(RENT_SWITCH);
        bindWifi(RENT_WIFI);
        // List order is not fixed, so the row is found by its label.
        Activity set = openSet(position(RENT_WIFI));
        Activity pub = host.click(set.findViewById(R.id.set_view_public));
        ViewGroup bound = pub.findViewById(R.id.set_public_view_is_home);
        ViewGroup free = pub.findViewById(R.id.set_public_view_no_home);
        assertEquals(0, bound.getChildCount());
        assertEquals(1, free.getChildCount());
        host.click(free.getChildAt(0).findViewById(R.id.public_layout_rl));
        // Binding needs a confirmation dialog and moves the row from the free group to the bound
        // group.
        host.click(AppHost.dialog().findViewById(R.id.alert_delete_btn_confirm));
        assertEquals(1, bound.getChildCount());
        assertEquals(0, free.getChildCount());

        // Unbinding is one click with no dialog; the row moves back to the free group.
        host.click(bound.getChildAt(0).findViewById(R.id.public_layout_rl));
        assertEquals(0, bound.getChildCount());
        assertEquals(1, free.getChildCount());
    }

    // the public-area energy log lists the device's records
    @Test
    public void publicLogListsTheRecords() {
        bindWifi(RENT_SWITCH);
        Activity set = openSet(0);
        Activity log = host.click(set.findViewById(R.id.set_view_public_log));
        String all = listTexts(log).toString();
        assertTrue(all, all.contains("PRIV0001") && all.contains("12.345"));
    }

    // replacing a device (row hidden for every product) takes an old device id; unknown ids are refused
    @Test
    public void replaceDeviceTakesTheOldMetersData() {
        // Both meters are bound without a device fixture, since tearDown has cleared it.
        host.signIn("13800000620", "secret");
        host.add4G("METER4GOLD");
        host.add4G("METER4GNEW");
        Activity dc = openDevice(0);
        // Position 0 is opened only to learn its name; then the test goes back and opens the
        // settings of position 1.
        String first = SPUtils.getInstance().getString("device_name");
        host.back();
        Activity set = openSetFrom(openDevice(1));
        // Both branches yield the name of the meter at position 0, which is the other meter from
        // the one being set up.
        String old = first.equals("METER4GOLD") ? "METER4GOLD" : "METER4GNEW";
        Activity move = host.click(set.findViewById(R.id.set_view_move));
        ((EditText) move.findViewById(R.id.set_move_xet_move)).setText("");
        menu(move, R.id.modifyname_save);
        // An empty id is refused before any lookup, with the no-value toast.
        assertEquals(move.getString(R.string.toast_no_value), ShadowToast.getTextOfLatestToast());
        ((EditText) move.findViewById(R.id.set_move_xet_move)).setText("NOSUCHMETER");
        menu(move, R.id.modifyname_save);
        assertTrue(ShadowToast.getTextOfLatestToast(), ShadowToast.getTextOfLatestToast().contains("NOSUCHMETER"));

        ((EditText) move.findViewById(R.id.set_move_xet_move)).setText(old);
        menu(move, R.id.modifyname_save);
        assertEquals(move.getString(R.string.set_move_success), ShadowToast.getTextOfLatestToast());
        // A successful replace finishes the screen; either flag counts, depending on how far
        // destruction has gone.
        assertTrue(move.isFinishing() || move.isDestroyed());
    }

    // the owner's error log lists the device's faults
    @Test
    public void errorLogListsTheFaults() {
        bind4G("METER4G0620");
        Activity set = openSet(0);
        Activity errors = host.click(set.findViewById(R.id.set_view_error_info));
        String all = listTexts(errors).toString();
        assertTrue(all, all.contains(errors.getString(R.string.set_error_info_message_102)));
    }

    // the U/I/P curve (row hidden for every product) charts the readings of the last hour
    @Test
    public void uipCurveChartsTheLastHour() {
        bindWifi(SWITCH_METER);
        Activity dc = openDevice(0);
        host.click(dc.findViewById(R.id.rl_item_second));
        menu(dc, R.id.control_real_star);
        // Three seconds of real-time readings give the chart data, and 220.0 is expected in the
        // script.
        seconds(3);
        Activity set = openSetFrom(dc);
        Activity uip = host.click(set.findViewById(R.id.set_view_uip));
        // The chart is drawn by loading a javascript: URL that calls createChart with the data
        // inline.
        String url = shadowOf((WebView) uip.findViewById(R.id.webview_chart)).getLastLoadedUrl();
        assertTrue(url, url.startsWith("javascript:createChart(") && url.contains("220.0"));
    }

    // the CT/PT ratio of a three-phase HW 006 meter is picked and saved
    @Test
    public void ratioIsPickedAndSaved() {
        bind4G("METER4G0620");
        Activity set = openSet(0);
        Activity ratio = host.click(set.findViewById(R.id.set_view_variable));
        assertEquals("1:1", text(ratio, R.id.variable_tv_content));
        host.click(ratio.findViewById(R.id.variable_layout_message));
        NumberPicker picker = AppHost.dialog().findViewById(R.id.count_dialog_np_count);
        picker.setValue(2);
        // The picker shows ratios with "/", while the screen shows them with ":", so the expected
        // text is converted.
        String chosen = picker.getDisplayedValues()[2].replace("/", ":");
        host.click(AppHost.dialog().findViewById(R.id.count_dialog_btn_confirm));
        assertEquals(chosen, text(ratio, R.id.variable_tv_content));
    }

    // the 4G traffic screen opens for a 4G meter; its code never asks for the SIM data
    @Test
    public void trafficScreenOpensForA4GMeter() {
        bind4G("METER4G0620");
        Activity set = openSet(0);
        Activity traffic = host.click(set.findViewById(R.id.set_view_traffic));
        assertTrue(traffic instanceof SetTrafficActivity);
        // The ICCID field stays empty because the screen asks for no SIM data.
        assertEquals("", text(traffic, R.id.set_traffic_tv_iccid));
    }

    // the hidden menu unlocks calibration; the calibration number is sent from its dialog
    @Test
    public void calibrationNumberIsSent() {
        bindWifi(SWITCH_METER);
        Activity set = openSet(0);
        // Eleven selections of the empty_click item unlock calibration, which is confirmed by the
        // function-on toast.
        for (int i = 0; i < 11; i++) {
            menu(set, R.id.empty_click);
        }
        assertEquals(set.getString(R.string.set_calibration_function_is_on), ShadowToast.getTextOfLatestToast());
        host.click(set.findViewById(R.id.set_view_calibration));
        View d = AppHost.dialog().getWindow().getDecorView();
        assertTrue(AppHost.texts(d).contains(set.getString(R.string.set_calibration_num)));
        ((EditText) d.findViewById(R.id.alert_delete_tv_content)).setText("3");
        host.click(d.findViewById(R.id.alert_delete_btn_confirm));
        // After confirming, no dialog is showing, so AppHost.dialog() returns null.
        assertNull(AppHost.dialog());
    }

    // restoring factory settings (row hidden for every product) wipes the device: its HW 006 ratio row goes
    @Test
    public void restoreFactorySettingsWipesTheDevice() {
        bind4G("METER4G0620");
        Activity set = openSet(0);
        // Before the restore, the HW 006 ratio row is visible on this meter.
        assertEquals(View.VISIBLE, set.findViewById(R.id.set_view_variable).getVisibility());
        host.click(set.findViewById(R.id.set_view_restore_factory_settings));
        host.click(AppHost.dialog().findViewById(R.id.alert_delete_btn_confirm));
        // Two back presses return to the list. Reopening settings rebuilds the rows from the wiped
        // device.
        host.back();
        host.back();
        set = openSet(0);
        assertEquals(View.GONE, set.findViewById(R.id.set_view_variable).getVisibility());
    }

    // ------------------------------------------------------------------ helpers

    private void bindWifi(String productKey) {
        // Signs in only when no activity is on top, so a second call adds another device in the
        // same session.
        if (host.top() == null) {
            host.signIn("13800000620", "secret");
        }
        // The device fixture is set only around the add call and cleared right after it.
        System.setProperty("stubs.device", device());
        host.addWifiDevice(productKey);
        System.clearProperty("stubs.device");
    }

    private void bind4G(String deviceName) {
        // Unlike bindWifi, this signs in every time.
        host.signIn("13800000620", "secret");
        System.setProperty("stubs.device", device());
        host.add4G(deviceName);
        System.clearProperty("stubs.device");
    }

    private RecyclerView deviceList() {
        RecyclerView list = host.top().findViewById(R.id.recycler);
        // Measuring and laying out at a fixed 1080x1920 makes the RecyclerView create view
        // holders. Without layout, findViewHolderForAdapterPosition returns null.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list;
    }

    private int position(String productKey) {
        RecyclerView list = deviceList();
        // Maps the product key to the label shown in the list, then scans the bound rows for that
        // label.
        String name = productKey.equals(RENT_WIFI) ? "Prepaid Wi-Fi meter" : "Prepaid switch meter";
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            if (AppHost.texts(list.findViewHolderForAdapterPosition(i).itemView).contains(name)) {
                return i;
            }
        }
        // Fails the test and names the label when no row matches.
        throw new AssertionError("no device " + name);
    }

    private Activity openDevice(int position) {
        return host.click(deviceList().findViewHolderForAdapterPosition(position).itemView);
    }

    private Activity openSet(int position) {
        return openSetFrom(openDevice(position));
    }

    private Activity openSetFrom(Activity dc) {
        // Selects the first item row, then the toolbar's settings item. The new top activity is
        // taken to be the settings screen.
        host.click(dc.findViewById(R.id.rl_item_first));
        menu(dc, R.id.control_set);
        return host.top();
    }

    private void menu(Activity a, int id) {
        Toolbar toolbar = a.findViewById(R.id.apputil_toolbar);
        // performIdentifierAction runs the item as if it had been selected. The pump then lets
        // posted work finish before the caller asserts.
        toolbar.getMenu().performIdentifierAction(id, 0);
        host.pump();
    }

    private void password(String text) {
        // Types into the open dialog's content field and confirms it, as the clear screen's
        // password prompt expects.
        View d = AppHost.dialog().getWindow().getDecorView();
        ((EditText) d.findViewById(R.id.alert_delete_tv_content)).setText(text);
        host.click(d.findViewById(R.id.alert_delete_btn_confirm));
    }

    private void seconds(int n) {
        for (int i = 0; i < n; i++) {
            // Advances the main looper one second at a time with a pump in between, so work
            // repeated every second runs once per step.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            host.pump();
        }
    }

    private static File xls(Activity a, int title) {
        // The file path is the app-specific external files dir, then a folder named after
        // app_name, then "<device_name>-<title>.xls".
        return new File(a.getExternalFilesDir(null), a.getString(R.string.app_name) + "/"
                + SPUtils.getInstance().getString("device_name") + "-" + a.getString(title) + ".xls");
    }

    private static List<String> listTexts(Activity a) {
        View root = a.getWindow().getDecorView();
        // Same fixed-size layout as deviceList, applied to the whole window so the lists inside
        // bind their rows.
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        return AppHost.texts(root);
    }

    private static String readQr(Drawable drawable) throws Exception {
        Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
        int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
        // Copies the ARGB pixels row by row, with a stride equal to the width, into the buffer
        // that RGBLuminanceSource reads.
        bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
        RGBLuminanceSource source = new RGBLuminanceSource(bitmap.getWidth(), bitmap.getHeight(), pixels);
        // HybridBinarizer turns luminance into black and white before decoding. decode throws if
        // no QR code is found, which fails the test.
        return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(source))).getText();
    }

    private static String text(Activity a, int id) {
        // Throws if the id is missing or the view is not a TextView.
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static String device() {
        try {
            // A missing resource or a bad URI is rethrown unchecked, so callers need no throws
            // clause.
            return new File(SettingsExportInfoTest.class.getResource("/settings2b/device.json").toURI()).getPath();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
