/*
 * Wires each screen of the app to its presenter and exposes the host Activity, implementing
 * ActivityComponent. A caller obtains a Builder, supplies both an ActivityModule and an
 * AppComponent, and calls build(), which stores the AppComponent and wraps the module's Activity
 * factory in a caching provider. Each inject overload hands its activity to a private injectX
 * helper, which builds a fresh presenter and stores it through
 * BaseActivity_MembersInjector.injectMPresenter. Some presenters take the RetrofitHelper read from
 * the AppComponent at injection time, while the rest are built with no arguments. The component
 * holds no presenter state of its own; nothing here is shared between activities except the
 * AppComponent and the cached Activity.
 */
package com.pelraren.aliyun.di.component;

import android.app.Activity;

import cn.fenvator.rui.apputil.base.activity.BaseActivity_MembersInjector;

import com.pelraren.aliyun.di.module.ActivityModule;
import com.pelraren.aliyun.di.module.ActivityModule_ProvideActivityFactory;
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
import com.pelraren.aliyun.module.set.SetExportChoseActivity;
import com.pelraren.aliyun.module.set.SetExportDataActivity;
import com.pelraren.aliyun.module.set.SetExportBidirectionalActivity;
import com.pelraren.aliyun.module.set.SetFirmwareUpActivity;
import com.pelraren.aliyun.module.set.SetHistoryAlarmActivity;
import com.pelraren.aliyun.module.set.SetHistoryDataActivity;
import com.pelraren.aliyun.module.set.SetHistoryChoseActivity;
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
import com.pelraren.aliyun.mvp.presenter.AirlinkCapPresenter;
import com.pelraren.aliyun.mvp.presenter.AirlinkCountDownPresenter;
import com.pelraren.aliyun.mvp.presenter.AlarmEditPresenter;
import com.pelraren.aliyun.mvp.presenter.BindPayPresenter;
import com.pelraren.aliyun.mvp.presenter.BlueCountDownPresenter;
import com.pelraren.aliyun.mvp.presenter.ChosePresenter;
import com.pelraren.aliyun.mvp.presenter.CirculationPresenter;
import com.pelraren.aliyun.mvp.presenter.DelayTaskPresenter;
import com.pelraren.aliyun.mvp.presenter.DeviceControlPresenter;
import com.pelraren.aliyun.mvp.presenter.GroupListPresenter;
import com.pelraren.aliyun.mvp.presenter.HistoryDataPresenter;
import com.pelraren.aliyun.mvp.presenter.InforListPresenter;
import com.pelraren.aliyun.mvp.presenter.LimitPresenter;
import com.pelraren.aliyun.mvp.presenter.MainPresenter;
import com.pelraren.aliyun.mvp.presenter.ModifyNamePresenter;
import com.pelraren.aliyun.mvp.presenter.PriceAddPresenter;
import com.pelraren.aliyun.mvp.presenter.PriceListPresenter;
import com.pelraren.aliyun.mvp.presenter.PublicLogPresenter;
import com.pelraren.aliyun.mvp.presenter.ReceiptRecordPresenter;
import com.pelraren.aliyun.mvp.presenter.RoomDevicePresenter;
import com.pelraren.aliyun.mvp.presenter.RoomManagePresenter;
import com.pelraren.aliyun.mvp.presenter.RoomNamePresenter;
import com.pelraren.aliyun.mvp.presenter.RoomSetPresenter;
import com.pelraren.aliyun.mvp.presenter.SetAlarmPresenter;
import com.pelraren.aliyun.mvp.presenter.SetButtonPresenter;
import com.pelraren.aliyun.mvp.presenter.SetCalibrationPresenter;
import com.pelraren.aliyun.mvp.presenter.SetClearPresenter;
import com.pelraren.aliyun.mvp.presenter.SetDataMovePresenter;
import com.pelraren.aliyun.mvp.presenter.SetDisplayPresenter;
import com.pelraren.aliyun.mvp.presenter.SetErrorInfoPresenter;
import com.pelraren.aliyun.mvp.presenter.SetExportChosePresenter;
import com.pelraren.aliyun.mvp.presenter.SetExportPresenter;
import com.pelraren.aliyun.mvp.presenter.SetFirmwareUpPresenter;
import com.pelraren.aliyun.mvp.presenter.SetHistoryAlarmPresenter;
import com.pelraren.aliyun.mvp.presenter.SetHistoryElecPresenter;
import com.pelraren.aliyun.mvp.presenter.SetInformationPresenter;
import com.pelraren.aliyun.mvp.presenter.SetLampPresenter;
import com.pelraren.aliyun.mvp.presenter.SetLookUpTablePresenter;
import com.pelraren.aliyun.mvp.presenter.SetMemoryPresenter;
import com.pelraren.aliyun.mvp.presenter.SetNamePresenter;
import com.pelraren.aliyun.mvp.presenter.SetPayLogPresenter;
import com.pelraren.aliyun.mvp.presenter.SetPayPresenter;
import com.pelraren.aliyun.mvp.presenter.SetPermissionPresenter;
import com.pelraren.aliyun.mvp.presenter.SetPrepayPresenter;
import com.pelraren.aliyun.mvp.presenter.SetPresenter;
import com.pelraren.aliyun.mvp.presenter.SetPriceDataPresenter;
import com.pelraren.aliyun.mvp.presenter.SetPricePresenter;
import com.pelraren.aliyun.mvp.presenter.SetPublicPresenter;
import com.pelraren.aliyun.mvp.presenter.SetRtPresenter;
import com.pelraren.aliyun.mvp.presenter.SetShareAccountPresenter;
import com.pelraren.aliyun.mvp.presenter.SetSharePresenter;
import com.pelraren.aliyun.mvp.presenter.SetTotalEPresenter;
import com.pelraren.aliyun.mvp.presenter.SetTrafficPresenter;
import com.pelraren.aliyun.mvp.presenter.SetUIPPresenter;
import com.pelraren.aliyun.mvp.presenter.SetVariablePresenter;
import com.pelraren.aliyun.mvp.presenter.SharListPresenter;
import com.pelraren.aliyun.mvp.presenter.SoftapCountDownPresenter;
import com.pelraren.aliyun.mvp.presenter.SplashPresenter;
import com.pelraren.aliyun.mvp.presenter.StartDiscoveryPresenter;
import com.pelraren.aliyun.mvp.presenter.TimeEditPresenter;
import com.pelraren.aliyun.mvp.presenter.TimeTaskPresenter;
import com.pelraren.aliyun.mvp.presenter.WithdrawPayPresenter;
import com.google.errorprone.annotations.CanIgnoreReturnValue;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Implements ActivityComponent by routing each activity type to a matching private injector. The
 * only per-component state is the AppComponent reference and the cached Activity provider, both
 * fixed during construction.
 */
public final class DaggerActivityComponent implements ActivityComponent {
  /**
   * Assigned once, in initialize, and read only by getActivity. It is not final because initialize
   * sets it after the constructor has stored appComponent, but nothing reassigns it afterwards.
   */
  private Provider<Activity> provideActivityProvider;

  /**
   * Parent component. Every presenter factory that needs network access calls getRetrofitHelper on
   * it each time a presenter is built, so the AppComponent must stay usable for as long as
   * activities may still be injected through this component.
   */
  private final AppComponent appComponent;

  /**
   * Private so that instances come only from Builder.build, which has already checked that both
   * arguments are non-null. appComponent is stored before initialize runs, so the field is set by
   * the time anything reads it.
   */
  private DaggerActivityComponent(ActivityModule activityModuleParam, AppComponent appComponentParam) {
    this.appComponent = appComponentParam;
    initialize(activityModuleParam, appComponentParam);

  }

  /**
   * Entry point for creating a component. A new Builder starts with both fields null, so build
   * fails until activityModule and appComponent have each been supplied.
   */
  public static Builder builder() {
    return new Builder();
  }

  /**
   * The RetrofitHelper is fetched from the AppComponent on every call, and
   * Preconditions.checkNotNull throws a NullPointerException with the given message if it returns
   * null. Each call constructs a new SplashPresenter, so two splash activities injected in turn
   * never share a presenter. The other getXPresenter methods below follow this same shape.
   */
  private SplashPresenter getSplashPresenter() {
    return new SplashPresenter(Preconditions.checkNotNull(appComponent.getRetrofitHelper(), "Cannot return null from a non-@Nullable component method"));
  }

  /**
   * Used only by injectBindPayActivity. Like the other RetrofitHelper-backed factories, a null
   * helper from the AppComponent aborts the injection with a NullPointerException before the
   * activity's presenter is touched.
   */
  private BindPayPresenter getBindPayPresenter() {
    return new BindPayPresenter(Preconditions.checkNotNull(appComponent.getRetrofitHelper(), "Cannot return null from a non-@Nullable component method"));
  }

  private WithdrawPayPresenter getWithdrawPayPresenter() {
    return new WithdrawPayPresenter(Preconditions.checkNotNull(appComponent.getRetrofitHelper(), "Cannot return null from a non-@Nullable component method"));
  }

  private ReceiptRecordPresenter getReceiptRecordPresenter() {
    return new ReceiptRecordPresenter(Preconditions.checkNotNull(appComponent.getRetrofitHelper(), "Cannot return null from a non-@Nullable component method"));
  }

  /**
   * Used only for PriceListActivity. A new presenter is built per injection, so a price list
   * screen opened twice holds two independent presenters.
   */
  private PriceListPresenter getPriceListPresenter() {
    return new PriceListPresenter(Preconditions.checkNotNull(appComponent.getRetrofitHelper(), "Cannot return null from a non-@Nullable component method"));
  }

  private PriceAddPresenter getPriceAddPresenter() {
    return new PriceAddPresenter(Preconditions.checkNotNull(appComponent.getRetrofitHelper(), "Cannot return null from a non-@Nullable component method"));
  }

  private SetPayPresenter getSetPayPresenter() {
    return new SetPayPresenter(Preconditions.checkNotNull(appComponent.getRetrofitHelper(), "Cannot return null from a non-@Nullable component method"));
  }

  private SetClearPresenter getSetClearPresenter() {
    return new SetClearPresenter(Preconditions.checkNotNull(appComponent.getRetrofitHelper(), "Cannot return null from a non-@Nullable component method"));
  }

  /**
   * Reused by the price chose, time, stage, type and time-of-user injectors. Each of those calls
   * this method separately, so five such screens would hold five distinct SetPricePresenter
   * objects that do not share state with one another.
   */
  private SetPricePresenter getSetPricePresenter() {
    return new SetPricePresenter(Preconditions.checkNotNull(appComponent.getRetrofitHelper(), "Cannot return null from a non-@Nullable component method"));
  }

  private SetPriceDataPresenter getSetPriceDataPresenter() {
    return new SetPriceDataPresenter(Preconditions.checkNotNull(appComponent.getRetrofitHelper(), "Cannot return null from a non-@Nullable component method"));
  }

  private SetPayLogPresenter getSetPayLogPresenter() {
    return new SetPayLogPresenter(Preconditions.checkNotNull(appComponent.getRetrofitHelper(), "Cannot return null from a non-@Nullable component method"));
  }

  private SetTrafficPresenter getSetTrafficPresenter() {
    return new SetTrafficPresenter(Preconditions.checkNotNull(appComponent.getRetrofitHelper(), "Cannot return null from a non-@Nullable component method"));
  }

  private SetPublicPresenter getSetPublicPresenter() {
    return new SetPublicPresenter(Preconditions.checkNotNull(appComponent.getRetrofitHelper(), "Cannot return null from a non-@Nullable component method"));
  }

  /**
   * Note the naming mismatch: this factory serves SetPublicLogActivity, while
   * getSetPublicPresenter serves SetPublicActivity. The two screens get different presenter
   * classes.
   */
  private PublicLogPresenter getPublicLogPresenter() {
    return new PublicLogPresenter(Preconditions.checkNotNull(appComponent.getRetrofitHelper(), "Cannot return null from a non-@Nullable component method"));
  }

  private SetDataMovePresenter getSetDataMovePresenter() {
    return new SetDataMovePresenter(Preconditions.checkNotNull(appComponent.getRetrofitHelper(), "Cannot return null from a non-@Nullable component method"));
  }

  private SetRtPresenter getSetRtPresenter() {
    return new SetRtPresenter(Preconditions.checkNotNull(appComponent.getRetrofitHelper(), "Cannot return null from a non-@Nullable component method"));
  }

  /**
   * Used for DeviceControlActivity. Because the presenter is built from the AppComponent's
   * RetrofitHelper, device control cannot be injected if that helper is null.
   */
  private DeviceControlPresenter getDeviceControlPresenter() {
    return new DeviceControlPresenter(Preconditions.checkNotNull(appComponent.getRetrofitHelper(), "Cannot return null from a non-@Nullable component method"));
  }

  /**
   * Used for MainActivity. Same pattern: a new presenter per injection, constructed with the
   * RetrofitHelper fetched at that moment.
   */
  private MainPresenter getMainPresenter() {
    return new MainPresenter(Preconditions.checkNotNull(appComponent.getRetrofitHelper(), "Cannot return null from a non-@Nullable component method"));
  }

  /**
   * Runs once from the constructor. DoubleCheck.provider wraps the module factory so that the
   * first get calls ActivityModule's provider method and caches its result, and later gets return
   * the cached object under double-checked locking. Without the wrapper, each getActivity call
   * would go back to the module.
   */
  private void initialize(final ActivityModule activityModuleParam, final AppComponent appComponentParam) {
    this.provideActivityProvider = DoubleCheck.provider(ActivityModule_ProvideActivityFactory.create(activityModuleParam));
  }

  /**
   * Exposes the Activity taken from the ActivityModule. The first call runs the module's provider;
   * every later call on this component returns that same cached object.
   */
  @Override
  public Activity getActivity() {
    return provideActivityProvider.get();
  }

  /**
   * Each inject overload forwards to a private injector of the same activity type and drops its
   * return value. The presenter field is set only by these calls, so an activity has to call
   * inject before it relies on its presenter. Calling inject again replaces the presenter with a
   * newly built one.
   */
  @Override
  public void inject(SplashActivity activity) {
    injectSplashActivity(activity);
  }

  /**
   * ChoseActivity gets a ChosePresenter that needs nothing from the AppComponent, so this
   * injection succeeds even if the RetrofitHelper would be null.
   */
  @Override
  public void inject(ChoseActivity activity) {
    injectChoseActivity(activity);
  }

  @Override
  public void inject(StartDiscoveryActivity activity) {
    injectStartDiscoveryActivity(activity);
  }

  @Override
  public void inject(RoomDeviceActivity activity) {
    injectRoomDeviceActivity(activity);
  }

  @Override
  public void inject(GroupListActivity activity) {
    injectGroupListActivity(activity);
  }

  @Override
  public void inject(RoomManageActivity activity) {
    injectRoomManageActivity(activity);
  }

  @Override
  public void inject(RoomSetActivity activity) {
    injectRoomSetActivity(activity);
  }

  @Override
  public void inject(RoomNameActivity activity) {
    injectRoomNameActivity(activity);
  }

  @Override
  public void inject(InforListActivity activity) {
    injectInforListActivity(activity);
  }

  @Override
  public void inject(SharListActivity activity) {
    injectSharListActivity(activity);
  }

  @Override
  public void inject(ModifyNameActivity activity) {
    injectModifyNameActivity(activity);
  }

  @Override
  public void inject(BindPayActivity activity) {
    injectBindPayActivity(activity);
  }

  @Override
  public void inject(WithdrawPayActivity activity) {
    injectWithdrawPayActivity(activity);
  }

  @Override
  public void inject(ReceiptRecordActivity activity) {
    injectReceiptRecordActivity(activity);
  }

  @Override
  public void inject(PriceListActivity activity) {
    injectPriceListActivity(activity);
  }

  @Override
  public void inject(PriceAddActivity activity) {
    injectPriceAddActivity(activity);
  }

  /**
   * The four network-configuration screens (AirlinkCap, AirlinkCountDown, SoftapCountDown,
   * BlueCountDown) each receive a no-argument presenter of their own type.
   */
  @Override
  public void inject(AirlinkCapActivity activity) {
    injectAirlinkCapActivity(activity);
  }

  @Override
  public void inject(AirlinkCountDownActivity activity) {
    injectAirlinkCountDownActivity(activity);
  }

  @Override
  public void inject(SoftapCountDownActivity activity) {
    injectSoftapCountDownActivity(activity);
  }

  @Override
  public void inject(BlueCountDownActivity activity) {
    injectBlueCountDownActivity(activity);
  }

  @Override
  public void inject(SetActivity activity) {
    injectSetActivity(activity);
  }

  @Override
  public void inject(SetNameActivity activity) {
    injectSetNameActivity(activity);
  }

  @Override
  public void inject(SetMemoryActivity activity) {
    injectSetMemoryActivity(activity);
  }

  @Override
  public void inject(SetLampActivity activity) {
    injectSetLampActivity(activity);
  }

  @Override
  public void inject(SetDisplayActivity activity) {
    injectSetDisplayActivity(activity);
  }

  @Override
  public void inject(SetButtonActivity activity) {
    injectSetButtonActivity(activity);
  }

  @Override
  public void inject(SetPrepayActivity activity) {
    injectSetPrepayActivity(activity);
  }

  @Override
  public void inject(SetLookUpTableActivity activity) {
    injectSetLookUpTableActivity(activity);
  }

  @Override
  public void inject(SetShareActivity activity) {
    injectSetShareActivity(activity);
  }

  @Override
  public void inject(SetShareAccountActivity activity) {
    injectSetShareAccountActivity(activity);
  }

  @Override
  public void inject(SetPayActivity activity) {
    injectSetPayActivity(activity);
  }

  @Override
  public void inject(SetClearActivity activity) {
    injectSetClearActivity(activity);
  }

  /**
   * This screen receives a SetPricePresenter rather than a presenter named after the chose screen;
   * see injectSetPriceChoseActivity.
   */
  @Override
  public void inject(SetPriceChoseActivity activity) {
    injectSetPriceChoseActivity(activity);
  }

  @Override
  public void inject(SetPriceDataActivity activity) {
    injectSetPriceDataActivity(activity);
  }

  @Override
  public void inject(SetPriceTimeActivity activity) {
    injectSetPriceTimeActivity(activity);
  }

  @Override
  public void inject(SetPriceStageActivity activity) {
    injectSetPriceStageActivity(activity);
  }

  @Override
  public void inject(SetPriceTypeActivity activity) {
    injectSetPriceTypeActivity(activity);
  }

  @Override
  public void inject(SetPayLogActivity activity) {
    injectSetPayLogActivity(activity);
  }

  @Override
  public void inject(SetExportActivity activity) {
    injectSetExportActivity(activity);
  }

  @Override
  public void inject(SetInformationActivity activity) {
    injectSetInformationActivity(activity);
  }

  @Override
  public void inject(SetFirmwareUpActivity activity) {
    injectSetFirmwareUpActivity(activity);
  }

  @Override
  public void inject(SetTrafficActivity activity) {
    injectSetTrafficActivity(activity);
  }

  @Override
  public void inject(SetCalibrationActivity activity) {
    injectSetCalibrationActivity(activity);
  }

  @Override
  public void inject(SetErrorInfoActivity activity) {
    injectSetErrorInfoActivity(activity);
  }

  @Override
  public void inject(SetAlarmActivity activity) {
    injectSetAlarmActivity(activity);
  }

  /**
   * AlarmE, AlarmP and AlarmO all receive an AlarmEditPresenter. Each injection builds its own
   * instance.
   */
  @Override
  public void inject(AlarmEActivity activity) {
    injectAlarmEActivity(activity);
  }

  @Override
  public void inject(AlarmPActivity activity) {
    injectAlarmPActivity(activity);
  }

  @Override
  public void inject(AlarmOActivity activity) {
    injectAlarmOActivity(activity);
  }

  @Override
  public void inject(SetPublicActivity activity) {
    injectSetPublicActivity(activity);
  }

  @Override
  public void inject(SetPublicLogActivity activity) {
    injectSetPublicLogActivity(activity);
  }

  @Override
  public void inject(SetDataMoveActivity activity) {
    injectSetDataMoveActivity(activity);
  }

  @Override
  public void inject(SetRtActivity activity) {
    injectSetRtActivity(activity);
  }

  @Override
  public void inject(SetUIPActivity activity) {
    injectSetUIPActivity(activity);
  }

  @Override
  public void inject(SetHistoryElecActivity activity) {
    injectSetHistoryElecActivity(activity);
  }

  /**
   * SetHistorySwActivity is served by SetHistoryElecPresenter, the same presenter class as
   * SetHistoryElecActivity.
   */
  @Override
  public void inject(SetHistorySwActivity activity) {
    injectSetHistorySwActivity(activity);
  }

  @Override
  public void inject(SetHistoryAlarmActivity activity) {
    injectSetHistoryAlarmActivity(activity);
  }

  @Override
  public void inject(SetExportChoseActivity activity) {
    injectSetExportChoseActivity(activity);
  }

  @Override
  public void inject(SetPermissionActivity activity) {
    injectSetPermissionActivity(activity);
  }

  @Override
  public void inject(SetVariableActivity activity) {
    injectSetVariableActivity(activity);
  }

  @Override
  public void inject(SetTotalEActivity activity) {
    injectSetTotalEActivity(activity);
  }

  @Override
  public void inject(TimeTaskActivity activity) {
    injectTimeTaskActivity(activity);
  }

  @Override
  public void inject(TimeEditActivity activity) {
    injectTimeEditActivity(activity);
  }

  @Override
  public void inject(DelayTaskActivity activity) {
    injectDelayTaskActivity(activity);
  }

  @Override
  public void inject(CirculationTaskActivity activity) {
    injectCirculationTaskActivity(activity);
  }

  @Override
  public void inject(LimitActivity activity) {
    injectLimitActivity(activity);
  }

  @Override
  public void inject(DeviceControlActivity activity) {
    injectDeviceControlActivity(activity);
  }

  @Override
  public void inject(MainActivity activity) {
    injectMainActivity(activity);
  }

  /**
   * SetExportData and SetExportBidirectional share the SetExportChosePresenter class with
   * SetExportChoseActivity, each with its own instance.
   */
  @Override
  public void inject(SetExportDataActivity activity) {
    injectSetExportDataActivity(activity);
  }

  @Override
  public void inject(SetExportBidirectionalActivity activity) {
    injectSetExportBidirectionalActivity(activity);
  }

  @Override
  public void inject(SetHistoryDataActivity activity) {
    injectSetHistoryDataActivity(activity);
  }

  @Override
  public void inject(SetHistoryChoseActivity activity) {
    injectSetHistoryChoseActivity(activity);
  }

  /**
   * SetMultipleChoiceActivity receives a SetDisplayPresenter, the same class used for
   * SetDisplayActivity.
   */
  @Override
  public void inject(SetMultipleChoiceActivity activity) {
    injectSetMultipleChoiceActivity(activity);
  }

  @Override
  public void inject(SetPriceTimeofuserActivity activity) {
    injectSetPriceTimeofuserActivity(activity);
  }

  /**
   * Returns the same instance it was given so it can be chained. The annotation marks the result
   * as optional, which is why the public inject method can discard it.
   */
  @CanIgnoreReturnValue
  private SplashActivity injectSplashActivity(SplashActivity instance) {
    // Builds the presenter first, then stores it on the activity through the BaseActivity member
    // injector. If getSplashPresenter throws because the RetrofitHelper is null, the activity's
    // presenter field is left unchanged.
    BaseActivity_MembersInjector.injectMPresenter(instance, getSplashPresenter());
    return instance;
  }

  @CanIgnoreReturnValue
  private ChoseActivity injectChoseActivity(ChoseActivity instance) {
    // No-argument presenter. Every injector that uses `new` directly, rather than a getXPresenter
    // method, does not depend on the AppComponent at all.
    BaseActivity_MembersInjector.injectMPresenter(instance, new ChosePresenter());
    return instance;
  }

  @CanIgnoreReturnValue
  private StartDiscoveryActivity injectStartDiscoveryActivity(
      StartDiscoveryActivity instance) {
    BaseActivity_MembersInjector.injectMPresenter(instance, new StartDiscoveryPresenter());
    return instance;
  }

  @CanIgnoreReturnValue
  private RoomDeviceActivity injectRoomDeviceActivity(RoomDeviceActivity instance) {
    BaseActivity_MembersInjector.injectMPresenter(instance, new RoomDevicePresenter());
    return instance;
  }

  @CanIgnoreReturnValue
  private GroupListActivity injectGroupListActivity(GroupListActivity instance) {
    BaseActivity_MembersInjector.injectMPresenter(instance, new GroupListPresenter());
    return instance;
  }

  @CanIgnoreReturnValue
  private RoomManageActivity injectRoomManageActivity(RoomManageActivity instance) {
    BaseActivity_MembersInjector.injectMPresenter(instance, new RoomManagePresenter());
    return instance;
  }

  @CanIgnoreReturnValue
  private RoomSetActivity injectRoomSetActivity(RoomSetActivity instance) {
    BaseActivity_MembersInjector.injectMPresenter(instance, new RoomSetPresenter());
    return instance;
  }

  @CanIgnoreReturnValue
  private RoomNameActivity injectRoomNameActivity(RoomNameActivity instance) {
    BaseActivity_MembersInjector.injectMPresenter(instance, new RoomNamePresenter());
    return instance;
  }

  @CanIgnoreReturnValue
  private InforListActivity injectInforListActivity(InforListActivity instance) {
    BaseActivity_MembersInjector.injectMPresenter(instance, new InforListPresenter());
    return instance;
  }

  @CanIgnoreReturnValue
  private SharListActivity injectSharListActivity(SharListActivity instance) {
    BaseActivity_MembersInjector.injectMPresenter(instance, new SharListPresenter());
    return instance;
  }

  @CanIgnoreReturnValue
  private ModifyNameActivity injectModifyNameActivity(ModifyNameActivity instance) {
    BaseActivity_MembersInjector.injectMPresenter(instance, new ModifyNamePresenter());
    return instance;
  }

  @CanIgnoreReturnValue
  private BindPayActivity injectBindPayActivity(BindPayActivity instance) {
    // From here through injectPriceAddActivity, the message screens that deal with payment,
    // receipts and prices use RetrofitHelper-backed presenters. The other message screens, such as
    // InforList, SharList and ModifyName, use no-argument presenters.
    BaseActivity_MembersInjector.injectMPresenter(instance, getBindPayPresenter());
    return instance;
  }

  @CanIgnoreReturnValue
  private WithdrawPayActivity injectWithdrawPayActivity(WithdrawPayActivity instance) {
    BaseActivity_MembersInjector.injectMPresenter(instance, getWithdrawPayPresenter());
    return instance;
  }

  @CanIgnoreReturnValue
  private ReceiptRecordActivity injectReceiptRecordActivity(
      ReceiptRecordActivity instance) {
    BaseActivity_MembersInjector.injectMPresenter(instance, getReceiptRecordPresenter());
    return instance;
  }

  @CanIgnoreReturnValue
  private PriceListActivity injectPriceListActivity(PriceListActivity instance) {
    BaseActivity_MembersInjector.injectMPresenter(instance, getPriceListPresenter());
    return instance;
  }

  @CanIgnoreReturnValue
  private PriceAddActivity injectPriceAddActivity(PriceAddActivity instance) {
    BaseActivity_MembersInjector.injectMPresenter(instance, getPriceAddPresenter());
    return instance;
  }

  @CanIgnoreReturnValue
  private AirlinkCapActivity injectAirlinkCapActivity(AirlinkCapActivity instance) {
    BaseActivity_MembersInjector.injectMPresenter(instance, new AirlinkCapPresenter());
    return instance;
  }

  @CanIgnoreReturnValue
  private AirlinkCountDownActivity injectAirlinkCountDownActivity(
      AirlinkCountDownActivity instance) {
    BaseActivity_MembersInjector.injectMPresenter(instance, new AirlinkCountDownPresenter());
    return instance;
  }

  @CanIgnoreReturnValue
  private SoftapCountDownActivity injectSoftapCountDownActivity(
      SoftapCountDownActivity instance) {
    BaseActivity_MembersInjector.injectMPresenter(instance, new SoftapCountDownPresenter());
    return instance;
  }

  @CanIgnoreReturnValue
  private BlueCountDownActivity injectBlueCountDownActivity(BlueCountDownActivity instance) {
    BaseActivity_MembersInjector.injectMPresenter(instance, new BlueCountDownPresenter());
    return instance;
  }

  @CanIgnoreReturnValue
  private SetActivity injectSetActivity(SetActivity instance) {
    // Settings screens from SetActivity through SetShareAccountActivity each receive a no-argument
    // presenter named after that screen.
    BaseActivity_MembersInjector.injectMPresenter(instance, new SetPresenter());
    return instance;
  }

  @CanIgnoreReturnValue
  private SetNameActivity injectSetNameActivity(SetNameActivity instance) {
    BaseActivity_MembersInjector.injectMPresenter(instance, new SetNamePresenter());
    return instance;
  }

  @CanIgnoreReturnValue
  private SetMemoryActivity injectSetMemoryActivity(SetMemoryActivity instance) {
    BaseActivity_MembersInjector.injectMPresenter(instance, new SetMemoryPresenter());
    return instance;
  }

  @CanIgnoreReturnValue
  private SetLampActivity injectSetLampActivity(SetLampActivity instance) {
    BaseActivity_MembersInjector.injectMPresenter(instance, new SetLampPresenter());
    return instance;
  }

  @CanIgnoreReturnValue
  private SetDisplayActivity injectSetDisplayActivity(SetDisplayActivity instance) {
    BaseActivity_MembersInjector.injectMPresenter(instance, new SetDisplayPresenter());
    return instance;
  }

  @CanIgnoreReturnValue
  private SetButtonActivity injectSetButtonActivity(SetButtonActivity instance) {
    BaseActivity_MembersInjector.injectMPresenter(instance, new SetButtonPresenter());
    return instance;
  }

  @CanIgnoreReturnValue
  private SetPrepayActivity injectSetPrepayActivity(SetPrepayActivity instance) {
    BaseActivity_MembersInjector.injectMPresenter(instance, new SetPrepayPresenter());
    return instance;
  }

  @CanIgnoreReturnValue
  private SetLookUpTableActivity injectSetLookUpTableActivity(
      SetLookUpTableActivity instance) {
    BaseActivity_MembersInjector.injectMPresenter(instance, new SetLookUpTablePresenter());
    return instance;
  }

  @CanIgnoreReturnValue
  private SetShareActivity injectSetShareActivity(SetShareActivity instance) {
    BaseActivity_MembersInjector.injectMPresenter(instance, new SetSharePresenter());
    return instance;
  }

  @CanIgnoreReturnValue
  private SetShareAccountActivity injectSetShareAccountActivity(
      SetShareAccountActivity instance) {
    BaseActivity_MembersInjector.injectMPresenter(instance, new SetShareAccountPresenter());
    return instance;
  }

  @CanIgnoreReturnValue
  private SetPayActivity injectSetPayActivity(SetPayActivity instance) {
    // From here the payment, clear, price and pay-log settings switch to RetrofitHelper-backed
    // presenters, so these screens need a working AppComponent at injection time.
    BaseActivity_MembersInjector.injectMPresenter(instance, getSetPayPresenter());
    return instance;
  }

  @CanIgnoreReturnValue
  private SetClearActivity injectSetClearActivity(SetClearActivity instance) {
    BaseActivity_MembersInjector.injectMPresenter(instance, getSetClearPresenter());
    return instance;
  }

  @CanIgnoreReturnValue
  private SetPriceChoseActivity injectSetPriceChoseActivity(SetPriceChoseActivity instance) {
    // The chose screen uses the general SetPricePresenter factory, not a dedicated one.
    BaseActivity_MembersInjector.injectMPresenter(instance, getSetPricePresenter());
    return instance;
  }

  @CanIgnoreReturnValue
  private SetPriceDataActivity injectSetPriceDataActivity(SetPriceDataActivity instance) {
    // Price data is the only price settings screen with its own presenter class; the other price
    // screens share SetPricePresenter.
    BaseActivity_MembersInjector.injectMPresenter(instance, getSetPriceDataPresenter());
    return instance;
  }

  @CanIgnoreReturnValue
  private SetPriceTimeActivity injectSetPriceTimeActivity(SetPriceTimeActivity instance) {
    // The same presenter class as the chose screen, but a separate instance. For example,
    // injecting SetPriceChoseActivity and then SetPriceTimeActivity calls getSetPricePresenter
    // twice and yields two presenters.
    BaseActivity_MembersInjector.injectMPresenter(instance, getSetPricePresenter());
    return instance;
  }

  @CanIgnoreReturnValue
  private SetPriceStageActivity injectSetPriceStageActivity(
      SetPriceStageActivity instance) {
    // Third user of SetPricePresenter among the price settings screens, again with its own
    // instance.
    BaseActivity_MembersInjector.injectMPresenter(instance, getSetPricePresenter());
    return instance;
  }

  @CanIgnoreReturnValue
  private SetPriceTypeActivity injectSetPriceTypeActivity(SetPriceTypeActivity instance) {
    // Fourth user of SetPricePresenter. Changing SetPricePresenter's constructor affects all five
    // price screens that call getSetPricePresenter.
    BaseActivity_MembersInjector.injectMPresenter(instance, getSetPricePresenter());
    return instance;
  }

  @CanIgnoreReturnValue
  private SetPayLogActivity injectSetPayLogActivity(SetPayLogActivity instance) {
    BaseActivity_MembersInjector.injectMPresenter(instance, getSetPayLogPresenter());
    return instance;
  }

  @CanIgnoreReturnValue
  private SetExportActivity injectSetExportActivity(SetExportActivity instance) {
    // Export, information and firmware-update settings use no-argument presenters and do not touch
    // the AppComponent.
    BaseActivity_MembersInjector.injectMPresenter(instance, new SetExportPresenter());
    return instance;
  }

  @CanIgnoreReturnValue
  private SetInformationActivity injectSetInformationActivity(SetInformationActivity instance) {
    BaseActivity_MembersInjector.injectMPresenter(instance, new SetInformationPresenter());
    return instance;
  }

  @CanIgnoreReturnValue
  private SetFirmwareUpActivity injectSetFirmwareUpActivity(SetFirmwareUpActivity instance) {
    BaseActivity_MembersInjector.injectMPresenter(instance, new SetFirmwareUpPresenter());
    return instance;
  }

  @CanIgnoreReturnValue
  private SetTrafficActivity injectSetTrafficActivity(SetTrafficActivity instance) {
    // Traffic settings are RetrofitHelper-backed, unlike the calibration, error-info and alarm
    // screens that follow.
    BaseActivity_MembersInjector.injectMPresenter(instance, getSetTrafficPresenter());
    return instance;
  }

  @CanIgnoreReturnValue
  private SetCalibrationActivity injectSetCalibrationActivity(
      SetCalibrationActivity instance) {
    BaseActivity_MembersInjector.injectMPresenter(instance, new SetCalibrationPresenter());
    return instance;
  }

  @CanIgnoreReturnValue
  private SetErrorInfoActivity injectSetErrorInfoActivity(SetErrorInfoActivity instance) {
    BaseActivity_MembersInjector.injectMPresenter(instance, new SetErrorInfoPresenter());
    return instance;
  }

  @CanIgnoreReturnValue
  private SetAlarmActivity injectSetAlarmActivity(SetAlarmActivity instance) {
    BaseActivity_MembersInjector.injectMPresenter(instance, new SetAlarmPresenter());
    return instance;
  }

  @CanIgnoreReturnValue
  private AlarmEActivity injectAlarmEActivity(AlarmEActivity instance) {
    // AlarmEditPresenter is shared by class across AlarmE, AlarmP and AlarmO; a change to its
    // behaviour reaches all three screens.
    BaseActivity_MembersInjector.injectMPresenter(instance, new AlarmEditPresenter());
    return instance;
  }

  @CanIgnoreReturnValue
  private AlarmPActivity injectAlarmPActivity(AlarmPActivity instance) {
    // Same presenter class as injectAlarmEActivity, but a new instance.
    BaseActivity_MembersInjector.injectMPresenter(instance, new AlarmEditPresenter());
    return instance;
  }

  @CanIgnoreReturnValue
  private AlarmOActivity injectAlarmOActivity(AlarmOActivity instance) {
    // Third AlarmEditPresenter user, again freshly constructed.
    BaseActivity_MembersInjector.injectMPresenter(instance, new AlarmEditPresenter());
    return instance;
  }

  @CanIgnoreReturnValue
  private SetPublicActivity injectSetPublicActivity(SetPublicActivity instance) {
    // SetPublicActivity and SetPublicLogActivity both need the RetrofitHelper but use different
    // presenter classes.
    BaseActivity_MembersInjector.injectMPresenter(instance, getSetPublicPresenter());
    return instance;
  }

  @CanIgnoreReturnValue
  private SetPublicLogActivity injectSetPublicLogActivity(SetPublicLogActivity instance) {
    // The log screen uses PublicLogPresenter through getPublicLogPresenter, not
    // SetPublicPresenter.
    BaseActivity_MembersInjector.injectMPresenter(instance, getPublicLogPresenter());
    return instance;
  }

  @CanIgnoreReturnValue
  private SetDataMoveActivity injectSetDataMoveActivity(SetDataMoveActivity instance) {
    // Data move and Rt settings both build their presenters from the AppComponent's
    // RetrofitHelper.
    BaseActivity_MembersInjector.injectMPresenter(instance, getSetDataMovePresenter());
    return instance;
  }

  @CanIgnoreReturnValue
  private SetRtActivity injectSetRtActivity(SetRtActivity instance) {
    BaseActivity_MembersInjector.injectMPresenter(instance, getSetRtPresenter());
    return instance;
  }

  @CanIgnoreReturnValue
  private SetUIPActivity injectSetUIPActivity(SetUIPActivity instance) {
    // From SetUIPActivity through the task screens, the injectors below use no-argument
    // presenters, so they do not depend on the AppComponent.
    BaseActivity_MembersInjector.injectMPresenter(instance, new SetUIPPresenter());
    return instance;
  }

  @CanIgnoreReturnValue
  private SetHistoryElecActivity injectSetHistoryElecActivity(
      SetHistoryElecActivity instance) {
    BaseActivity_MembersInjector.injectMPresenter(instance, new SetHistoryElecPresenter());
    return instance;
  }

  @CanIgnoreReturnValue
  private SetHistorySwActivity injectSetHistorySwActivity(SetHistorySwActivity instance) {
    // Reuses SetHistoryElecPresenter, so this screen and SetHistoryElecActivity must both work
    // with that presenter's interface.
    BaseActivity_MembersInjector.injectMPresenter(instance, new SetHistoryElecPresenter());
    return instance;
  }

  @CanIgnoreReturnValue
  private SetHistoryAlarmActivity injectSetHistoryAlarmActivity(
      SetHistoryAlarmActivity instance) {
    BaseActivity_MembersInjector.injectMPresenter(instance, new SetHistoryAlarmPresenter());
    return instance;
  }

  @CanIgnoreReturnValue
  private SetExportChoseActivity injectSetExportChoseActivity(
      SetExportChoseActivity instance) {
    // First of the three screens using SetExportChosePresenter; the others are SetExportData and
    // SetExportBidirectional.
    BaseActivity_MembersInjector.injectMPresenter(instance, new SetExportChosePresenter());
    return instance;
  }

  @CanIgnoreReturnValue
  private SetPermissionActivity injectSetPermissionActivity(SetPermissionActivity instance) {
    BaseActivity_MembersInjector.injectMPresenter(instance, new SetPermissionPresenter());
    return instance;
  }

  @CanIgnoreReturnValue
  private SetVariableActivity injectSetVariableActivity(SetVariableActivity instance) {
    BaseActivity_MembersInjector.injectMPresenter(instance, new SetVariablePresenter());
    return instance;
  }

  @CanIgnoreReturnValue
  private SetTotalEActivity injectSetTotalEActivity(SetTotalEActivity instance) {
    BaseActivity_MembersInjector.injectMPresenter(instance, new SetTotalEPresenter());
    return instance;
  }

  @CanIgnoreReturnValue
  private TimeTaskActivity injectTimeTaskActivity(TimeTaskActivity instance) {
    // The task screens (time, time edit, delay, circulation) each get their own no-argument
    // presenter class; circulation uses CirculationPresenter.
    BaseActivity_MembersInjector.injectMPresenter(instance, new TimeTaskPresenter());
    return instance;
  }

  @CanIgnoreReturnValue
  private TimeEditActivity injectTimeEditActivity(TimeEditActivity instance) {
    BaseActivity_MembersInjector.injectMPresenter(instance, new TimeEditPresenter());
    return instance;
  }

  @CanIgnoreReturnValue
  private DelayTaskActivity injectDelayTaskActivity(DelayTaskActivity instance) {
    BaseActivity_MembersInjector.injectMPresenter(instance, new DelayTaskPresenter());
    return instance;
  }

  @CanIgnoreReturnValue
  private CirculationTaskActivity injectCirculationTaskActivity(
      CirculationTaskActivity instance) {
    BaseActivity_MembersInjector.injectMPresenter(instance, new CirculationPresenter());
    return instance;
  }

  @CanIgnoreReturnValue
  private LimitActivity injectLimitActivity(LimitActivity instance) {
    // LimitActivity uses a no-argument presenter, while DeviceControlActivity in the same package
    // is RetrofitHelper-backed.
    BaseActivity_MembersInjector.injectMPresenter(instance, new LimitPresenter());
    return instance;
  }

  @CanIgnoreReturnValue
  private DeviceControlActivity injectDeviceControlActivity(DeviceControlActivity instance) {
    BaseActivity_MembersInjector.injectMPresenter(instance, getDeviceControlPresenter());
    return instance;
  }

  @CanIgnoreReturnValue
  private MainActivity injectMainActivity(MainActivity instance) {
    // The main screen's presenter needs the RetrofitHelper, so a null helper from the AppComponent
    // stops MainActivity's injection with a NullPointerException.
    BaseActivity_MembersInjector.injectMPresenter(instance, getMainPresenter());
    return instance;
  }

  @CanIgnoreReturnValue
  private SetExportDataActivity injectSetExportDataActivity(SetExportDataActivity instance) {
    // Second SetExportChosePresenter user, built independently of the one given to
    // SetExportChoseActivity.
    BaseActivity_MembersInjector.injectMPresenter(instance, new SetExportChosePresenter());
    return instance;
  }

  @CanIgnoreReturnValue
  private SetExportBidirectionalActivity injectSetExportBidirectionalActivity(SetExportBidirectionalActivity instance) {
    // Third SetExportChosePresenter user. The three export screens never share a presenter
    // instance.
    BaseActivity_MembersInjector.injectMPresenter(instance, new SetExportChosePresenter());
    return instance;
  }

  @CanIgnoreReturnValue
  private SetHistoryDataActivity injectSetHistoryDataActivity(SetHistoryDataActivity instance) {
    // SetHistoryData and SetHistoryChose both receive HistoryDataPresenter, each as a new object.
    BaseActivity_MembersInjector.injectMPresenter(instance, new HistoryDataPresenter());
    return instance;
  }

  @CanIgnoreReturnValue
  private SetHistoryChoseActivity injectSetHistoryChoseActivity(SetHistoryChoseActivity instance) {
    // Same class as injectSetHistoryDataActivity, with a separate instance.
    BaseActivity_MembersInjector.injectMPresenter(instance, new HistoryDataPresenter());
    return instance;
  }

  @CanIgnoreReturnValue
  private SetMultipleChoiceActivity injectSetMultipleChoiceActivity(SetMultipleChoiceActivity instance) {
    // Shares SetDisplayPresenter with SetDisplayActivity by class only; each screen gets its own
    // object.
    BaseActivity_MembersInjector.injectMPresenter(instance, new SetDisplayPresenter());
    return instance;
  }

  @CanIgnoreReturnValue
  private SetPriceTimeofuserActivity injectSetPriceTimeofuserActivity(SetPriceTimeofuserActivity instance) {
    // Fifth screen using getSetPricePresenter, so it depends on the RetrofitHelper just like the
    // other price screens.
    BaseActivity_MembersInjector.injectMPresenter(instance, getSetPricePresenter());
    return instance;
  }

  /**
   * Collects the two required inputs before a component exists. The setters may be called in
   * either order and repeated; the last non-null value wins.
   */
  public static final class Builder {
    /**
     * Stays null until activityModule(...) is called. build checks it before constructing
     * anything.
     */
    private ActivityModule activityModule;

    /**
     * Stays null until appComponent(...) is called. It becomes the component's source of
     * RetrofitHelper.
     */
    private AppComponent appComponent;

    private Builder() {
    }

    /**
     * Rejects null right away with a NullPointerException, so a null module never reaches build.
     */
    public Builder activityModule(ActivityModule activityModule) {
      this.activityModule = Preconditions.checkNotNull(activityModule);
      return this;
    }

    /**
     * Also rejects null right away. Passing the same AppComponent to several builders lets those
     * components share it.
     */
    public Builder appComponent(AppComponent appComponent) {
      this.appComponent = Preconditions.checkNotNull(appComponent);
      return this;
    }

    /**
     * Checks the module before the AppComponent. For example, builder().appComponent(c).build()
     * fails at the module check, and no component or Activity provider is created.
     */
    public ActivityComponent build() {
      Preconditions.checkBuilderRequirement(activityModule, ActivityModule.class);
      Preconditions.checkBuilderRequirement(appComponent, AppComponent.class);
      // Only reached once both fields are non-null. The constructor then installs the caching
      // Activity provider, and the returned component is ready for inject and getActivity calls.
      return new DaggerActivityComponent(activityModule, appComponent);
    }
  }
}
