/*
 * Declares the login presenter, which adds nothing to BaseAilopPresenter beyond an injectable
 * no-argument constructor.
 */
package com.pelraren.aliyun.mvp.presenter;

import com.pelraren.aliyun.base.presenter.BaseAilopPresenter;
import com.pelraren.aliyun.mvp.contract.LoginContract;

import javax.inject.Inject;

public class LoginPresenter extends BaseAilopPresenter<LoginContract.LoginView> implements LoginContract.Presenter<LoginContract.LoginView> {
    @Inject
    public LoginPresenter() {
    }

}
