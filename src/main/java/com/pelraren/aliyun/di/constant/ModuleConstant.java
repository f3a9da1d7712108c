/*
 * Keeps the latest property values of the open device in public static fields.
 * getDataFromReceiveDataMap walks a property map, takes each entry's value and hands it to
 * setValue, which converts it into the field of the same name or an alias. Unrecognised keys whose
 * value is a JSON object with Re are kept as timer tasks, their keys held sorted in KEY_TT, and
 * TT() returns the tasks in that order. clear resets every field and the timer store.
 */
package com.pelraren.aliyun.di.constant;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 当前打开设备的属性状态。每个属性值以 {"value":原值,"time":毫秒} 送达，在此解包后存入同名字段。
 */
public class ModuleConstant {

    //单相测量
    public static double U, I, P, PF, Q, f, E;
    //三相测量
    public static double Ua, Ub, Uc, Ia, Ib, Ic, Pa, Pb, Pc, Pt;
    public static double PFa, PFb, PFc, PFt, Qa, Qb, Qc, Qt;
    public static double TEa, TEb, TEc, TEt, QEa, QEb, QEc, QEt;
    //电量、余额
    public static double TotalE, OnceE, TotalPublicE, Balance;
    /**
     * Held as text, starting at "0" and set from the value's string form without parsing.
     */
    public static String TotalST = "0", OnceST = "0";
    public static int RSSI;
    public static int RT_Meas;
    /**
     * Device flags and modes as ints; Key_E and LED_E also take values sent under Key and LED.
     */
    public static int Switch, Find, Key_E, LED_E, Memory, Prepay, SaveData, OTA, OpenTask, BalancePrompt;
    public static int LCD;
    public static String DeviceInfo;
    /**
     * No key in setValue assigns this field; only clear touches it, setting it to null.
     */
    public static String[] PublicInfo;
    public static JSONObject PriceSet;
    public static JSONObject Permission;
    public static JSONObject P_LimitTask;
    public static JSONObject CircularTask;
    public static JSONObject DelayTask;
    public static JSONObject CurrE;
    //正在编辑的定时任务
    public static JSONObject TT;
    public static JSONArray AlarmSet;
    public static JSONArray AlarmPrompt;
    public static JSONArray FaultPrompt;
    public static JSONArray Ratio;
    //定时任务的属性标识，与 TT() 同序
    public static List<String> KEY_TT = new ArrayList<>();

    /**
     * Timer tasks by property key; KEY_TT holds the same keys in display order.
     */
    private static Map<String, JSONObject> timers = new HashMap<>();

    /**
     * Builds a fresh list on each call, one entry per KEY_TT key; with keys TT1, TT2 and TT10 the
     * list holds their tasks in that order.
     */
    public static List<JSONObject> TT() {
        List<JSONObject> list = new ArrayList<>();
        for (String key : KEY_TT) {
            list.add(timers.get(key));
        }
        return list;
    }

    public static void getDataFromReceiveDataMap(JSONObject items) {
        // Each entry is expected as {"value": ..., "time": ...}, and only value is used.
        Iterator<String> keys = items.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            // A JSONException for one key, such as an entry that is not an object, lacks value or
            // holds unparsable JSON text, is printed and the loop moves on to the next key.
            try {
                Object value = items.getJSONObject(key).get("value");
                setValue(key, value);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Keys match exactly, case included, so "f" and "F" differ. Numeric fields accept a Number or
     * numeric text, and object or array fields are rebuilt from the value's text, which copies a
     * JSONObject and parses a JSON string alike.
     */
    private static void setValue(String key, Object value) throws JSONException {
        switch (key) {
            case "U": U = toDouble(value); break;
            case "I": I = toDouble(value); break;
            case "P": P = toDouble(value); break;
            case "PF": PF = toDouble(value); break;
            case "Q": Q = toDouble(value); break;
            case "f": f = toDouble(value); break;
            case "E": E = toDouble(value); break;
            case "Ua": Ua = toDouble(value); break;
            case "Ub": Ub = toDouble(value); break;
            case "Uc": Uc = toDouble(value); break;
            case "Ia": Ia = toDouble(value); break;
            case "Ib": Ib = toDouble(value); break;
            case "Ic": Ic = toDouble(value); break;
            case "Pa": Pa = toDouble(value); break;
            case "Pb": Pb = toDouble(value); break;
            case "Pc": Pc = toDouble(value); break;
            case "Pt": Pt = toDouble(value); break;
            case "PFa": PFa = toDouble(value); break;
            case "PFb": PFb = toDouble(value); break;
            case "PFc": PFc = toDouble(value); break;
            case "PFt": PFt = toDouble(value); break;
            case "Qa": Qa = toDouble(value); break;
            case "Qb": Qb = toDouble(value); break;
            case "Qc": Qc = toDouble(value); break;
            case "Qt": Qt = toDouble(value); break;
            case "TEa": TEa = toDouble(value); break;
            case "TEb": TEb = toDouble(value); break;
            case "TEc": TEc = toDouble(value); break;
            case "TEt": TEt = toDouble(value); break;
            case "QEa": QEa = toDouble(value); break;
            case "QEb": QEb = toDouble(value); break;
            case "QEc": QEc = toDouble(value); break;
            case "QEt": QEt = toDouble(value); break;
            case "TotalE": TotalE = toDouble(value); break;
            case "OnceE": OnceE = toDouble(value); break;
            case "TotalPublicE": TotalPublicE = toDouble(value); break;
            case "Balance": Balance = toDouble(value); break;
            case "TotalST": TotalST = value.toString(); break;
            case "OnceST": OnceST = value.toString(); break;
            case "RSSI": RSSI = toInt(value); break;
            case "RT_Meas": RT_Meas = toInt(value); break;
            case "Switch": Switch = toInt(value); break;
            case "Find": Find = toInt(value); break;
            //按键、指示灯以 Key、LED 写入
            case "Key":
            // Key and LED fall through to the same fields as Key_E and LED_E.
            case "Key_E": Key_E = toInt(value); break;
            case "LED":
            case "LED_E": LED_E = toInt(value); break;
            case "Memory": Memory = toInt(value); break;
            case "Prepay": Prepay = toInt(value); break;
            case "SaveData": SaveData = toInt(value); break;
            case "OTA": OTA = toInt(value); break;
            case "OpenTask": OpenTask = toInt(value); break;
            case "BalancePrompt": BalancePrompt = toInt(value); break;
            case "LCD": LCD = toInt(value); break;
            case "DeviceInfo": DeviceInfo = value.toString(); break;
            case "PriceSet": PriceSet = new JSONObject(value.toString()); break;
            case "Permission": Permission = new JSONObject(value.toString()); break;
            case "P_LimitTask": P_LimitTask = new JSONObject(value.toString()); break;
            // The short keys CTa and DTa fill CircularTask and DelayTask.
            case "CTa": CircularTask = new JSONObject(value.toString()); break;
            case "DTa": DelayTask = new JSONObject(value.toString()); break;
            case "CurrE": CurrE = new JSONObject(value.toString()); break;
            case "AlarmSet": AlarmSet = new JSONArray(value.toString()); break;
            case "AlarmPrompt": AlarmPrompt = new JSONArray(value.toString()); break;
            case "FaultPrompt": FaultPrompt = new JSONArray(value.toString()); break;
            case "Ratio": Ratio = new JSONArray(value.toString()); break;
            // An unknown key is stored only when its value is a JSONObject with an Re member;
            // anything else is ignored without error.
            default:
                //定时任务：{St, Ac, Re, T}
                if (value instanceof JSONObject && ((JSONObject) value).has("Re")) {
                    timers.put(key, new JSONObject(value.toString()));
                    // A repeated key overwrites its task but is not added twice, so the order list
                    // needs no re-sort.
                    if (!KEY_TT.contains(key)) {
                        KEY_TT.add(key);
                        // KEY_ORDER is declared below but is set during class initialisation,
                        // before any static method can run.
                        Collections.sort(KEY_TT, KEY_ORDER);
                    }
                }
                break;
        }
    }

    //按标识长度再按字符排序，TT1..TT10 保持数字顺序
    private static final Comparator<String> KEY_ORDER = new Comparator<String>() {
        @Override
        public int compare(String a, String b) {
            // Shorter keys come first, then ordinary string order: TT2 (3 chars) precedes TT10 (4
            // chars), whereas compareTo alone would put TT10 first.
            if (a.length() != b.length()) {
                return a.length() - b.length();
            }
            return a.compareTo(b);
        }
    };

    /**
     * A Number converts directly; text such as "220.5" is parsed, and non-numeric text throws
     * NumberFormatException to the caller.
     */
    private static double toDouble(Object value) {
        if (value instanceof Number) {
            return ((Number) value).doubleValue();
        }
        return Double.parseDouble(value.toString());
    }

    /**
     * intValue truncates, so 1.9 stores 1; text must be a whole number, as "1.5" throws
     * NumberFormatException.
     */
    private static int toInt(Object value) {
        if (value instanceof Number) {
            return ((Number) value).intValue();
        }
        return Integer.parseInt(value.toString());
    }

    /**
     * Restores every field to its initial value and empties KEY_TT and the timer map, so TT() then
     * returns an empty list.
     */
    public static void clear() {
        U = I = P = PF = Q = f = E = 0;
        Ua = Ub = Uc = Ia = Ib = Ic = Pa = Pb = Pc = Pt = 0;
        PFa = PFb = PFc = PFt = Qa = Qb = Qc = Qt = 0;
        TEa = TEb = TEc = TEt = QEa = QEb = QEc = QEt = 0;
        TotalE = OnceE = TotalPublicE = Balance = 0;
        // The text totals go back to "0", their declared start, not to null.
        TotalST = "0";
        OnceST = "0";
        RSSI = 0;
        RT_Meas = 0;
        Switch = Find = Key_E = LED_E = Memory = Prepay = SaveData = OTA = OpenTask = BalancePrompt = 0;
        LCD = 0;
        DeviceInfo = null;
        PublicInfo = null;
        PriceSet = null;
        Permission = null;
        P_LimitTask = null;
        CircularTask = null;
        DelayTask = null;
        CurrE = null;
        TT = null;
        AlarmSet = null;
        AlarmPrompt = null;
        FaultPrompt = null;
        Ratio = null;
        KEY_TT.clear();
        timers.clear();
    }
}
