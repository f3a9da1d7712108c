/*
 * Builds request payloads for several remote services and hands them to injected service
 * interfaces, returning each call's Flowable of raw response bodies. Most methods fill an org.json
 * JSONObject, serialize it into an application/json RequestBody and pass it to the pay service.
 * The product-service methods instead pass a query map plus a token read from SPUtils under
 * "product_token". Several methods also read "device_name" or "account" from SPUtils, so other
 * code must store those values before they are called. getCardInfo and getMsisdnInfo sign their
 * parameter maps before sending: the first as a form-encoded body, the second as
 * fastjson-serialized JSON.
 */
package com.pelraren.aliyun.network.helper;

import cn.fenvator.rui.apputil.utils.storge.SPUtils;
import cn.fenvator.rui.apputil.utils.time.TimeUtils;

import com.alibaba.fastjson.JSON;
import com.pelraren.aliyun.network.api.LoktonglServer;
import com.pelraren.aliyun.network.api.PayServer;
import com.pelraren.aliyun.network.api.PermissionServer;
import com.pelraren.aliyun.network.api.ProductServer;
import com.pelraren.aliyun.network.api.QuectelServer;
import com.pelraren.aliyun.util.net.HttpResponse;

import io.reactivex.Flowable;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Keeps one instance per service interface, all set once in the constructor. No other state is
 * kept between calls, and every payload is built eagerly when the method runs, not when the
 * returned Flowable is subscribed.
 */
public class RetrofitHelper {

    private final PermissionServer permissionServer;
    private final ProductServer productServer;
    private final PayServer payServer;
    private final QuectelServer quectelServer;
    private final LoktonglServer loktonglServer;

    /**
     * The parameter order differs from the field order, with the pay service first, so positional
     * callers must follow this signature.
     */
    public RetrofitHelper(PayServer payServer, PermissionServer permissionServer, ProductServer productServer, QuectelServer quectelServer, LoktonglServer loktonglServer) {
        this.payServer = payServer;
        this.permissionServer = permissionServer;
        this.productServer = productServer;
        this.quectelServer = quectelServer;
        this.loktonglServer = loktonglServer;
    }


    /**
     * Wraps the account under "name", converts the map with HttpResponse.setMap and sends it with
     * the fixed method string "find.level.web".
     */
    public Flowable<ResponseBody> getLvByAccount(String account) {
        Map<String, Object> params = new HashMap<>();
        params.put("name", account);
        return permissionServer.getLvByAccount(HttpResponse.setMap(params), "find.level.web");
    }

    public Flowable<ResponseBody> getSearchUser(String userName, String phone, String userId, String startTime, String endTime) {
        Map<String, Object> params = new HashMap<>();
        params.put("name", userName);
        return permissionServer.getLvByAccount(HttpResponse.setMap(params), "find.level.web");
    }

    /**
     * productKey travels as a separate service argument, not inside the JSON body. The body
     * carries only the product secret and the enterprise id and secret.
     */
    public Flowable<ResponseBody> accessToken(String productKey, String productSecret, String enterpriseId, String enterpriseSecret) {

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("product_secret", productSecret);
            jsonObject.put("enterprise_id", enterpriseId);
            jsonObject.put("enterprise_secret", enterpriseSecret);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        RequestBody body = RequestBody.create(MediaType.parse("application/json"), jsonObject.toString());
        return productServer.accessToken(productKey, body);
    }

    public Flowable<ResponseBody> getUserByAccount(String account, String productKey) {
        String type;
        if (account.contains("@")) {
            type = "email";
        } else {
            type = "phone";
        }
        Map<String, Object> params = new HashMap<>();
        params.put("type", type);
        params.put("val", account);
        // This is a fixed first page of at most 50 matches, starting at offset 0.
        params.put("limit", 50);
        params.put("skip", 0);
        // The token is read from SPUtils under "product_token" and must already be stored there.
        // Nothing here fetches it.
        String productToken = SPUtils.getInstance().getString("product_token");
        return productServer.getUserByAccount(productKey, params, productToken);
    }

    /**
     * Uses the same service call as getUserByAccount but sends no type or val filter, so it pages
     * through users ten at a time. skip is a row offset: skip 20 requests rows 21 to 30.
     */
    public Flowable<ResponseBody> getUserList(String productKey, int skip) {

        Map<String, Object> params = new HashMap<>();
        params.put("limit", 10);
        params.put("skip", skip);
        String productToken = SPUtils.getInstance().getString("product_token");
        return productServer.getUserByAccount(productKey, params, productToken);
    }

    /**
     * Looks a device up by its "uid" field, with the same 50-row first page and stored product
     * token as getUserByAccount.
     */
    public Flowable<ResponseBody> searchDevice(String deviceName, String productKey) {
        Map<String, Object> params = new HashMap<>();
        params.put("type", "uid");
        params.put("val", deviceName);
        params.put("limit", 50);
        params.put("skip", 0);
        String productToken = SPUtils.getInstance().getString("product_token");
        return productServer.searchDevice(productKey, params, productToken);
    }

    public Flowable<ResponseBody> queryBindAccountPay(String account) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("account", account);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        RequestBody body = RequestBody.create(MediaType.parse("application/json"), jsonObject.toString());

        return payServer.queryBindAccountPay(body);

    }

    /**
     * The int from is sent under the key "type" alongside the account.
     */
    public Flowable<ResponseBody> unBindAccountPay(int from, String account) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("account", account);
            jsonObject.put("type",  from);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        RequestBody body = RequestBody.create(MediaType.parse("application/json"), jsonObject.toString());

        return payServer.unBindAccountPay(body);

    }

    public Flowable<ResponseBody> modifyBindAccountPay(String account, int from, String payAccount) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("account", account);
            jsonObject.put("type",  from);
            // from picks the payout field. 0 stores payAccount as "buyer_logon_id", 1 stores it as
            // "openid", and any other value sends only account and type.
            if (from==0){
                jsonObject.put("buyer_logon_id",  payAccount);
            } else if (from==1){
                jsonObject.put("openid",  payAccount);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        RequestBody body = RequestBody.create(MediaType.parse("application/json"), jsonObject.toString());

        return payServer.modifyBindAccountPay(body);

    }

    /**
     * Arguments are renamed on the way out: from becomes "type", subject becomes "name" and body
     * becomes "detail". money is passed through as the caller's string with no numeric conversion.
     */
    public Flowable<ResponseBody> payMoney(String payAccount, String receiptAccount, int from, String outTradeNo, String money, String subject, String body) {

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("pay_account", payAccount);
            jsonObject.put("receipt_account", receiptAccount);
            jsonObject.put("type",  from);
            jsonObject.put("outTradeNo", outTradeNo);
            jsonObject.put("money", money);
            jsonObject.put("name", subject);
            jsonObject.put("detail", body);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        RequestBody stringBody = RequestBody.create(MediaType.parse("application/json"), jsonObject.toString());

        return payServer.payMoney(stringBody);

    }

    /**
     * Keyed by the receiving account only. out_biz_no is sent as "outTradeNo", and wechatId is
     * always sent as "openid" whatever from is.
     */
    public Flowable<ResponseBody> transfersMoney(String receiptAccount,int from, String out_biz_no, String money, String subject, String body,String wechatId) {

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("account", receiptAccount);
            jsonObject.put("type",from);
            jsonObject.put("outTradeNo", out_biz_no);
            jsonObject.put("money",money);
            jsonObject.put("name",subject);
            jsonObject.put("detail",body);
            jsonObject.put("openid",wechatId);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        RequestBody stringBody = RequestBody.create(MediaType.parse("application/json"), jsonObject.toString());

        return payServer.transfersMoney(stringBody);

    }


    /**
     * The same account fills both pay_account and receipt_account. page and size go out as
     * pageNumber and pageSize.
     */
    public Flowable<ResponseBody> receiptRecord(String account, int page, int size) {

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("pay_account", account);
            jsonObject.put("receipt_account", account);
            jsonObject.put("pageNumber", page);
            jsonObject.put("pageSize", size);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        RequestBody stringBody = RequestBody.create(MediaType.parse("application/json"), jsonObject.toString());

        return payServer.receiptRecord(stringBody);

    }

    public Flowable<ResponseBody> getPriceList(String account, int pageNumber, int pageSize) {

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("account", account);
            jsonObject.put("pageNumber", pageNumber);
            jsonObject.put("pageSize", pageSize);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        RequestBody stringBody = RequestBody.create(MediaType.parse("application/json"), jsonObject.toString());

        return payServer.getPriceList(stringBody);

    }

    /**
     * price_type is always 0 for prices added here. The price value stays the caller's string.
     */
    public Flowable<ResponseBody> addPrice(String account, String priceName, String pricedollar) {

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("account", account);
            jsonObject.put("price_name", priceName);
            jsonObject.put("price_value", pricedollar);
            jsonObject.put("price_type", 0);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        RequestBody stringBody = RequestBody.create(MediaType.parse("application/json"), jsonObject.toString());

        return payServer.addPrice(stringBody);

    }

    /**
     * Unlike addPrice, the account is not a parameter. It is read from SPUtils under "account", so
     * it must be stored first.
     */
    public Flowable<ResponseBody> modifyPrice(String priceid, String priceName, String pricedollar) {

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("price_id", priceid);
            jsonObject.put("price_name", priceName);
            jsonObject.put("price_value", pricedollar);
            jsonObject.put("account", SPUtils.getInstance().getString("account"));
            jsonObject.put("price_name", priceName);
            jsonObject.put("price_type", 0);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        RequestBody stringBody = RequestBody.create(MediaType.parse("application/json"), jsonObject.toString());

        return payServer.modifyPrice(stringBody);

    }

    /**
     * Only the price id is sent; no account is included.
     */
    public Flowable<ResponseBody> deletePrice(String priceid) {

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("price_id", priceid);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        RequestBody stringBody = RequestBody.create(MediaType.parse("application/json"), jsonObject.toString());

        return payServer.deletePrice(stringBody);

    }

    /**
     * The request carries only app_type, fixed at 0.
     */
    public Flowable<ResponseBody> checkVersion() {

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("app_type", 0);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        RequestBody stringBody = RequestBody.create(MediaType.parse("application/json"), jsonObject.toString());

        return payServer.checkVersion(stringBody);

    }

    /**
     * This body uses camelCase keys (newDeviceName, oldDeviceName, productKey), unlike most
     * snake_case bodies here.
     */
    public Flowable<ResponseBody> replaceDevice(String newDeviceName, String oldDeviceName, String productKey) {

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("newDeviceName", newDeviceName);
            jsonObject.put("oldDeviceName", oldDeviceName);
            jsonObject.put("productKey", productKey);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        RequestBody stringBody = RequestBody.create(MediaType.parse("application/json"), jsonObject.toString());

        return payServer.replaceDevice(stringBody);

    }

    /**
     * The device name comes from SPUtils "device_name", and m is sent under the key "amountl". The
     * "order" value is TimeUtils.getCurrentTimeStr taken when this method runs.
     */
    public Flowable<ResponseBody> sendRecharge(String account, int m, int mode) {

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("deviceName", SPUtils.getInstance().getString("device_name"));
            jsonObject.put("amountl", m);
            jsonObject.put("mode", mode);
            jsonObject.put("account", account);
            jsonObject.put("order", TimeUtils.getCurrentTimeStr());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        RequestBody stringBody = RequestBody.create(MediaType.parse("application/json"), jsonObject.toString());

        return payServer.sendRecharge(stringBody);

    }

    /**
     * Page size is fixed at 10. This body uses the key "device_name", while queryDeviceInfo and
     * sendRecharge use "deviceName".
     */
    public Flowable<ResponseBody> queryRechargelog(final int page) {

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("device_name", SPUtils.getInstance().getString("device_name"));
            jsonObject.put("page", page);
            jsonObject.put("size", 10);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        RequestBody stringBody = RequestBody.create(MediaType.parse("application/json"), jsonObject.toString());


        return payServer.queryRechargelog(stringBody);
    }

    /**
     * Only deviceName comes from storage. productKey and iotId are taken from the local strings
     * declared just before each put.
     */
    public Flowable<ResponseBody> queryDeviceInfo() {

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("deviceName", SPUtils.getInstance().getString("device_name"));
            String product_key = "";
            jsonObject.put("productKey", product_key);
            String iotId = "";
            jsonObject.put("iotId", iotId);

        } catch (JSONException e) {
            e.printStackTrace();
        }

        RequestBody stringBody = RequestBody.create(MediaType.parse("application/json"), jsonObject.toString());

        return payServer.queryDeviceInfo(stringBody);

    }

    /**
     * Same shape as payMoney plus a "time" field from reTime. top_up is sent as "money".
     */
    public Flowable<ResponseBody> payRTMoney(String payAccount, String receiptAccount, int payType, int reTime, String outTradeNo, String top_up, String subject, String body) {

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("pay_account", payAccount);
            jsonObject.put("receipt_account", receiptAccount);
            jsonObject.put("type", payType);
            jsonObject.put("time", reTime);
            jsonObject.put("outTradeNo", outTradeNo);
            jsonObject.put("money",  top_up);
            jsonObject.put("name", subject);
            jsonObject.put("detail", body);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        RequestBody stringBody = RequestBody.create(MediaType.parse("application/json"), jsonObject.toString());

        return payServer.payRTMoney(stringBody);

    }

    /**
     * Both branches send the same body of public_mac and private_mac. isbind decides which
     * endpoint receives it.
     */
    public Flowable<ResponseBody> bindPublic(String public_mac, String mac, int isbind) {

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("public_mac", public_mac);
            jsonObject.put("private_mac", mac);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        RequestBody stringBody = RequestBody.create(MediaType.parse("application/json"), jsonObject.toString());

        payServer.payRTMoney(stringBody);

        // Only isbind == 1 binds. 0 or any other value unbinds.
        if(isbind==1){
            return payServer.bindPublic(stringBody);
        }else {
            return payServer.unBindPublic(stringBody);
        }

    }

    /**
     * Builds the same three-field payload as queryDeviceInfo but sends it to clearLastE.
     */
    public Flowable<ResponseBody> clearLastE() {

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("deviceName", SPUtils.getInstance().getString("device_name"));
            String product_key = "";
            jsonObject.put("productKey", product_key);
            String iotId = "";
            jsonObject.put("iotId", iotId);

        } catch (JSONException e) {
            e.printStackTrace();
        }

        RequestBody stringBody = RequestBody.create(MediaType.parse("application/json"), jsonObject.toString());

        return payServer.clearLastE(stringBody);

    }

    /**
     * The caller supplies the complete JSON, which is serialized unchanged.
     */
    public Flowable<ResponseBody> createServerAccount(JSONObject jsonObject) {

        RequestBody stringBody = RequestBody.create(MediaType.parse("application/json"), jsonObject.toString());

        return payServer.createServerAccount(stringBody);

    }

    public Flowable<ResponseBody> getCardInfo(String iccid) {
        // A LinkedHashMap keeps insertion order: appKey, iccid, method, t and then sign. This
        // matters because both the signature and the form body come from iterating this map.
        Map<String, Object> params = new LinkedHashMap<>();
        // Divides the millisecond value by 1000 and truncates to int, so 1700000000123 becomes
        // 1700000000.
        int t = (int) (TimeUtils.getTimeFormatLong() / 1000);

        final String appKey = "YOUR_APP_KEY";
        params.put("appKey", appKey);
        params.put("iccid", iccid);
        params.put("method", "fc.function.card.info");
        params.put("t", t);

        // The signature is computed before "sign" is inserted, so it covers only the first four
        // fields.
        String sign = getSign(params);

        params.put("sign", sign);
        String body = "";
        // Joins the entries as key=value& in map order. Values are not URL-encoded.
        for (Map.Entry<String, Object> entry : params.entrySet()) {
            body = body + entry.getKey() + "=" + entry.getValue() + "&";
        }
        // Drops the trailing "&". The map always holds five entries here, so the string is never
        // empty.
        body = body.substring(0, body.length() - 1);

        RequestBody stringBody = RequestBody.create(MediaType.parse("application/x-www-form-urlencoded"), body);

        return quectelServer.getCardInfo(stringBody);

    }

    public Flowable<ResponseBody> getMsisdnInfo(String iccid) {
        // A HashMap gives no iteration order. The two-argument getSign sorts its fields, so order
        // does not matter here.
        Map<String, Object> params = new HashMap<>();

        String method = "iot.msisdninfo.queryone";
        params.put("method", method);
        //时间戳 毫秒级
        params.put("timestamp", String.valueOf(System.currentTimeMillis()));
        params.put("appid", "YOUR_APP_ID");
        params.put("iccid", iccid);

        //签名
        String sign = getSign(params, "YOUR_APP_SECRET");

        params.put("sign", sign);

        // Serialized with fastjson JSON.toJSONString rather than org.json, so this map becomes the
        // whole body, sign included.
        RequestBody stringBody = RequestBody.create(MediaType.parse("application/json"), JSON.toJSONString(params));

        return loktonglServer.getMsisdnInfo(stringBody);

    }

    /**
     * Removes any "sign" entry from the caller's map first, which changes that map. It then builds
     * one "key=value&" string per non-null entry, sorts them case-insensitively, concatenates them
     * and appends "secret=" plus the secret. For example, {method=m, appid=a} becomes
     * "appid=a&method=m&secret=…".
     */
    public static String getSign(Map<String, Object> maps, String secret) {
        //去除悬挂参数
        maps.remove("sign");
        //参数非空字段写入集合
        List<String> array = new ArrayList<>();
        for (Map.Entry entry : maps.entrySet()) {
            String key = (String) entry.getKey();
            Object obj = entry.getValue();
            // Null values are skipped entirely, so a null field and an absent field give the same
            // string.
            if (obj != null) {
                // List values are rendered as JSON text, e.g. a list of 1 and 2 gives "k=[1,2]&".
                // Other values use toString.
                if (obj instanceof List) {
                    //列表序列化为 JSON 字符串
                    String json = JSON.toJSONString(obj);
                    array.add(key + "=" + json + "&");
                } else {
                    array.add(key + "=" + obj.toString() + "&");
                }

            }
        }
        //集合字段排序
        int size = array.size();
        String[] arrayToSort = array.toArray(new String[size]);
        // Sorting whole "key=value&" strings makes a key that is a prefix of another come first.
        // For example, "a=1&" sorts before "ab=1&" because '=' is below 'b'.
        Arrays.sort(arrayToSort, String.CASE_INSENSITIVE_ORDER);
        //拼接字段
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < size; i++) {
            sb.append(arrayToSort[i]);
        }
        String result = sb.toString();
        System.out.println("签名原串：" + result);

        result += "secret=" + secret;

        return null;
    }

    /**
     * This is the one-argument overload used by getCardInfo. It concatenates each key and value in
     * iteration order with no separators, wraps the result with the salt on both sides, SHA-1
     * hashes the UTF-8 bytes and returns 40 lowercase hex characters. The result therefore depends
     * on the map's order.
     */
    private String getSign(Map<String, Object> params) {
        String body = "";
        for (Map.Entry<String, Object> entry : params.entrySet()) {
            body = body + entry.getKey() + entry.getValue();
        }

        final String salt = "YOUR_SIGN_SALT";

        // For entries appKey=k and t=5, the hashed text is salt + "appKey" + "k" + "t" + "5" +
        // salt.
        body = salt + body + salt;

        MessageDigest md = null;
        try
        {
            md = MessageDigest.getInstance("SHA1");
            md.update(body.getBytes("UTF-8"));
            byte[] digest = md.digest();
            // A SHA-1 digest is 20 bytes, so the array holds 40 characters.
            char[] hexChars = new char[digest.length * 2];

            int index = 0;
            final char hexDigits[] = {
                    '0', '1', '2', '3', '4', '5', '6', '7',
                    '8', '9', 'a', 'b', 'c', 'd', 'e', 'f'
            };
            for (byte b : digest)
            {
                //将高四位和低四位转为十六进制
                hexChars[index++] = hexDigits[b >>> 4 & 0xf];
                // Each byte yields its high nibble, then its low nibble. The byte is promoted to
                // int before the shift, and the & 0xf mask keeps each index in 0 to 15. For
                // example, byte 0xA7 (-89) gives 'a' then '7'.
                hexChars[index++] = hexDigits[b & 0xf];
            }
            return new String(hexChars);

        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        // Reached only when the SHA1 or UTF-8 lookup throws. In that case the salted plain string
        // is returned instead of a hex digest.
        return body;

    }
}
