// Stands in for the app vendor's own HTTP server (the PayServer endpoints that RetrofitHelper calls at
// URLConstant.BASE_URL): a small JDK HttpServer on 127.0.0.1 keeping price templates, device records,
// recharges, public-meter bindings, pay accounts and orders in memory. payMoney / payRTMoney record the order
// as unpaid and answer what the app hands to the pay channel (Alipay orderInfo, WeChat pay parameters);
// no money moves here, the channel answers the result. transfersMoney is refused.
// queryAppInfo answers the release it holds: versionCode 1, versionName "1.0", unless the system property
// "stubs.release" names a UTF-8 JSON file with the release's versionCode, versionName, versionMessage and
// downAddress, e.g. {"versionCode": 2, "versionName": "2.0", "versionMessage": "Fixes", "downAddress": "https://…"}.
// It also serves the SIM card platform (SimCardPlatform) under /openapi/router/.
package vendorserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.aliyun.iot.aep.sdk.apiclient.CloudStore;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class VendorServer {

    private final HttpServer server;

    // account -> record posted by createServerAccount
    private final Map<String, JSONObject> accounts = new LinkedHashMap<>();
    // account -> {account, openId, buyerUserId, isAlipayBind, isWechatPayBind, amount}
    private final Map<String, JSONObject> payAccounts = new LinkedHashMap<>();
    // price templates of every account, oldest first
    private final List<JSONObject> prices = new ArrayList<>();
    private int nextPriceId = 1;
    // deviceName -> {deviceName, productKey, rt_Type, rt_End, publicMac, balance}
    private final Map<String, JSONObject> devices = new LinkedHashMap<>();
    // recharges, oldest first
    private final List<JSONObject> recharges = new ArrayList<>();
    // pay orders (receipt records), oldest first
    private final List<JSONObject> orders = new ArrayList<>();

    private VendorServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                serve(exchange);
            }
        });
    }

    public static VendorServer start() {
        try {
            VendorServer vendorServer = new VendorServer();
            vendorServer.server.start();
            return vendorServer;
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public void stop() {
        server.stop(0);
    }

    private void serve(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String op = path.substring(path.lastIndexOf('/') + 1);
        JSONObject p = params(exchange);
        JSONObject reply;
        int status = HttpURLConnection.HTTP_OK;
        synchronized (this) {
            if (path.startsWith("/openapi/router/")) {
                reply = SimCardPlatform.answer(p);
            } else if ("queryDeviceInfo".equals(op)) {
                reply = queryDeviceInfo(p);
            } else if ("thingRecharge".equals(op)) {
                reply = thingRecharge(p);
            } else if ("addPrice".equals(op)) {
                reply = addPrice(p);
            } else if ("queryPriceList".equals(op)) {
                reply = queryPriceList(p);
            } else if ("deletePrice".equals(op)) {
                reply = deletePrice(p);
            } else if ("modifyPrice".equals(op)) {
                reply = modifyPrice(p);
            } else if ("queryRechargelog".equals(op)) {
                reply = queryRechargelog(p);
            } else if ("replaceDevice".equals(op)) {
                reply = replaceDevice(p);
            } else if ("queryBindAccountPay".equals(op)) {
                reply = ok(payAccount(p.getString("account")));
            } else if ("unBindAccountPay".equals(op)) {
                reply = unBindAccountPay(p);
            } else if ("modifyBindAccountPay".equals(op)) {
                reply = modifyBindAccountPay(p);
            } else if ("createServerAccount".equals(op)) {
                reply = createServerAccount(p);
            } else if ("bindPublicMac".equals(op)) {
                reply = bindPublicMac(p);
            } else if ("unBindPublicMac".equals(op)) {
                reply = unBindPublicMac(p);
            } else if ("clearLastE".equals(op)) {
                reply = queryDeviceInfo(p);
            } else if ("queryAppInfo".equals(op)) {
                reply = queryAppInfo(p);
            } else if ("payMoney".equals(op)) {
                reply = payMoney(p, p.getString("receipt_account"), 0);
            } else if ("payRTMoney".equals(op)) {
                reply = payMoney(p, p.getString("receipt_account"), p.getIntValue("time"));
            } else if ("transfersMoney".equals(op)) {
                reply = transfersMoney(p);
            } else if ("receiptRecord".equals(op)) {
                reply = receiptRecord(p);
            } else {
                status = HttpURLConnection.HTTP_NOT_FOUND;
                reply = fail("unknown request " + path);
            }
        }
        byte[] bytes = reply.toJSONString().getBytes("UTF-8");
        exchange.getResponseHeaders().set("Content-Type", "application/json;charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        OutputStream out = exchange.getResponseBody();
        out.write(bytes);
        out.close();
    }

    // ---- devices ----

    private JSONObject device(String deviceName, String productKey) {
        JSONObject device = devices.get(deviceName);
        if (device == null) {
            device = new JSONObject(true);
            device.put("deviceName", deviceName);
            device.put("productKey", "");
            device.put("rt_Type", 0);
            device.put("rt_End", 0L);
            device.put("publicMac", "");
            device.put("balance", 0L);
            devices.put(deviceName, device);
        }
        if (!isEmpty(productKey)) {
            device.put("productKey", productKey);
        }
        return device;
    }

    private JSONObject queryDeviceInfo(JSONObject p) {
        String deviceName = p.getString("deviceName");
        if (isEmpty(deviceName)) {
            return fail("deviceName is empty");
        }
        return ok(device(deviceName, p.getString("productKey")));
    }

    private JSONObject thingRecharge(JSONObject p) {
        String deviceName = p.getString("deviceName");
        if (isEmpty(deviceName)) {
            return fail("deviceName is empty");
        }
        long amount = p.getLongValue("amountl");
        if (amount <= 0) {
            return fail("invalid amount");
        }
        JSONObject device = device(deviceName, null);
        device.put("balance", device.getLongValue("balance") + amount);
        // the server credits the device itself (amountl is in fen, the device's Balance in yuan)
        try {
            CloudStore.recharge(deviceName, amount / 100.0);
        } catch (org.json.JSONException e) {
            return fail(e.getMessage());
        }
        JSONObject log = new JSONObject(true);
        log.put("deviceName", deviceName);
        log.put("account", p.getString("account") == null ? "" : p.getString("account"));
        log.put("amount", amount);
        log.put("typeMe", p.getIntValue("mode"));
        log.put("order", p.getString("order"));
        log.put("createTime", now());
        recharges.add(log);
        return ok(log);
    }

    private JSONObject queryRechargelog(JSONObject p) {
        String deviceName = p.getString("device_name");
        List<JSONObject> rows = new ArrayList<>();
        for (int i = recharges.size() - 1; i >= 0; i--) {
            if (recharges.get(i).getString("deviceName").equals(deviceName)) {
                rows.add(recharges.get(i));
            }
        }
        return ok(page(rows, p.getIntValue("page"), p.getIntValue("size")));
    }

    private JSONObject replaceDevice(JSONObject p) {
        String newName = p.getString("newDeviceName");
        String oldName = p.getString("oldDeviceName");
        JSONObject result = new JSONObject(true);
        JSONObject old = isEmpty(oldName) ? null : devices.get(oldName);
        if (old == null || isEmpty(newName)) {
            result.put("code", 404);
            JSONObject reply = ok(result);
            reply.put("message", "device " + oldName + " not found");
            return reply;
        }
        if (oldName.equals(newName)) {
            result.put("code", 400);
            JSONObject reply = ok(result);
            reply.put("message", "old and new device are the same");
            return reply;
        }
        JSONObject device = device(newName, p.getString("productKey"));
        device.put("rt_Type", old.get("rt_Type"));
        device.put("rt_End", old.get("rt_End"));
        device.put("balance", device.getLongValue("balance") + old.getLongValue("balance"));
        device.put("publicMac", join(device.getString("publicMac"), old.getString("publicMac")));
        devices.remove(oldName);
        for (JSONObject log : recharges) {
            if (log.getString("deviceName").equals(oldName)) {
                log.put("deviceName", newName);
            }
        }
        for (JSONObject other : devices.values()) {
            List<String> macs = split(other.getString("publicMac"));
            int index = macs.indexOf(oldName);
            if (index >= 0) {
                macs.set(index, newName);
                other.put("publicMac", join(macs));
            }
        }
        result.put("code", 200);
        return ok(result);
    }

    private JSONObject bindPublicMac(JSONObject p) {
        String publicName = p.getString("public_mac");
        String privateName = p.getString("private_mac");
        if (isEmpty(publicName) || isEmpty(privateName)) {
            return fail("device name is empty");
        }
        if (publicName.equals(privateName)) {
            return fail("a meter cannot be bound to itself");
        }
        JSONObject device = device(publicName, null);
        List<String> macs = split(device.getString("publicMac"));
        if (macs.contains(privateName)) {
            return fail(privateName + " is already bound");
        }
        macs.add(privateName);
        device.put("publicMac", join(macs));
        return ok(device);
    }

    private JSONObject unBindPublicMac(JSONObject p) {
        String publicName = p.getString("public_mac");
        String privateName = p.getString("private_mac");
        if (isEmpty(publicName) || isEmpty(privateName)) {
            return fail("device name is empty");
        }
        JSONObject device = device(publicName, null);
        List<String> macs = split(device.getString("publicMac"));
        if (!macs.remove(privateName)) {
            return fail(privateName + " is not bound");
        }
        device.put("publicMac", join(macs));
        return ok(device);
    }

    // ---- price templates ----

    private JSONObject addPrice(JSONObject p) {
        String account = p.getString("account");
        if (isEmpty(account) || isEmpty(p.getString("price_name")) || isEmpty(p.getString("price_value"))) {
            return fail("account, price_name and price_value are required");
        }
        String time = now();
        JSONObject price = new JSONObject(true);
        price.put("account", account);
        price.put("priceId", String.valueOf(nextPriceId++));
        price.put("priceName", p.getString("price_name"));
        price.put("priceValue", p.getString("price_value"));
        price.put("priceType", p.getIntValue("price_type"));
        price.put("createTime", time);
        price.put("updateTime", time);
        prices.add(price);
        return ok(price);
    }

    private JSONObject findPrice(String priceId) {
        for (JSONObject price : prices) {
            if (price.getString("priceId").equals(priceId)) {
                return price;
            }
        }
        return null;
    }

    private JSONObject modifyPrice(JSONObject p) {
        JSONObject price = findPrice(p.getString("price_id"));
        if (price == null) {
            return fail("price " + p.getString("price_id") + " not found");
        }
        if (!isEmpty(p.getString("price_name"))) {
            price.put("priceName", p.getString("price_name"));
        }
        if (!isEmpty(p.getString("price_value"))) {
            price.put("priceValue", p.getString("price_value"));
        }
        if (p.containsKey("price_type")) {
            price.put("priceType", p.getIntValue("price_type"));
        }
        price.put("updateTime", now());
        return ok(price);
    }

    private JSONObject deletePrice(JSONObject p) {
        JSONObject price = findPrice(p.getString("price_id"));
        if (price == null) {
            return fail("price " + p.getString("price_id") + " not found");
        }
        prices.remove(price);
        return ok(price);
    }

    private JSONObject queryPriceList(JSONObject p) {
        String account = p.getString("account");
        List<JSONObject> rows = new ArrayList<>();
        for (JSONObject price : prices) {
            if (price.getString("account").equals(account)) {
                rows.add(price);
            }
        }
        return ok(page(rows, p.getIntValue("pageNumber"), p.getIntValue("pageSize")));
    }

    // ---- accounts and payment ----

    private JSONObject createServerAccount(JSONObject p) {
        String account = p.getString("account");
        if (isEmpty(account)) {
            return fail("account is empty");
        }
        if (accounts.containsKey(account)) {
            return fail("account " + account + " already exists");
        }
        JSONObject record = new JSONObject(true);
        record.putAll(p);
        record.put("createTime", now());
        accounts.put(account, record);
        payAccount(account);
        JSONObject data = new JSONObject(true);
        data.put("account", account);
        return ok(data);
    }

    private JSONObject payAccount(String account) {
        if (account == null) {
            account = "";
        }
        JSONObject record = payAccounts.get(account);
        if (record == null) {
            record = new JSONObject(true);
            record.put("account", account);
            record.put("openId", "");
            record.put("buyerUserId", "");
            record.put("isAlipayBind", 0);
            record.put("isWechatPayBind", 0);
            record.put("amount", "0");
            payAccounts.put(account, record);
        }
        return record;
    }

    private JSONObject modifyBindAccountPay(JSONObject p) {
        JSONObject record = payAccount(p.getString("account"));
        int type = p.getIntValue("type");
        if (type == 0) {
            record.put("buyerUserId", p.getString("buyer_logon_id") == null ? "" : p.getString("buyer_logon_id"));
            record.put("isAlipayBind", 0);
        } else if (type == 1) {
            record.put("openId", p.getString("openid") == null ? "" : p.getString("openid"));
            record.put("isWechatPayBind", 0);
        } else {
            return fail("unknown type " + type);
        }
        return ok(record);
    }

    private JSONObject unBindAccountPay(JSONObject p) {
        JSONObject record = payAccount(p.getString("account"));
        int type = p.getIntValue("type");
        if (type == 0) {
            record.put("buyerUserId", "");
            record.put("isAlipayBind", 0);
        } else if (type == 1) {
            record.put("openId", "");
            record.put("isWechatPayBind", 0);
        } else {
            return fail("unknown type " + type);
        }
        return ok(record);
    }

    // Records the order as unpaid and answers the pay channel's parameters: type 0 Alipay, 1 WeChat.
    private JSONObject payMoney(JSONObject p, String receiptAccount, int months) {
        String time = now();
        JSONObject order = new JSONObject(true);
        order.put("outTradeNo", p.getString("outTradeNo"));
        order.put("payAccount", p.getString("pay_account") == null ? "" : p.getString("pay_account"));
        order.put("receiptAccount", receiptAccount == null ? "" : receiptAccount);
        order.put("payTitle", p.getString("name") == null ? "" : p.getString("name"));
        order.put("payDetail", p.getString("detail") == null ? "" : p.getString("detail"));
        order.put("payMoney", p.getString("money") == null ? "0" : p.getString("money"));
        order.put("payType", p.getIntValue("type"));
        if (months > 0) {
            order.put("time", months);
        }
        order.put("createTime", time);
        order.put("updateTime", time);
        order.put("resultCode", 0);
        orders.add(order);
        JSONObject data = new JSONObject(true);
        if (order.getIntValue("payType") == 1) {
            // WeChat Pay expects the merchant's registered appid and partnerid and a sign computed
            // with the merchant key over the sorted parameters. This stub fills in fixed names and
            // a hash of its own JSON text, so WeChat Pay holds no order that matches them.
            data.put("appid", "vendorserver");
            data.put("partnerid", "vendorserver");
            data.put("prepayid", order.getString("outTradeNo"));
            data.put("package", "Sign=WXPay");
            data.put("noncestr", String.valueOf(orders.size()));
            data.put("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
            data.put("sign", Integer.toHexString(data.toJSONString().hashCode()));
        } else {
            // An Alipay app orderInfo is a signed request string that carries the app_id, method
            // and biz_content. Here it holds only the trade number, amount and subject, with no
            // signature.
            data.put("orderInfo", "out_trade_no=" + order.getString("outTradeNo") + "&total_amount="
                    + order.getString("payMoney") + "&subject=" + order.getString("payTitle"));
        }
        return ok(data);
    }

    private JSONObject transfersMoney(JSONObject p) {
        JSONObject record = payAccount(p.getString("account"));
        if (p.getLongValue("money") > record.getLongValue("amount")) {
            return fail("balance insufficient");
        }
        return fail("transfer refused: online payment is not available");
    }

    private JSONObject receiptRecord(JSONObject p) {
        String payAccount = p.getString("pay_account");
        String receiptAccount = p.getString("receipt_account");
        List<JSONObject> rows = new ArrayList<>();
        for (int i = orders.size() - 1; i >= 0; i--) {
            JSONObject order = orders.get(i);
            if (order.getString("payAccount").equals(payAccount)
                    || order.getString("receiptAccount").equals(receiptAccount)) {
                rows.add(order);
            }
        }
        return ok(page(rows, p.getIntValue("pageNumber"), p.getIntValue("pageSize")));
    }

    // ---- app version ----

    private JSONObject queryAppInfo(JSONObject p) throws IOException {
        int appType = p.getIntValue("app_type");
        if (appType != 0) {
            return fail("unknown app_type " + appType);
        }
        JSONObject version = new JSONObject(true);
        version.put("appType", 0);
        version.put("versionCode", 1);
        version.put("versionName", "1.0");
        version.put("versionMessage", "");
        version.put("downAddress", "");
        String release = System.getProperty("stubs.release");
        if (!isEmpty(release)) {
            version.putAll(JSON.parseObject(new String(Files.readAllBytes(Paths.get(release)), "UTF-8")));
        }
        return ok(version);
    }

    // ---- helpers ----

    private static JSONObject page(List<JSONObject> rows, int pageNumber, int pageSize) {
        if (pageNumber < 1) {
            pageNumber = 1;
        }
        if (pageSize < 1) {
            pageSize = 10;
        }
        int totalRow = rows.size();
        int totalPage = (totalRow + pageSize - 1) / pageSize;
        JSONArray list = new JSONArray();
        for (int i = (pageNumber - 1) * pageSize; i < totalRow && i < pageNumber * pageSize; i++) {
            list.add(rows.get(i));
        }
        JSONObject page = new JSONObject(true);
        page.put("list", list);
        page.put("pageNumber", pageNumber);
        page.put("pageSize", pageSize);
        page.put("totalRow", totalRow);
        page.put("totalPage", totalPage);
        page.put("firstPage", pageNumber == 1);
        page.put("lastPage", pageNumber >= totalPage);
        return page;
    }

    private static JSONObject ok(Object data) {
        JSONObject reply = new JSONObject(true);
        reply.put("success", true);
        reply.put("data", data);
        return reply;
    }

    private static JSONObject fail(String rmk) {
        JSONObject reply = new JSONObject(true);
        reply.put("success", false);
        reply.put("rmk", rmk);
        return reply;
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    private static boolean isEmpty(String s) {
        return s == null || s.length() == 0;
    }

    private static List<String> split(String macs) {
        List<String> list = new ArrayList<>();
        if (!isEmpty(macs)) {
            for (String mac : macs.split(",")) {
                if (mac.length() > 0) {
                    list.add(mac);
                }
            }
        }
        return list;
    }

    private static String join(List<String> macs) {
        StringBuilder sb = new StringBuilder();
        for (String mac : macs) {
            if (sb.length() > 0) {
                sb.append(',');
            }
            sb.append(mac);
        }
        return sb.toString();
    }

    private static String join(String macs, String more) {
        List<String> list = split(macs);
        for (String mac : split(more)) {
            if (!list.contains(mac)) {
                list.add(mac);
            }
        }
        return join(list);
    }

    // Query parameters, then the body: a JSON object, or form fields.
    private static JSONObject params(HttpExchange exchange) throws IOException {
        JSONObject p = new JSONObject(true);
        putForm(p, exchange.getRequestURI().getRawQuery());
        InputStream in = exchange.getRequestBody();
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        byte[] chunk = new byte[4096];
        int n;
        while ((n = in.read(chunk)) != -1) {
            buffer.write(chunk, 0, n);
        }
        in.close();
        String body = new String(buffer.toByteArray(), "UTF-8").trim();
        if (body.startsWith("{")) {
            p.putAll(JSON.parseObject(body));
        } else {
            putForm(p, body);
        }
        return p;
    }

    private static void putForm(JSONObject p, String form) throws UnsupportedEncodingException {
        if (isEmpty(form)) {
            return;
        }
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                p.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            } else if (pair.length() > 0) {
                p.put(URLDecoder.decode(pair, "UTF-8"), "");
            }
        }
    }
}
