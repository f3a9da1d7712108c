// Stand-in for the IoT platform's cloud (outside code, not served by any registry): one in-memory store
// that answers the cloud API paths the app sends through IoTAPIClient and keeps each device's state for
// the PanelDevice stand-in. It starts empty and fills only from what the app sends: homes from
// /living/home/create, rooms from /living/home/room/create, devices from the two bind paths, shares from
// /uc/shareDevicesAndScenes. reset() clears everything.
//
// The current account is LoginBusiness.getUserInfo().userPhone, or userEmail when the phone is empty.
//
// Device property values are kept and delivered wrapped as {"value": <raw>, "time": <epoch ms>}.
//
// Initial device data: the system property "stubs.device" may name a UTF-8 JSON file, read when a device is
// first bound. It is one object keyed by productKey or deviceName; each value is an object of property
// identifier -> raw value (number, string, JSON object or array). A device takes the entry of its productKey
// and then the entry of its deviceName on top (deviceName wins), over what the device holds from the factory
// (factoryData: its alarm table; on the switch meters its timer slots, delay and cycle tasks). Example:
//   {"a1kfmHQAUzu": {"U": 220.5, "I": 1.2, "P": 264, "Energy": [31 ints, thousandths of kWh]},
//    "A1B2C3D4E5F6": {"U": 231.0}}
// Besides properties (U, I, P, Ua..Pc, Balance, AlarmSet, ...), the identifiers below are the device's stored
// data that the services answer from (zeros or empty when absent):
//   Energy, PublicE (31 ints)          -> RequestData, E_statistics
//   EnergyA, EnergyB, EnergyC (31 ints) -> E_statistics of one phase of a three-phase meter
//   (E_statistics and TimequantumE asked for money, DataType 1, answer the values at PriceSet.Price)
//   HourE (744 ints, one per hour)     -> E_statistics export pages (two hourly values packed per int)
//   TQE (13 ints)                      -> TimequantumE
//   DataLog (ints)                     -> RequestDataLog (one page)
//   ELog (ints, 4 per record), AlarmLog (ints, 2 per record), ErrorInfo ([{T,ETC,EIC}]),
//   PublicLog ([{ID,YMD,E}])           -> RequestELog, RequestAlarmLog, ErrorInfo, PublicLog, in pages of 10 records
//   PublicInfo (["mac",...])           -> PublicInfo
// Four keys are platform data, not properties, and are taken out of the property map:
//   firmwareVersion (the device's firmware), otaFirmware (a newer firmware waiting to be confirmed),
//   netAddress (the device's IP address), status (1 online, the default; 0 offline).
package com.aliyun.iot.aep.sdk.apiclient;

import android.os.Handler;
import android.os.Looper;

import com.aliyun.alink.linksdk.tmp.device.panel.listener.IPanelEventCallback;
import com.aliyun.iot.aep.sdk.apiclient.callback.IoTResponse;
import com.aliyun.iot.aep.sdk.login.LoginBusiness;
import com.aliyun.iot.aep.sdk.login.data.UserInfo;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * Unlike the platform, each request is answered synchronously from this process's memory, so
 * nothing outlives the process, and no device ever acts on its own. Readings, status and firmware
 * change only through calls into this class.
 */
public class CloudStore {

    // The platform's product catalogue: productKey -> productName, productModel.
    private static final String[][] PRODUCTS = {
            {"a1rvhcIQiM0", "Single-phase Wi-Fi meter", "1P-WIFI"},
            {"a1kfmHQAUzu", "Single-phase switch meter", "1P-SW"},
            {"a1NBiRutFd8", "Prepaid Wi-Fi meter", "1P-WIFI-PAY"},
            {"a1gI8vgljdk", "Prepaid switch meter", "1P-SW-PAY"},
            {"a12gUbucX5o", "Three-phase Wi-Fi meter", "3P-WIFI"},
            {"a1ANzhiaeuI", "Three-phase 4G meter", "3P-4G"},
    };

    private static final String[] SINGLE_RT = {"U", "I", "P"};
    private static final String[] THREE_RT = {"Ua", "Ub", "Uc", "Ia", "Ib", "Ic", "Pa", "Pb", "Pc"};

    private static class Home {
        String homeId, owner, name;
        long createMillis;
        boolean current;
    }

    private static class Room {
        String roomId, homeId, name;
        long createMillis;
    }

    private static class Device {
        String iotId, productKey = "", deviceName = "", token = "";
        String owner = "", homeId = "", roomId = "";
        String firmwareVersion = "", otaFirmware = "", netAddress = "";
        /**
         * Set once from the initial data and never changed afterwards. On the platform the status
         * follows the device's connection.
         */
        int status = 1;
        int otaStep = -1;
        boolean otaDone;
        long gmtModified;
        JSONObject props = new JSONObject();
        List<JSONObject> uipHistory = new ArrayList<>();
        IPanelEventCallback subscriber;
        Handler tickerHandler;
        Runnable ticker;
        int rtLeft;
    }

    private static class Binding {
        String account, iotId, description, nickName = "";
        int owned;
        long gmtModified;
    }

    private static class Share {
        String recordId, batchId, iotId, initiator, receiver;
        int status;
        long gmtCreate, gmtModified;
    }

    private static class Notice {
        long id, gmtCreate;
        String account, title, body, extData;
    }

    private static final List<Home> homes = new ArrayList<>();
    private static final List<Room> rooms = new ArrayList<>();
    private static final Map<String, Device> devices = new LinkedHashMap<>();
    private static final List<Binding> bindings = new ArrayList<>();
    private static final List<Share> shares = new ArrayList<>();
    private static final List<Notice> notices = new ArrayList<>();
    private static long noticeSeq;

    public static synchronized void reset() {
        for (Device d : devices.values()) {
            stopTicker(d);
        }
        homes.clear();
        rooms.clear();
        devices.clear();
        bindings.clear();
        shares.clear();
        notices.clear();
        noticeSeq = 0;
    }

    // ------------------------------------------------------------------ cloud API

    static synchronized IoTResponse handle(String path, Map<String, Object> params) throws JSONException {
        JSONObject p = (JSONObject) toJson(params);
        String account = account();
        if (account.isEmpty()) {
            return error(401, "auth error: not logged in");
        }
        switch (path == null ? "" : path.trim()) {
            case "/living/home/query":
                return homeQuery(account, p);
            case "/living/home/create":
                return homeCreate(account, p);
            case "/living/home/get":
                return homeGet(account, p);
            case "/living/home/room/query":
                return roomQuery(account, p);
            case "/living/home/room/create":
                return roomCreate(account, p);
            case "/living/home/room/delete":
                return roomDelete(account, p);
            case "/living/home/room/update":
                return roomUpdate(account, p);
            case "/living/home/room/device/query":
                return roomDeviceQuery(account, p);
            case "/living/home/device/query":
                return homeDeviceQuery(account, p);
            case "/living/home/device/move":
                return deviceMove(account, p);
            case "/awss/time/window/user/bind":
            case "/awss/token/user/bind":
                return bind(account, p);
            case "/uc/listBindingByAccount":
                return listBindings(account, p);
            case "/uc/unbindAccountAndDev":
                return unbind(account, p.optString("iotId"));
            case "/uc/setDeviceNickName":
                return setNickName(account, p);
            case "/uc/shareDevicesAndScenes":
                return share(account, p);
            case "/uc/getShareNoticeList":
                return shareNotices(account, p);
            case "/uc/confirmShare":
                return confirmShare(account, p);
            case "/uc/cancelShare":
                return cancelShare(account, p);
            case "/user/account/identity/query":
                return identityQuery(account, p);
            case "/thing/properties/get":
                return thingProperties(account, p);
            case "/thing/info/get":
                return thingInfo(account, p);
            case "/living/device/property/timeline/get":
                return timeline(account, p);
            case "/living/ota/firmware/file/get":
                return otaFile(account, p);
            case "/living/ota/confirm":
                return otaConfirm(account, p);
            case "/living/ota/progress/get":
                return otaProgress(account, p);
            case "/message/center/push/record/query":
                return noticeQuery(account, p);
            case "/account/unregister":
                return unregister(account);
            default:
                return error(404, "request path not found: " + path);
        }
    }

    private static IoTResponse homeQuery(String account, JSONObject p) throws JSONException {
        List<JSONObject> list = new ArrayList<>();
        for (Home h : homes) {
            if (h.owner.equals(account)) {
                list.add(homeJson(h));
            }
        }
        return ok(page(list, p, "data"));
    }

    private static IoTResponse homeCreate(String account, JSONObject p) throws JSONException {
        String name = p.optString("name");
        if (name.isEmpty()) {
            return error(400, "home name is empty");
        }
        Home h = new Home();
        h.homeId = newId();
        h.owner = account;
        h.name = name;
        h.createMillis = System.currentTimeMillis();
        h.current = currentHome(account) == null;
        homes.add(h);
        return ok(new JSONObject().put("homeId", h.homeId));
    }

    private static IoTResponse homeGet(String account, JSONObject p) throws JSONException {
        Home h = home(account, p.optString("homeId"));
        if (h == null) {
            return error(404, "home not found");
        }
        return ok(homeJson(h));
    }

    private static IoTResponse roomQuery(String account, JSONObject p) throws JSONException {
        Home h = home(account, p.optString("homeId"));
        if (h == null) {
            return error(404, "home not found");
        }
        List<JSONObject> list = new ArrayList<>();
        for (Room r : rooms) {
            if (r.homeId.equals(h.homeId)) {
                int count = 0;
                for (Device d : devices.values()) {
                    if (d.homeId.equals(h.homeId) && d.roomId.equals(r.roomId)) {
                        count++;
                    }
                }
                list.add(new JSONObject().put("roomId", r.roomId).put("name", r.name)
                        .put("deviceCnt", count).put("createMillis", r.createMillis));
            }
        }
        return ok(page(list, p, "items"));
    }

    private static IoTResponse roomCreate(String account, JSONObject p) throws JSONException {
        Home h = home(account, p.optString("homeId"));
        if (h == null) {
            return error(404, "home not found");
        }
        String name = p.optString("name");
        if (name.isEmpty()) {
            return error(400, "room name is empty");
        }
        for (Room r : rooms) {
            if (r.homeId.equals(h.homeId) && r.name.equals(name)) {
                return error(400, "a room with this name already exists");
            }
        }
        Room r = new Room();
        r.roomId = newId();
        r.homeId = h.homeId;
        r.name = name;
        r.createMillis = System.currentTimeMillis();
        rooms.add(r);
        return ok(new JSONObject().put("roomId", r.roomId));
    }

    private static IoTResponse roomDelete(String account, JSONObject p) throws JSONException {
        Room r = room(account, p.optString("homeId"), p.optString("roomId"));
        if (r == null) {
            return error(404, "room not found");
        }
        rooms.remove(r);
        for (Device d : devices.values()) {
            if (d.homeId.equals(r.homeId) && d.roomId.equals(r.roomId)) {
                d.roomId = "";
            }
        }
        return ok(new JSONObject());
    }

    private static IoTResponse roomUpdate(String account, JSONObject p) throws JSONException {
        Room r = room(account, p.optString("homeId"), p.optString("roomId"));
        if (r == null) {
            return error(404, "room not found");
        }
        String name = p.optString("name");
        if (name.isEmpty()) {
            return error(400, "room name is empty");
        }
        r.name = name;
        return ok(new JSONObject());
    }

    private static IoTResponse roomDeviceQuery(String account, JSONObject p) throws JSONException {
        Room r = room(account, p.optString("homeId"), p.optString("roomId"));
        if (r == null) {
            return error(404, "room not found");
        }
        List<JSONObject> list = new ArrayList<>();
        for (Binding b : bindings) {
            Device d = devices.get(b.iotId);
            if (b.account.equals(account) && d.homeId.equals(r.homeId) && d.roomId.equals(r.roomId)) {
                list.add(deviceJson(d, b));
            }
        }
        return ok(page(list, p, "data"));
    }

    private static IoTResponse homeDeviceQuery(String account, JSONObject p) throws JSONException {
        Home h = p.optString("homeId").isEmpty() ? currentHome(account) : home(account, p.optString("homeId"));
        List<JSONObject> list = new ArrayList<>();
        if (h != null) {
            String excluded = p.optString("excludedRoomId");
            for (Binding b : bindings) {
                Device d = devices.get(b.iotId);
                if (b.account.equals(account) && d.homeId.equals(h.homeId)
                        && (excluded.isEmpty() || !d.roomId.equals(excluded))) {
                    Room r = room(account, h.homeId, d.roomId);
                    list.add(deviceJson(d, b).put("homeId", h.homeId).put("homeName", h.name)
                            .put("roomId", d.roomId).put("roomName", r == null ? "" : r.name));
                }
            }
        }
        return ok(page(list, p, "data"));
    }

    private static IoTResponse deviceMove(String account, JSONObject p) throws JSONException {
        Home h = p.optString("homeId").isEmpty() ? currentHome(account) : home(account, p.optString("homeId"));
        if (h == null) {
            return error(404, "home not found");
        }
        String roomId = p.optString("roomId");
        if (!roomId.isEmpty() && room(account, h.homeId, roomId) == null) {
            return error(404, "room not found");
        }
        JSONArray list = p.optJSONArray("deviceList");
        if (list == null || list.length() == 0) {
            return error(400, "deviceList is empty");
        }
        List<Device> moved = new ArrayList<>();
        for (int i = 0; i < list.length(); i++) {
            String iotId = list.getJSONObject(i).optString("iotId");
            if (binding(account, iotId) == null) {
                return error(404, "device not bound to this account: " + iotId);
            }
            moved.add(devices.get(iotId));
        }
        for (Device d : moved) {
            d.homeId = h.homeId;
            d.roomId = roomId;
        }
        return ok(new JSONObject());
    }

    /**
     * Any productKey and deviceName are accepted. A device the store has not seen is created here,
     * and a token is stored without being compared with anything. The platform binds only devices
     * registered under the product and checks the token the device reported.
     */
    private static IoTResponse bind(String account, JSONObject p) throws JSONException {
        String productKey = p.optString("productKey");
        String deviceName = p.optString("deviceName");
        if (productKey.isEmpty() || deviceName.isEmpty()) {
            return error(400, "productKey and deviceName are required");
        }
        Device d = null;
        for (Device each : devices.values()) {
            if (each.productKey.equals(productKey) && each.deviceName.equals(deviceName)) {
                d = each;
            }
        }
        if (d == null) {
            d = newDevice(newId(), productKey, deviceName);
        }
        if (!d.owner.isEmpty() && !d.owner.equals(account)) {
            // The platform's own wording (administrator = the device's owner); the bind screens rely on it.
            return new IoTResponse(2064, new JSONObject(), "device is already bound by its owner", "该设备已被管理员绑定");
        }
        if (p.has("token")) {
            d.token = p.optString("token");
        }
        if (d.owner.isEmpty()) {
            Home h = p.optString("homeId").isEmpty() ? currentHome(account) : home(account, p.optString("homeId"));
            d.owner = account;
            d.homeId = h == null ? "" : h.homeId;
            d.roomId = "";
            d.gmtModified = System.currentTimeMillis();
            Binding b = new Binding();
            b.account = account;
            b.iotId = d.iotId;
            b.owned = 1;
            b.description = "";
            b.gmtModified = d.gmtModified;
            bindings.add(b);
        }
        return ok(new JSONObject().put("iotId", d.iotId));
    }

    private static IoTResponse listBindings(String account, JSONObject p) throws JSONException {
        List<JSONObject> list = new ArrayList<>();
        for (Binding b : bindings) {
            if (b.account.equals(account)) {
                list.add(deviceJson(devices.get(b.iotId), b));
            }
        }
        return ok(page(list, p, "data"));
    }

    private static IoTResponse unbind(String account, String iotId) throws JSONException {
        Binding b = binding(account, iotId);
        if (b == null) {
            return error(404, "device not bound to this account");
        }
        long now = System.currentTimeMillis();
        if (b.owned == 1) {
            Device d = devices.get(iotId);
            for (Iterator<Binding> it = bindings.iterator(); it.hasNext(); ) {
                if (it.next().iotId.equals(iotId)) {
                    it.remove();
                }
            }
            d.owner = "";
            d.homeId = "";
            d.roomId = "";
            for (Share s : shares) {
                if (s.iotId.equals(iotId) && (s.status == -1 || s.status == 0)) {
                    s.status = 6;
                    s.gmtModified = now;
                }
            }
        } else {
            bindings.remove(b);
            for (Share s : shares) {
                if (s.iotId.equals(iotId) && s.receiver.equals(account) && s.status == 0) {
                    s.status = 6;
                    s.gmtModified = now;
                }
            }
        }
        return ok(new JSONObject());
    }

    private static IoTResponse setNickName(String account, JSONObject p) throws JSONException {
        Binding b = binding(account, p.optString("iotId"));
        if (b == null) {
            return error(404, "device not bound to this account");
        }
        b.nickName = p.optString("nickName");
        b.gmtModified = System.currentTimeMillis();
        return ok(new JSONObject());
    }

    /**
     * Any non-empty string is taken as the receiver, with no account lookup, whereas the platform
     * shares only with an existing account.
     */
    private static IoTResponse share(String account, JSONObject p) throws JSONException {
        String receiver = p.optString("accountAttr");
        JSONArray iotIds = p.optJSONArray("iotIdList");
        if (receiver.isEmpty() || iotIds == null || iotIds.length() == 0) {
            return error(400, "account and devices are required");
        }
        if (receiver.equals(account)) {
            return error(400, "a device cannot be shared with its own account");
        }
        for (int i = 0; i < iotIds.length(); i++) {
            Binding b = binding(account, iotIds.getString(i));
            if (b == null || b.owned != 1) {
                return error(403, "only the device's owner can share it");
            }
        }
        String batchId = newId();
        long now = System.currentTimeMillis();
        for (int i = 0; i < iotIds.length(); i++) {
            Share s = new Share();
            s.recordId = newId();
            s.batchId = batchId;
            s.iotId = iotIds.getString(i);
            s.initiator = account;
            s.receiver = receiver;
            s.status = -1;
            s.gmtCreate = now;
            s.gmtModified = now;
            shares.add(s);
            Notice n = new Notice();
            n.id = ++noticeSeq;
            n.gmtCreate = now;
            n.account = receiver;
            n.title = "Device share";
            n.body = account + " shares " + productName(devices.get(s.iotId).productKey) + " with you";
            n.extData = new JSONObject().put("recordId", s.recordId).put("iotId", s.iotId).toString();
            notices.add(n);
        }
        return ok(new JSONObject().put("batchId", batchId));
    }

    private static IoTResponse shareNotices(String account, JSONObject p) throws JSONException {
        List<JSONObject> list = new ArrayList<>();
        for (int i = shares.size() - 1; i >= 0; i--) {
            Share s = shares.get(i);
            boolean receiver = s.receiver.equals(account);
            if (receiver || s.initiator.equals(account)) {
                Device d = devices.get(s.iotId);
                list.add(new JSONObject()
                        .put("recordId", s.recordId).put("batchId", s.batchId)
                        .put("targetId", s.iotId).put("targetType", "DEVICE")
                        .put("deviceName", d.deviceName).put("productName", productName(d.productKey))
                        .put("categoryImage", "").put("productImage", "")
                        .put("description", receiver ? s.initiator : s.receiver)
                        .put("initiatorAlias", s.initiator).put("receiverAlias", s.receiver)
                        .put("status", s.status).put("isReceiver", receiver ? "1" : "0")
                        .put("gmtCreate", s.gmtCreate).put("gmtModified", s.gmtModified));
            }
        }
        return ok(page(list, p, "data"));
    }

    private static IoTResponse confirmShare(String account, JSONObject p) throws JSONException {
        JSONArray ids = p.optJSONArray("recordIdList");
        if (ids == null || ids.length() == 0) {
            return error(400, "recordIdList is empty");
        }
        boolean agree = "1".equals(p.optString("agree"));
        long now = System.currentTimeMillis();
        for (int i = 0; i < ids.length(); i++) {
            Share s = share(ids.getString(i));
            if (s == null || !s.receiver.equals(account) || s.status != -1) {
                return error(404, "share invitation not found or already handled");
            }
            s.status = agree ? 0 : 1;
            s.gmtModified = now;
            if (agree && binding(account, s.iotId) == null) {
                Binding b = new Binding();
                b.account = account;
                b.iotId = s.iotId;
                b.owned = 0;
                // the app shows the sharer as this text minus its last three characters
                b.description = s.initiator + "的分享";
                b.gmtModified = now;
                bindings.add(b);
            }
        }
        return ok(new JSONObject());
    }

    private static IoTResponse cancelShare(String account, JSONObject p) throws JSONException {
        JSONArray ids = p.optJSONArray("recordIdList");
        if (ids == null || ids.length() == 0) {
            return error(400, "recordIdList is empty");
        }
        long now = System.currentTimeMillis();
        for (int i = 0; i < ids.length(); i++) {
            Share s = share(ids.getString(i));
            if (s == null || !s.initiator.equals(account) || s.status != -1) {
                return error(404, "share invitation not found or already handled");
            }
            s.status = 2;
            s.gmtModified = now;
        }
        return ok(new JSONObject());
    }

    private static IoTResponse identityQuery(String account, JSONObject p) throws JSONException {
        JSONObject data = new JSONObject().put("identityId", identityId(account));
        if (account.contains("@")) {
            data.put("email", account);
        } else {
            data.put("phone", account);
        }
        return ok(data);
    }

    private static IoTResponse thingProperties(String account, JSONObject p) throws JSONException {
        Device d = devices.get(p.optString("iotId"));
        if (d == null || binding(account, d.iotId) == null) {
            return error(404, "device not bound to this account");
        }
        return ok(new JSONObject(d.props.toString()));
    }

    private static IoTResponse thingInfo(String account, JSONObject p) throws JSONException {
        Device d = devices.get(p.optString("iotId"));
        if (d == null || binding(account, d.iotId) == null) {
            return error(404, "device not bound to this account");
        }
        return ok(new JSONObject().put("iotId", d.iotId).put("productKey", d.productKey)
                .put("deviceName", d.deviceName).put("firmwareVersion", d.firmwareVersion)
                .put("netAddress", d.netAddress));
    }

    /**
     * The only history is UIP, recorded by single-phase real-time reports in this process, so any
     * other identifier answers an empty list. The platform keeps a timeline of the properties a
     * device reports.
     */
    private static IoTResponse timeline(String account, JSONObject p) throws JSONException {
        Device d = devices.get(p.optString("iotId"));
        if (d == null || binding(account, d.iotId) == null) {
            return error(404, "device not bound to this account");
        }
        long start = p.optLong("start", 0);
        long end = p.optLong("end", Long.MAX_VALUE);
        int limit = p.optInt("limit", 100);
        List<JSONObject> list = new ArrayList<>();
        if ("UIP".equals(p.optString("identifier"))) {
            for (JSONObject e : d.uipHistory) {
                long t = e.getLong("timestamp");
                if (t >= start && t <= end) {
                    list.add(e);
                }
            }
        }
        if ("desc".equals(p.optString("order"))) {
            Collections.reverse(list);
        }
        JSONArray items = new JSONArray();
        for (int i = 0; i < list.size() && i < limit; i++) {
            items.put(list.get(i));
        }
        return ok(new JSONObject().put("items", items));
    }

    private static IoTResponse otaFile(String account, JSONObject p) throws JSONException {
        Device d = devices.get(p.optString("iotId"));
        if (d == null || binding(account, d.iotId) == null) {
            return error(404, "device not bound to this account");
        }
        JSONObject data = new JSONObject();
        if (!d.otaFirmware.isEmpty()) {
            data.put("iotId", d.iotId).put("otaType", "CONFIRM")
                    .put("status", d.otaStep >= 0 ? "UPGRADING" : "TO_BE_UPGRADED")
                    .put("currentVersion", d.firmwareVersion).put("version", d.otaFirmware);
        }
        return ok(data);
    }

    private static IoTResponse otaConfirm(String account, JSONObject p) throws JSONException {
        JSONArray list = p.optJSONArray("devices");
        if (list == null || list.length() == 0) {
            return error(400, "devices is empty");
        }
        for (int i = 0; i < list.length(); i++) {
            Device d = devices.get(list.getJSONObject(i).optString("iotId"));
            if (d == null || binding(account, d.iotId) == null || d.otaFirmware.isEmpty()) {
                return error(404, "no firmware waiting for this device");
            }
            d.otaStep = 0;
            d.otaDone = false;
        }
        return ok(new JSONObject());
    }

    /**
     * Progress moves 20 per query rather than with time. After otaConfirm sets step 0, queries one
     * to four answer 20, 40, 60 and 80, and the fifth reaches 100, installs otaFirmware and
     * answers SUCCEEDED. On the platform the device reports its own progress.
     */
    private static IoTResponse otaProgress(String account, JSONObject p) throws JSONException {
        Device d = devices.get(p.optString("iotId"));
        if (d == null || binding(account, d.iotId) == null) {
            return error(404, "device not bound to this account");
        }
        if (d.otaStep >= 0) {
            d.otaStep += 20;
            if (d.otaStep >= 100) {
                d.firmwareVersion = d.otaFirmware;
                d.otaFirmware = "";
                d.otaStep = -1;
                d.otaDone = true;
            } else {
                return ok(new JSONObject().put("status", "UPGRADING").put("step", d.otaStep));
            }
        }
        if (d.otaDone) {
            return ok(new JSONObject().put("status", "SUCCEEDED").put("step", 100));
        }
        return error(404, "no upgrade in progress");
    }

    /**
     * Every notice comes back with isRead 0 because nothing here records reading, unlike the
     * platform's message centre.
     */
    private static IoTResponse noticeQuery(String account, JSONObject p) throws JSONException {
        JSONObject dto = p.optJSONObject("requestDTO");
        if (dto == null) {
            dto = p;
        }
        List<JSONObject> list = new ArrayList<>();
        if ("NOTICE".equals(dto.optString("type", "NOTICE"))) {
            for (int i = notices.size() - 1; i >= 0; i--) {
                Notice n = notices.get(i);
                if (n.account.equals(account)) {
                    list.add(new JSONObject().put("id", n.id).put("appKey", "").put("messageType", "NOTICE")
                            .put("title", n.title).put("body", n.body).put("isRead", 0)
                            .put("extData", n.extData).put("gmtCreate", n.gmtCreate)
                            .put("gmtModified", n.gmtCreate));
                }
            }
        }
        return ok(page(list, dto, "data"));
    }

    /**
     * Only this store's data for the account is removed, and the session in LoginBusiness stays
     * signed in. On the platform the account itself is deleted.
     */
    private static IoTResponse unregister(String account) throws JSONException {
        List<String> bound = new ArrayList<>();
        for (Binding b : bindings) {
            if (b.account.equals(account)) {
                bound.add(b.iotId);
            }
        }
        for (String iotId : bound) {
            unbind(account, iotId);
        }
        for (Iterator<Home> it = homes.iterator(); it.hasNext(); ) {
            Home h = it.next();
            if (h.owner.equals(account)) {
                for (Iterator<Room> rt = rooms.iterator(); rt.hasNext(); ) {
                    if (rt.next().homeId.equals(h.homeId)) {
                        rt.remove();
                    }
                }
                it.remove();
            }
        }
        for (Iterator<Notice> it = notices.iterator(); it.hasNext(); ) {
            if (it.next().account.equals(account)) {
                it.remove();
            }
        }
        return ok(new JSONObject());
    }

    // ------------------------------------------------------------------ device channel (PanelDevice)

    /** A copy of the device's stored properties, each wrapped {"value","time"}. */
    public static synchronized JSONObject getProperties(String iotId) {
        try {
            return new JSONObject(state(iotId).props.toString());
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Keeps only the latest subscriber of the device's events. */
    public static synchronized void subscribe(String iotId, IPanelEventCallback callback) {
        state(iotId).subscriber = callback;
    }

    /** Merges the items, emits one event with just the written keys, and starts or stops RT_Meas reporting. */
    public static synchronized void setProperties(String iotId, JSONObject items) throws JSONException {
        Device d = state(iotId);
        long now = System.currentTimeMillis();
        JSONObject written = new JSONObject();
        for (Iterator<String> it = items.keys(); it.hasNext(); ) {
            String key = it.next();
            JSONObject wrapped = wrap(items.get(key), now);
            d.props.put(key, wrapped);
            written.put(key, wrapped);
        }
        emit(d, new JSONObject().put("items", written), 0);
        // a device that runs tasks reports the one it runs after a task is written
        if (d.props.has("OpenTask") && raw(d, "OpenTask") instanceof Number
                && ((Number) raw(d, "OpenTask")).intValue() != openTask(d)) {
            JSONObject open = wrap(openTask(d), now);
            d.props.put("OpenTask", open);
            emit(d, new JSONObject().put("items", new JSONObject().put("OpenTask", open)), 0);
        }
        if (items.has("RT_Meas")) {
            stopTicker(d);
            int seconds = items.optInt("RT_Meas");
            if (seconds > 0) {
                startTicker(d, seconds);
            }
        }
    }

    /** The reply data of a device service, answered from the device's stored data; null for an unknown service. */
    public static synchronized JSONObject invokeService(String iotId, String identifier, JSONObject args)
            throws JSONException {
        // Answers at once from stored data, even for a device whose status is 0. A device that is
        // offline on the platform cannot answer a service call.
        Device d = state(iotId);
        JSONObject data = new JSONObject();
        switch (identifier) {
            case "RequestData":
                data.put("Energy", array(d, "Energy", 31)).put("PublicE", array(d, "PublicE", 31));
                return data;
            case "E_statistics": {
                JSONArray cmd = args.optJSONArray("Cmd");
                int type = cmd == null ? 0 : cmd.optInt(1);
                if (cmd != null && cmd.optInt(0) == 1 && type >= 2 && type <= 5
                        && cmd.optInt(4) == 0 && cmd.optInt(5) == 0) {
                    // export page: hourly values of the month, two 16-bit values per int
                    JSONArray hours = array(d, "HourE", 0);
                    JSONArray energy = new JSONArray().put(type);
                    int first = (type - 2) * 192;
                    int count = type == 5 ? 84 : 96;
                    for (int i = 0; i < count; i++) {
                        int hi = hours.optInt(first + 2 * i);
                        int lo = hours.optInt(first + 2 * i + 1);
                        energy.put((hi << 16) | (lo & 0xFFFF));
                    }
                    return data.put("Energy", energy);
                }
                // DataType 1 asks for money instead of energy; the reply repeats the query's Cmd
                // a three-phase query names the phase in Cmd[6]: 0..2 phase A..C, 3 all phases
                int phase = cmd != null && cmd.length() > 6 ? cmd.optInt(6) : 3;
                JSONArray energy = array(d, phase >= 0 && phase < 3 ? "Energy" + "ABC".charAt(phase) : "Energy", 31);
                data.put("Energy", cmd != null && cmd.optInt(1) == 1 ? cost(d, energy) : energy)
                        .put("DT", 1).put("PublicE", array(d, "PublicE", 31));
                if (cmd != null) {
                    data.put("Cmd", cmd);
                }
                return data;
            }
            case "TimequantumE": {
                JSONArray tqe = array(d, "TQE", 13);
                return data.put("TQE", args.optInt("Dtype") == 1 ? cost(d, tqe) : tqe).put("DT", 1);
            }
            case "RequestDataLog": {
                JSONArray cmd = args.optJSONArray("Cmd");
                int page = cmd == null ? 0 : cmd.optInt(2);
                data.put("Data", array(d, "DataLog", 0));
                data.put("Cmd", new JSONArray().put(cmd == null ? 0 : cmd.optInt(0))
                        .put(cmd == null ? 0 : cmd.optInt(1)).put(page).put(page));
                return data;
            }
            case "RequestELog":
                // pages of 10 records of 4 ints
                return data.put("Data", pageOf(array(d, "ELog", 0), args.optInt("Cmd"), 40));
            case "RequestAlarmLog":
                // pages of 10 records of 2 ints
                return data.put("Data", pageOf(array(d, "AlarmLog", 0), args.optInt("Cmd"), 20));
            case "ErrorInfo": {
                // pages of 10 records; the last page ends with a record whose T is 0
                JSONArray all = array(d, "ErrorInfo", 0);
                int page = args.optInt("Cmd");
                JSONArray records = pageOf(all, page, 10);
                if ((page + 1) * 10 >= all.length()) {
                    records.put(new JSONObject().put("T", 0).put("ETC", 0).put("EIC", 0));
                }
                return data.put("Data", records);
            }
            case "PublicLog":
                return data.put("data", pageOf(array(d, "PublicLog", 0), args.optInt("cmd"), 10));
            case "PublicInfo":
                return data.put("PublicInfo", array(d, "PublicInfo", 0));
            case "CleanEData": {
                long now = System.currentTimeMillis();
                String[] keys = {"Energy", "EnergyA", "EnergyB", "EnergyC", "PublicE", "HourE", "TQE"};
                for (String key : keys) {
                    if (d.props.has(key)) {
                        d.props.put(key, wrap(zeros(array(d, key, 0).length()), now));
                    }
                }
                return data.put("CleanResult", 1);
            }
            case "Calibration":
                // the device reports the end of the calibration as an event a moment later
                emit(d, new JSONObject().put("identifier", "CaliCom"), 1000);
                return data.put("CaliResult", 1);
            case "RestoreFactorySettings":
                stopTicker(d);
                d.props = new JSONObject();
                return data;
            default:
                return null;
        }
    }

    /**
     * A recharge that the vendor server sends to the device through the platform: adds the amount (yuan) to the
     * Balance of the device with this deviceName, which reports its new Balance as an event.
     */
    public static synchronized void recharge(String deviceName, double amount) throws JSONException {
        for (Device d : devices.values()) {
            if (d.deviceName.equals(deviceName)) {
                Object balance = raw(d, "Balance");
                double value = (balance instanceof Number ? ((Number) balance).doubleValue()
                        : Double.parseDouble(balance.toString())) + amount;
                JSONObject wrapped = wrap(value, System.currentTimeMillis());
                d.props.put("Balance", wrapped);
                emit(d, new JSONObject().put("items", new JSONObject().put("Balance", wrapped)), 0);
            }
        }
    }

    // ------------------------------------------------------------------ helpers

    private static String account() {
        // The caller is whoever LoginBusiness.getUserInfo reports, whereas the platform identifies
        // the caller from the request's session.
        UserInfo user = LoginBusiness.getUserInfo();
        if (user == null) {
            return "";
        }
        if (user.userPhone != null && !user.userPhone.isEmpty()) {
            return user.userPhone;
        }
        return user.userEmail == null ? "" : user.userEmail;
    }

    private static String newId() {
        return UUID.randomUUID().toString().replace("-", "");
    }

    /**
     * A name-based UUID of the account string, so the same account gets the same id on every run.
     * On the platform the account system assigns it.
     */
    private static String identityId(String account) {
        return UUID.nameUUIDFromBytes(account.getBytes()).toString().replace("-", "");
    }

    private static IoTResponse ok(JSONObject data) {
        return new IoTResponse(200, data, "success", "success");
    }

    private static IoTResponse error(int code, String message) {
        return new IoTResponse(code, new JSONObject(), message, message);
    }

    private static JSONObject page(List<JSONObject> all, JSONObject p, String listKey) throws JSONException {
        int pageNo = Math.max(1, p.optInt("pageNo", 1));
        int pageSize = p.optInt("pageSize", Math.max(20, all.size() + 1));
        if (pageSize < 1) {
            pageSize = 20;
        }
        JSONArray list = new JSONArray();
        for (int i = (pageNo - 1) * pageSize; i < all.size() && i < pageNo * pageSize; i++) {
            list.put(all.get(i));
        }
        return new JSONObject().put("total", all.size()).put("pageNo", pageNo).put("pageSize", pageSize)
                .put(listKey, list);
    }

    private static JSONObject homeJson(Home h) throws JSONException {
        return new JSONObject().put("homeId", h.homeId).put("name", h.name).put("myRole", "ADMIN")
                .put("createMillis", h.createMillis).put("currentHome", h.current);
    }

    private static Home currentHome(String account) {
        for (Home h : homes) {
            if (h.owner.equals(account) && h.current) {
                return h;
            }
        }
        return null;
    }

    private static Home home(String account, String homeId) {
        for (Home h : homes) {
            if (h.owner.equals(account) && h.homeId.equals(homeId)) {
                return h;
            }
        }
        return null;
    }

    private static Room room(String account, String homeId, String roomId) {
        if (home(account, homeId) == null) {
            return null;
        }
        for (Room r : rooms) {
            if (r.homeId.equals(homeId) && r.roomId.equals(roomId)) {
                return r;
            }
        }
        return null;
    }

    private static Binding binding(String account, String iotId) {
        for (Binding b : bindings) {
            if (b.account.equals(account) && b.iotId.equals(iotId)) {
                return b;
            }
        }
        return null;
    }

    private static Share share(String recordId) {
        for (Share s : shares) {
            if (s.recordId.equals(recordId)) {
                return s;
            }
        }
        return null;
    }

    private static String productName(String productKey) {
        for (String[] product : PRODUCTS) {
            if (product[0].equals(productKey)) {
                return product[1];
            }
        }
        return productKey;
    }

    private static String productModel(String productKey) {
        for (String[] product : PRODUCTS) {
            if (product[0].equals(productKey)) {
                return product[2];
            }
        }
        return "";
    }

    private static JSONObject deviceJson(Device d, Binding b) throws JSONException {
        JSONObject o = new JSONObject()
                .put("iotId", d.iotId).put("productKey", d.productKey).put("deviceName", d.deviceName)
                .put("productName", productName(d.productKey)).put("productModel", productModel(d.productKey))
                .put("status", d.status).put("owned", b.owned)
                .put("identityAlias", d.owner).put("identityId", identityId(d.owner))
                .put("description", b.description)
                .put("netType", "a1ANzhiaeuI".equals(d.productKey) ? "NET_CELLULAR" : "NET_WIFI")
                .put("nodeType", "DEVICE").put("thingType", "DEVICE").put("categoryImage", "")
                .put("gmtModified", b.gmtModified);
        if (!b.nickName.isEmpty()) {
            o.put("nickName", b.nickName);
        }
        return o;
    }

    private static Device newDevice(String iotId, String productKey, String deviceName) throws JSONException {
        Device d = new Device();
        d.iotId = iotId;
        d.productKey = productKey;
        d.deviceName = deviceName;
        JSONObject initial = factoryData(productKey);
        JSONObject given = initialData(productKey, deviceName);
        for (Iterator<String> it = given.keys(); it.hasNext(); ) {
            String key = it.next();
            initial.put(key, given.get(key));
        }
        long now = System.currentTimeMillis();
        for (Iterator<String> it = initial.keys(); it.hasNext(); ) {
            String key = it.next();
            Object value = initial.get(key);
            if ("firmwareVersion".equals(key)) {
                d.firmwareVersion = String.valueOf(value);
            } else if ("otaFirmware".equals(key)) {
                d.otaFirmware = String.valueOf(value);
            } else if ("status".equals(key)) {
                d.status = ((Number) value).intValue();
            } else if ("netAddress".equals(key)) {
                d.netAddress = String.valueOf(value);
            } else {
                d.props.put(key, wrap(value, now));
            }
        }
        devices.put(iotId, d);
        return d;
    }

    // What a device holds before the user sets anything: every product an alarm table of six entries
    // (0 U>, 1 U<, 2 I>, 3 I<, 4 P, 5 E: Li limit and Pa reading ×100, T, AlEn, PrEn, all off); the two switch
    // meters also ten free timer slots TT1..TT10 {St 0 free / 1 on / 2 off, Ac, Re, T}, the delay task
    // DTa {St, Ac, DT}, the cycle task CTa {St, Ac, OT, CT, CTs} and OpenTask (0 none, 1 timer, 2 delay, 3 cycle).
    private static JSONObject factoryData(String productKey) throws JSONException {
        JSONObject data = new JSONObject();
        JSONArray alarms = new JSONArray();
        for (int i = 0; i < 6; i++) {
            alarms.put(new JSONObject().put("Li", 0).put("Pa", 0).put("T", 0).put("AlEn", 0).put("PrEn", 0));
        }
        data.put("AlarmSet", alarms);
        if ("a1kfmHQAUzu".equals(productKey) || "a1gI8vgljdk".equals(productKey)) {
            for (int i = 1; i <= 10; i++) {
                data.put("TT" + i, new JSONObject().put("St", 0).put("Ac", 0).put("Re", 0).put("T", 0));
            }
            data.put("DTa", new JSONObject().put("St", 0).put("Ac", 0).put("DT", 0));
            data.put("CTa", new JSONObject().put("St", 0).put("Ac", 0).put("OT", 0).put("CT", 0).put("CTs", 0));
            data.put("OpenTask", 0);
        }
        return data;
    }

    /** The task the device runs: 3 while the cycle task is on, 2 the delay task, 1 an enabled timer, else 0. */
    private static int openTask(Device d) {
        if (taskOn(d, "CTa")) {
            return 3;
        }
        if (taskOn(d, "DTa")) {
            return 2;
        }
        for (int i = 1; i <= 10; i++) {
            if (taskOn(d, "TT" + i)) {
                return 1;
            }
        }
        return 0;
    }

    private static boolean taskOn(Device d, String key) {
        Object task = raw(d, key);
        return task instanceof JSONObject && ((JSONObject) task).optInt("St") == 1;
    }

    private static JSONObject initialData(String productKey, String deviceName) throws JSONException {
        JSONObject result = new JSONObject();
        String file = System.getProperty("stubs.device");
        if (file == null || file.isEmpty()) {
            return result;
        }
        JSONObject all;
        try {
            all = new JSONObject(new String(Files.readAllBytes(Paths.get(file)), "UTF-8"));
        } catch (IOException e) {
            throw new IllegalStateException("cannot read stubs.device file " + file, e);
        }
        String[] keys = {productKey, deviceName};
        for (String key : keys) {
            JSONObject entry = all.optJSONObject(key);
            if (entry != null) {
                for (Iterator<String> it = entry.keys(); it.hasNext(); ) {
                    String name = it.next();
                    result.put(name, entry.get(name));
                }
            }
        }
        return result;
    }

    /** The device state for an iotId; a device the store has not seen gets an empty state. */
    private static Device state(String iotId) {
        // The platform refuses an iotId it does not know. Here PanelDevice calls on such an id get
        // a fresh empty state, which handle's paths then still treat as unbound.
        Device d = devices.get(iotId);
        if (d == null) {
            d = new Device();
            d.iotId = iotId;
            devices.put(iotId, d);
        }
        return d;
    }

    private static JSONObject wrap(Object raw, long time) throws JSONException {
        return new JSONObject().put("value", raw).put("time", time);
    }

    private static Object raw(Device d, String key) {
        JSONObject wrapped = d.props.optJSONObject(key);
        Object value = wrapped == null ? null : wrapped.opt("value");
        return value == null ? Integer.valueOf(0) : value;
    }

    private static JSONArray array(Device d, String key, int zeros) {
        Object value = raw(d, key);
        return value instanceof JSONArray ? (JSONArray) value : zeros(zeros);
    }

    /** Energy values (thousandths of kWh) at the unit price PriceSet.Price (ten-thousandths a kWh). */
    private static JSONArray cost(Device d, JSONArray energy) {
        Object priceSet = raw(d, "PriceSet");
        String price = priceSet instanceof JSONObject ? ((JSONObject) priceSet).optString("Price", "0") : "0";
        double unit = Double.parseDouble(price.split(",")[0]) / 10000;
        JSONArray money = new JSONArray();
        for (int i = 0; i < energy.length(); i++) {
            money.put(Math.round(energy.optInt(i) * unit));
        }
        return money;
    }

    private static JSONArray pageOf(JSONArray all, int page, int perPage) {
        JSONArray part = new JSONArray();
        for (int i = Math.max(0, page) * perPage; i < all.length() && i < (Math.max(0, page) + 1) * perPage; i++) {
            part.put(all.opt(i));
        }
        return part;
    }

    private static JSONArray zeros(int length) {
        JSONArray array = new JSONArray();
        for (int i = 0; i < length; i++) {
            array.put(0);
        }
        return array;
    }

    /** Sends {"deviceName":…, <payload keys>} to the device's latest subscriber on the main thread. */
    private static void emit(final Device d, JSONObject payload, long delayMs) throws JSONException {
        final IPanelEventCallback subscriber = d.subscriber;
        if (subscriber == null) {
            return;
        }
        final String message = payload.put("deviceName", d.deviceName).toString();
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                subscriber.onNotify(d.iotId, "/thing/events", message);
            }
        }, delayMs);
    }

    private static void startTicker(final Device d, int seconds) {
        d.rtLeft = seconds;
        d.tickerHandler = new Handler(Looper.getMainLooper());
        d.ticker = new Runnable() {
            @Override
            public void run() {
                synchronized (CloudStore.class) {
                    if (d.ticker != this) {
                        return;
                    }
                    boolean more = d.rtLeft > 0;
                    try {
                        report(d);
                    } catch (JSONException e) {
                        throw new IllegalStateException(e);
                    }
                    if (more) {
                        d.tickerHandler.postDelayed(this, 1000);
                    } else {
                        d.ticker = null;
                    }
                }
            }
        };
        d.tickerHandler.postDelayed(d.ticker, 1000);
    }

    private static void stopTicker(Device d) {
        if (d.ticker != null) {
            d.tickerHandler.removeCallbacks(d.ticker);
            d.ticker = null;
        }
    }

    /** One real-time report: the stored readings with the remaining RT_Meas, or RT_Meas 0 at the end. */
    private static void report(Device d) throws JSONException {
        long now = System.currentTimeMillis();
        JSONObject items = new JSONObject();
        if (d.rtLeft > 0) {
            boolean three = "a12gUbucX5o".equals(d.productKey) || "a1ANzhiaeuI".equals(d.productKey);
            for (String key : three ? THREE_RT : SINGLE_RT) {
                JSONObject wrapped = wrap(raw(d, key), now);
                d.props.put(key, wrapped);
                items.put(key, wrapped);
            }
            if (!three) {
                d.uipHistory.add(new JSONObject().put("timestamp", now)
                        .put("data", new JSONArray().put(raw(d, "U")).put(raw(d, "I")).put(raw(d, "P"))));
            }
        }
        JSONObject rt = wrap(d.rtLeft, now);
        d.props.put("RT_Meas", rt);
        items.put("RT_Meas", rt);
        emit(d, new JSONObject().put("items", items), 0);
        d.rtLeft = Math.max(0, d.rtLeft - 1);
    }

    private static Object toJson(Object o) throws JSONException {
        if (o == null) {
            return JSONObject.NULL;
        }
        if (o instanceof Map) {
            JSONObject json = new JSONObject();
            for (Object e : ((Map<?, ?>) o).entrySet()) {
                Map.Entry<?, ?> entry = (Map.Entry<?, ?>) e;
                json.put(String.valueOf(entry.getKey()), toJson(entry.getValue()));
            }
            return json;
        }
        if (o instanceof Collection) {
            JSONArray json = new JSONArray();
            for (Object each : (Collection<?>) o) {
                json.put(toJson(each));
            }
            return json;
        }
        if (o instanceof Number || o instanceof Boolean || o instanceof JSONObject || o instanceof JSONArray) {
            return o;
        }
        return o.toString();
    }
}
