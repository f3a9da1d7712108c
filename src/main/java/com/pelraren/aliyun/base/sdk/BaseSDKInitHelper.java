/*
 * Starts the IoT SDK for the given application and then customizes the account UI. A null
 * application is ignored. onInit sets the region, environments, debug flag and push config,
 * initializes IoTSmart, sets the CoAP log level and clears the API client tracker. postInit swaps
 * in app layouts for account screens, sets the default login activity and turns off foreign phone
 * numbers in the mobile flows.
 */
package com.pelraren.aliyun.base.sdk;

import com.alibaba.sdk.android.openaccount.ConfigManager;
import com.alibaba.sdk.android.openaccount.ui.LayoutMapping;
import com.alibaba.sdk.android.openaccount.ui.OpenAccountUIConfigs;
import com.alibaba.sdk.android.openaccount.ui.ui.BaseAppCompatActivity;
import com.alibaba.sdk.android.openaccount.ui.ui.EmailResetPwdFillPwdActivity;
import com.alibaba.sdk.android.openaccount.ui.ui.ResetPasswordFillPasswordActivity;
import com.alibaba.sdk.android.openaccount.ui.widget.NextStepButton;
import com.aliyun.alink.linksdk.alcs.coap.AlcsCoAP;
import com.aliyun.iot.aep.sdk.IoTSmart;
import com.aliyun.iot.aep.sdk.apiclient.IoTAPIClientImpl;
import com.aliyun.iot.aep.sdk.framework.AApplication;
import com.aliyun.iot.aep.sdk.framework.config.GlobalConfig;
import com.aliyun.iot.aep.sdk.login.LoginBusiness;
import com.aliyun.iot.aep.sdk.login.oa.OALoginAdapter;
import com.pelraren.aliyun.R;
import com.pelraren.aliyun.module.user.OALoginActivity;

/**
 * sdk init
 */
public class BaseSDKInitHelper {

    /**
     * sdk init
     */
    public static void init(AApplication app) {

        if (app == null) {
            return;
        }

        // The SDK is configured and initialized before the UI customizations are applied.
        onInit(app);
        postInit(app);
    }

    private static void preInit(AApplication app) {
        // for google / facebook login
        ConfigManager.getInstance().setGoogleClientId("YOUR_GOOGLE_CLIENT_ID");
        ConfigManager.getInstance().setFacebookId("YOUR_FACEBOOK_APP_ID");
    }

    private static void onInit(AApplication app) {
        IoTSmart.InitConfig initConfig = new IoTSmart.InitConfig();
        // 阿里云区域
        int geo = 1;
        // 显示log，发布时改为false
        boolean debug = true;
        initConfig.setRegionType(geo)
                .setProductEnv("develop")
                .setDebug(debug);
        IoTSmart.PushConfig config = new IoTSmart.PushConfig();
        initConfig.setPushConfig(config);
        // The API environment is set separately from the product environment above, and the two
        // values differ.
        GlobalConfig.getInstance().setApiEnv("release");
        GlobalConfig.getInstance().setBoneEnv("test");

        /**初始化用户体系**/
        IoTSmart.init(app, initConfig);
        /**初始化coap 用来控制日志打印**/
        AlcsCoAP coap = new AlcsCoAP();
        coap.setLogLevel(5);
        // Any exception from clearTracker is swallowed so initialization still completes.
        try {
            IoTAPIClientImpl.getInstance().clearTracker();
        } catch (Exception e) {}

    }

    private static void postInit(AApplication app) {
        // 修改云账户SDK组件
        LayoutMapping.put(NextStepButton.class, R.layout.view_next_step); // 主要按键样式
        // Each mapping replaces an account SDK view's default layout with an app layout; both
        // reset-password screens share one layout.
        LayoutMapping.put(BaseAppCompatActivity.class, R.layout.activity_toolbar_ali); // title bar
        LayoutMapping.put(ResetPasswordFillPasswordActivity.class, R.layout.activity_fill_reset_password_ali);
        LayoutMapping.put(EmailResetPwdFillPwdActivity.class, R.layout.activity_fill_reset_password_ali);

        // OA调用OA websdk时，拉起的界面，默认跳转界面是这个。
        OALoginAdapter oaLoginAdapter = (OALoginAdapter) LoginBusiness.getLoginAdapter();
        // The login adapter can be null, and in that case the default login activity is left
        // unchanged.
        if (oaLoginAdapter != null) {
            oaLoginAdapter.setDefaultLoginClass(OALoginActivity.class);
        }
        // 设置为false,登录界面将不支持输入国外电话号码
        OpenAccountUIConfigs.AccountPasswordLoginFlow.supportForeignMobileNumbers = false;
        // The flag is set for each of the five mobile flows separately, so a flow that is not
        // listed keeps its own setting.
        OpenAccountUIConfigs.ChangeMobileFlow.supportForeignMobileNumbers = false;
        OpenAccountUIConfigs.MobileRegisterFlow.supportForeignMobileNumbers = false;
        OpenAccountUIConfigs.MobileResetPasswordLoginFlow.supportForeignMobileNumbers = false;
        OpenAccountUIConfigs.OneStepMobileRegisterFlow.supportForeignMobileNumbers = false;
    }
}
