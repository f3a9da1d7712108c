/*
 * Customises the OpenAccount SDK login screen. onCreate turns off foreign mobile numbers for the
 * password-login and mobile-reset flows before super.onCreate runs. It then styles the toolbar,
 * the links and the login button, and wires three click handlers. The agreement link opens
 * AgreementActivity, and register opens OARegisterActivity through the SDK UI service. Reset
 * password first stores a title under "change_pass_word", then opens OAResetPasswordActivity. On
 * the first onResume, text watchers are attached that copy the typed account, and the password
 * after DES.encryptDES, into SPUtils.
 */
package com.pelraren.aliyun.module.user;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.TextView;

import cn.fenvator.rui.apputil.utils.moduleutil.RxActivityTool;
import cn.fenvator.rui.apputil.utils.storge.SPUtils;
import cn.fenvator.rui.apputil.utils.text.TextUtils;

import com.alibaba.sdk.android.openaccount.OpenAccountSDK;
import com.alibaba.sdk.android.openaccount.callback.LoginCallback;
import com.alibaba.sdk.android.openaccount.model.OpenAccountSession;
import com.alibaba.sdk.android.openaccount.ui.OpenAccountUIConfigs;
import com.alibaba.sdk.android.openaccount.ui.OpenAccountUIService;
import com.alibaba.sdk.android.openaccount.ui.ui.LoginActivity;
import com.alibaba.sdk.android.openaccount.util.ResourceUtils;
import com.pelraren.aliyun.R;
import com.pelraren.aliyun.network.encrypt.DES;
import com.pelraren.aliyun.util.dialog.AgreementDialog;
import com.pelraren.aliyun.util.dialog.DialogLoding;
import com.pelraren.aliyun.util.toast.ToastUtils;
import com.pelraren.aliyun.util.view.NextStepButton;

public class OALoginActivity extends LoginActivity {
    /**
     * Looked up by resource name through ResourceUtils rather than by an R id.
     */
    private TextView tv_agreement;
    /**
     * onResume runs on every return to this screen, and each addTextChangedListener call adds
     * another watcher. This flag keeps resumeWidget from attaching the watchers more than once.
     */
    private boolean watchersAdded;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // These are static config fields, so the values set here before super.onCreate stay in
        // effect for the whole process, not just this screen.
        OpenAccountUIConfigs.AccountPasswordLoginFlow.supportForeignMobileNumbers = false;
        OpenAccountUIConfigs.MobileResetPasswordLoginFlow.supportForeignMobileNumbers = false;
        super.onCreate(savedInstanceState);
        TRANSPARENT();
        initWidget();
        initClicks();
    }

    private void initWidget() {

        // Login shows no navigation icon, unlike the other screens in this package, which show the
        // back selector.
        mToolBar.setNavigationIcon(null);
        mToolBar.setTitleTextColor(getResources().getColor(R.color.cyht_white_color));
        // The inherited registerTV and resetPasswordTV fields are reassigned to the views with
        // these ids before they are styled and given listeners.
        registerTV = (TextView) findViewById(R.id.register);
        resetPasswordTV = (TextView) findViewById(R.id.reset_password);
        // The layout must contain a view with this name, because initClicks calls
        // setOnClickListener on it without a null check.
        tv_agreement = (TextView) findViewById(ResourceUtils.getRId(OALoginActivity.this, "register_tv_agreement"));
        NextStepButton nextstepButton = (NextStepButton) findViewById(R.id.nextsetpbutton);

        registerTV.setTextColor(getResources().getColor(R.color.cyht_main_color));
        resetPasswordTV.setTextColor(getResources().getColor(R.color.cyht_main_color));

        // Replaces the button's label with the login string.
        nextstepButton.setText(getResources().getText(R.string.login).toString());
    }

    private void initClicks() {
        tv_agreement.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                toAgreement();
            }
        });

        registerTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The UI service is fetched from the SDK on each click rather than kept in a
                // field.
                OpenAccountUIService openAccountAPI = OpenAccountSDK.getService(OpenAccountUIService.class);
                // The SDK opens OARegisterActivity in place of its own register screen. The
                // inherited getRegisterLoginCallback result receives the outcome.
                openAccountAPI.showRegister(OALoginActivity.this, OARegisterActivity.class,
                        getRegisterLoginCallback());
            }
        });

        resetPasswordTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The title is written before launching. OAResetPasswordActivity and
                // OAEmailResetPasswordActivity read this key in onResume and use it as their title
                // when it is non-empty.
                SPUtils.getInstance().putString("change_pass_word", getText(R.string.forget_password).toString());
                OpenAccountUIService openAccountAPI = OpenAccountSDK.getService(OpenAccountUIService.class);
                openAccountAPI.showResetPassword(OALoginActivity.this, OAResetPasswordActivity.class, new LoginCallback() {
                    @Override
                    public void onSuccess(OpenAccountSession session) {

                    }

                    @Override
                    public void onFailure(int i, String s) {
                        // A null or empty failure message shows nothing; any other message is
                        // shown as a toast.
                        if (TextUtils.isNoEmpty(s)) {
                            ToastUtils.showToast(s);
                        }
                    }
                });
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        mToolBar.setTitle(R.string.login_title);
        // Title is reapplied on every resume, but the watchers are only attached on the first one.
        resumeWidget();
    }

    private void resumeWidget() {
        if (watchersAdded) {
            return;
        }
        // The flag is set before the null checks. If loginIdEdit or passwordEdit is null on the
        // first resume, no watcher is added for it on later resumes either.
        watchersAdded = true;
        if (loginIdEdit != null) {
            loginIdEdit.getEditText().addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    // Each edit overwrites "account" with the whole current text. Typing "138"
                    // writes "1", "13", then "138". Clearing the field writes nothing, so the last
                    // non-empty value stays stored.
                    String phone = s.toString();
                    if (TextUtils.isNoEmpty(phone)) {
                        SPUtils.getInstance().putString("account", phone);
                    }
                }
            });
        }
        if (passwordEdit != null) {
            passwordEdit.getEditText().addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    // Same rule as the account field: every non-empty value is passed through
                    // DES.encryptDES and stored under "password", and an emptied field keeps the
                    // previous stored value.
                    String password = s.toString();
                    if (TextUtils.isNoEmpty(password)) {
                        SPUtils.getInstance().putString("password", DES.encryptDES(password));
                    }
                }
            });
        }
    }

    private boolean initAgreement() {
        boolean isAgreement = SPUtils.getInstance().getBoolean("agreement", false);
        if (!isAgreement) {
            DialogLoding.AgreementDialog(OALoginActivity.this, new AgreementDialog.AgreementDialogListener() {
                @Override
                public void onConfirm() {
                    SPUtils.getInstance().putBoolean("agreement", true);
                }

                @Override
                public void onDismiss() {
                    tofinish();
                }

                @Override
                public void onContent() {
                    toAgreement();
                }
            });
        }
        return isAgreement;
    }

    private void toOAResetPasswordFillPassword() {
        RxActivityTool.skipActivity(OALoginActivity.this, OAResetPasswordFillPasswordActivity.class);
    }

    /**
     * Opens the agreement screen through RxActivityTool; the agreement link calls this.
     */
    public void toAgreement() {
        RxActivityTool.skipActivity(OALoginActivity.this, AgreementActivity.class);
    }

    private void tofinish() {
        // Wraps finish().
        finish();
    }

    @Override
    protected String getLayoutName() {
        // Layout name resolved by the SDK base login screen.
        return "activity_login_ali";
    }

    protected final void TRANSPARENT() {
    }
}
