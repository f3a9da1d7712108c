/*
 * Provisions a device that joins the phone's own Wi-Fi hotspot, then moves it onto a target Wi-Fi
 * network and waits for it to announce itself there. In the new flow, startConfig calls
 * discoverAndSwitchAp, which checks that the hotspot is on and polls for devices with CoAP every 3
 * s. On a matching device it calls switchAP2, which may first fetch the device's nearby Wi-Fi
 * list, then switchSsid, which may fetch a cipher, and finally sendSwitchApRequest, which sends
 * the credentials. Success and failure come back as ProvisionHandler messages on the main looper;
 * after that the hotspot is closed, Wi-Fi is reconnected, and a connectivity receiver plus local
 * device listeners wait for the device. The shared errorResult is updated at each stage so a
 * timeout reports the last stage reached, and stopConfig undoes every registration, task and
 * message.
 */
package com.aliyun.alink.business.devicecenter;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;
import com.aliyun.alink.business.devicecenter.api.add.DeviceInfo;
import com.aliyun.alink.business.devicecenter.api.add.ProvisionStatus;
import com.aliyun.alink.business.devicecenter.api.discovery.DiscoveryType;
import com.aliyun.alink.business.devicecenter.api.discovery.IDeviceDiscoveryListener;
import com.aliyun.alink.business.devicecenter.api.hotspot.HotspotHelper;
import com.aliyun.alink.business.devicecenter.api.hotspot.LocalDevice;
import com.aliyun.alink.business.devicecenter.api.hotspot.WiFiModel;
import com.aliyun.alink.business.devicecenter.base.DCErrorCode;
import com.aliyun.alink.business.devicecenter.channel.coap.request.CoapRequestPayload;
import com.aliyun.alink.business.devicecenter.channel.coap.response.CoapResponsePayload;
import com.aliyun.alink.business.devicecenter.config.model.BackupCheckType;
import com.aliyun.alink.business.devicecenter.config.model.DeviceReportTokenType;
import com.aliyun.alink.business.devicecenter.config.phoneap.WiFiModelWrapper;
import com.aliyun.alink.business.devicecenter.utils.WifiManagerUtil;
import com.aliyun.alink.linksdk.alcs.coap.AlcsCoAPConstant;
import com.aliyun.alink.linksdk.alcs.coap.AlcsCoAPContext;
import com.aliyun.alink.linksdk.alcs.coap.AlcsCoAPRequest;
import com.aliyun.alink.linksdk.alcs.coap.AlcsCoAPResponse;
import com.aliyun.alink.linksdk.alcs.coap.IAlcsCoAPReqHandler;
import com.aliyun.alink.linksdk.alcs.coap.IAlcsCoAPResHandler;
import com.aliyun.iot.aep.sdk.apiclient.callback.IoTCallback;
import com.aliyun.iot.aep.sdk.apiclient.callback.IoTResponse;
import com.aliyun.iot.aep.sdk.apiclient.request.IoTRequest;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

public class PhoneApProvisioner extends BaseConfigStrategy implements IConfigStrategy{

    protected static String LOG_TAG = "AlinkPhoneApConfigStrat";

    /**
     * Static, so one value is shared by every instance; startConfig reads it to choose between the
     * two flows. switchAP2 sets it to true when authMode is 0, and nothing else in this class sets
     * it back to false except the setter.
     */
    private static boolean oldHotspotFlow = false;

    /**
     * Leaves context, handler and apHelper null; the Context constructor is the one that prepares
     * an instance for provisioning.
     */
    public PhoneApProvisioner(){}
    /**
     * The ProvisionHandler built here is bound to the main looper, so every callback routed
     * through it runs on the main thread.
     */
    public PhoneApProvisioner(Context context) {
        this.context = context;
        this.handler = new ProvisionHandler();
        this.apHelper = new WifiApSetupHelper();
    }

    //wifi recover
    private BroadcastReceiver connectivityReceiver;
    /**
     * Set by startConfig to allow one retry of reconnecting startSsid when the receiver sees a
     * Wi-Fi connection with an empty SSID; cleared after a good connection or after that retry.
     */
    private boolean reconnecting = false;

    //slcs
    private DeviceDiscoverer slcsTask = null; //配网后开始监听配网成功的通知

    //old flow
    //coap discovery
    private IAlcsCoAPResHandler discoveryHandler = null;
    /**
     * Synchronized list created by startDiscovery and set to null by stopDiscovery2; while it is
     * null, addDiscoveredDevice treats every device as already known, so late poll responses are
     * dropped.
     */
    private List<LocalDevice> discoveredDevices = null; //已发现设备列表
    /**
     * Last broadcast info request; it and discoveryMessageId are cancelled before each new poll
     * and again when discovery stops.
     */
    private AlcsCoAPRequest discoveryRequest = null;
    //coap getwifilist
    private AlcsCoAPRequest wifiListRequest = null;

    //config
    private AtomicBoolean configRunning = new AtomicBoolean(false);

    //switch ap
    private boolean listenConfigSucceeded = false;
    /**
     * Receives onFound for each new device, delivered through MSG_DISCOVERY on the main thread.
     */
    private HotspotHelper.IPAPDiscoveryListener discoveryListener;
    /**
     * When non-empty, switchAP2 first asks the device for its Wi-Fi list and looks for this BSSID
     * (case-insensitively); when empty it switches straight away.
     */
    private String configBssid = null;
    /**
     * Fixed-rate task that requests the Wi-Fi list; cancelled by cancelWifiListRequests and by
     * stopConfig.
     */
    private Future wifiListTask = null;
    /**
     * Set by switchAP2 and set to null by the handler after the first onSucc or onFail, so later
     * success or failure messages find null and do nothing.
     */
    private SwitchApCallback switchApCallback;
    /**
     * Id returned by the Wi-Fi list subscription, kept so the next request or a stop can cancel
     * it; -1 until the first request.
     */
    private long wifiListMessageId = -1;
    private long discoveryMessageId = -1;
    /**
     * Carries the discovery, switch-AP success/failure and hotspot-retry messages between
     * background callbacks and the main thread.
     */
    private ProvisionHandler handler;

    //running wifi manager
    private WifiManagerUtil wifiManagerUtil;
    //device discovered
    private AtomicBoolean deviceFound = new AtomicBoolean(false);

    //configuration over
    private AtomicBoolean retryPending = new AtomicBoolean(true);
    /**
     * Keeps addProvisionOverListener from installing a second listener; reset by stopConfig.
     */
    private AtomicBoolean overListenerAdded = new AtomicBoolean(false);
    /**
     * Set by the first onSucc that goes through, so the ack path and the 10 s fallback do not both
     * close the hotspot; cleared before each switchap request and in stopConfig.
     */
    private AtomicBoolean switchApAckHandled = new AtomicBoolean(false);

    /**
     * Used for receiver registration and for lazily creating WifiManagerUtil.
     */
    private Context context = null;
    /**
     * Releases hotspot setup resources in recoverWiFiConnect2 and stopDiscovery2.
     */
    private WifiApSetupHelper apHelper = null;
    /**
     * Future of the 3 s discovery poll, cancelled by stopDiscovery2.
     */
    private Future<?> discoveryTask = null;
    /**
     * True only between startDiscovery and stopDiscovery2; stopDiscovery2 cancels the poll and
     * drops the list only while it is true.
     */
    private boolean discovering = false;
    /**
     * Set when addDiscoveredDevice stores its first device; cleared on start and stop of
     * discovery.
     */
    private boolean hasNewDevice = false;

    //当前连接的热点的SSID
    private String startSsid = null;
    /**
     * Wi-Fi list entry whose BSSID matched configBssid; sendSwitchApRequest sends its xssid or
     * ssid in place of the caller's SSID.
     */
    private WiFiModel matchedWifi = null;
    /**
     * CoAP URI of the device's Wi-Fi list endpoint, kept so stopConfig can unsubscribe it.
     */
    private String wifiListUri = null;
    /**
     * Set once switchSsid starts, so Wi-Fi list notifications that arrive later are ignored.
     */
    private boolean wifiListFinished = false;


    /**
     * 判断是否走老的手机热点的模式，true表示是老的手机热点模式，false表示新的手机热点模式。
     */
    public static boolean isOldHotspotFlow() {
        return oldHotspotFlow;
    }

    /**
     * Static, so the change applies to every instance and to the next startConfig.
     */
    public static void setOldHotspotFlow(boolean oldHotspotFlow) {
        PhoneApProvisioner.oldHotspotFlow = oldHotspotFlow;
    }

    /**
     * Stores the SSID the phone is on before the hotspot is set up, so recovery can later
     * reconnect to it; the setup itself is left to apHelper.
     */
    public void setupWifiAP2(Context context,final HotspotHelper.ISetupWifiAPListener listener) {
        LogHelper.debug(LOG_TAG,"setupWifiAP() call");
        this.startSsid = WifiSsidHelper.getCurrentSsid(context);
        LogHelper.debug(LOG_TAG,"configWifiBssid=" + this.configBssid);
        apHelper.setupWifiAp(context,listener);
    }

    /**
     * Creates WifiManagerUtil from the stored context on first use.
     */
    public boolean isWifiApEnabled(){
        if(null == this.wifiManagerUtil){
            this.wifiManagerUtil = new WifiManagerUtil(context);
        }
        return this.wifiManagerUtil.isWifiApEnabled();
    }

    /**
     * 关闭热点，恢复手机Wi-Fi网络
     * 该接口会在{@link #stopConfig()}即停止配网的时候调用。
     * 该接口也可以单独调用。
     *
     * @param context 上下文
     */
    public void recoverWiFiConnect2(Context context){
        // Steps run in a fixed order: release the hotspot helper, stop if the hotspot is off,
        // reset, close the hotspot, turn Wi-Fi on, restore, then reconnect startSsid. Exceptions
        // are logged and not rethrown, so stopConfig always continues past this call.
        LogHelper.info(LOG_TAG,"recoverWiFiConnect() call");
        try{
            if(null == this.wifiManagerUtil){
                this.wifiManagerUtil = new WifiManagerUtil(context);
            }

            if(null != this.apHelper){
                this.apHelper.release();
            }

            // When the hotspot is already off this returns before Wi-Fi is reopened, so calling it
            // a second time does nothing further.
            if(!this.isWifiApEnabled()){
                LogHelper.debug(LOG_TAG,"recoverWiFiConnect ap not enabled, return.");
                return;
            }

            // The manager is reset before the hotspot is closed so that reopening Wi-Fi starts
            // from a clean state.
            resetWifiManager();
            //第二步关闭wifi热点
            closeWiFiAP();

            // Wi-Fi must be on before restoreWifi and reconnectSpecificWifi can bring back a
            // network.
            wifiManagerUtil.openWifi();

            restoreWifi();

            //第三步连接手机原WIFI热点-等待wifi connect广播
            reconnectSpecificWifi(this.startSsid);
        } catch (Exception e) {
            LogHelper.warning(LOG_TAG,"recoverWiFiConnect e=" + e.toString());
        }
    }

    /**
     * 关闭热点并重新连接手机原Wi-Fi
     *
     * @param context 上下文
     */
    public void recoverWiFiConnectInner2(Context context){
        // Same sequence as recoverWiFiConnect2, but without releasing apHelper and without the
        // hotspot-enabled check, so Wi-Fi is reopened even when the caller has just closed the
        // hotspot.
        LogHelper.info(LOG_TAG,"recoverWiFiConnectInner() call");
        try{
            if(null == this.wifiManagerUtil){
                this.wifiManagerUtil = new WifiManagerUtil(context);
            }
            resetWifiManager();

            //第二步关闭wifi热点
            closeWiFiAP();

            wifiManagerUtil.openWifi();

            //第三步连接手机原WIFI热点-等待wifi connect广播
            restoreWifi();
            reconnectSpecificWifi(this.startSsid);

        } catch (Exception e) {
            LogHelper.warning(LOG_TAG,"recoverWiFiConnect e=" + e.toString());
        }
    }

    /**
     * 关闭Ap热点
     */
    private int closeWiFiAP() {
        // Returns 0 when the hotspot is already off, the WifiManagerUtil result otherwise, and -1
        // on an exception; callers treat a negative value as "the user must recover Wi-Fi" and
        // report PAP_PROVISION_RECOVER_WIFI_FAILED.
        try {
            if (null == this.wifiManagerUtil) {
                this.wifiManagerUtil = new WifiManagerUtil(this.context);
            }
            if(!this.isWifiApEnabled()){
                LogHelper.debug(LOG_TAG,"closeWiFiAP wifi ap not enabled.");
                return 0;
            }
            int result = wifiManagerUtil.closeWifiAp();
            LogHelper.debug(LOG_TAG,"closeWiFiAP result = " + result);
            return result;
        } catch (Exception e) {
            LogHelper.warning(LOG_TAG,"closeWiFiAP e=" + e.toString());
            return -1;
        }
    }

    /**
     * 注册Wi-Fi连接网络广播接收器
     */
    private void registerConnectivityReceiver(final ConfigParams params, final IConfigCallback baseConfig){
        // Registers at most once; the non-null field blocks a second receiver until
        // unregisterConnectivityReceiver clears it. The receiver waits for an active, available
        // Wi-Fi connection. A non-empty SSID starts listening for the device's success notice, and
        // an empty SSID triggers one more reconnect attempt.
        if(null == this.connectivityReceiver){
            this.connectivityReceiver = new BroadcastReceiver() {
                // Cached service handles, refreshed on every broadcast.
                ConnectivityManager connectivityManager;
                NetworkInfo networkInfo;
                WifiManager wifiManager;

                @Override
                public void onReceive(Context context, Intent intent) {
                    LogHelper.debug(LOG_TAG,"connectBroadCastRecv, onReceive()");
                    // Null context, intent or action is ignored.
                    if (context == null || intent == null || null == intent.getAction()) {
                        return;
                    }

                    if(!intent.getAction().equals(ConnectivityManager.CONNECTIVITY_ACTION)){
                        return;
                    }

                    connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
                    if (null == connectivityManager) {
                        return;
                    }
                    networkInfo = connectivityManager.getActiveNetworkInfo();

                    // Mobile data, no active network or an unavailable network does not count as
                    // recovery; the receiver keeps waiting for the next broadcast.
                    if (networkInfo == null || networkInfo.getType() != ConnectivityManager.TYPE_WIFI || !networkInfo.isAvailable()) {
                        LogHelper.debug(LOG_TAG,"WIFI disConnected or not wifi.");
                        return;
                    }

                    this.wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
                    if(null == this.wifiManager || this.wifiManager.getConnectionInfo() == null){
                        return;
                    }

                    // Without params there is nothing to match a device against, so recovery is
                    // not acted on.
                    if(null == params){
                        return;
                    }

                    LogHelper.debug(LOG_TAG,"WIFI " + this.wifiManager.getConnectionInfo().getSSID() + ",startSsid=" +
                            PhoneApProvisioner.this.startSsid + " connected. reconnectTry=" + PhoneApProvisioner.this.reconnecting);

                    //已连接到SSID不为空的Wi-Fi
                    if (!TextUtils.isEmpty(this.wifiManager.getConnectionInfo().getSSID())) {
                        // A named connection ends the retry window whether or not it is the
                        // original SSID.
                        PhoneApProvisioner.this.reconnecting = false;

                        // listenConfigSucceeded becomes true inside startListenConfigSuccess, so
                        // later broadcasts do not restart the local discoverer.
                        if(!listenConfigSucceeded){
                            LogHelper.debug( LOG_TAG,"wifiRecovered.");

                            // Updates the pending timeout result so that, if it fires now, it says
                            // Wi-Fi came back but no connect notice arrived.
                            if (null != PhoneApProvisioner.this.errorResult) {
                                PhoneApProvisioner.this.errorResult.setSubcode(61712).setMsg("wifi recovered, no connectap notify.");
                            }

                            ProvisionStats.put("endTime-recoverWiFi", String.valueOf(System.currentTimeMillis()));

                            //监听手机原WiFi成功
                            PhoneApProvisioner.this.startListenConfigSuccess(params,baseConfig);
                        }

                    } else {
                        // Only one extra reconnect is tried; after that, empty-SSID broadcasts are
                        // just logged.
                        if(PhoneApProvisioner.this.reconnecting){
                            //SSID为空时再重试一次连接原Wi-Fi
                            PhoneApProvisioner.this.reconnectSpecificWifi(PhoneApProvisioner.this.startSsid);
                            PhoneApProvisioner.this.reconnecting = false;
                        } else {
                            LogHelper.info(LOG_TAG,"recoverWifiRetryFailed");
                        }
                    }
                }
            };

            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);

            // Registration needs a context; without one, the receiver object is kept but never
            // registered.
            if(null != this.context){
                this.context.registerReceiver(this.connectivityReceiver, intentFilter);
            }
        }
    }

    /**
     * Wi-Fi恢复连接
     */
    private void restoreWifi(){
        // Exceptions from restoring are printed and swallowed so that recovery and stop continue.
        try{
            if(null != this.wifiManagerUtil){
                this.wifiManagerUtil.restoreWifi();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 重置Wi-Fi
     *
     */
    private void resetWifiManager() {
        // Exceptions from reset are printed and swallowed for the same reason.
        try {
            if (null != this.wifiManagerUtil) {
                this.wifiManagerUtil.reset();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 重新连接Wi-Fi
     *
     * @param ssid 热点SSID
     */
    private void reconnectSpecificWifi(String ssid) {
        // A null SSID cannot be reconnected; if the phone is already on that SSID no connect call
        // is made.
        if(null == ssid){
            LogHelper.warning(LOG_TAG,"reconnectSpecificWifi ssid=null.");
            return;
        }
        try {
            if (null == this.wifiManagerUtil) {
                this.wifiManagerUtil = new WifiManagerUtil(this.context);
            }


            String currentSsid = WifiSsidHelper.getCurrentSsid(this.context);
            // 如果当前连接上了用户原来的Ap，直接返回
            if(ssid.equals(currentSsid)){
                LogHelper.debug(LOG_TAG,"reconnectSpecificWifi currentSsid=" + currentSsid);
                return;
            }

            this.wifiManagerUtil.connectWifi(ssid);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Android throws when a receiver that was never registered is unregistered; that is caught and
     * logged here. Clearing the field lets registerConnectivityReceiver create a new receiver.
     */
    private void unregisterConnectivityReceiver(){
        try{
            if(null != this.connectivityReceiver && null != this.context){
                this.context.unregisterReceiver(this.connectivityReceiver);
                this.connectivityReceiver = null;
            }
        } catch (Exception e) {
            LogHelper.warning(LOG_TAG,"unregisterConnectiveBroadcast exception=" + e);
        }
    }

    /**
     * Stops any earlier discovery, then starts with an empty list. Device info can arrive either
     * as a notification on the registered topic, handled by DeviceInfoNotifyHandler, or as a reply
     * to the 3 s poll.
     */
    public void startDiscovery(HotspotHelper.IPAPDiscoveryListener listener) {
        this.stopDiscovery2();

        if (null == this.discoveredDevices) {
            this.discoveredDevices = Collections.synchronizedList(new ArrayList<LocalDevice>());
        }
        ProvisionStepLogger.logStep(LOG_TAG,"discoverDev");
        this.discoveredDevices.clear();
        CoapManager.getInstance().registerNotifyTopic("awssDeviceInfo","/sys/awss/device/info/notify");
        this.discovering = true;
        this.hasNewDevice = false;
        this.discoveryListener = listener;

        // The old response handler is removed before a new one is added, so this instance keeps at
        // most one registered.
        if(null != this.discoveryHandler){
            CoapManager.getInstance().removeResHandler(this.discoveryHandler);
            this.discoveryHandler = null;
        }
        this.discoveryHandler = new DeviceInfoNotifyHandler(this,listener);
        CoapManager.getInstance().addResHandler(this.discoveryHandler);
        this.schedulePolling(listener);

    }

    /**
     * Returns a copy so callers can't change the live list, and returns null rather than an empty
     * list when nothing was found.
     */
    public ArrayList<LocalDevice> getDiscoveredDevices() {
        if (null == this.discoveredDevices || this.discoveredDevices.size() == 0) {
            return null;
        }

        ArrayList<LocalDevice> result = new ArrayList<LocalDevice>();
        result.addAll(this.discoveredDevices);
        return result;
    }

    public void stopDiscovery2() {
        LogHelper.debug(LOG_TAG,"stopDiscovery call.");
        try {
            // discoveryTask is cancelled with interruption, and the list is dropped so late
            // replies count as duplicates.
            if (this.discovering) {
                this.discoveryTask.cancel(true);
                this.discoveryTask = null;
                this.discovering = false;
                if(null != this.discoveredDevices){
                    this.discoveredDevices.clear();
                }
                this.discoveredDevices = null;
            }

            if(null != this.discoveryHandler){
                CoapManager.getInstance().removeResHandler(this.discoveryHandler);
                this.discoveryHandler = null;
            }

            this.hasNewDevice = false;
            // Cancels the broadcast request that is still outstanding, if any.
            this.cancelCoapRequest(discoveryRequest, discoveryMessageId);

            if(null != this.apHelper){
                this.apHelper.release();
            }
        } catch (Exception e) {
            LogHelper.warning(LOG_TAG,"stopDiscovery() exception=" + e.toString());
        }
    }

    /**
     * Runs once at once and then every 3 s. In the new flow, ticks after deviceFound becomes true
     * return without sending; in the old flow polling goes on until stopDiscovery2 cancels the
     * future.
     */
    private void schedulePolling(final HotspotHelper.IPAPDiscoveryListener listener) {
        discoveryTask = TaskExecutor.scheduleAtFixedRate(new Runnable() {
            @Override
            public void run() {
                if (!oldHotspotFlow && deviceFound.get()) {
                    LogHelper.debug(LOG_TAG, "new flow, has found device.");
                    return;
                }

                // Request body: method awss.device.info.get, version 1.0, empty params.
                CoapRequestPayload payload = new CoapRequestPayload().new Builder()
                        .version("1.0").params(new HashMap())
                        .method("awss.device.info.get").build();

                //取消上次的discovery请求
                cancelCoapRequest(PhoneApProvisioner.this.discoveryRequest, PhoneApProvisioner.this.discoveryMessageId);

                // Non-confirmable GET with the multicast flag, sent to port 5683, the standard
                // CoAP port.
                PhoneApProvisioner.this.discoveryRequest = new AlcsCoAPRequest(AlcsCoAPConstant.Code.GET, AlcsCoAPConstant.Type.NON);
                PhoneApProvisioner.this.discoveryRequest.setPayload(payload.toString());
                PhoneApProvisioner.this.discoveryRequest.setMulticast(1);
                PhoneApProvisioner.this.discoveryRequest.setDestinationPort(5683);
                try {
                    PhoneApProvisioner.this.discoveryRequest.setDestination(InetAddress.getByName("192.168.43.255"));
                } catch (UnknownHostException e) {
                }

                // The URI repeats the same destination and port followed by the device info path.
                String coapUri = "192.168.43.255:5683/sys/awss/device/info/get";
                PhoneApProvisioner.this.discoveryRequest.setURI(coapUri);
                LogHelper.debug(LOG_TAG,"coap uri=" + coapUri);
                // The returned id is kept so the next tick can cancel this request before sending
                // another.
                PhoneApProvisioner.this.discoveryMessageId = CoapManager.getInstance().sendRequest(PhoneApProvisioner.this.discoveryRequest, new IAlcsCoAPReqHandler() {

                    @Override
                    public void onReqComplete(AlcsCoAPContext context, int i, AlcsCoAPResponse response) {
                        LogHelper.debug(LOG_TAG,"onReqComplete PAP_GET_DEVICE_INFO success.");

                        // The response is passed to CoapManager before the null check, so that
                        // handling also happens for empty replies.
                        CoapManager.getInstance().handleResponse(context, response);

                        if (null == response) {
                            return;
                        }

                        //PAP_GET_DEVICE_INFO Response string
                        String responseString = response.getPayloadString();
                        if (TextUtils.isEmpty(responseString)) {
                            return;
                        }

                        try {
                            // A reply counts only when it parses to a payload whose data has a
                            // non-empty productKey; parse errors are logged and dropped.
                            CoapResponsePayload<LocalDevice> responsePayload = JSONObject.parseObject(responseString, new TypeReference<CoapResponsePayload<LocalDevice>>() {
                            }.getType());
                            if (null == responsePayload || null == responsePayload.data || TextUtils.isEmpty(responsePayload.data.productKey)) {
                                LogHelper.debug(LOG_TAG,"PAP_GET_DEVICE_INFO invalid device, info empty.");
                                return;
                            }

                            LocalDevice device = responsePayload.data;

                            // false means the device was just added, so onFound is posted to the
                            // main thread after 10 ms; true means it is a repeat or discovery has
                            // stopped.
                            boolean existed = PhoneApProvisioner.this.addDiscoveredDevice(device);
                            if (!existed) {
                                LogHelper.debug(LOG_TAG,"PAP_GET_DEVICE_INFO new device.");
                                PhoneApProvisioner.this.handler.sendDelayedMessage(ProvisionHandler.MSG_DISCOVERY, device);
                            } else {
                                LogHelper.debug(LOG_TAG,"PAP_GET_DEVICE_INFO same device.");
                            }
                        } catch (Exception e) {
                            LogHelper.warning(LOG_TAG,"getCoapResponse FastJson parse generic object failed." + e);
                        }
                    }
                });
            }


        }, 0, 3, TimeUnit.SECONDS);
    }

    /**
     * Synchronized so replies from several threads do not add the same device twice. Duplicates
     * are judged by List.contains, which uses LocalDevice.equals. Example: the first reply from
     * device A returns false and is posted, and the next poll's reply from A returns true and is
     * ignored.
     */
    public synchronized boolean addDiscoveredDevice(LocalDevice device) {
        if(null == this.discoveredDevices){
            return true;
        }

        if (this.discoveredDevices.contains(device)) {
            return true;
        }

        if (!this.hasNewDevice) {
            this.hasNewDevice = true;
        }

        this.discoveredDevices.add(device);
        return false;
    }

    /**
     * Arms a single failure message: it is sent at once when the device has no IP, and otherwise
     * after 60 s as the overall timeout. The Wi-Fi list step runs only when configBssid is set,
     * and every path ends in switchSsid.
     */
    public void switchAP2(final LocalDevice device, final String ssid, final String passwd, int authMode, final SwitchApCallback callback) {
        this.switchApCallback = callback;
        final Message message = Message.obtain();
        message.what = ProvisionHandler.MSG_SWITCHAP_FAIL;

        // switchApCallback is already stored, so the handler calls onFail right away with this
        // parameter error.
        if(null == device || TextUtils.isEmpty(device.ip)){
            message.obj = new DCErrorCode("ParamsError",101602).setMsg("deviceInfoInvalid-IP=null");
            this.handler.sendMessage(message);
            return;
        }

        // Discovery stops first so no more devices are posted while switching.
        this.stopDiscovery2();

        // Any caller passing authMode 0 switches every instance to the old flow;
        // discoverAndSwitchAp passes 1.
        if (authMode == 0) {
            PhoneApProvisioner.oldHotspotFlow = true;
        }

        ProvisionStepLogger.logStep(LOG_TAG,"switchap");

        // A missing SIM card is only logged; the flow continues.
        if(!PhoneStateUtils.hasSimCard(AppContextProvider.getInstance().getContext())){
            LogHelper.warning(LOG_TAG,"switchAP(), mobile has no SIM card.");
        }

        this.wifiListFinished = false;
        // When errorResult exists, the same object is posted, so later setSubcode calls on it
        // change what this timeout will report, unless errorResult is replaced by a new object.
        message.obj = null != this.errorResult ? this.errorResult
                : new DCErrorCode("ProvisionTimeout", 101617).setSubcode(61713).setMsg("getCipherTimeout");
        // 60 s timeout; sendSwitchApRequest removes it, and the cipher error paths replace it with
        // a quick failure.
        this.handler.sendMessageDelayed(message,60000);
        this.startSsid = ssid;
        this.matchedWifi = null;

        // Example: ip "X", productKey "P", deviceName "D" gives
        // "X:5683/sys/P/D/awss/event/wifilist/get".
        this.wifiListUri = device.ip + ":5683/sys/" + device.productKey + "/" + device.deviceName + "/awss/event/wifilist/get";

        if (!TextUtils.isEmpty(this.configBssid)) {
            LogHelper.debug(LOG_TAG, "start get wifi list task.");
            LogHelper.debug(LOG_TAG, "getWiFiList coapUri=" + this.wifiListUri);

            // Counts ticks of the 3 s task: ticks 1 and 2 request the list, and tick 3, about 6 s
            // in, gives up and switches without a match. switchSsid cancels this task, so after
            // either outcome no more ticks follow.
            final AtomicInteger tryCount = new AtomicInteger(0);
            ProvisionStats.put("startTime-getWiFiList", String.valueOf(System.currentTimeMillis()));
            //根据设备给到的wifi列表，设置用户wifi
            this.wifiListTask = TaskExecutor.scheduleAtFixedRate(new Runnable() {
                @Override
                public void run() {

                    tryCount.incrementAndGet();
                    if (tryCount.get() > 2) {
                        LogHelper.debug(LOG_TAG, "switchAP-getWiFiList try end. switchSsid.");
                        PhoneApProvisioner.this.switchSsid(device, ssid, passwd, device.cipherType, callback);
                        return;
                    }

                    LogHelper.debug(LOG_TAG, "switchAP-getWiFiList try " + tryCount.get() + " time.");
                    // Each request cancels the one before it inside requestWifiList, so only the
                    // latest subscription is live.
                    PhoneApProvisioner.this.requestWifiList(new HotspotHelper.IGetWiFiListListener() {
                        // 获取到设备周边的Wi-Fi列表后进行匹配
                        @Override
                        public void onResult(List<WiFiModel> list) {
                            LogHelper.debug(LOG_TAG, "onResult list=" + list);
                            this.matchWifi(list);
                        }

                        @Override
                        public void onTimeOut() {
                            // A timeout is only logged; the next tick sends a new request.
                            LogHelper.warning(LOG_TAG, "switchAP-getWiFiList-onTimeOut");

                        }

                        // 对Wi-Fi进行匹配
                        private void matchWifi(List<WiFiModel> wifiModelList) {
                            if(null == wifiModelList || wifiModelList.size() < 0){
                                return;
                            }

                            // Entries without a BSSID are skipped. A BSSID match also needs a
                            // non-empty ssid or xssid, and then switching starts at once with that
                            // entry stored in matchedWifi.
                            for (int i = 0; i < wifiModelList.size(); ++i) {
                                WiFiModel wifiModel = wifiModelList.get(i);
                                if(null == wifiModel){
                                    continue;
                                }

                                // wifiModel.bssid as must, if bssid from wiFiModel is null, ignore it.
                                if(TextUtils.isEmpty(wifiModel.bssid)){
                                    continue;
                                }

                                if (wifiModel.bssid.equalsIgnoreCase(PhoneApProvisioner.this.configBssid)) {
                                    if(!TextUtils.isEmpty(wifiModel.ssid) || !TextUtils.isEmpty(wifiModel.xssid)){
                                        LogHelper.debug(LOG_TAG, "find wifiModel=" + wifiModel);
                                        PhoneApProvisioner.this.matchedWifi = wifiModel;
                                        PhoneApProvisioner.this.switchSsid(device, ssid, passwd, device.cipherType, callback);
                                    }
                                }
                            }
                        }
                    });
                }
            }, 0, 3, TimeUnit.SECONDS);
        } else {

            LogHelper.debug(LOG_TAG, "start switch ap.");
            // 直接切换热点密码
            this.switchSsid(device, ssid, passwd, device.cipherType, callback);
        }
    }


    /**
     * 获取到设备周边的Wi-Fi列表
     *
     * @param listener Wi-Fi列表处理监听回调
     */
    private void requestWifiList(final HotspotHelper.IGetWiFiListListener listener) {
        //如果之前有的请求未结束，先取消
        this.cancelCoapRequest(this.wifiListRequest, this.wifiListMessageId);
        
        // Uses a subscription rather than a single request. Each reply is parsed as a
        // WiFiModelWrapper and handed to the listener, unless switching has already begun or the
        // reply has no list.
        CoapRequestPayload payload = new CoapRequestPayload().new Builder()
                .version("1.0").params(new HashMap())
                .method("awss.event.wifilist.get").build();
        // The returned id is kept so the next request, cancelWifiListRequests or stopConfig can
        // cancel it.
        this.wifiListMessageId = CoapManager.getInstance().subscribe(payload.toString(), this.wifiListUri, new IAlcsCoAPReqHandler() {

            @Override
            public void onReqComplete(AlcsCoAPContext context, int i, AlcsCoAPResponse response) {

                LogHelper.log((byte) 3, LOG_TAG,"getWifiList onReqComplete contextId=" + context + ",response=" + response);
                CoapManager.getInstance().handleResponse(context, response);

                if (response == null) {
                    return;
                }
                try {
                    // wifiListFinished is set by switchSsid, so notifications that arrive after
                    // switching began are dropped here.
                    if (PhoneApProvisioner.this.wifiListFinished) {
                        LogHelper.warning(LOG_TAG,"getWiFiList Finished, return.");
                        return;
                    }

                    CoapResponsePayload<WiFiModelWrapper> responsePayload = JSONObject.parseObject(
                            response.getPayloadString(), new TypeReference<CoapResponsePayload<WiFiModelWrapper>>() {
                            }.getType());
                    if (null == responsePayload || null == responsePayload.data || null == responsePayload.data.wifiList) {
                        return;
                    }

                    listener.onResult(responsePayload.data.wifiList);
                } catch (Exception e) {
                    LogHelper.warning(LOG_TAG,"getWiFiList onReqComplete exception." + e);
                }
            }
        });

        LogHelper.debug(LOG_TAG,"getWifiList wifiListCoapMessageId=" + this.wifiListMessageId);
    }

    /**
     * Cancels the outstanding list request and the polling task; the subscription itself is ended
     * by stopConfig through unsubscribe.
     */
    public void cancelWifiListRequests() {
        this.cancelCoapRequest(this.wifiListRequest, this.wifiListMessageId);
        this.cancelFuture(this.wifiListTask);
    }

    /**
     * 切换热点之前需要先密码加密
     */
    private void switchSsid(final LocalDevice device, final String ssid, final String passwd, final String cipherType, final SwitchApCallback callback) {
        // Stops the Wi-Fi list work first, then continues on a background task. When cipherType
        // calls for it, a cipher is fetched and used to encrypt the password before sending;
        // otherwise the password is sent as is. Every failure removes the 60 s timeout and posts a
        // quick failure so onFail is not delayed.
        LogHelper.info(LOG_TAG,"switchSSID，ssid = " + ssid + ", encrypted =" + cipherType);
        LogHelper.debug(LOG_TAG,"unSubcribe wifiList.");
        this.cancelWifiListRequests();
        this.wifiListFinished = true;
        ProvisionStats.put("endTime-getWiFiList", String.valueOf(System.currentTimeMillis()));

        TaskExecutor.submit(
                new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // String.matches must match the whole string, so only exactly "3", "4"
                            // or "5" take the cipher path; null, empty or any other value sends
                            // the password as is.
                            if (!TextUtils.isEmpty(cipherType) && cipherType.matches("3|4|5")) {
                                if (null != PhoneApProvisioner.this.errorResult) {
                                    PhoneApProvisioner.this.errorResult.setSubcode(61713).setMsg("getCipherTimeout");
                                }
                                // Cancels any cipher request still running from an earlier attempt
                                // before starting a new one.
                                PhoneApProvisioner.this.cancelFuture(PhoneApProvisioner.this.cipherFuture);
                                PhoneApProvisioner.this.cipherFuture = CipherClient.getCipher(device.productKey, device.deviceName,
                                        device.random, device.cipherType, new IoTCallback() {
                                            @Override
                                            public void onFailure(IoTRequest request, Exception e) {
                                                LogHelper.warning(LOG_TAG, "startConfig getCipher onFailure e=" + e);
                                                // Network failure: the 60 s timeout is replaced by a
                                                // failure posted after 10 ms.
                                                PhoneApProvisioner.this.handler.removeMessages(ProvisionHandler.MSG_SWITCHAP_FAIL);
                                                PhoneApProvisioner.this.errorResult = new DCErrorCode("NetworkError", 101601)
                                                        .setSubcode(60109)
                                                        .setMsg("getCipherError:" + e);
                                                PhoneApProvisioner.this.handler.sendDelayedMessage(ProvisionHandler.MSG_SWITCHAP_FAIL, PhoneApProvisioner.this.errorResult);
                                            }

                                            @Override
                                            public void onResponse(IoTRequest request, IoTResponse response) {

                                                if (response != null && response.getCode() == 200) {



                                                    // The response data, turned into a string, is the
                                                    // key material; an empty string is reported as a
                                                    // server error.
                                                    String ay = String.valueOf(response.getData());
                                                    if (TextUtils.isEmpty(ay)) {
                                                        LogHelper.warning(LOG_TAG, "switchSsid getCipher onResponse securityAesKey fail. request="
                                                                + IoTLogFormatter.getInstance().formatRequest(request)
                                                                + ",response="
                                                                + IoTLogFormatter.getInstance().formatResponse(response));

                                                        PhoneApProvisioner.this.handler.removeMessages(ProvisionHandler.MSG_SWITCHAP_FAIL);
                                                        PhoneApProvisioner.this.errorResult = new DCErrorCode("ServerError", 101606)
                                                                .setSubcode(60602)
                                                                .setMsg("getCipherPAPAesNull");
                                                        PhoneApProvisioner.this.handler.sendDelayedMessage(ProvisionHandler.MSG_SWITCHAP_FAIL, PhoneApProvisioner.this.errorResult);
                                                        return;
                                                    }

                                                    LogHelper.debug(LOG_TAG,"switchSsid getCipher onResponse ay received.");

                                                    // The encrypted result goes in as passwd and the
                                                    // plain password as encryptPwd; sendSwitchApRequest
                                                    // falls back to the plain one only if the encrypted
                                                    // value is empty.
                                                    String aesKey = PasswordCipher.encrypt(passwd, device.random, ay);
                                                    //发送加密密码
                                                    PhoneApProvisioner.this.sendSwitchApRequest(device, ssid, aesKey, passwd, cipherType, callback);
                                                } else {
                                                    LogHelper.warning(LOG_TAG,
                                                            "startConfig getCipher onResponse data null. request="
                                                                    + IoTLogFormatter.getInstance().formatRequest(request)
                                                                    + ",response="
                                                                    + IoTLogFormatter.getInstance().formatResponse(response));
                                                    // 获取密码失败
                                                    PhoneApProvisioner.this.handler.removeMessages(ProvisionHandler.MSG_SWITCHAP_FAIL);
                                                    // A null response is treated as a network error; a
                                                    // non-200 response is a server error whose subcode
                                                    // is the response code.
                                                    if (null == response) {
                                                        PhoneApProvisioner.this.errorResult = new DCErrorCode("NetworkError", 101606)
                                                                .setSubcode(60603)
                                                                .setMsg("getCipherError");
                                                    } else {
                                                        PhoneApProvisioner.this.errorResult = new DCErrorCode("ServerError", 101606)
                                                                .setSubcode(response.getCode())
                                                                .setMsg(response.getLocalizedMsg());
                                                    }
                                                    PhoneApProvisioner.this.handler.sendDelayedMessage(ProvisionHandler.MSG_SWITCHAP_FAIL, PhoneApProvisioner.this.errorResult);
                                                }
                                            }
                                        });
                                // Returns so the plaintext send after the try block does not also
                                // run.
                                return;
                            }
                        } catch (Exception e) {
                            // Any exception while preparing the cipher request becomes an SDK
                            // error, posted after 10 ms in place of the timeout.
                            LogHelper.warning(LOG_TAG,"AlinkAESHelper.encryptPWD error, e=" + e);
                            PhoneApProvisioner.this.handler.removeMessages(ProvisionHandler.MSG_SWITCHAP_FAIL);
                            PhoneApProvisioner.this.errorResult = new DCErrorCode("SDKError", 101604).setSubcode(60110).setMsg("getCipherPAPException");
                            PhoneApProvisioner.this.handler.sendDelayedMessage(ProvisionHandler.MSG_SWITCHAP_FAIL, PhoneApProvisioner.this.errorResult);
                            return;
                        }

                        // Plaintext path: the same password fills both arguments.
                        PhoneApProvisioner.this.sendSwitchApRequest(device, ssid, passwd, passwd, cipherType, callback);
                    }
                });

    }

    /**
     * Builds and sends the switchap request, arms a 10 s fallback success, and treats a device ack
     * with code 200 as an earlier success.
     */
    private void sendSwitchApRequest(LocalDevice device, String ssid, String passwd, String encryptPwd, String cipherType, final SwitchApCallback callback) {


        // If the encrypted password came back empty, the plain one is sent with cipherType "0".
        // Example: passwd "" and encryptPwd "pw" send "pw" with cipherType "0".
        if (TextUtils.isEmpty(passwd) && !TextUtils.isEmpty(encryptPwd)) {
            passwd = encryptPwd;
            cipherType = "0";
        }

        // xssid wins over ssid: a matched entry with an xssid sends only xssid; a matched entry
        // with only an ssid replaces the caller's SSID; with no match the caller's SSID is used.
        boolean xssidMatched = false;
        String matchedSsid = ssid;
        if (this.matchedWifi != null && !TextUtils.isEmpty(this.matchedWifi.xssid)) {
            xssidMatched = true;
            matchedSsid = null;
        } else if (this.matchedWifi != null && !TextUtils.isEmpty(this.matchedWifi.ssid)) {
            matchedSsid = this.matchedWifi.ssid;
        }

        // New flow only: a 32-character bindToken is generated and the over-listener installed
        // before sending, so the token goes into the request and the listener is ready for the
        // device's reply.
        if (!oldHotspotFlow) {
            phoneApParams.bindToken = TextHelper.randomString(32);
            LogHelper.debug(LOG_TAG, "mConfigParams.bindToken generated.");
            this.addProvisionOverListener(this.phoneApParams,this.baseConfig);
        }

        //"data":{"ssid":"","passwd":"","token":"asadfgrwsdf2334","cipherType":0}
        Map data = new MapBuilder<>(2)
                .putOptional("ssid",xssidMatched ? null : matchedSsid)
                .putOptional("xssid",xssidMatched ? this.matchedWifi.xssid : null)
                .put("passwd", passwd)
                .putOptional("token",this.phoneApParams != null ? this.phoneApParams.bindToken : null)
                .put("cipherType",cipherType)
                .build();
        // Version 1.0 request with method awss.device.switchap, sent as a CoAP GET.
        CoapRequestPayload requestPayload = new CoapRequestPayload().new Builder().version("1.0").method("awss.device.switchap").params(data).build();
        AlcsCoAPRequest coAPRequest = AlcsCoAPRequest.newGet();
        coAPRequest.setPayload(requestPayload.toString());

        // Same URI shape as the Wi-Fi list, ending in /awss/device/switchap.
        String coapUri = device.ip + ":5683/sys/" + device.productKey + "/" + device.deviceName + "/awss/device/switchap";

        coAPRequest.setURI(coapUri);

        // 在切换Wi-Fi之前打点
        LogHelper.info(LOG_TAG,"coapUri=" + coapUri);
        ProvisionStats.put("startTime-switchap", String.valueOf(System.currentTimeMillis()));
        // Cleared for each attempt so the coming onSucc is handled once.
        this.switchApAckHandled.set(false);

        // The 60 s timeout is removed and a 10 s success is armed, so onSucc still runs if the
        // device never acks.
        if (null != this.handler) {
            this.handler.removeMessages(ProvisionHandler.MSG_SWITCHAP_FAIL);
            this.handler.removeMessages(ProvisionHandler.MSG_SWITCHAP_SUCCESS);
            // 10s内未收到设备ack也按切换成功处理
            this.handler.sendEmptyMessageDelayed(ProvisionHandler.MSG_SWITCHAP_SUCCESS, 10000);
        }

        // If nothing else happens, the pending result now says switchap was sent with no ack.
        if (null != this.errorResult) {
            this.errorResult.setSubcode(61710).setMsg("siwtchap with no ack.");
        }

        CoapManager.getInstance().sendRequest(coAPRequest, new IAlcsCoAPReqHandler() {

            @Override
            public void onReqComplete(AlcsCoAPContext context, int i, AlcsCoAPResponse response) {
                LogHelper.log((byte) 3, LOG_TAG,"switchap ack onComplete contextId=" + context + ",response=" + response);

                CoapManager.getInstance().handleResponse(context, response);

                // A null response is ignored; the 10 s fallback still leads to success.
                if (response == null) {
                    return;
                }

                try {
                    if (!TextUtils.isEmpty(response.getPayloadString())) {
                        JSONObject payloadObject = JSONObject.parseObject(response.getPayloadString());
                        if (null == payloadObject) {
                            LogHelper.warning(LOG_TAG,"PAP_SEND_CONNECT_INFO invalid device, info empty.");
                            return;
                        }

                        ProvisionStats.put("endTime-switchap", String.valueOf(System.currentTimeMillis()));
                        // Only code "200" counts as an ack; any other code leaves the 10 s
                        // fallback to report success anyway.
                        if ("200".equals(payloadObject.getString("code"))) {
                            // Sets the backup checks, then swaps the fallback for a success posted
                            // after 10 ms, so the ack ends the wait early.
                            EnumSet<BackupCheckType> backupChecks = EnumSet.of(BackupCheckType.CHECK_APP_TOKEN,BackupCheckType.CHECK_COAP_GET);

                            setBackupChecks(backupChecks);

                            if(null != PhoneApProvisioner.this.handler){
                                PhoneApProvisioner.this.handler.removeMessages(ProvisionHandler.MSG_SWITCHAP_FAIL);
                                PhoneApProvisioner.this.handler.removeMessages(ProvisionHandler.MSG_SWITCHAP_SUCCESS);
                            }

                            if (null != PhoneApProvisioner.this.errorResult) {
                                PhoneApProvisioner.this.errorResult.setSubcode(61711).setMsg("siwtchap acked, wifi not recovered.");
                            }

                            if (null != PhoneApProvisioner.this.handler) {
                                PhoneApProvisioner.this.handler.sendDelayedMessage(ProvisionHandler.MSG_SWITCHAP_SUCCESS, "Success");
                            }

                            ProvisionStepLogger.logStep(LOG_TAG,"connect");

                        }

                    } else {
                        LogHelper.warning(LOG_TAG,"sendPwd payLoadEmpty, ignore.");
                    }
                } catch (Exception e) {
                    LogHelper.warning(LOG_TAG,"sendPwd parsePayloadException= " + e);
                }
            }
        });
    }

    /**
     * Null-safe; allows interruption and ignores any exception from cancel.
     */
    private void cancelFuture(Future future) {
        LogHelper.debug(LOG_TAG,"stop future task. task=" + future);
        if (null == future) {
            return;
        }

        try {
            future.cancel(true);
        } catch (Exception e) {

        }
    }

    /**
     * Resets the per-run flags and requires PhoneApConfigParams; any other type is reported at
     * once as a parameter error. The static flag then chooses the flow: the old flow recovers
     * Wi-Fi on a background task and waits, while the new flow discovers the device and switches
     * it.
     */
    @Override
    public void startConfig(final IConfigCallback config, ConfigParams baseConfigParams) throws Exception {
        LogHelper.debug(LOG_TAG,"startConfig phoneAP");
        // Allows the connectivity receiver one reconnect retry during this run.
        this.reconnecting = true;
        this.listenConfigSucceeded = false;
        this.deviceFound.set(false);
        this.baseConfig = config;

        if(!(baseConfigParams instanceof PhoneApConfigParams)){
            LogHelper.warning(LOG_TAG,"startConfig params error.");
            // notifyDeviceResult with null reports this errorResult as the outcome.
            this.errorResult = new DCErrorCode("ParamsError",101602).setMsg("configParams error:").setSubcode(60204);
            this.notifyDeviceResult((DeviceInfo)null);
            return;
        }

        this.phoneApParams = (PhoneApConfigParams)baseConfigParams;

        this.initProvision();

        ProvisionStats.put("provisionStarted","true");

        // Read once here; switchAP2 may change the static flag later in the same run.
        boolean compatModerFlow = PhoneApProvisioner.isOldHotspotFlow();
        LogHelper.info(LOG_TAG,"startConfig fromOldHotspotFlow=" + compatModerFlow);

        if (compatModerFlow) {
            // Old flow starts with the "no connect AP" result, since it only waits for the
            // device's notice.
            this.errorResult = new DCErrorCode("ProvisionTimeout", 101617).setSubcode(61712).setMsg("noConnectAp");
            LogHelper.warning(LOG_TAG,"phone ap from old flow not support any more. return");
            TaskExecutor.execute(new Runnable() {
                @Override
                public void run() {
                    // A failed close is reported but does not stop the flow.
                    if (PhoneApProvisioner.this.closeWiFiAP() < 0) {
                        LogHelper.debug(LOG_TAG,"user close ap and recover wifi by himself from old flow.");
                        ProvisionStatus provisionStatus = ProvisionStatus.PAP_PROVISION_RECOVER_WIFI_FAILED;
                        PhoneApProvisioner.this.reportStatus(provisionStatus);
                    }
                    //第一步，注册广播并等待设备Ap切换
                    PhoneApProvisioner.this.registerConnectivityReceiver((ConfigParams) PhoneApProvisioner.this.phoneApParams,config);
                    // The receiver is registered before Wi-Fi recovery starts, so the connection
                    // broadcast is not missed.
                    PhoneApProvisioner.this.recoverWiFiConnectInner2(AppContextProvider.getInstance().getContext());
                    PhoneApProvisioner.this.addProvisionOverListener(PhoneApProvisioner.this.phoneApParams,PhoneApProvisioner.this.baseConfig);
                }
            });

        } else {
            // Starting result for a timeout before any device is found; later stages overwrite its
            // subcode and message.
            this.errorResult = new DCErrorCode("ProvisionTimeout", 101617).setSubcode(61718).setMsg("discoverDeviceTimeout");
            // Allows one 5 s recheck of the hotspot state in discoverAndSwitchAp.
            this.retryPending.set(true);
            this.discoverAndSwitchAp(config, this.phoneApParams);
        }
    }

    /**
     * Checks the hotspot, starts discovery with a listener that accepts only the configured
     * product, and on a match calls switchAP2. Its callback closes the hotspot, recovers Wi-Fi and
     * registers the connectivity receiver.
     */
    private void discoverAndSwitchAp(final IConfigCallback baseMode, final PhoneApConfigParams params) {

        LogHelper.info(LOG_TAG,"discoverAndSwitchAp called.");

        // Example: hotspot off at start, so a recheck is posted for 5 s later; if it is still off
        // then, compareAndSet fails, the run ends with "wifi ap not start" and stopConfig runs.
        if(!this.isWifiApEnabled()){
            if(null != this.handler && this.retryPending.compareAndSet(true,false)){
                //如果Wi-Fi热点未启动，这里5s后重试一次
                LogHelper.debug(LOG_TAG,"discoverAndSwitchAp wifi ap not enabled, retry 5s later.");
                this.handler.removeMessages(ProvisionHandler.MSG_RETRY_GET_AP_STATE);
                this.handler.sendEmptyMessageDelayed(ProvisionHandler.MSG_RETRY_GET_AP_STATE,5000);
                return;
            }

            LogHelper.error(LOG_TAG,"discoverAndSwitchAp wifi ap not enabled. provision fail.");
            this.errorResult = new DCErrorCode("NetworkError", 101601).setMsg("wifi ap not start.").setSubcode(60104);
            this.notifyDeviceResult((DeviceInfo)null);
            this.stopConfig();
            return;
        }

        // Once the hotspot is up, a timeout means no matching device joined it.
        if(null != this.errorResult){
            this.errorResult.setSubcode(61705).setMsg("no match device connect phone ap");
        }

        //开始在手机热点上发现设备
        ProvisionStats.put("startTime-toFindDev", String.valueOf(System.currentTimeMillis()));
        // productKey must equal the configured one; deviceName must match only when it was given,
        // otherwise the first device of that product is accepted.
        this.startDiscovery(new HotspotHelper.IPAPDiscoveryListener() {
            @Override
            public void onFound(LocalDevice device) {

                LogHelper.debug(LOG_TAG,"discoverAndSwitchAp onFound " + device);

                if(null == params || null == device || TextUtils.isEmpty(device.productKey)){
                    return;
                }

                if(!TextHelper.isEqual(params.productKey,device.productKey)){
                    return;
                }

                if(!TextUtils.isEmpty(params.deviceName) && !TextHelper.isEqual(params.deviceName,device.deviceName)){
                    return;
                }

                LogHelper.debug(LOG_TAG,"discoverAndSwitchAp onFound match device.");
                //一旦发现设备，停止广播设备搜索
                PhoneApProvisioner.this.deviceFound.set(true);
                PhoneApProvisioner.this.stopDiscovery2();

                //没有输入deviceName时候，使用发现的deviceName
                if(TextUtils.isEmpty(params.deviceName)){
                    // Writes the discovered name into the caller's params object, which the
                    // over-listener later matches against.
                    params.deviceName = device.deviceName;
                }

                // Reports the found device, with its string form as the message.
                ProvisionStatus provisionStatus = ProvisionStatus.PAP_PROVISION_FOUND_CONN_DEV.setMessage(device.toString());
                PhoneApProvisioner.this.reportStatus(provisionStatus);

                //record deviceName
                ProvisionStats.put("dn",params.deviceName);
                ProvisionStats.put("endTime-toFindDev", String.valueOf(System.currentTimeMillis()));

                // From here a timeout reports that the device was found but the cipher did not
                // arrive.
                if(null != PhoneApProvisioner.this.errorResult){
                    PhoneApProvisioner.this.errorResult.setSubcode(61713).setMsg("found match device, getCipherTimeout.");
                }

                // authMode 1 keeps the new flow; the SSID and password come from the config
                // params.
                PhoneApProvisioner.this.switchAP2(device, params.ssid, params.password, 1, new SwitchApCallback() {
                    @Override
                    public void onSucc() {
                        LogHelper.info(LOG_TAG,"switchAP onSucc");
                        ProvisionStepLogger.logStep(LOG_TAG,"switchapAck");
                        // Ignored if provisioning has stopped, or if another onSucc already
                        // handled this switch.
                        if(!PhoneApProvisioner.this.provisionActive.get()){
                            LogHelper.info(LOG_TAG,"provision stopped, waitForResult=false, return");
                            return;
                        }

                        if(PhoneApProvisioner.this.switchApAckHandled.get()){
                            LogHelper.info(LOG_TAG,"switchapApAckHandled=true, return");
                            return;
                        }

                        PhoneApProvisioner.this.switchApAckHandled.set(true);

                        ProvisionStatus provisionStatus = ProvisionStatus.PAP_PROVISION_SWITCH_AP_SUCCESS;
                        if(null != PhoneApProvisioner.this.errorResult){
                            PhoneApProvisioner.this.errorResult.setSubcode(61711).setMsg("siwchap acked or ignored, wifi not recovered.");
                        }

                        PhoneApProvisioner.this.reportStatus(provisionStatus);

                        // A failed close is reported as "recover Wi-Fi failed", but recovery is
                        // still attempted.
                        if (PhoneApProvisioner.this.closeWiFiAP() < 0) {
                            LogHelper.debug(LOG_TAG,"user close ap and recover wifi by himself.");
                            ProvisionStatus provisionStatus1 = ProvisionStatus.PAP_PROVISION_RECOVER_WIFI_FAILED;
                            PhoneApProvisioner.this.reportStatus(provisionStatus1);
                        }

                        ProvisionStats.put("startTime-recoverWiFi", String.valueOf(System.currentTimeMillis()));
                        // Wi-Fi recovery starts before the receiver is registered, and the
                        // receiver then starts listening once a named Wi-Fi is connected.
                        PhoneApProvisioner.this.recoverWiFiConnectInner2(AppContextProvider.getInstance().getContext());
                        PhoneApProvisioner.this.registerConnectivityReceiver((ConfigParams) params,baseMode);
                    }

                    @Override
                    public void onFail(String msg) {
                        // Only logged; the handler has already reported errorResult in the new
                        // flow.
                        LogHelper.warning(LOG_TAG,"switchAP onFail msg=" + msg);
                    }
                });
            }
        });
    }

    /**
     * Undoes everything in turn: cipher request, receiver, listeners, flags, local discoverer,
     * discovery, Wi-Fi list work and subscription, hotspot and Wi-Fi state. It ends by clearing
     * all handler messages so no pending timeout or fallback fires after the stop.
     */
    @Override
    public void stopConfig() {

        LogHelper.debug(LOG_TAG,"stopConfig phoneAP");
        this.cancelFuture(this.cipherFuture);

        // Lets the next run use its one hotspot recheck again.
        this.retryPending.set(true);
        this.configRunning.set(false);
        this.unregisterConnectivityReceiver();

        this.releaseListeners();

        this.overListenerAdded.set(false);
        this.listenConfigSucceeded = false;
        this.switchApAckHandled.set(false);
        this.reconnecting = false;

        if(null != this.slcsTask){
            this.slcsTask.stopDiscovery();
        }

        this.baseConfig = null;
        this.stopDiscovery2();

        this.cancelCoapRequest(this.wifiListRequest,this.wifiListMessageId);
        this.cancelFuture(this.wifiListTask);

        // Nulling errorResult stops stages that are still running from updating it.
        this.errorResult = null;

        this.releaseWifiState();

        // Unsubscribes using the same payload and URI that requestWifiList subscribed with.
        if(!TextUtils.isEmpty(this.wifiListUri)){
            CoapRequestPayload payload = new CoapRequestPayload().new Builder().version("1.0").params(new HashMap()).method("awss.event.wifilist.get").build();
            CoapManager.getInstance().unsubscribe(payload.toString(),this.wifiListUri);
        }

        this.wifiListUri = null;

        // Does nothing if the hotspot is already off, because of its early return.
        this.recoverWiFiConnect2(AppContextProvider.getInstance().getContext());

        this.restoreWifi();

        if(null != this.handler){
            // A null token removes every pending message and callback, including the 60 s timeout
            // and the 10 s fallback.
            this.handler.removeCallbacksAndMessages(null);
        }

        this.clearProvisionState();
    }

    /**
     * 添加配网结束监听器
     *
     * @param params       配网入参
     * @param baseConfig 设备配网回调
     */
    private void addProvisionOverListener(final PhoneApConfigParams params, final IConfigCallback baseConfig) {

        // Installs, once per run, a local device listener that finishes provisioning when the
        // configured device reports itself. In the new flow it also starts the backup checks.
        LogHelper.debug(LOG_TAG,"addProvisionOverListener");

        if (this.overListenerAdded.get()) {
            //return by duplicate
            return;
        }

        // From here a timeout reports that Wi-Fi came back or was skipped but no connect notice
        // arrived.
        if(null != this.errorResult){
            this.errorResult.setSubcode(61712).setMsg("wifi recovered or ignored, no connectap notify.");
        }

        this.overListenerAdded.set(true);

        this.setLocalDeviceListener(new ILocalDeviceListener() {
            @Override
            public void onLocalDeviceFound(DeviceInfo deviceInfo) {

                LogHelper.log((byte) 3, LOG_TAG,"onLocalDeviceFound phoneAp deviceInfo=" + deviceInfo);

                if(null == deviceInfo){
                    return;
                }

                // Both this listener and the local discoverer can report the same device;
                // whichever sees provisionActive already false returns.
                if(!PhoneApProvisioner.this.provisionActive.get()){
                    LogHelper.debug(LOG_TAG,"provision finished return.");
                    return;
                }

                //当前配网设备监听回调
                if(TextHelper.isEqual(deviceInfo.deviceName,params.deviceName)
                        && TextHelper.isEqual(deviceInfo.productKey,params.productKey)){
                    LogHelper.info(LOG_TAG,"onLocalDeviceFound phoneAp config success.");
                    ProvisionStepLogger.logStep(LOG_TAG,"connectap");
                    // Success path: report with APP_TOKEN, mark inactive, clear state, record the
                    // recovery end time if it is missing and a mac is present, store the name,
                    // notify, then stop.
                    PhoneApProvisioner.this.reportDevice(deviceInfo, DeviceReportTokenType.APP_TOKEN);
                    PhoneApProvisioner.this.provisionActive.set(false);

                    PhoneApProvisioner.this.clearProvisionState();

                    if(!ProvisionStats.has("endTime-recoverWiFi") && !TextUtils.isEmpty(deviceInfo.mac)){
                        ProvisionStats.put("endTime-recoverWiFi", String.valueOf(System.currentTimeMillis()));
                    }

                    // Keeps the reported name in the params.
                    PhoneApProvisioner.this.phoneApParams.deviceName = deviceInfo.deviceName;

                    PhoneApProvisioner.this.notifyDeviceResult(deviceInfo);
                    PhoneApProvisioner.this.stopConfig();

                } else {
                    LogHelper.info(LOG_TAG,"onLocalDeviceFound phoneAp receive other device.");
                }
            }
        });

        // Backup checks run only in the new flow.
        if (!PhoneApProvisioner.isOldHotspotFlow()) {
            this.setBackupChecks(EnumSet.of(BackupCheckType.CHECK_COAP_GET,BackupCheckType.CHECK_APP_TOKEN));
            this.scheduleCheck(true, 0);
        }
    }

    /**
     * Makes sure the over-listener exists, then, if provisioning is still active, replaces any
     * earlier local discoverer with a new one. The connectivity receiver is no longer needed and
     * is unregistered.
     */
    private void startListenConfigSuccess(final ConfigParams params,final IConfigCallback baseMode){

        this.addProvisionOverListener((PhoneApConfigParams)params,baseMode);

        LogHelper.debug(LOG_TAG,"startListenConfigSuccess");

        if(!this.provisionActive.get()){
            LogHelper.debug(LOG_TAG,"slcs provision finished return.");
            return;
        }

        // Set before the discoverer starts so that connectivity broadcasts do not start it again.
        this.listenConfigSucceeded = true;

        if (null != this.slcsTask) {
            this.slcsTask.stopDiscovery();
            this.slcsTask = null;
        }

        //反注册
        this.unregisterConnectivityReceiver();

        // Results are matched by deviceName and productKey against phoneApParams, and invalid or
        // null entries are skipped.
        this.slcsTask = new LocalDeviceDiscoverer(true);
        this.slcsTask.startDiscovery(new DiscoveryListenerAdapter(new IDeviceDiscoveryListener() {
            @Override
            public void onDeviceFound(DiscoveryType discoveryType, List<DeviceInfo> deviceInfoList) {
                LogHelper.log((byte) 3, LOG_TAG,"onDeviceFound phoneAp type=" + discoveryType + ",deviceInfoList=" + deviceInfoList);

                if(null == deviceInfoList || deviceInfoList.size() < 1){
                    return;
                }

                if(!PhoneApProvisioner.this.provisionActive.get()){
                    LogHelper.debug(LOG_TAG,"provision finished return.");
                    return;
                }

                for (int index = 0; index < deviceInfoList.size(); index++) {
                    DeviceInfo deviceInfo = deviceInfoList.get(index);
                    if (null == deviceInfo || !deviceInfo.isValid()) {
                        continue;
                    }

                    // Checked again inside the loop because the other listener may finish
                    // provisioning while this list is being scanned.
                    if(!PhoneApProvisioner.this.provisionActive.get()){
                        return;
                    }

                    //当前配网设备监听回调
                    if (null != PhoneApProvisioner.this.phoneApParams && TextHelper.isEqual(deviceInfo.deviceName,PhoneApProvisioner.this.phoneApParams.deviceName)
                            && TextHelper.isEqual(deviceInfo.productKey,PhoneApProvisioner.this.phoneApParams.productKey)) {
                        LogHelper.info(LOG_TAG,"onDeviceFound phoneAp config success.");
                        PhoneApProvisioner.this.provisionActive.set(false);
                        PhoneApProvisioner.this.clearProvisionState();

                        PhoneApProvisioner.this.notifyDeviceResult(deviceInfo);
                        //停止所有活动
                        PhoneApProvisioner.this.stopConfig();
                        return;
                    }
                }
            }
        }));
    }

    /**
     * Extra options are accepted and ignored.
     */
    @Override
    public void handleExtras(Map extras) { }

    /**
     * Called on the main thread through ProvisionHandler, at most once per switchAP2, because the
     * handler clears the callback after the first call.
     */
    public interface SwitchApCallback {

        public void onSucc();

        public void onFail(String errorMsg);
    }

    /**
     * Runs on the main looper; each message code below is one step of the switch-AP exchange.
     */
    class ProvisionHandler extends Handler {

        public final static int MSG_DISCOVERY = 3; //搜索到设备消息

        public final static int MSG_SWITCHAP_FAIL = 6; //切换热点等错误消息
        public final static int MSG_SWITCHAP_SUCCESS = 5; //切换热点成功
        /**
         * Rechecks the hotspot state after the 5 s delay.
         */
        public final static int MSG_RETRY_GET_AP_STATE = 7;

        public ProvisionHandler() {
            //指定运行在MAIN线程
            super(Looper.getMainLooper());
        }

        // 重写handleMessage方法,处理消息
        @Override
        public void handleMessage(Message msg) {

            if(null == msg){
                return;
            }

            switch (msg.what) {
                case ProvisionHandler.MSG_DISCOVERY:
                    LogHelper.debug(LOG_TAG,"handleMessage(),MSG_DISCOVERY callback");

                    // Only LocalDevice objects are passed on to the discovery listener.
                    if(null != PhoneApProvisioner.this.discoveryListener && msg.obj instanceof LocalDevice){
                        PhoneApProvisioner.this.discoveryListener.onFound((LocalDevice) msg.obj);
                    }

                    break;

                case MSG_SWITCHAP_SUCCESS:
                    LogHelper.info(LOG_TAG,"handleMessage(),MSG_SWITCHAP_SUCCESS callback");
                    // Clearing the callback makes any later success or failure message a no-op for
                    // this switch.
                    if (PhoneApProvisioner.this.switchApCallback != null) {
                        PhoneApProvisioner.this.switchApCallback.onSucc();
                        PhoneApProvisioner.this.switchApCallback = null;
                    }

                    break;

                case PhoneApProvisioner.ProvisionHandler.MSG_SWITCHAP_FAIL:
                    LogHelper.warning(LOG_TAG,"handleMessage(),MSG_SWITCHAP_FAIL callback");
                    // Only a DCErrorCode object triggers onFail, with its codeName. In the new
                    // flow it also becomes errorResult and ends the run with a null device result.
                    if (PhoneApProvisioner.this.switchApCallback != null && msg.obj instanceof DCErrorCode) {
                        DCErrorCode error = (DCErrorCode) msg.obj;
                        PhoneApProvisioner.this.switchApCallback.onFail(error.codeName);
                        PhoneApProvisioner.this.switchApCallback = null;
                        LogHelper.warning(LOG_TAG,"handleMessage(),MSG_SWITCHAP_FAIL errorCode="  + error);

                        if(!PhoneApProvisioner.isOldHotspotFlow()){
                            PhoneApProvisioner.this.errorResult = error;
                            PhoneApProvisioner.this.notifyDeviceResult((DeviceInfo)null);
                        }
                    }

                    break;

                //重新检查手机热点状态
                case MSG_RETRY_GET_AP_STATE:
                    LogHelper.debug(LOG_TAG,"MSG_RETRY_GET_AP_STATE");
                    // retryPending is now false, so if the hotspot is still off this call fails
                    // the run.
                    PhoneApProvisioner.this.discoverAndSwitchAp(PhoneApProvisioner.this.baseConfig,PhoneApProvisioner.this.phoneApParams);
                    break;
            }
        }

        /**
         * Delays by 10 ms so that background callbacks hand their work to the main thread.
         */
        public void sendDelayedMessage(int what, Object obj) {
            Message msg = this.obtainMessage();
            msg.what = what;
            msg.obj = obj;
            //延后10ms发送
            this.sendMessageDelayed(msg, 10);
        }
    }
}
