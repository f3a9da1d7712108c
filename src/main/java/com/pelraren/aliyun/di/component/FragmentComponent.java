/*
 * Declares the Dagger contract for fragments: it exposes the hosting Activity and one inject
 * overload per fragment type, drawing on FragmentModule and on what AppComponent provides.
 * FragmentScope limits any scoped binding to one instance per component object.
 */
package com.pelraren.aliyun.di.component;

import android.app.Activity;

import com.pelraren.aliyun.di.module.FragmentModule;
import com.pelraren.aliyun.di.scope.FragmentScope;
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

import dagger.Component;

/**
 * Adding a fragment needs a new overload here and a matching override in the implementing class,
 * which otherwise fails to compile.
 */
@FragmentScope
@Component(dependencies = AppComponent.class, modules = FragmentModule.class)
public interface FragmentComponent {
    Activity getActivity();

    void inject(DetailsFragment detailsFragment);

    void inject(RentButtonFragment rentButtonFragment);

    void inject(RentPhaseFragment rentPhaseFragment);

    void inject(SingeButtonFragment singeButtonFragment);

    void inject(SingeElectricityFragment singeElectricityFragment);

    void inject(SingeMeasureFragment singeMeasureFragment);

    void inject(SingePhaseFragment singePhaseFragment);

    void inject(ThreeElectricityFragment threeElectricityFragment);

    void inject(ThreeMeasureFragment threeMeasureFragment);

    void inject(ThreePhaseFragment threePhaseFragment);

    /**
     * Of the fragments listed, only MessageCenterFragment gets a presenter that needs
     * AppComponent's RetrofitHelper; the others get presenters built with no arguments.
     */
    void inject(DeviceListFragment deviceListFragment);

    void inject(MessageCenterFragment messageCenterFragment);

    void inject(BidirectionalElectricityFragment bidirectionalElectricityFragment);

    void inject(ThreeBidElectricityFragment threeBidElectricityFragment);

}
