/*
 * Supplies, within fragment scope, the Activity hosting the fragment given to the constructor;
 * Android returns null from getActivity while the fragment is detached.
 */
package com.pelraren.aliyun.di.module;

import android.app.Activity;

import androidx.fragment.app.Fragment;

import com.pelraren.aliyun.di.scope.FragmentScope;

import dagger.Provides;

@dagger.Module
public class FragmentModule {
    private Fragment mFragment;

    public FragmentModule(Fragment fragment) {
        mFragment = fragment;
    }

    @FragmentScope
    @Provides
    public Activity provideActivity() {
        return mFragment.getActivity();
    }
}
