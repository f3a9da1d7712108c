/*
 * Presenter that toggles four panel permission flags (AllPerm, SWperm, FP, Clean) held in the
 * shared static JSONObject ModuleConstant.Permission. sendCommandPermission flips the flag chosen
 * by index, writes all four back into that shared object, and sends it to the device stored under
 * iotId through setProperties. showIotidData forwards device data to the view on the handler's
 * thread.
 */
package com.pelraren.aliyun.mvp.presenter;

import android.os.Handler;

import cn.fenvator.rui.apputil.utils.storge.SPUtils;

import com.pelraren.aliyun.base.presenter.BaseAilopPresenter;
import com.pelraren.aliyun.di.constant.ModuleConstant;
import com.pelraren.aliyun.mvp.contract.SetPermissionContract;

import javax.inject.Inject;

import org.json.JSONException;
import org.json.JSONObject;

public class SetPermissionPresenter extends BaseAilopPresenter<SetPermissionContract.SetPermissionView>
        implements SetPermissionContract.Presenter<SetPermissionContract.SetPermissionView>{

    /**
     * Bound to the Looper of the thread that creates the presenter, so showIotidData reaches the
     * view on that thread.
     */
    private Handler mHandler = new Handler();

    @Inject
    public SetPermissionPresenter(){}

    @Override
    public void showIotidData(final JSONObject dataJ){
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                // mView is read when the runnable runs, not when it is posted, and it is not
                // null-checked.
                mView.showIotidData(dataJ);
            }
        });
    }

    @Override
    public void sendCommandPermission(int index) {
        try {
            JSONObject jPermission = new JSONObject();
            // Created lazily so the first toggle works from an empty state; any flag not yet
            // present reads as 0.
            if(ModuleConstant.Permission == null){
                ModuleConstant.Permission = new JSONObject();
            }
            int allController = 0;
            if(ModuleConstant.Permission.has("AllPerm")){
                allController = ModuleConstant.Permission.getInt("AllPerm");
            }

            int PowerController = 0;
            if(ModuleConstant.Permission.has("SWperm")){
                PowerController = ModuleConstant.Permission.getInt("SWperm");
            }

            int FilterController = 0;
            if(ModuleConstant.Permission.has("FP")){
                FilterController = ModuleConstant.Permission.getInt("FP");
            }

            int CleanController = 0;
            if(ModuleConstant.Permission.has("Clean")){
                CleanController = ModuleConstant.Permission.getInt("Clean");
            }
            // Index 0, or any index outside 1 to 4, changes nothing but still resends the current
            // four flags. A flag of 1 becomes 0, and any other value, including a missing one read
            // as 0, becomes 1; for example FP at 1 with index 3 goes to 0.
            switch (index){
                case 0:

                    break;
                case 1://全部键盘权限
                    if(allController == 1){
                        allController = 0;
                    }else{
                        allController = 1;
                    }
                    break;
                case 2://开关机权限
                    if(PowerController == 1){
                        PowerController = 0;
                    }else{
                        PowerController = 1;
                    }
                    break;
                case 3://按键权限
                    if(FilterController == 1){
                        FilterController = 0;
                    }else{
                        FilterController = 1;
                    }
                    break;
                case 4://清洗权限
                    if(CleanController == 1){
                        CleanController = 0;
                    }else{
                        CleanController = 1;
                    }
                    break;
            }
            // Writes into the shared static object itself, so the toggled values remain for later
            // calls whether or not the send below succeeds.
            ModuleConstant.Permission.put("AllPerm",allController);
            ModuleConstant.Permission.put("SWperm",PowerController);
            ModuleConstant.Permission.put("FP",FilterController);
            ModuleConstant.Permission.put("Clean",CleanController);
            // The shared object is nested by reference, not copied.
            jPermission.put("Permission",ModuleConstant.Permission);


            // The final payload is
            // {"items":{"Permission":{AllPerm,SWperm,FP,Clean}},"iotId":stored id}.
            JSONObject jObject = new JSONObject();
            jObject.put("items", jPermission);
            jObject.put("iotId", SPUtils.getInstance().getString("iotId"));

            setProperties(jObject.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
