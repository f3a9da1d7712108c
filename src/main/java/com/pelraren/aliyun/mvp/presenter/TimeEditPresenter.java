/*
 * Edits one timer entry and sends it to the device as a property update. The entry being edited
 * lives in the static ModuleConstant.TT, which other code can also read. getTimingValue refills it
 * from ModuleConstant.TT() at the index where KEY_TT holds the key saved under "time_edit".
 * setTimeTask writes fields into that cached entry. sendSave and sendDelete wrap it as
 * {"items":{key:entry},"iotId":...} for setProperties. showIotidData posts a success callback when
 * a reply names the edited key.
 */
package com.pelraren.aliyun.mvp.presenter;

import android.os.Handler;

import cn.fenvator.rui.apputil.utils.storge.SPUtils;

import com.pelraren.aliyun.base.presenter.BaseAilopPresenter;
import com.pelraren.aliyun.di.constant.ModuleConstant;
import com.pelraren.aliyun.mvp.contract.TimeEditContract;

import javax.inject.Inject;

import org.json.JSONException;
import org.json.JSONObject;

public class TimeEditPresenter extends BaseAilopPresenter<TimeEditContract.TimeEditView>
        implements TimeEditContract.Presenter<TimeEditContract.TimeEditView>{

    private Handler mHandler ;

    @Inject
    public TimeEditPresenter() {
        mHandler = new Handler();
    }

    @Override
    public void sendDelete(){
        try {
            String key  = SPUtils.getInstance().getString("time_edit");
            // getTimingValue returns the cached object itself, so this put also changes
            // ModuleConstant.TT for later edits.
            JSONObject mJO = getTimingValue();
            mJO.put("St", 0);//启停：0禁用、1启动
            JSONObject dateT = new JSONObject();
            dateT.put(key,mJO);
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("items", dateT);
            jsonObject.put("iotId", SPUtils.getInstance().getString("iotId"));
            setProperties(jsonObject.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void sendSave(){
        try {
            String key = SPUtils.getInstance().getString("time_edit");
            JSONObject mJO = getTimingValue();
            // Only a disabled entry is switched on; any other St value is sent unchanged, and a
            // non-numeric St throws a JSONException that is only printed.
            if(mJO.getInt("St")==0){
                mJO.put("St", 1);//启停：0禁用、1启动
            }
            JSONObject dateT = new JSONObject();
            dateT.put(key,mJO);
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("items", dateT);
            jsonObject.put("iotId", SPUtils.getInstance().getString("iotId"));
            setProperties(jsonObject.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void setTimeTask(String key,int value){
        if(ModuleConstant.TT==null){
            getTimingValue();
        }
        try {
            ModuleConstant.TT.put(key,value);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public JSONObject getTimingValue(){
        String key = SPUtils.getInstance().getString("time_edit");
        // reload the timer entry for the current key when the cached one is missing or incomplete
        if(ModuleConstant.TT==null||!ModuleConstant.TT.has("St")||!ModuleConstant.TT.has("Ac")
                ||!ModuleConstant.TT.has("Re")||!ModuleConstant.TT.has("T")){
            // Linear search of KEY_TT; the first equal key picks the entry at the same index of
            // ModuleConstant.TT().
            for(int i = 0;i<ModuleConstant.KEY_TT.size();i++){
                if(ModuleConstant.KEY_TT.get(i).equals(key)){
                    ModuleConstant.TT = ModuleConstant.TT().get(i);
                    break;
                }
            }

        }
        return ModuleConstant.TT;
    }

    @Override
    public void showIotidData(final JSONObject dataJ){

        // A reply counts only if it holds the edited key and has fewer than three top-level
        // fields, e.g. a reply with two fields passes and one with three is ignored.
        if(mView!=null&&dataJ.has(SPUtils.getInstance().getString("time_edit"))&&dataJ.length()<3){

            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    mView.showIotidDataSuccess();
                }});
        }
    }
}
