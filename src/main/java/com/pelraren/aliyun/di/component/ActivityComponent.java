/*
 * Declares the Dagger component that performs field injection into the app's activities, with one
 * inject overload per concrete activity class. It is scoped with ActivityScope, so any binding
 * carrying that scope is created once per component instance and shared by every activity field it
 * fills. It depends on AppComponent, so activity-level bindings can draw only on what AppComponent
 * exposes through its provision methods, such as the Context and RetrofitHelper, plus what
 * ActivityModule provides. Dagger generates the implementation at compile time. A caller must
 * supply an AppComponent when building it, then call the matching inject before reading any
 * injected field.
 */
package com.pelraren.aliyun.di.component;

import android.app.Activity;

import com.pelraren.aliyun.di.module.ActivityModule;
import com.pelraren.aliyun.di.scope.ActivityScope;
import com.pelraren.aliyun.module.cap.AirlinkCapActivity;
import com.pelraren.aliyun.module.config.AirlinkCountDownActivity;
import com.pelraren.aliyun.module.config.BlueCountDownActivity;
import com.pelraren.aliyun.module.config.ChoseActivity;
import com.pelraren.aliyun.module.config.SoftapCountDownActivity;
import com.pelraren.aliyun.module.config.StartDiscoveryActivity;
import com.pelraren.aliyun.module.details.DeviceControlActivity;
import com.pelraren.aliyun.module.details.LimitActivity;
import com.pelraren.aliyun.module.home.GroupListActivity;
import com.pelraren.aliyun.module.home.RoomDeviceActivity;
import com.pelraren.aliyun.module.home.RoomManageActivity;
import com.pelraren.aliyun.module.home.RoomNameActivity;
import com.pelraren.aliyun.module.home.RoomSetActivity;
import com.pelraren.aliyun.module.main.MainActivity;
import com.pelraren.aliyun.module.main.SplashActivity;
import com.pelraren.aliyun.module.message.BindPayActivity;
import com.pelraren.aliyun.module.message.InforListActivity;
import com.pelraren.aliyun.module.message.ModifyNameActivity;
import com.pelraren.aliyun.module.message.PriceAddActivity;
import com.pelraren.aliyun.module.message.PriceListActivity;
import com.pelraren.aliyun.module.message.ReceiptRecordActivity;
import com.pelraren.aliyun.module.message.SharListActivity;
import com.pelraren.aliyun.module.message.WithdrawPayActivity;
import com.pelraren.aliyun.module.set.AlarmEActivity;
import com.pelraren.aliyun.module.set.AlarmOActivity;
import com.pelraren.aliyun.module.set.AlarmPActivity;
import com.pelraren.aliyun.module.set.SetActivity;
import com.pelraren.aliyun.module.set.SetAlarmActivity;
import com.pelraren.aliyun.module.set.SetButtonActivity;
import com.pelraren.aliyun.module.set.SetCalibrationActivity;
import com.pelraren.aliyun.module.set.SetClearActivity;
import com.pelraren.aliyun.module.set.SetDataMoveActivity;
import com.pelraren.aliyun.module.set.SetDisplayActivity;
import com.pelraren.aliyun.module.set.SetErrorInfoActivity;
import com.pelraren.aliyun.module.set.SetExportActivity;
import com.pelraren.aliyun.module.set.SetExportBidirectionalActivity;
import com.pelraren.aliyun.module.set.SetExportChoseActivity;
import com.pelraren.aliyun.module.set.SetExportDataActivity;
import com.pelraren.aliyun.module.set.SetFirmwareUpActivity;
import com.pelraren.aliyun.module.set.SetHistoryAlarmActivity;
import com.pelraren.aliyun.module.set.SetHistoryChoseActivity;
import com.pelraren.aliyun.module.set.SetHistoryDataActivity;
import com.pelraren.aliyun.module.set.SetHistoryElecActivity;
import com.pelraren.aliyun.module.set.SetHistorySwActivity;
import com.pelraren.aliyun.module.set.SetInformationActivity;
import com.pelraren.aliyun.module.set.SetLampActivity;
import com.pelraren.aliyun.module.set.SetLookUpTableActivity;
import com.pelraren.aliyun.module.set.SetMemoryActivity;
import com.pelraren.aliyun.module.set.SetMultipleChoiceActivity;
import com.pelraren.aliyun.module.set.SetNameActivity;
import com.pelraren.aliyun.module.set.SetPayActivity;
import com.pelraren.aliyun.module.set.SetPayLogActivity;
import com.pelraren.aliyun.module.set.SetPermissionActivity;
import com.pelraren.aliyun.module.set.SetPrepayActivity;
import com.pelraren.aliyun.module.set.SetPriceChoseActivity;
import com.pelraren.aliyun.module.set.SetPriceDataActivity;
import com.pelraren.aliyun.module.set.SetPriceStageActivity;
import com.pelraren.aliyun.module.set.SetPriceTimeActivity;
import com.pelraren.aliyun.module.set.SetPriceTimeofuserActivity;
import com.pelraren.aliyun.module.set.SetPriceTypeActivity;
import com.pelraren.aliyun.module.set.SetPublicActivity;
import com.pelraren.aliyun.module.set.SetPublicLogActivity;
import com.pelraren.aliyun.module.set.SetRtActivity;
import com.pelraren.aliyun.module.set.SetShareAccountActivity;
import com.pelraren.aliyun.module.set.SetShareActivity;
import com.pelraren.aliyun.module.set.SetTotalEActivity;
import com.pelraren.aliyun.module.set.SetTrafficActivity;
import com.pelraren.aliyun.module.set.SetUIPActivity;
import com.pelraren.aliyun.module.set.SetVariableActivity;
import com.pelraren.aliyun.module.task.CirculationTaskActivity;
import com.pelraren.aliyun.module.task.DelayTaskActivity;
import com.pelraren.aliyun.module.task.TimeEditActivity;
import com.pelraren.aliyun.module.task.TimeTaskActivity;

import dagger.Component;

/**
 * Dagger rejects this component at compile time if it contains a binding scoped with anything
 * other than ActivityScope, so the bindings in ActivityModule must be unscoped or use
 * ActivityScope.
 */
@ActivityScope
@Component(dependencies = AppComponent.class, modules = ActivityModule.class)
public interface ActivityComponent {
    /**
     * Provision method that hands the Activity bound in this graph to whoever holds the component,
     * for example to build objects that need the hosting activity.
     */
    Activity getActivity();

    void inject(AirlinkCapActivity airlinkCapActivity);

    void inject(AirlinkCountDownActivity airlinkCountDownActivity);

    void inject(BlueCountDownActivity blueCountDownActivity);

    void inject(ChoseActivity choseActivity);

    void inject(SoftapCountDownActivity softapCountDownActivity);

    void inject(StartDiscoveryActivity startDiscoveryActivity);

    void inject(DeviceControlActivity deviceControlActivity);

    void inject(LimitActivity limitActivity);

    void inject(GroupListActivity groupListActivity);

    void inject(RoomDeviceActivity roomDeviceActivity);

    void inject(RoomManageActivity roomManageActivity);

    void inject(RoomNameActivity roomNameActivity);

    void inject(RoomSetActivity roomSetActivity);

    /**
     * Main and splash screens are injected the same way as the rest. Their injected fields stay
     * null until inject has run, so the call must come before any field is used.
     */
    void inject(MainActivity mainActivity);

    void inject(SplashActivity splashActivity);

    /**
     * Message, payment and sharing screens follow the same one-overload-per-class rule.
     */
    void inject(BindPayActivity bindPayActivity);

    void inject(InforListActivity inforListActivity);

    void inject(ModifyNameActivity modifyNameActivity);

    void inject(PriceAddActivity priceAddActivity);

    void inject(PriceListActivity priceListActivity);

    void inject(ReceiptRecordActivity receiptRecordActivity);

    void inject(SharListActivity sharListActivity);

    void inject(WithdrawPayActivity withdrawPayActivity);

    /**
     * The alarm and Set* overloads cover the settings screens. Declaration order has no effect on
     * behaviour, so a new overload can go anywhere in the interface.
     */
    void inject(AlarmEActivity alarmEActivity);

    void inject(AlarmOActivity alarmOActivity);

    void inject(AlarmPActivity alarmPActivity);

    void inject(SetActivity setActivity);

    void inject(SetAlarmActivity setAlarmActivity);

    void inject(SetButtonActivity setButtonActivity);

    void inject(SetCalibrationActivity setCalibrationActivity);

    void inject(SetClearActivity setClearActivity);

    void inject(SetDataMoveActivity setDataMoveActivity);

    void inject(SetDisplayActivity setDisplayActivity);

    void inject(SetErrorInfoActivity setErrorInfoActivity);

    void inject(SetExportActivity setExportActivity);

    void inject(SetExportChoseActivity setExportChoseActivity);

    void inject(SetFirmwareUpActivity setFirmwareUpActivity);

    void inject(SetHistoryAlarmActivity setHistoryAlarmActivity);

    void inject(SetHistoryElecActivity setHistoryElecActivity);

    void inject(SetHistorySwActivity setHistorySwActivity);

    void inject(SetInformationActivity setInformationActivity);

    void inject(SetLampActivity setLampActivity);

    void inject(SetLookUpTableActivity setLookUpTableActivity);

    void inject(SetMemoryActivity setMemoryActivity);

    void inject(SetNameActivity setNameActivity);

    void inject(SetPayActivity setPayActivity);

    void inject(SetPayLogActivity setPayLogActivity);

    void inject(SetPermissionActivity setPermissionActivity);

    void inject(SetPrepayActivity setPrepayActivity);

    void inject(SetPriceChoseActivity setPriceChoseActivity);

    void inject(SetPriceDataActivity setPriceDataActivity);

    void inject(SetPriceStageActivity setPriceStageActivity);

    void inject(SetPriceTimeActivity setPriceTimeActivity);

    void inject(SetPriceTypeActivity setPriceTypeActivity);

    void inject(SetPublicActivity setPublicActivity);

    void inject(SetPublicLogActivity setPublicLogActivity);

    void inject(SetRtActivity setRtActivity);

    void inject(SetShareAccountActivity setShareAccountActivity);

    void inject(SetShareActivity setShareActivity);

    void inject(SetTotalEActivity setTotalEActivity);

    void inject(SetTrafficActivity setTrafficActivity);

    void inject(SetUIPActivity setUIPActivity);

    void inject(SetVariableActivity setVariableActivity);

    /**
     * Task screens. Like every overload here, their dependencies must resolve from ActivityModule
     * or from AppComponent's provision methods, or compilation fails.
     */
    void inject(CirculationTaskActivity circulationTaskActivity);

    void inject(DelayTaskActivity delayTaskActivity);

    void inject(TimeEditActivity timeEditActivity);

    void inject(TimeTaskActivity timeTaskActivity);

    /**
     * The overloads at the end of the interface behave exactly like those above.
     */
    void inject(SetExportDataActivity setExportDataActivity);

    void inject(SetExportBidirectionalActivity setExportBidirectionalActivity);

    void inject(SetHistoryDataActivity setHistoryDataActivity);

    void inject(SetHistoryChoseActivity setHistoryChoseActivity);

    void inject(SetMultipleChoiceActivity setMultipleChoiceActivity);

    void inject(SetPriceTimeofuserActivity setPriceTimeofuserActivity);
}
