/*
 * Shows the signed-in user's account centre, with their name, stored account, app version and two
 * unread markers, and sends each tapped row to another screen, a password reset flow, a version
 * check or a logout. initWidget wires every row once through RxView click streams. onResume
 * refreshes the texts and markers from LoginBusiness and SPUtils each time the fragment becomes
 * visible. The version row goes to the injected presenter, and showVersion and showNoVersion are
 * this view's side of MessageContract for a version result. The SPUtils keys "pushCenter",
 * "shareCenter" and "account" are shared with other screens; this one reads them and clears only
 * "pushCenter".
 */
package com.pelraren.aliyun.module.main;

import android.content.Intent;
import android.net.Uri;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import cn.fenvator.rui.apputil.base.fragment.BaseFragment;
import cn.fenvator.rui.apputil.utils.appmanager.RxAppTool;
import cn.fenvator.rui.apputil.utils.moduleutil.RxActivityTool;
import cn.fenvator.rui.apputil.utils.storge.SPUtils;
import cn.fenvator.rui.apputil.utils.text.TextUtils;

import com.alibaba.sdk.android.openaccount.OpenAccountSDK;
import com.alibaba.sdk.android.openaccount.callback.LoginCallback;
import com.alibaba.sdk.android.openaccount.model.OpenAccountSession;
import com.alibaba.sdk.android.openaccount.ui.OpenAccountUIService;
import com.alibaba.sdk.android.openaccount.ui.callback.EmailResetPasswordCallback;
import com.aliyun.iot.aep.sdk.login.ILogoutCallback;
import com.aliyun.iot.aep.sdk.login.LoginBusiness;
import com.aliyun.iot.aep.sdk.login.data.UserInfo;
import com.pelraren.aliyun.R;
import com.pelraren.aliyun.module.message.BindPayActivity;
import com.pelraren.aliyun.module.message.HelpActivity;
import com.pelraren.aliyun.module.message.InforListActivity;
import com.pelraren.aliyun.module.message.ModifyNameActivity;
import com.pelraren.aliyun.module.message.PriceListActivity;
import com.pelraren.aliyun.module.message.SharListActivity;
import com.pelraren.aliyun.module.user.AgreementActivity;
import com.pelraren.aliyun.module.user.OAEmailResetPasswordActivity;
import com.pelraren.aliyun.module.user.OAResetPasswordActivity;
import com.pelraren.aliyun.mvp.contract.MessageContract;
import com.pelraren.aliyun.mvp.presenter.MessagePresenter;
import com.pelraren.aliyun.util.dialog.CustomDialog;
import com.pelraren.aliyun.util.dialog.DialogLoding;
import com.pelraren.aliyun.util.injectutil.ComponentUtil;
import com.pelraren.aliyun.util.toast.ToastUtils;
import com.jakewharton.rxbinding2.view.RxView;

import io.reactivex.functions.Consumer;

import java.util.concurrent.TimeUnit;

/**
 * mPresenter and mContext are not declared here and come from BaseFragment; the generic argument
 * fixes the presenter type that initInject fills.
 */
public class MessageCenterFragment extends BaseFragment<MessagePresenter>
        implements MessageContract.MessageView {

    /**
     * ButterKnife fills these fields from the layout in MessageCenterFragment_ViewBinding; they
     * are null before binding and after unbind, so clicks and updateUI may only touch them while
     * the view is bound.
     */
    @BindView(R.id.center_tv_name)
    TextView center_tv_name;
    @BindView(R.id.center_tv_tel)
    TextView center_tv_tel;
    @BindView(R.id.center_tv_version)
    TextView center_tv_version;
    @BindView(R.id.center_layout_name)
    LinearLayout center_layout_name;
    @BindView(R.id.center_layout_tel)
    LinearLayout center_layout_tel;
    @BindView(R.id.center_layout_agreement)
    LinearLayout center_layout_agreement;
    @BindView(R.id.center_layout_psw)
    LinearLayout center_layout_psw;
    @BindView(R.id.center_layout_share)
    LinearLayout center_layout_share;
    @BindView(R.id.center_layout_language)
    LinearLayout center_layout_language;
    @BindView(R.id.center_layout_inforlist)
    LinearLayout center_layout_inforlist;
    @BindView(R.id.center_layout_bindpay)
    LinearLayout center_layout_bindpay;
    @BindView(R.id.center_layout_pricelist)
    LinearLayout center_layout_pricelist;
    @BindView(R.id.center_layout_help)
    LinearLayout center_layout_help;
    @BindView(R.id.center_layout_version)
    LinearLayout center_layout_version;
    @BindView(R.id.center_layout_logout)
    LinearLayout center_layout_logout;
    /**
     * Marker on the message list row, shown only while the "pushCenter" flag is true.
     */
    @BindView(R.id.center_iv_msg_inforlist)
    ImageView center_iv_msg_inforlist;
    /**
     * Marker on the share row, shown only while the "shareCenter" flag is true.
     */
    @BindView(R.id.center_iv_msg_share)
    ImageView center_iv_msg_share;

    /**
     * Injects this fragment through the fragment component, which is where mPresenter, used by the
     * version row, has to come from before any click can reach it.
     */
    @Override
    protected void initInject() {
        ComponentUtil.getFragmentComponent(this).inject(this);
    }

    /**
     * Refreshes on every resume, not only on creation, so changes made on screens opened from
     * here, such as toInforList clearing "pushCenter", show when the user comes back.
     */
    @Override
    public void onResume() {
        super.onResume();
        updateUI();
    }

    /**
     * Runs once per view creation, after binding, so each row gets one click subscription per
     * view.
     */
    @Override
    public void initWidget() {
        findById();

        clicks();
    }


    /**
     * Every row uses the same chain: throttleFirst passes the first click and drops any more for 3
     * seconds, so taps at 0 s, 1 s and 3.5 s give two actions (0 s and 3.5 s) and a double tap
     * cannot open a screen twice; bindToLifecycle disposes the subscription with the fragment so
     * no action runs against unbound views.
     */
    private void clicks() {
        RxView.clicks(center_layout_name)
                .throttleFirst(3, TimeUnit.SECONDS)
                .compose(this.<Object>bindToLifecycle())
                .subscribe(new Consumer() {
                    @Override
                    public void accept(Object o) throws Exception {
                        toName();
                    }
                });
        RxView.clicks(center_layout_tel)
                .throttleFirst(3, TimeUnit.SECONDS)
                .compose(this.<Object>bindToLifecycle())
                .subscribe(new Consumer() {
                    @Override
                    public void accept(Object o) throws Exception {
                        toTel();
                    }
                });
        // Password row: picks a reset flow from the logged-in user's contact data.
        RxView.clicks(center_layout_psw)
                .throttleFirst(3, TimeUnit.SECONDS)
                .compose(this.<Object>bindToLifecycle())
                .subscribe(new Consumer() {
                    @Override
                    public void accept(Object o) throws Exception {
                        // The label text is stored under "change_pass_word" before the user check,
                        // so it is written even when no reset flow opens.
                        SPUtils.getInstance()
                                .putString("change_pass_word",getText(R.string.center_item_psw).toString());

                        UserInfo  mUserInfo = LoginBusiness.getUserInfo();
                        // With no user info there is nothing to reset, so the tap does nothing
                        // beyond the stored label.
                        if (mUserInfo == null) {
                            return;
                        }
                        OpenAccountUIService uiService = OpenAccountSDK.getService(OpenAccountUIService.class);
                        // A phone number takes precedence: a user with both phone and email gets
                        // the phone reset screen, and a user with neither gets no screen at all.
                        if (!TextUtils.isEmpty(mUserInfo.userPhone)) {
                            uiService.showResetPassword(mContext, OAResetPasswordActivity.class, new LoginCallback() {
                                @Override
                                public void onSuccess(OpenAccountSession session) {
                                    //修改成功
                                    ToastUtils.showToast(R.string.toast_change_success);
                                }

                                @Override
                                public void onFailure(int code, String msg) {
                                }
                            });
                        } else if (!TextUtils.isEmpty(mUserInfo.userEmail)) {
                            // Email reset is used only when the phone is empty and an email is
                            // present; only onSuccess reacts, with the same success toast as the
                            // phone flow.
                            uiService.showEmailResetPassword(mContext, OAEmailResetPasswordActivity.class, new EmailResetPasswordCallback() {

                                @Override
                                public void onEmailSent(String s) {

                                }

                                @Override
                                public void onSuccess(OpenAccountSession openAccountSession) {
                                    ToastUtils.showToast(R.string.toast_change_success);
                                }

                                @Override
                                public void onFailure(int i, String s) {

                                }
                            });
                        }
                    }
                });
        RxView.clicks(center_layout_share)
                .throttleFirst(3, TimeUnit.SECONDS)
                .compose(this.<Object>bindToLifecycle())
                .subscribe(new Consumer() {
                    @Override
                    public void accept(Object o) throws Exception {
                        toShare();
                    }
                });

        RxView.clicks(center_layout_help)
                .throttleFirst(3, TimeUnit.SECONDS)
                .compose(this.<Object>bindToLifecycle())
                .subscribe(new Consumer() {
                    @Override
                    public void accept(Object o) throws Exception {
                        toHelp();
                    }
                });

        RxView.clicks(center_layout_bindpay)
                .throttleFirst(3, TimeUnit.SECONDS)
                .compose(this.<Object>bindToLifecycle())
                .subscribe(new Consumer() {
                    @Override
                    public void accept(Object o) throws Exception {
                        toBindPay();
                    }
                });

        RxView.clicks(center_layout_agreement)
                .throttleFirst(3, TimeUnit.SECONDS)
                .compose(this.<Object>bindToLifecycle())
                .subscribe(new Consumer() {
                    @Override
                    public void accept(Object o) throws Exception {
                        toAgreement();
                    }
                });

        RxView.clicks(center_layout_language)
                .throttleFirst(3, TimeUnit.SECONDS)
                .compose(this.<Object>bindToLifecycle())
                .subscribe(new Consumer() {
                    @Override
                    public void accept(Object o) throws Exception {
                        toLanguage();
                    }
                });
        RxView.clicks(center_layout_inforlist)
                .throttleFirst(3, TimeUnit.SECONDS)
                .compose(this.<Object>bindToLifecycle())
                .subscribe(new Consumer() {
                    @Override
                    public void accept(Object o) throws Exception {
                        toInforList();
                    }
                });
        RxView.clicks(center_layout_pricelist)
                .throttleFirst(3, TimeUnit.SECONDS)
                .compose(this.<Object>bindToLifecycle())
                .subscribe(new Consumer() {
                    @Override
                    public void accept(Object o) throws Exception {
                        toPriceList();
                    }
                });
        // Version row: the check itself is left to the presenter, and its outcome comes back
        // through showVersion or showNoVersion.
        RxView.clicks(center_layout_version)
                .throttleFirst(3, TimeUnit.SECONDS)
                .compose(this.<Object>bindToLifecycle())
                .subscribe(new Consumer() {
                    @Override
                    public void accept(Object o) throws Exception {
                        mPresenter.checkVersion(mContext);
                    }
                });
        // Logout row: nothing is logged out until the user confirms in the dialog.
        RxView.clicks(center_layout_logout)
                .throttleFirst(3, TimeUnit.SECONDS)
                .compose(this.<Object>bindToLifecycle())
                .subscribe(new Consumer() {
                    @Override
                    public void accept(Object o) throws Exception {
                        DialogLoding.CustomDialog(mContext,
                                getString(R.string.tips),
                                getString(R.string.logout_dialog_message),
                                new CustomDialog.CustomDialogConfirmListener() {

                                    @Override
                                    public void onConfirm() {
                                        // On success toSplash clears every activity and restarts
                                        // the launch flow; on failure the SDK's message is shown
                                        // and the user stays here.
                                        LoginBusiness.logout(new ILogoutCallback() {
                                            @Override
                                            public void onLogoutSuccess() {
                                                toSplash();
                                            }

                                            @Override
                                            public void onLogoutFailed(int i, String s) {
                                                ToastUtils.showToast(s);
                                            }
                                        });
                                    }

                                    @Override
                                    public void onCancel() {

                                    }
                                });
                    }
                });
    }

    /**
     * Informs the user that no newer version exists; both buttons only close the dialog.
     */
    @Override
    public void showNoVersion() {
        String title = mContext.getResources().getText(R.string.version_check).toString();
        String info = mContext.getResources().getText(R.string.version_new_info).toString();

        DialogLoding.CustomDialog(mContext, title, info, new CustomDialog.CustomDialogConfirmListener() {
            @Override
            public void onConfirm() {
            }

            @Override
            public void onCancel() {

            }
        });
    }

    /**
     * Offers an update: the title is the version_title text followed by versionName, so "2.1.0"
     * appends "2.1.0" to that text.
     */
    @Override
    public void showVersion(final int versionCode, String versionName, String updateInfo, final String downAddress) {
        String title = mContext.getResources().getText(R.string.version_title) + versionName;
        DialogLoding.CustomDialog(mContext, title, updateInfo, new CustomDialog.CustomDialogConfirmListener() {
            @Override
            public void onConfirm() {

                // Confirm hands downAddress to the system as an ACTION_VIEW intent, so whichever
                // app handles that URI, for example a browser for an http link, does the download;
                // if no app handles it, startActivity throws ActivityNotFoundException.
                Intent intent = new Intent();
                intent.setAction("android.intent.action.VIEW");
                Uri content_url = Uri.parse(downAddress);
                intent.setData(content_url);
                startActivity(intent);
            }

            @Override
            public void onCancel() {

            }
        });
    }

    /**
     * Fills the three text rows and sets both markers from stored flags.
     */
    private void updateUI() {
        center_tv_version.setText(RxAppTool.getAppVersionName(mContext));
        center_tv_name.setText(getName());
        center_tv_tel.setText(getTel());
        // Both flags default to false, so the markers stay hidden until another part of the app
        // stores true.
        boolean pushCenter = SPUtils.getInstance().getBoolean("pushCenter", false);
        boolean shareCenter = SPUtils.getInstance().getBoolean("shareCenter", false);
        if (pushCenter) {
            visible(center_iv_msg_inforlist);
        } else {
            gone(center_iv_msg_inforlist);
        }
        if (shareCenter) {
            visible(center_iv_msg_share);
        } else {
            gone(center_iv_msg_share);
        }
    }

    /**
     * Returns the stored "account" value, or an empty string when none is stored, which leaves the
     * row blank.
     */
    private String getTel() {
        return SPUtils.getInstance().getString("account", "");
    }

    /**
     * Picks the first non-empty of nick, phone and email, so an empty nick with a phone set shows
     * the phone; with no user info, or all three empty, the name row is blank.
     */
    private String getName() {
        String name = "";
        UserInfo userInfo = LoginBusiness.getUserInfo();
        if (userInfo != null) {
            if (!TextUtils.isEmpty(userInfo.userNick)) {
                name = userInfo.userNick;
            } else if (!TextUtils.isEmpty(userInfo.userPhone)) {
                name = userInfo.userPhone;
            } else if (!TextUtils.isEmpty(userInfo.userEmail)) {
                name = userInfo.userEmail;
            }
        }
        return name;
    }

    public void toName() {
        RxActivityTool.skipActivity(mContext, ModifyNameActivity.class);
    }

    public void toTel() {
    }

    public void toShare() {
        RxActivityTool.skipActivity(mContext, SharListActivity.class);
    }

    public void toHelp() {
        RxActivityTool.skipActivity(mContext, HelpActivity.class);
    }

    public void toPsw() {
    }

    private void toBindPay() {
        RxActivityTool.skipActivity(mContext, BindPayActivity.class);
    }

    /**
     * Clears the message flag before opening the list, so the marker is gone when onResume runs on
     * return.
     */
    private void toInforList() {
        SPUtils.getInstance().putBoolean("pushCenter", false);
        RxActivityTool.skipActivity(mContext, InforListActivity.class);
    }

    /**
     * Finishes every open activity as well, so after logout Back cannot return to screens of the
     * old session.
     */
    public void toSplash() {
        RxActivityTool.skipActivityAndFinishAll(mContext, SplashActivity.class);
    }

    public void toLanguage() {
    }

    public void toAgreement() {
        RxActivityTool.skipActivity(mContext, AgreementActivity.class);
    }

    private void toPriceList() {
        RxActivityTool.skipActivity(mContext, PriceListActivity.class);
    }

    private void findById() {
    }


    /**
     * Layout whose views MessageCenterFragment_ViewBinding looks up by id.
     */
    @Override
    public int getLayoutId() {
        return R.layout.activity_messagecenter;
    }


}
