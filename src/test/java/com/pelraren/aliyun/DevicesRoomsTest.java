/*
 * Robolectric tests that drive the app through an AppHost: they sign in, add devices, tap views by
 * id and press toolbar menu items, then read back the visible texts, the latest toast and the top
 * activity. Most tests begin with signInWithDevices, which leaves Main listing the added devices,
 * and move on from there. Room tests reach GroupList through Main's group_device item and create
 * rooms through RoomManage. Lists are laid out by hand at 720 by 1280 before rows are read,
 * because view holders exist only after a layout pass. One test points the stubs.device system
 * property at a JSON file, and tearDown clears it.
 */
package com.pelraren.aliyun;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.aliyun.iot.aep.sdk.apiclient.CloudStore;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.pelraren.aliyun.module.details.DeviceControlActivity;
import com.pelraren.aliyun.module.home.GroupListActivity;
import com.pelraren.aliyun.module.home.RoomDeviceActivity;
import com.pelraren.aliyun.module.home.RoomManageActivity;
import com.pelraren.aliyun.module.home.RoomNameActivity;
import com.pelraren.aliyun.module.home.RoomSetActivity;
import com.pelraren.aliyun.module.main.DeviceListFragment;
import com.pelraren.aliyun.module.main.MainActivity;
import com.pelraren.aliyun.module.set.SetActivity;
import com.pelraren.aliyun.module.set.SetNameActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Devices, homes and rooms: the device list, opening/renaming/unbinding a device, rooms. */
@RunWith(RobolectricTestRunner.class)
public class DevicesRoomsTest {

    /**
     * JUnit 4 creates a new instance for each test method, so each test gets its own host and no
     * screen stack carries over.
     */
    private final AppHost host = new AppHost();

    @After
    public void tearDown() {
        // Clears the device stub file set by the online/offline test, so later tests do not read
        // that test's file.
        System.clearProperty("stubs.device");
    }

    // owned and shared-to-me devices, pull-to-refresh, and a room's device opened after a shared one
    @Test
    public void deviceListShowsOwnedAndSharedDevicesAndRefreshes() {
        // The first account gets one 4G device and, while still signed in as its owner, shares it
        // from Settings with the second account.
        signInWithDevices("13800000101", "DEV-A1");
        openSet(0);
        host.click(host.top().findViewById(R.id.set_view_share));
        host.click(host.top().findViewById(R.id.set_share_tv_add));
        ((EditText) host.top().findViewById(R.id.account_share_et_account)).setText("13800000102");
        host.click(host.top().findViewById(R.id.account_share_btn_confirm));
        // toMain unwinds the share screens so that logout can reach the Me tab on Main.
        toMain();
        logout();
        host.login("13800000102", "pw");
        // The receiving account owns DEV-B1, so its list holds one owned row followed by one
        // shared row.
        host.add4G("DEV-B1");
        // Me tab, then the share list, where row 0 is the offer from the first account.
        host.click(host.top().findViewById(R.id.rl_item_third));
        host.click(host.top().findViewById(R.id.center_layout_share));
        RecyclerView shares = shownList();
        // The offer is accepted before the return to the device tab, or the expected second row
        // would be missing.
        host.click(shares.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.share_btn_accept));
        toMain();
        host.click(host.top().findViewById(R.id.rl_item_first));

        // Each row has three texts: product, online state and owner. The shared row shows the
        // sharer's account followed by a share suffix instead of the receiving account.
        List<String> rows = Arrays.asList(product(), text(R.string.device_list_online), "13800000102",
                product(), text(R.string.device_list_online), "13800000101 13800000101的分享");
        assertEquals(rows, shownTexts(shownList()));
        DeviceListFragment list = deviceList();
        // Calls the fragment's refresh handler directly instead of a swipe. After the pump the
        // rows must be unchanged and the spinner stopped.
        list.onRefresh();
        host.pump();
        assertEquals(rows, shownTexts(shownList()));
        assertFalse(((SwipeRefreshLayout) list.getView().findViewById(R.id.refresh)).isRefreshing());

        // after the shared device, my own device opened from a room is mine again: its Settings show Name
        clickRow(1);
        // Row 1 was the shared device. Returning to Main and opening a device through the "no
        // group" room checks that the next device's settings are not still treated as shared.
        toMain();
        openGroupList();
        clickRoom(R.id.group_ll_room, R.id.device_list_item_layout, text(R.string.group_no_group_device));
        openSet(0);
        assertEquals(View.VISIBLE, host.top().findViewById(R.id.set_view_name).getVisibility());
    }

    // an online device opens the dashboard, an offline one gives a toast
    @Test
    public void onlineDeviceOpensDashboardOfflineOneIsRefused() throws Exception {
        // The stub file maps the Wi-Fi device's id to status 0, and the assertion below expects
        // that device to be listed with the offline text.
        File readings = new File(RuntimeEnvironment.getApplication().getCacheDir(), "offline.json");
        try (FileOutputStream out = new FileOutputStream(readings)) {
            out.write("{\"a1rvhcIQiM0\": {\"status\": 0}}".getBytes(StandardCharsets.UTF_8));
        }
        // Set before sign-in and device setup, so every listing in this test runs with the stub in
        // place.
        System.setProperty("stubs.device", readings.getPath());
        signInWithDevices("13800000111", "DEV-ON");
        // Added after the 4G device, so it is row 1.
        host.addWifiDevice("a1rvhcIQiM0");
        toMain();

        assertEquals(Arrays.asList(product(), text(R.string.device_list_online), "13800000111",
                "Single-phase Wi-Fi meter", text(R.string.device_list_offline), "13800000111"),
                shownTexts(shownList()));
        // Row 1 is the offline device: the click must leave Main on top and raise the offline
        // toast.
        clickRow(1);
        assertTrue(host.top() instanceof MainActivity);
        assertEquals(text(R.string.toast_device_offline), ShadowToast.getTextOfLatestToast());
        clickRow(0);
        assertTrue(host.top() instanceof DeviceControlActivity);
    }

    // long-press in the list unbinds the device; with none left the list says so
    @Test
    public void longPressUnbindsDeviceFromList() {
        // Two devices: the 4G one as row 0, and the Wi-Fi one, listed as "Three-phase Wi-Fi
        // meter", as row 1.
        signInWithDevices("13800000121", "DEV-L1");
        host.addWifiDevice("a12gUbucX5o");
        toMain();
        // Long-pressing row 0 removes the 4G device. The confirm button belongs to a dialog, not
        // to the activity.
        shownList().findViewHolderForAdapterPosition(0).itemView.performLongClick();
        host.click(AppHost.dialog().findViewById(R.id.alert_delete_btn_confirm));

        assertEquals(text(R.string.toast_unbind_success), ShadowToast.getTextOfLatestToast());
        assertEquals(Arrays.asList("Three-phase Wi-Fi meter", text(R.string.device_list_online), "13800000121"),
                shownTexts(shownList()));

        // Removes the last device. With an empty adapter shownTexts would return nothing, so the
        // whole list's texts are read to find the empty-view text.
        shownList().findViewHolderForAdapterPosition(0).itemView.performLongClick();
        host.click(AppHost.dialog().findViewById(R.id.alert_delete_btn_confirm));
        assertEquals(Arrays.asList(text(R.string.lay_no_device)), AppHost.texts(shownList()));
    }

    // SetActivity's delete button unbinds the device and returns to Main
    @Test
    public void setDeleteButtonUnbindsDevice() {
        // Row 1 is the Wi-Fi device, so after its unbind only the 4G device remains.
        signInWithDevices("13800000131", "DEV-S1");
        host.addWifiDevice("a12gUbucX5o");
        toMain();
        openSet(1);
        host.click(host.top().findViewById(R.id.set_btn_delete));
        host.click(AppHost.dialog().findViewById(R.id.alert_delete_btn_confirm));

        assertTrue(host.top() instanceof MainActivity);
        assertEquals(text(R.string.toast_unbind_success), ShadowToast.getTextOfLatestToast());
        assertEquals(Arrays.asList(product(), text(R.string.device_list_online), "13800000131"),
                shownTexts(shownList()));

        // a refused unbind is told as such, and the settings stay
        openSet(0);
        // After CloudStore.reset() the same delete is expected to fail: the unbind-error toast
        // shows and SetActivity stays on top.
        CloudStore.reset();
        host.click(host.top().findViewById(R.id.set_btn_delete));
        host.click(AppHost.dialog().findViewById(R.id.alert_delete_btn_confirm));
        assertEquals(text(R.string.toast_unbind_error), ShadowToast.getTextOfLatestToast());
        assertTrue(host.top() instanceof SetActivity);
    }

    // SetNameActivity renames the device; the list shows the new name
    @Test
    public void renamedDeviceShowsInList() {
        // Both devices show product() as their name. Renaming row 1 must change only that row's
        // first text.
        signInWithDevices("13800000141", "DEV-N1", "DEV-N2");
        renameDevice(1, "Garage meter");

        assertEquals(text(R.string.set_name_toast_success), ShadowToast.getTextOfLatestToast());
        assertEquals(Arrays.asList(product(), text(R.string.device_list_online), "13800000141",
                "Garage meter", text(R.string.device_list_online), "13800000141"), shownTexts(shownList()));
    }

    // Main creates the home and its "no group" room once
    @Test
    public void mainCreatesHomeAndNoGroupRoomOnce() {
        // Signs in, then finishes Main and launches again, so Main's start-up runs a second time
        // for the same account.
        host.signIn("13800000151", "pw");
        host.top().finish();
        host.pump();
        host.launch();
        openGroupList();

        // Exactly one "no group" room, with count 0, shows that the second start added no room.
        assertEquals(Arrays.asList(text(R.string.group_no_group_device), text(R.string.home_room_device) + "0"),
                AppHost.texts(host.top().findViewById(R.id.group_ll_room)));
    }

    // rooms with device counts
    @Test
    public void groupListShowsRoomsWithDeviceCounts() {
        // Two devices and two rooms. Moving row 0 into Kitchen leaves one device in the "no group"
        // room and none in Garage.
        signInWithDevices("13800000161", "DEV-C1", "DEV-C2");
        createRoom("Kitchen");
        createRoom("Garage");
        moveIntoRoom("Kitchen", 0);
        // moveIntoRoom ends on RoomSet, so two backs pass RoomDevice and reach GroupList.
        host.back();
        host.back();

        // Each room gives a name text followed by home_room_device plus its count, for example
        // Kitchen, then the label with "1".
        assertEquals(Arrays.asList(text(R.string.group_no_group_device), text(R.string.home_room_device) + "1",
                "Kitchen", text(R.string.home_room_device) + "1", "Garage", text(R.string.home_room_device) + "0"),
                AppHost.texts(host.top().findViewById(R.id.group_ll_room)));
    }

    // a room's devices, and opening one
    @Test
    public void roomDeviceListShowsItsDevicesAndOpensOne() {
        // Row 1 of RoomSet's lower list is DEV-R2, which was added second, so Office holds only
        // that device.
        signInWithDevices("13800000171", "DEV-R1", "DEV-R2");
        createRoom("Office");
        moveIntoRoom("Office", 1);
        host.back();
        host.back();
        clickRoom(R.id.group_ll_room, R.id.device_list_item_layout, "Office");

        assertTrue(host.top() instanceof RoomDeviceActivity);
        assertEquals("Office", toolbar().getTitle().toString());
        // On this screen the third text is the device name, not the owner account shown on Main.
        assertEquals(Arrays.asList(product(), text(R.string.device_list_online), "DEV-R2"), shownTexts(shownList()));
        clickRow(0);
        assertTrue(host.top() instanceof DeviceControlActivity);
    }

    // RoomManageActivity creates a room
    @Test
    public void createdRoomIsListed() {
        // A bare sign-in adds no devices. createRoom starts from Main and ends on GroupList.
        host.signIn("13800000181", "pw");
        createRoom("Basement");

        assertTrue(host.top() instanceof GroupListActivity);
        assertEquals(text(R.string.home_create_toast), ShadowToast.getTextOfLatestToast());
        assertEquals(Arrays.asList(text(R.string.group_no_group_device), text(R.string.home_room_device) + "0",
                "Basement", text(R.string.home_room_device) + "0"),
                AppHost.texts(host.top().findViewById(R.id.group_ll_room)));
    }

    // RoomNameActivity renames a room; the "no group" room cannot be renamed or deleted
    @Test
    public void roomIsRenamedButNoGroupRoomIsNot() {
        host.signIn("13800000191", "pw");
        createRoom("Attic");
        // From GroupList, group_manage opens RoomManage, and a room row there opens
        // RoomNameActivity.
        menu(R.id.group_manage);
        clickRoom(R.id.room_chose_lin, R.id.room_layout_room, "Attic");
        // The name entry opens a dialog whose edit text takes the new name.
        host.click(host.top().findViewById(R.id.home_view_name));
        ((EditText) AppHost.dialog().findViewById(R.id.alert_delete_tv_content)).setText("Loft");
        host.click(AppHost.dialog().findViewById(R.id.alert_delete_btn_confirm));

        assertTrue(host.top() instanceof RoomManageActivity);
        assertEquals(text(R.string.home_update_toast), ShadowToast.getTextOfLatestToast());
        // RoomManage puts the count before room_device_number_show, while GroupList puts the count
        // after home_room_device.
        assertEquals(Arrays.asList(text(R.string.group_no_group_device), "0" + text(R.string.room_device_number_show),
                "Loft", "0" + text(R.string.room_device_number_show)),
                AppHost.texts(host.top().findViewById(R.id.room_chose_lin)));

        // The "no group" room also opens RoomNameActivity, but with delete hidden, and the name
        // entry refuses with a toast instead of a dialog.
        clickRoom(R.id.room_chose_lin, R.id.room_layout_room, text(R.string.group_no_group_device));
        assertTrue(host.top() instanceof RoomNameActivity);
        assertEquals(View.GONE, host.top().findViewById(R.id.home_btn_delete).getVisibility());
        host.click(host.top().findViewById(R.id.home_view_name));
        assertNull(AppHost.dialog());
        assertEquals(text(R.string.group_no_change_name), ShadowToast.getTextOfLatestToast());
    }

    // an empty room is deleted; a room that holds a device is refused
    @Test
    public void emptyRoomIsDeletedRoomWithDeviceIsRefused() {
        // Row 0 goes into Full, and Empty gets no device.
        signInWithDevices("13800000201", "DEV-D1", "DEV-D2");
        createRoom("Full");
        createRoom("Empty");
        moveIntoRoom("Full", 0);
        host.back();
        host.back();
        menu(R.id.group_manage);

        clickRoom(R.id.room_chose_lin, R.id.room_layout_room, "Full");
        // A room that holds a device cannot be deleted: RoomNameActivity stays on top with the
        // room_delete_no_content toast.
        host.click(host.top().findViewById(R.id.home_btn_delete));
        assertTrue(host.top() instanceof RoomNameActivity);
        assertEquals(text(R.string.room_delete_no_content), ShadowToast.getTextOfLatestToast());
        host.back();

        clickRoom(R.id.room_chose_lin, R.id.room_layout_room, "Empty");
        host.click(host.top().findViewById(R.id.home_btn_delete));
        // Deleting an empty room returns to RoomManage, which no longer lists it.
        assertTrue(host.top() instanceof RoomManageActivity);
        assertEquals(text(R.string.home_delete_toast), ShadowToast.getTextOfLatestToast());
        assertEquals(Arrays.asList(text(R.string.group_no_group_device), "1" + text(R.string.room_device_number_show),
                "Full", "1" + text(R.string.room_device_number_show)),
                AppHost.texts(host.top().findViewById(R.id.room_chose_lin)));
    }

    // RoomSetActivity moves devices into and out of a room; the "no group" room has no such menu
    @Test
    public void devicesMoveIntoAndOutOfRoom() {
        signInWithDevices("13800000211", "DEV-M1", "DEV-M2");
        // The rename makes row 0's name differ from product(), so the two devices can be told
        // apart in RoomSet.
        renameDevice(0, "Porch meter");
        createRoom("Porch");
        moveIntoRoom("Porch", 0);
        // After the first move the remaining device shifts up to row 0 of the lower list, so this
        // second move takes it too.
        moveIntoRoom("Porch", 0);
        // room_view_inroom lists the room's devices, and recycler lists the devices outside it,
        // now none.
        assertEquals(Arrays.asList("Porch meter", product()), roomSetNames(R.id.room_view_inroom));
        assertEquals(Arrays.asList(), roomSetNames(R.id.recycler));

        // Clicking a device inside the room and confirming moves it back out to the lower list.
        clickRoom(R.id.room_view_inroom, R.id.room_layout_room, "Porch meter");
        host.click(AppHost.dialog().findViewById(R.id.alert_delete_btn_confirm));
        assertEquals(Arrays.asList(product()), roomSetNames(R.id.room_view_inroom));
        assertEquals(Arrays.asList("Porch meter"), roomSetNames(R.id.recycler));

        host.back();
        host.back();
        clickRoom(R.id.group_ll_room, R.id.device_list_item_layout, text(R.string.group_no_group_device));
        // The "no group" room's device screen hides the room_device item, so its devices cannot be
        // moved through RoomSet.
        assertFalse(toolbar().getMenu().findItem(R.id.room_device).isVisible());
    }

    // ------------------------------------------------------------------ helpers

    private void signInWithDevices(String account, String... deviceNames) {
        host.signIn(account, "pw");
        // Each add4G is followed by toMain, so the next device is added from Main, and the method
        // ends on Main whenever at least one name is given.
        for (String name : deviceNames) {
            host.add4G(name);
            toMain();
        }
    }

    private void toMain() {
        // Pops one screen at a time and relies on Main being somewhere below on the stack.
        while (!(host.top() instanceof MainActivity)) {
            host.back();
        }
    }

    private void logout() {
        host.click(host.top().findViewById(R.id.rl_item_third));
        host.click(host.top().findViewById(R.id.center_layout_logout));
        host.click(AppHost.dialog().findViewById(R.id.alert_delete_btn_confirm));
    }

    /**
     * row is a position in the current screen's recycler. The device screen's control_set item
     * then opens Settings.
     */
    private void openSet(int row) {
        clickRow(row);
        menu(R.id.control_set);
        assertTrue(host.top() instanceof SetActivity);
    }

    private void renameDevice(int row, String name) {
        openSet(row);
        host.click(host.top().findViewById(R.id.set_view_name));
        assertTrue(host.top() instanceof SetNameActivity);
        ((EditText) host.top().findViewById(R.id.set_name_xet_name)).setText(name);
        menu(R.id.modifyname_save);
        toMain();
    }

    private void openGroupList() {
        menu(R.id.group_device);
        assertTrue(host.top() instanceof GroupListActivity);
    }

    /** From Main or GroupList: GroupList → RoomManage → add; ends on GroupList. */
    private void createRoom(String name) {
        // Called from Main, it first opens GroupList. Otherwise the caller must already be on
        // GroupList.
        if (host.top() instanceof MainActivity) {
            openGroupList();
        }
        menu(R.id.group_manage);
        host.click(host.top().findViewById(R.id.room_btn_add));
        ((EditText) AppHost.dialog().findViewById(R.id.alert_delete_tv_content)).setText(name);
        host.click(AppHost.dialog().findViewById(R.id.alert_delete_btn_confirm));
    }

    /** From GroupList or RoomSet: opens the room's RoomSet and moves row `row` of the lower list into it. */
    private void moveIntoRoom(String room, int row) {
        // From RoomSet the room is already open, so only the move is made. row indexes RoomSet's
        // lower recycler.
        if (host.top() instanceof GroupListActivity) {
            clickRoom(R.id.group_ll_room, R.id.device_list_item_layout, room);
            menu(R.id.room_device);
            assertTrue(host.top() instanceof RoomSetActivity);
        }
        clickRow(row);
        host.click(AppHost.dialog().findViewById(R.id.alert_delete_btn_confirm));
    }

    private List<String> roomSetNames(int containerId) {
        // Lays out first so that RecyclerView containers have their rows attached.
        layout();
        List<String> names = new ArrayList<>();
        ViewGroup container = host.top().findViewById(containerId);
        for (int i = 0; i < container.getChildCount(); i++) {
            View title = container.getChildAt(i).findViewById(R.id.home_tv_title);
            // Skips children that have no home_tv_title view.
            if (title != null) {
                names.add(((android.widget.TextView) title).getText().toString());
            }
        }
        return names;
    }

    private void menu(int itemId) {
        // Triggers the item as if it were tapped, then pumps before the caller reads the screen.
        toolbar().getMenu().performIdentifierAction(itemId, 0);
        host.pump();
    }

    private Toolbar toolbar() {
        // The toolbar id comes from the apputil library's R class, not the app's.
        return host.top().findViewById(cn.fenvator.rui.apputil.R.id.apputil_toolbar);
    }

    /** Clicks the row of a container whose texts include `label`. */
    private void clickRoom(int containerId, int clickableId, String label) {
        layout();
        ViewGroup container = host.top().findViewById(containerId);
        for (int i = 0; i < container.getChildCount(); i++) {
            View row = container.getChildAt(i);
            // AppHost.texts covers every text inside the row, so the first row containing the
            // label anywhere is clicked, even when the label is not the row's name.
            if (AppHost.texts(row).contains(label)) {
                host.click(row.findViewById(clickableId));
                return;
            }
        }
        // Fails with the container's texts, so a missing room or device shows what was present
        // instead.
        throw new AssertionError(label + " not in " + AppHost.texts(container));
    }

    private void clickRow(int position) {
        // Throws a NullPointerException when no view holder exists at position after layout, for
        // example past the end of the list.
        host.click(shownList().findViewHolderForAdapterPosition(position).itemView);
    }

    /** The screen's list (R.id.recycler) after a layout pass. */
    private RecyclerView shownList() {
        // RecyclerView creates view holders only during layout. Without this pass,
        // findViewHolderForAdapterPosition returns null.
        layout();
        return host.top().findViewById(R.id.recycler);
    }

    /** Texts of the list's item rows (without the adapter's load-more footer and empty view). */
    private static List<String> shownTexts(RecyclerView list) {
        List<String> out = new ArrayList<>();
        int count = ((BaseQuickAdapter<?, ?>) list.getAdapter()).getData().size();
        for (int i = 0; i < count; i++) {
            out.addAll(AppHost.texts(list.findViewHolderForAdapterPosition(i).itemView));
        }
        return out;
    }

    private DeviceListFragment deviceList() {
        // Takes the first DeviceListFragment held by the top activity's support fragment manager,
        // and fails if there is none.
        for (Fragment f : ((FragmentActivity) host.top()).getSupportFragmentManager().getFragments()) {
            if (f instanceof DeviceListFragment) {
                return (DeviceListFragment) f;
            }
        }
        throw new AssertionError("no device list");
    }

    /** Lays out the top screen, as the next frame would. */
    private void layout() {
        Activity a = host.top();
        View root = a.getWindow().getDecorView();
        // Exact 720 by 1280 specs give the tree a size. A list binds only the rows that fit that
        // height, so rows further down get no holder.
        root.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 720, 1280);
    }

    private static String text(int resId) {
        // Resolves against the running application's resources, so expected texts follow the
        // resource set the test runs with.
        return RuntimeEnvironment.getApplication().getString(resId);
    }

    private static String product() {
        // The list shows this name for each device added through add4G until it is renamed.
        return "Three-phase 4G meter";
    }
}
