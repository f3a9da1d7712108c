/*
 * Builds device service calls of the form {iotId, args, identifier} for the E_statistics and
 * TimequantumE identifiers, takes iotId from the "iotId" entry in SPUtils, and passes the JSON
 * string to invokeService. showInvokeService parses the reply, scales the raw integer readings by
 * the divisor chosen from DT, and posts fixed-size arrays to the view through mHandler. The
 * bidirectional senders all go through sendBidirectional, which sets isBidirectional; that flag
 * makes Energy results go to updateBidirectionalUI instead of updateUI. Within this class, nothing
 * sets the flag back to false.
 */
package com.pelraren.aliyun.mvp.presenter;

import android.os.Handler;

import cn.fenvator.rui.apputil.utils.storge.SPUtils;

import com.pelraren.aliyun.base.presenter.BaseAilopPresenter;
import com.pelraren.aliyun.mvp.contract.ElectricityContract;

import javax.inject.Inject;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ElectricityPresenter extends BaseAilopPresenter<ElectricityContract.ElectricityView> implements ElectricityContract.Presenter<ElectricityContract.ElectricityView> {

    private Handler mHandler;

    /**
     * 双向计量：电量结果交给 updateBidirectionalUI
     */
    private boolean isBidirectional = false;


    @Inject
    public ElectricityPresenter() {
        // Posted Runnables run on the Looper of the constructing thread, which must have one.
        mHandler = new Handler();
    }

    @Override
    public void sendCommandElectricity(int Cmd1, int Cmd2, int Cmd3, int Cmd4, int Cmd5, int Cmd6) {
        //发送电量设置命令
        JSONObject obj = new JSONObject();// 请求json
        JSONObject args_obj = new JSONObject();// 里层参数json

        String iotId = SPUtils.getInstance().getString("iotId");
        try {
            JSONArray jsonArray = new JSONArray();
            jsonArray.put(Cmd1);
            jsonArray.put(Cmd2);
            jsonArray.put(Cmd3);
            jsonArray.put(Cmd4);
            jsonArray.put(Cmd5);
            jsonArray.put(Cmd6);
            args_obj.put("Cmd",jsonArray);

            obj.put("iotId", iotId);
            obj.put("args", args_obj);
            obj.put("identifier","E_statistics");

            invokeService(obj.toString());

        }	catch (JSONException e){
            e.printStackTrace();
        }
    }

    @Override
    public void sendThreeElectricity(int Iai, int Ibi, int Ici, int Ial, int Ibl, int Icl, int Kwhi, int Kwhl) {

        //发送电量设置命令
        JSONObject obj = new JSONObject();// 请求json
        JSONObject args_obj = new JSONObject();// 里层参数json

        String iotId = SPUtils.getInstance().getString("iotId");
        try {
            JSONArray jsonArray = new JSONArray();
            jsonArray.put(Iai);
            jsonArray.put(Ibi);
            jsonArray.put(Ici);
            jsonArray.put(Ial);
            jsonArray.put(Ibl);
            jsonArray.put(Icl);
            jsonArray.put(Kwhi);
            jsonArray.put(Kwhl);
            args_obj.put("Cmd",jsonArray);

            obj.put("iotId", iotId);
            obj.put("args", args_obj);
            obj.put("identifier","E_statistics");

            invokeService(obj.toString());

        }	catch (JSONException e){
            e.printStackTrace();
        }

    }

    @Override
    public void sendCommandTime(long start, long end, int datatype) {
        //发送时间设置命令
        JSONObject obj = new JSONObject();// 请求json
        JSONObject args_obj = new JSONObject();// 里层参数json

        String iotId = SPUtils.getInstance().getString("iotId");
        try {
            //开始查询时间(秒)
            args_obj.put("ST", start / 1000);
            //结束时间(秒)
            args_obj.put("ET",end / 1000);
            args_obj.put("Dtype",datatype);

            obj.put("iotId", iotId);
            obj.put("args", args_obj);
            obj.put("identifier","TimequantumE");

            invokeService(obj.toString());

        }	catch (JSONException e){
            e.printStackTrace();
        }

    }

    @Override
    public void sendCommandThreeTime(long start, long end, int datatype,int index, int etye) {
        //发送时间设置命令
        JSONObject obj = new JSONObject();// 请求json
        JSONObject args_obj = new JSONObject();// 里层参数json

        String iotId = SPUtils.getInstance().getString("iotId");
        try {
            //开始查询时间(秒)
            args_obj.put("ST", start / 1000);
            //结束时间(秒)
            args_obj.put("ET",end / 1000);
            args_obj.put("Dtype",datatype);
            args_obj.put("Index",index);
            args_obj.put("Etype",etye);

            obj.put("iotId", iotId);
            obj.put("args", args_obj);
            obj.put("identifier","TimequantumE");

            invokeService(obj.toString());

        }	catch (JSONException e){
            e.printStackTrace();
        }
    }

    /**
     * Sends seven values as args.Cmd through sendBidirectional, so the reply is routed to the
     * bidirectional view method.
     */
    public void sendBidirectionalElectricity(int Cmd1, int Cmd2, int Cmd3, int Cmd4, int Cmd5, int Cmd6, int Cmd7) {
        //发送双向电量设置命令
        try {
            JSONArray jsonArray = new JSONArray();
            jsonArray.put(Cmd1);
            jsonArray.put(Cmd2);
            jsonArray.put(Cmd3);
            jsonArray.put(Cmd4);
            jsonArray.put(Cmd5);
            jsonArray.put(Cmd6);
            jsonArray.put(Cmd7);
            sendBidirectional("E_statistics", new JSONObject().put("Cmd", jsonArray));

        }	catch (JSONException e){
            e.printStackTrace();
        }
    }

    /**
     * Index and EType take positions 6 and 7 (zero-based) of the Cmd array, between Cmd6 and Cmd9,
     * so the array order is part of the device protocol.
     */
    public void sendThreeBidElectricity(int Cmd1, int Cmd2, int Cmd3, int Cmd4, int Cmd5, int Cmd6, int Index, int EType, int Cmd9) {
        //发送三相双向电量设置命令
        try {
            JSONArray jsonArray = new JSONArray();
            jsonArray.put(Cmd1);
            jsonArray.put(Cmd2);
            jsonArray.put(Cmd3);
            jsonArray.put(Cmd4);
            jsonArray.put(Cmd5);
            jsonArray.put(Cmd6);
            jsonArray.put(Index);
            jsonArray.put(EType);
            jsonArray.put(Cmd9);
            sendBidirectional("E_statistics", new JSONObject().put("Cmd", jsonArray));

        }	catch (JSONException e){
            e.printStackTrace();
        }
    }

    /**
     * Adds Direction to the time-window query and routes the reply to bidirectional handling.
     */
    public void sendDirectionTime(long start, long end, int datatype, int direction) {
        //发送双向时间设置命令
        try {
            sendBidirectional("TimequantumE", new JSONObject()
                    .put("ST", start / 1000)    //开始查询时间(秒)
                    .put("ET", end / 1000)      //结束时间(秒)
                    .put("Dtype", datatype)
                    .put("Direction", direction));

        }	catch (JSONException e){
            e.printStackTrace();
        }
    }

    public void sendDirectionThreeTime(long start, long end, int datatype, int index, int etye, int direction) {
        //发送三相双向时间设置命令
        try {
            sendBidirectional("TimequantumE", new JSONObject()
                    .put("ST", start / 1000)    //开始查询时间(秒)
                    .put("ET", end / 1000)      //结束时间(秒)
                    .put("Dtype", datatype)
                    .put("Index", index)
                    .put("Etype", etye)
                    .put("Direction", direction));

        }	catch (JSONException e){
            e.printStackTrace();
        }
    }

    /**
     * 双向计量请求：结果交给 updateBidirectionalUI
     */
    private void sendBidirectional(String identifier, JSONObject args_obj) throws JSONException {
        // The flag is set before the request goes out, so the reply to this call already sees it.
        // Only this method assigns it after construction.
        isBidirectional = true;
        JSONObject obj = new JSONObject();// 请求json

        String iotId = SPUtils.getInstance().getString("iotId");
        obj.put("iotId", iotId);
        obj.put("args", args_obj);
        obj.put("identifier", identifier);

        invokeService(obj.toString());
    }

    @Override
    public void showInvokeService(Object object) {
        // A reply whose code is not 200 is dropped without telling the view, and a reply with no
        // data object throws and is only printed.
        try {
            JSONObject jsonObject = new JSONObject(object.toString());
            int code = jsonObject.getInt("code");
            if (code != 200)
                return;

            JSONObject data = jsonObject.getJSONObject("data");
            if (data.has("Energy")) {
                // The Energy, PublicE and Cmd arrays have fixed sizes of 35, 31 and 13. Values
                // past those lengths are discarded, and missing ones stay 0.
                final double[] electricity_Array = new double[35];
                final double[] public_Electricity_Array = new double[31];
                final int[] cmdArray = new int[]{0,0,0,0,0,0,0,0,0,0,0,0,0};

                JSONArray jsonArray = data.getJSONArray("Energy");
                //缩小倍数的变量
                double delectricity = 10000;
                if (data.has("DT")) {
                    int type_double = data.getInt("DT");
                    if (type_double == 0) {
                        delectricity = 10000.0;
                    } else if(type_double == 1) {
                        delectricity = 1000.0;
                    }

                }

                int energyCount = Math.min(jsonArray.length(), electricity_Array.length);
                for (int i = 0; i < energyCount; i++) {
                    int data_value = jsonArray.getInt(i);
                    double dElectricity = data_value;
                    dElectricity /= delectricity;
                    electricity_Array[i] = dElectricity;
                }

                if (data.has("PublicE")) {

                    JSONArray data_public = data.getJSONArray("PublicE");
                    int publicCount = Math.min(data_public.length(), public_Electricity_Array.length);
                    for (int i = 0; i < publicCount; i++) {
                        int public_electriity = data_public.getInt(i);
                        double public_electriity_double = public_electriity;
                        public_electriity_double /= delectricity;
                        public_Electricity_Array[i] = public_electriity_double;
                    }
                }
                if (data.has("Cmd")) {
                    JSONArray data_cmd = data.getJSONArray("Cmd");
                    int cmdCount = Math.min(data_cmd.length(), cmdArray.length);
                    for (int i = 0; i < cmdCount; i++) {
                        int cmd = data_cmd.getInt(i);
                        cmdArray[i] = cmd;
                    }

                }

                //双向计量：全部电量数据
                final double[] all_Electricity_Array = new double[jsonArray.length()];
                for (int i = 0; i < jsonArray.length(); i++) {
                    all_Electricity_Array[i] = jsonArray.getInt(i) / delectricity;
                }

                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // The null check skips the update if no view is attached by the time the
                        // Runnable runs on the handler thread.
                        if (mView != null) {
                            if (isBidirectional) {
                                mView.updateBidirectionalUI(electricity_Array, all_Electricity_Array, public_Electricity_Array, cmdArray);
                                return;
                            }

                            mView.updateUI(electricity_Array, public_Electricity_Array,cmdArray);
                        }
                    }
                });


            }

            // TQE is handled independently of Energy, so a reply carrying both triggers two
            // separate posts to the view.
            if (!data.has("TQE"))
                return;
            JSONArray jsonArray = data.getJSONArray("TQE");
            // Holds at most 13 TQE values scaled by the same DT rule; extra values are dropped and
            // missing ones stay 0.
            final double[] electricity_Array = new double[]{0,0,0,0,0,0,0,0,0,0,0,0,0};

            //缩小倍数的变量
            double delectricity = 10000;
            if (data.has("DT")) {
                int type_double = data.getInt("DT");
                if (type_double == 0) {
                    delectricity = 10000.0;
                } else if(type_double == 1) {
                    delectricity = 1000.0;
                }

            }

            int tqeCount = Math.min(jsonArray.length(), electricity_Array.length);
            for (int i = 0; i < tqeCount; i++) {
                int data_value = jsonArray.getInt(i);
                double dElectricity = data_value;
                dElectricity /= delectricity;
                electricity_Array[i] = dElectricity;
            }

            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (mView != null) {

                        mView.TQEUI(electricity_Array);
                    }
                }
            });


        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

}
