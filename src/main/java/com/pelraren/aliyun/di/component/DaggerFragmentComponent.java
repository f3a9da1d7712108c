/*
 * Implements FragmentComponent with hand-wired members injection. Each inject overload delegates
 * to a private helper that creates a fresh presenter and stores it in the fragment through
 * BaseFragment_MembersInjector. Presenters are not scoped, so every inject call makes a new one.
 * Only MessagePresenter draws on the parent AppComponent, taking its shared RetrofitHelper; the
 * others are built with no arguments. The Activity comes from FragmentModule and is cached per
 * component instance. A component is created through Builder, which requires both a FragmentModule
 * and an AppComponent, before any inject or getActivity call.
 */
package com.pelraren.aliyun.di.component;

import android.app.Activity;

import cn.fenvator.rui.apputil.base.fragment.BaseFragment_MembersInjector;

import com.pelraren.aliyun.di.module.FragmentModule;
import com.pelraren.aliyun.di.module.FragmentModule_ProvideActivityFactory;
import com.pelraren.aliyun.module.details.BidirectionalElectricityFragment;
import com.pelraren.aliyun.module.details.DetailsFragment;
import com.pelraren.aliyun.module.details.RentButtonFragment;
import com.pelraren.aliyun.module.details.RentPhaseFragment;
import com.pelraren.aliyun.module.details.SingeButtonFragment;
import com.pelraren.aliyun.module.details.SingeElectricityFragment;
import com.pelraren.aliyun.module.details.SingeMeasureFragment;
import com.pelraren.aliyun.module.details.SingePhaseFragment;
import com.pelraren.aliyun.module.details.ThreeBidElectricityFragment;
import com.pelraren.aliyun.module.details.ThreeElectricityFragment;
import com.pelraren.aliyun.module.details.ThreeMeasureFragment;
import com.pelraren.aliyun.module.details.ThreePhaseFragment;
import com.pelraren.aliyun.module.main.DeviceListFragment;
import com.pelraren.aliyun.module.main.MessageCenterFragment;
import com.pelraren.aliyun.mvp.presenter.DeviceListPresenter;
import com.pelraren.aliyun.mvp.presenter.ElectricityPresenter;
import com.pelraren.aliyun.mvp.presenter.MeasurePresenter;
import com.pelraren.aliyun.mvp.presenter.MessagePresenter;
import com.pelraren.aliyun.mvp.presenter.SingeButtonPresenter;
import com.pelraren.aliyun.mvp.presenter.SingePhasePresenter;
import com.pelraren.aliyun.mvp.presenter.SingePresenter;
import com.google.errorprone.annotations.CanIgnoreReturnValue;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DaggerFragmentComponent implements FragmentComponent {
    /**
     * DoubleCheck-wrapped, so FragmentModule's activity provider runs at most once per component,
     * and every getActivity call returns that same Activity.
     */
    private Provider<Activity> provideActivityProvider;

    /**
     * Held only so that getMessagePresenter can reach getRetrofitHelper; no other binding reads
     * it.
     */
    private final AppComponent appComponent;

    /**
     * Private; Builder.build guarantees both arguments are non-null before this runs.
     */
    private DaggerFragmentComponent(FragmentModule fragmentModuleParam, AppComponent appComponentParam) {
        this.appComponent = appComponentParam;
        initialize(fragmentModuleParam, appComponentParam);
    }

    public static Builder builder() {
        return new Builder();
    }

    @SuppressWarnings("unchecked")
    private void initialize(final FragmentModule fragmentModuleParam, final AppComponent appComponentParam) {
        // This is the only provider in the component. Presenters are constructed inline in the
        // inject helpers rather than through providers.
        this.provideActivityProvider = DoubleCheck.provider(FragmentModule_ProvideActivityFactory.create(fragmentModuleParam));

    }

    @Override
    public Activity getActivity() {
        return provideActivityProvider.get();
    }

    /**
     * The public overloads only forward to private helpers. Which overload runs is chosen by the
     * fragment's static type at compile time.
     */
    @Override
    public void inject(DeviceListFragment fragment) {
        injectDeviceListFragment(fragment);
    }

    @Override
    public void inject(MessageCenterFragment fragment) {
        injectMessageCenterFragment(fragment);
    }

    @Override
    public void inject(DetailsFragment fragment) {
        injectDetailsFragment(fragment);
    }

    @Override
    public void inject(SingeButtonFragment fragment) {
        injectSingeButtonFragment(fragment);
    }

    @Override
    public void inject(SingePhaseFragment fragment) {
        injectSingePhaseFragment(fragment);
    }

    @Override
    public void inject(RentPhaseFragment fragment) {
        injectRentPhaseFragment(fragment);
    }

    @Override
    public void inject(RentButtonFragment fragment) {
        injectRentButtonFragment(fragment);
    }

    @Override
    public void inject(ThreePhaseFragment fragment) {
        injectThreePhaseFragment(fragment);
    }

    @Override
    public void inject(ThreeMeasureFragment fragment) {
        injectThreeMeasureFragment(fragment);
    }

    @Override
    public void inject(SingeMeasureFragment fragment) {
        injectSingeMeasureFragment(fragment);
    }

    @Override
    public void inject(SingeElectricityFragment fragment) {
        injectSingeElectricityFragment(fragment);
    }

    @Override
    public void inject(ThreeElectricityFragment fragment) {
        injectThreeElectricityFragment(fragment);
    }

    @Override
    public void inject(BidirectionalElectricityFragment fragment) {
        injectBidirectionalElectricityFragment(fragment);
    }

    @Override
    public void inject(ThreeBidElectricityFragment fragment) {
        injectThreeBidElectricityFragment(fragment);
    }

    /**
     * Each helper sets the inherited presenter field and returns the instance. The overloads
     * ignore that return value, which the annotation permits. Because a new DeviceListPresenter is
     * made on each call, injecting a fragment again replaces its presenter instead of reusing the
     * old one.
     */
    @CanIgnoreReturnValue
    private DeviceListFragment injectDeviceListFragment(DeviceListFragment instance) {
        BaseFragment_MembersInjector.injectMPresenter(instance, new DeviceListPresenter());
        return instance;
    }

    @CanIgnoreReturnValue
    private MessageCenterFragment injectMessageCenterFragment(MessageCenterFragment instance) {
        BaseFragment_MembersInjector.injectMPresenter(instance, getMessagePresenter());
        return instance;
    }

    /**
     * DetailsFragment receives a SingePresenter, a class that no other fragment here uses.
     */
    @CanIgnoreReturnValue
    private DetailsFragment injectDetailsFragment(DetailsFragment instance) {
        BaseFragment_MembersInjector.injectMPresenter(instance, new SingePresenter());
        return instance;
    }

    @CanIgnoreReturnValue
    private SingeButtonFragment injectSingeButtonFragment(SingeButtonFragment instance) {
        BaseFragment_MembersInjector.injectMPresenter(instance, new SingeButtonPresenter());
        return instance;
    }

    /**
     * The SingePhase, RentPhase and ThreePhase fragments all use the SingePhasePresenter class,
     * but each injection creates a separate instance.
     */
    @CanIgnoreReturnValue
    private SingePhaseFragment injectSingePhaseFragment(SingePhaseFragment instance) {
        BaseFragment_MembersInjector.injectMPresenter(instance, new SingePhasePresenter());
        return instance;
    }

    @CanIgnoreReturnValue
    private RentPhaseFragment injectRentPhaseFragment(RentPhaseFragment instance) {
        BaseFragment_MembersInjector.injectMPresenter(instance, new SingePhasePresenter());
        return instance;
    }

    /**
     * RentButtonFragment uses the same SingeButtonPresenter class as SingeButtonFragment.
     */
    @CanIgnoreReturnValue
    private RentButtonFragment injectRentButtonFragment(RentButtonFragment instance) {
        BaseFragment_MembersInjector.injectMPresenter(instance, new SingeButtonPresenter());
        return instance;
    }

    @CanIgnoreReturnValue
    private ThreePhaseFragment injectThreePhaseFragment(ThreePhaseFragment instance) {
        BaseFragment_MembersInjector.injectMPresenter(instance, new SingePhasePresenter());
        return instance;
    }

    /**
     * Both measure fragments, single and three, get a new MeasurePresenter.
     */
    @CanIgnoreReturnValue
    private ThreeMeasureFragment injectThreeMeasureFragment(ThreeMeasureFragment instance) {
        BaseFragment_MembersInjector.injectMPresenter(instance, new MeasurePresenter());
        return instance;
    }

    @CanIgnoreReturnValue
    private SingeMeasureFragment injectSingeMeasureFragment(SingeMeasureFragment instance) {
        BaseFragment_MembersInjector.injectMPresenter(instance, new MeasurePresenter());
        return instance;
    }

    /**
     * All four electricity fragments (single, three, bidirectional and three-bid) get a new
     * ElectricityPresenter.
     */
    @CanIgnoreReturnValue
    private SingeElectricityFragment injectSingeElectricityFragment(SingeElectricityFragment instance) {
        BaseFragment_MembersInjector.injectMPresenter(instance, new ElectricityPresenter());
        return instance;
    }

    @CanIgnoreReturnValue
    private ThreeElectricityFragment injectThreeElectricityFragment(ThreeElectricityFragment instance) {
        BaseFragment_MembersInjector.injectMPresenter(instance, new ElectricityPresenter());
        return instance;
    }

    @CanIgnoreReturnValue
    private BidirectionalElectricityFragment injectBidirectionalElectricityFragment(BidirectionalElectricityFragment instance) {
        BaseFragment_MembersInjector.injectMPresenter(instance, new ElectricityPresenter());
        return instance;
    }

    @CanIgnoreReturnValue
    private ThreeBidElectricityFragment injectThreeBidElectricityFragment(ThreeBidElectricityFragment instance) {
        BaseFragment_MembersInjector.injectMPresenter(instance, new ElectricityPresenter());
        return instance;
    }

    /**
     * Builds a new MessagePresenter on each call around the app-wide RetrofitHelper. If
     * getRetrofitHelper returned null, checkNotNull throws a NullPointerException with the given
     * message instead of passing null on.
     */
    private MessagePresenter getMessagePresenter() {
        return new MessagePresenter(Preconditions.checkNotNull(appComponent.getRetrofitHelper(), "Cannot return null from a non-@Nullable component method"));
    }

    public static final class Builder {
        private FragmentModule fragmentModule;

        private AppComponent appComponent;

        private Builder() {}

        /**
         * Both setters reject null immediately rather than deferring the failure to build.
         */
        public Builder fragmentModule(FragmentModule fragmentModule) {
            this.fragmentModule = Preconditions.checkNotNull(fragmentModule);
            return this;
        }

        public Builder appComponent(AppComponent appComponent) {
            this.appComponent = Preconditions.checkNotNull(appComponent);
            return this;
        }

        /**
         * Each requirement throws IllegalStateException when unset. Unlike the app builder there
         * is no default module, so callers must always pass a FragmentModule.
         */
        public FragmentComponent build() {
            Preconditions.checkBuilderRequirement(fragmentModule, FragmentModule.class);
            Preconditions.checkBuilderRequirement(appComponent, AppComponent.class);
            return new DaggerFragmentComponent(fragmentModule, appComponent);
        }
    }
}
