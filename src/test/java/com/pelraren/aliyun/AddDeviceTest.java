/*
 * Robolectric tests drive the add-device screens end to end through AppHost: signing in, tapping
 * views and reading the activity on top. Timed steps are made predictable by installing an RxJava
 * TestScheduler as the computation scheduler before the screen that starts the timer, then
 * advancing it by hand. Robolectric shadows supply the Wi-Fi, Bluetooth and permission state. The
 * stubs.deviceName system property chooses the device name for later adds. Each test signs in with
 * its own account number, and tearDown clears the property and the RxJava hooks.
 */
package com.pelraren.aliyun;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import cn.fenvator.rui.apputil.utils.storge.SPUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.zxing.BarcodeFormat;
import com.pelraren.aliyun.module.cap.AirlinkCapActivity;
import com.pelraren.aliyun.module.config.AirlinkCountDownActivity;
import com.pelraren.aliyun.module.config.AirlinkReadyActivity;
import com.pelraren.aliyun.module.config.BlueCountDownActivity;
import com.pelraren.aliyun.module.config.ChoseActivity;
import com.pelraren.aliyun.module.config.FailedActivity;
import com.pelraren.aliyun.module.config.HandsActivity;
import com.pelraren.aliyun.module.config.ResetActivity;
import com.pelraren.aliyun.module.config.StartDiscoveryActivity;
import com.pelraren.aliyun.module.config.WorkWifiActivity;
import com.pelraren.aliyun.module.main.MainActivity;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.TestScheduler;

import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWifiInfo;

@RunWith(RobolectricTestRunner.class)
/** Adding a device: product list, Wi-Fi entry, the three provisioning modes, 4G by name, QR code. */
public class AddDeviceTest {

    @After
    public void tearDown() {
        System.clearProperty("stubs.deviceName");
        RxJavaPlugins.reset();
    }

    // one device by airlink and one 4G meter by name, both moved into the "no group" room
    @Test
    public void airlinkDeviceAndFourGMeterByNameAreListedWithProductNames() {
        AppHost host = new AppHost();
        host.signIn("13800000901", "secret");
        host.addWifiDevice("a1kfmHQAUzu");
        Activity main = host.add4G("862000000000901");
        assertTrue(main instanceof MainActivity);
        List<String> shown = AppHost.texts(main.getWindow().getDecorView());
        // Two rows, the Wi-Fi device and the 4G meter, read straight from the list adapter's data.
        assertEquals(2, devices(main).size());
        assertTrue(shown.toString(), shown.contains("Single-phase switch meter"));
        assertTrue(shown.toString(), shown.contains("Three-phase 4G meter"));

        Toolbar toolbar = main.findViewById(R.id.apputil_toolbar);
        // Opens the group screen through the toolbar menu item. The room list's texts are the
        // no-group label and the room-device label with 2 appended, and two devices were added.
        toolbar.getMenu().performIdentifierAction(R.id.group_device, 0);
        List<String> rooms = AppHost.texts(host.pump().findViewById(R.id.group_ll_room));
        assertEquals(Arrays.asList(main.getString(R.string.group_no_group_device),
                main.getString(R.string.home_room_device) + "2"), rooms);
    }

    // ChoseActivity: three groups, each opened and closed by its header
    @Test
    public void productListOpensAndClosesGroupByGroup() {
        AppHost host = new AppHost();
        host.signIn("13800000900", "secret");
        Activity chose = host.click(host.top().findViewById(R.id.bottom_item_second));
        // Product rows are found by their tag, the product key; before any header is tapped the
        // three-phase row is hidden.
        View three = chose.getWindow().getDecorView().findViewWithTag("a12gUbucX5o");
        View single = chose.getWindow().getDecorView().findViewWithTag("a1kfmHQAUzu");
        assertFalse(three.isShown());

        // The header sits two levels above a product row, inside the same group view.
        View header = ((View) three.getParent().getParent()).findViewById(R.id.item_chose_lin);
        assertEquals("Three-phase", AppHost.texts(header).get(0));
        // One tap opens the three-phase group and shows both its products while the single-phase
        // group stays closed; a second tap closes it again.
        host.click(header);
        assertTrue(three.isShown());
        assertTrue(chose.getWindow().getDecorView().findViewWithTag("a1ANzhiaeuI").isShown());
        assertFalse(single.isShown());
        host.click(header);
        assertFalse(three.isShown());
    }

    // an empty Wi-Fi name is refused; an empty password asks first
    @Test
    public void wifiEntryRefusesAnEmptyNameAndConfirmsAnEmptyPassword() {
        AppHost host = new AppHost();
        host.signIn("13800000902", "secret");
        TestScheduler clock = new TestScheduler();
        // Installed before the Wi-Fi screen opens, so timers that screen starts run on this clock.
        RxJavaPlugins.setComputationSchedulerHandler(s -> clock);
        Activity wifi = toWorkWifi(host, "a12gUbucX5o");
        EditText ssid = wifi.findViewById(R.id.add_device_et_wifi);
        // The field is prefilled with the phone's current SSID, Home, joined in toWorkWifi.
        assertEquals("Home", ssid.getText().toString());

        ssid.setText("");
        host.click(wifi.findViewById(R.id.add_device_btn_next));
        // An empty name is stopped by a toast alone, with no dialog opened.
        assertEquals(wifi.getString(R.string.choose_wifi_list_title), ShadowToast.getTextOfLatestToast());
        assertNull(AppHost.dialog());

        // The next tap comes only after three test seconds; the Bluetooth and QR tests wait the
        // same three seconds before repeating an action.
        clock.advanceTimeBy(3, TimeUnit.SECONDS);
        ssid.setText("Home");
        host.click(wifi.findViewById(R.id.add_device_btn_next));
        // With a name but an empty password, the screen stays put and a question dialog opens;
        // confirming it goes on to AirlinkReadyActivity.
        assertTrue(host.top() instanceof WorkWifiActivity);
        TextView question = AppHost.dialog().findViewById(R.id.apputil_dialog_content);
        assertEquals(wifi.getString(R.string.work_wifi_isnull), question.getText().toString());

        assertTrue(host.click(AppHost.dialog().findViewById(R.id.apputil_dialog_sure)) instanceof AirlinkReadyActivity);
    }

    // the SSID list dialog
    @Test
    public void ssidListLeavesOutDeviceHotspotsAndFillsTheChosenNetwork() {
        AppHost host = new AppHost();
        host.signIn("13800000903", "secret");
        WifiManager wm = (WifiManager) RuntimeEnvironment.getApplication().getSystemService(Context.WIFI_SERVICE);
        // Of four results the list keeps two rows, Office once and Garage. The repeated Office and
        // the XPG-GAgent name are dropped, so row 1 is Garage.
        shadowOf(wm).setScanResults(Arrays.asList(scan("Office"), scan("XPG-GAgent-1234"), scan("Office"), scan("Garage")));
        Activity wifi = toWorkWifi(host, "a12gUbucX5o");

        host.click(wifi.findViewById(R.id.add_device_layout_wifi));
        ListView list = AppHost.dialog().findViewById(R.id.wifi_list);
        assertEquals(2, list.getAdapter().getCount());
        // Tapping row 1 fills the SSID field and closes the dialog once the host pumps.
        list.performItemClick(null, 1, 1);
        host.pump();
        assertEquals("Garage", ((EditText) wifi.findViewById(R.id.add_device_et_wifi)).getText().toString());
        assertNull(AppHost.dialog());
    }

    // the "flashes slowly" option enables the hotspot mode; the phone joins the device's hotspot by hand,
    // and the first countdown no longer runs out behind it
    @Test
    public void softApModeHasThePhoneJoinTheDeviceHotspotThenBindsTheDevice() {
        AppHost host = new AppHost();
        host.signIn("13800000904", "secret");
        Activity ready = next(host, toWorkWifi(host, "a1NBiRutFd8"));
        // Hotspot mode starts disabled; the right-hand option enables it and disables the airlink
        // button.
        assertFalse(ready.findViewById(R.id.airlink_ready_btn_hands).isEnabled());

        host.click(ready.findViewById(R.id.airlink_ready_rl_select_right));
        assertTrue(ready.findViewById(R.id.airlink_ready_btn_hands).isEnabled());
        assertFalse(ready.findViewById(R.id.airlink_ready_btn_airlink).isEnabled());
        TestScheduler clock = new TestScheduler();
        // The clock goes in after the ready screen exists but before the hands screen opens, so
        // only timers started from then on are held by it.
        RxJavaPlugins.setComputationSchedulerHandler(s -> clock);
        Activity hands = host.click(ready.findViewById(R.id.airlink_ready_btn_hands));
        assertTrue(hands instanceof HandsActivity);

        // Before next is tapped, the phone's SSID becomes the device hotspot name, which is the
        // product key prefixed with sdh_.
        joinWifi("sdh_a1NBiRutFd8");
        Activity main = host.click(hands.findViewById(R.id.device_hands_btn_next));
        assertTrue(main instanceof MainActivity);
        assertEquals(main.getString(R.string.configuration_successful), ShadowToast.getTextOfLatestToast());
        assertEquals(1, devices(main).size());
        // 99 test seconds is where the countdowns in the failure tests end; the main screen still
        // being on top shows that nothing fires after binding.
        clock.advanceTimeBy(99, TimeUnit.SECONDS);
        assertTrue(host.pump() instanceof MainActivity);
    }

    @Test
    public void bluetoothAssistedModeNeedsBluetoothOnThenBindsTheDevice() {
        AppHost host = new AppHost();
        host.signIn("13800000905", "secret");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.BLUETOOTH);
        TestScheduler clock = new TestScheduler();
        RxJavaPlugins.setComputationSchedulerHandler(s -> clock);
        Activity ready = next(host, toWorkWifi(host, "a1rvhcIQiM0"));
        // The Bluetooth button is disabled at first; the test moves the clock one second and picks
        // the left option before the button turns on.
        assertFalse(ready.findViewById(R.id.airlink_ready_btn_bluetooth).isEnabled());
        clock.advanceTimeBy(1, TimeUnit.SECONDS);
        host.click(ready.findViewById(R.id.airlink_ready_rl_select_left));
        assertTrue(ready.findViewById(R.id.airlink_ready_btn_bluetooth).isEnabled());

        // With the adapter off, the tap stays on the ready screen and only shows a toast.
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(false);
        host.click(ready.findViewById(R.id.airlink_ready_btn_bluetooth));
        assertTrue(host.top() instanceof AirlinkReadyActivity);
        assertEquals(ready.getString(R.string.toast_all_blue), ShadowToast.getTextOfLatestToast());

        // After three seconds and with the adapter on, the same tap ends on the main list, which
        // shows the product name.
        clock.advanceTimeBy(3, TimeUnit.SECONDS);
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        Activity main = host.click(ready.findViewById(R.id.airlink_ready_btn_bluetooth));
        assertTrue(main instanceof MainActivity);
        assertTrue(AppHost.texts(main.getWindow().getDecorView()).contains("Single-phase Wi-Fi meter"));
    }

    @Test
    public void resetGuideReturnsToWifiEntryOnceResetIsTicked() {
        AppHost host = new AppHost();
        host.signIn("13800000906", "secret");
        Activity ready = next(host, toWorkWifi(host, "a12gUbucX5o"));
        Activity reset = host.click(ready.findViewById(R.id.airlink_ready_tv_prompt));
        assertTrue(reset instanceof ResetActivity);
        // Next stays disabled until the reset box is ticked; then it goes back to
        // WorkWifiActivity.
        assertFalse(reset.findViewById(R.id.device_reset_btn_next).isEnabled());

        host.click(reset.findViewById(R.id.device_reset_tv_select));
        assertTrue(host.click(reset.findViewById(R.id.device_reset_btn_next)) instanceof WorkWifiActivity);
    }

    // a second meter of a product is added under the name the setting gives; the same name from another
    // account shows the bind refusal, the countdown runs out, retry goes back to the product list
    @Test
    public void deviceOwnedByAnotherUserFailsAndRetryReturnsToProductList() {
        AppHost host = new AppHost();
        host.signIn("13800000907", "secret");
        host.addWifiDevice("a1kfmHQAUzu");
        // From here on, adds use SWITCH0002, so the second add of the same product makes a second
        // device instead of repeating the first.
        System.setProperty("stubs.deviceName", "SWITCH0002");
        assertEquals(2, devices(host.addWifiDevice("a1kfmHQAUzu")).size());
        // The property is still set, so the other account's add tries SWITCH0002, the meter the
        // first account now holds.
        switchAccount(host, "13800000917");

        TestScheduler clock = new TestScheduler();
        RxJavaPlugins.setComputationSchedulerHandler(s -> clock);
        Activity countDown = host.addWifiDevice("a1kfmHQAUzu");
        assertTrue(countDown instanceof AirlinkCountDownActivity);
        // The refusal text takes the place of the timer text on the countdown screen.
        assertEquals("该设备已被其它用户绑定",
                ((TextView) countDown.findViewById(R.id.airlink_config_tv_timer)).getText().toString());

        // At 98 s the countdown screen is still on top; one more second, 99 s in all, brings
        // FailedActivity.
        clock.advanceTimeBy(98, TimeUnit.SECONDS);
        assertTrue(host.pump() instanceof AirlinkCountDownActivity);
        clock.advanceTimeBy(1, TimeUnit.SECONDS);
        Activity failed = host.pump();
        assertTrue(failed instanceof FailedActivity);
        assertTrue(host.click(failed.findViewById(R.id.btnAgain)) instanceof ChoseActivity);
    }

    // a Bluetooth-assisted add of a meter another account owns fails when its countdown runs out
    @Test
    public void bluetoothAddOfAnotherUsersMeterFailsAndRetryReturnsToProductList() {
        AppHost host = new AppHost();
        host.signIn("13800000909", "secret");
        // The first account binds this product under the name used when no property is set, and
        // the second account then tries to add it.
        host.addWifiDevice("a1rvhcIQiM0");
        switchAccount(host, "13800000919");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.BLUETOOTH);
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        TestScheduler clock = new TestScheduler();
        RxJavaPlugins.setComputationSchedulerHandler(s -> clock);
        Activity ready = next(host, toWorkWifi(host, "a1rvhcIQiM0"));
        clock.advanceTimeBy(1, TimeUnit.SECONDS);
        host.click(ready.findViewById(R.id.airlink_ready_rl_select_left));
        assertTrue(host.click(ready.findViewById(R.id.airlink_ready_btn_bluetooth)) instanceof BlueCountDownActivity);

        // Ninety-nine seconds at once is enough to reach the failure screen from the Bluetooth
        // countdown.
        clock.advanceTimeBy(99, TimeUnit.SECONDS);
        Activity failed = host.pump();
        assertTrue(failed instanceof FailedActivity);
        assertTrue(host.click(failed.findViewById(R.id.btnAgain)) instanceof ChoseActivity);
    }

    // a device found on the network is added as the product that was tapped
    @Test
    public void discoveredDeviceIsAddedAsTheTappedProduct() {
        AppHost host = new AppHost();
        host.signIn("13800000910", "secret");
        Activity main = host.addWifiDevice("a1gI8vgljdk");
        // Discovery is opened directly with an Intent once a device of this product exists.
        main.startActivity(new Intent(main, StartDiscoveryActivity.class));
        Activity discovery = host.pump();
        host.click(discovery.getWindow().getDecorView().findViewWithTag("a1gI8vgljdk"));
        // Tapping the found device stores its product key under device_type in SPUtils and moves
        // on to Wi-Fi entry.
        assertEquals("a1gI8vgljdk", SPUtils.getInstance().getString("device_type"));
        assertTrue(host.top() instanceof WorkWifiActivity);
    }

    @Test
    public void scannedFourGCodeBindsTheMeter() throws Exception {
        AppHost host = new AppHost();
        host.signIn("13800000908", "secret");
        Activity cap = scan(host);
        assertTrue(cap instanceof AirlinkCapActivity);
        // The text carries both product_key and device_name, so the meter is bound with no further
        // prompt.
        decode(cap, "product_key=a1ANzhiaeuI&device_name=862000000000908");
        Activity main = host.pump();
        assertTrue(main instanceof MainActivity);
        assertTrue(AppHost.texts(main.getWindow().getDecorView()).contains("Three-phase 4G meter"));
    }

    // the other text cases handleDecode reads
    @Test
    public void scannedCodesWithoutDeviceNameAskForNameOrWifiAndWebAddressOpensBrowser() throws Exception {
        AppHost host = new AppHost();
        host.signIn("13800000918", "secret");
        TestScheduler clock = new TestScheduler();
        RxJavaPlugins.setComputationSchedulerHandler(s -> clock);
        // Only a product key for the 4G product is given, so a dialog asks for the device name.
        decode(scan(host), "pk=a1ANzhiaeuI");
        View d = AppHost.dialog().getWindow().getDecorView();
        ((EditText) d.findViewById(R.id.alert_delete_tv_content)).setText("862000000000918");
        Activity main = host.click(d.findViewById(R.id.alert_delete_btn_confirm));
        assertEquals(1, devices(main).size());

        decode(scan(host), "https://example.com/meter");
        host.pump();
        // The last intent in host.outside is checked as the browser launch.
        Intent browser = host.outside.get(host.outside.size() - 1);
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("https://example.com/meter", browser.getDataString());

        assertTrue(host.back() instanceof MainActivity);
        clock.advanceTimeBy(3, TimeUnit.SECONDS);
        // A Wi-Fi product's key with no name goes to Wi-Fi entry instead.
        decode(scan(host), "pk=a12gUbucX5o");
        assertTrue(host.pump() instanceof WorkWifiActivity);
    }

    /** Main "+" -> the product's row -> WorkWifiActivity, the phone on Wi-Fi "Home". */
    private static Activity toWorkWifi(AppHost host, String productKey) {
        // Location permission and the joined SSID are set before the product list opens, so the
        // Wi-Fi screen starts with Home filled in.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        joinWifi("Home");
        host.click(host.top().findViewById(R.id.bottom_item_second));
        return host.chooseProduct(productKey);
    }

    private static void joinWifi(String ssid) {
        // Builds a WifiInfo shadow with the given SSID and makes it the connection the WifiManager
        // reports.
        android.net.wifi.WifiInfo info = ShadowWifiInfo.newInstance();
        shadowOf(info).setSSID(ssid);
        shadowOf((WifiManager) RuntimeEnvironment.getApplication().getSystemService(Context.WIFI_SERVICE)).setConnectionInfo(info);
    }

    /** Me -> log out -> signs in with another account. */
    private static void switchAccount(AppHost host, String account) {
        host.click(host.top().findViewById(R.id.rl_item_third));
        host.click(host.top().findViewById(R.id.center_layout_logout));
        // The logout confirmation is a dialog; its confirm button must be tapped before the login
        // screen can take the new account.
        host.click(AppHost.dialog().findViewById(R.id.alert_delete_btn_confirm));
        host.login(account, "secret");
    }

    /** Types a password on WorkWifiActivity and goes on to AirlinkReadyActivity. */
    private static Activity next(AppHost host, Activity wifi) {
        ((EditText) wifi.findViewById(R.id.add_device_et_psw)).setText("12345678");
        // The password 12345678 is eight characters, and the SSID is left as toWorkWifi set it.
        return host.click(wifi.findViewById(R.id.add_device_btn_next));
    }

    /** Main "+" -> ChoseActivity's scan row -> AirlinkCapActivity. */
    private static Activity scan(AppHost host) {
        // Camera and location are granted before the scan row is tapped.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.ACCESS_FINE_LOCATION);
        host.click(host.top().findViewById(R.id.bottom_item_second));
        return host.click(host.top().findViewById(R.id.chose_device_layout_scan_code));
    }

    /** Hands a decoded QR text to the capture screen, as its decoder would. */
    private static void decode(Activity cap, String text) throws Exception {
        // handleDecode is private, so it is looked up and called by reflection, with the text and
        // QR_CODE as the format.
        Method m = AirlinkCapActivity.class.getDeclaredMethod("handleDecode", String.class, BarcodeFormat.class);
        m.setAccessible(true);
        m.invoke(cap, text, BarcodeFormat.QR_CODE);
    }

    private static ScanResult scan(String ssid) {
        // Only the SSID is set; the other ScanResult fields keep their defaults.
        ScanResult r = new ScanResult();
        r.SSID = ssid;
        return r;
    }

    private static List<?> devices(Activity main) {
        RecyclerView list = main.findViewById(R.id.recycler);
        // Reads the main list's adapter data rather than its views, so rows off screen still
        // count.
        return ((BaseQuickAdapter<?, ?>) list.getAdapter()).getData();
    }
}
