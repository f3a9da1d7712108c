/*
 * Shares the account with another user, identified by a phone number or an address containing "@".
 * The value is either typed in or picked from the device contacts. The address button first asks
 * for READ_CONTACTS and, once it is granted, opens the system contact picker. onActivityResult
 * then reads the chosen contact's phone number into the input field. The confirm button checks the
 * input with isConfirm before it calls SetShareAccountPresenter.shareAccount, and the success
 * callback closes the screen.
 */
package com.pelraren.aliyun.module.set;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.widget.Button;
import android.widget.EditText;

import butterknife.BindView;

import cn.fenvator.rui.apputil.base.activity.BaseToolbarActivity;
import cn.fenvator.rui.apputil.utils.resource.ResourceUtil;
import cn.fenvator.rui.apputil.utils.statusbar.StatusBarUtil;
import cn.fenvator.rui.apputil.utils.text.TextUtils;

import com.pelraren.aliyun.R;
import com.pelraren.aliyun.mvp.contract.SetShareAccountContract;
import com.pelraren.aliyun.mvp.presenter.SetShareAccountPresenter;
import com.pelraren.aliyun.util.injectutil.ComponentUtil;
import com.pelraren.aliyun.util.toast.ToastUtils;
import com.jakewharton.rxbinding2.view.RxView;
import com.tbruyelle.rxpermissions2.Permission;

import io.reactivex.functions.Consumer;

import java.util.concurrent.TimeUnit;

public class SetShareAccountActivity extends BaseToolbarActivity<SetShareAccountPresenter>
        implements SetShareAccountContract.SetShareAccountView {

    @BindView(R.id.account_share_et_account)
    EditText et_account;
    @BindView(R.id.account_share_btn_address)
    Button btn_address;
    @BindView(R.id.account_share_btn_confirm)
    Button btn_confirm;

    /**
     * This request code ties the contact picker launched from the address button to its result in
     * onActivityResult.
     */
    private final int READ_CONTACT_CODE = 1;

    @Override
    protected void initInject() {
        ComponentUtil.getActivityComponent(this)
                .inject(this);
    }

    @Override
    protected void initToolbarWight() {
        StatusBarUtil.setColorNoTranslucent(this, getResources().getColor(R.color.cyht_main_color));
        initToolbar();
        initWight();
        initClicks();
    }

    @Override
    public int getLayoutToolbarId() {
        return R.layout.activity_set_share_add;
    }

    private void initWight() {

    }

    private void initToolbar() {
        mBack = true;
        mToolbarCentre.setTitle(R.string.set_account_share);
        mToolbarCentre.setTitleTextColor(ResourceUtil.getColor(this, R.color.cyht_white_color));
        mToolbarCentre.setBackgroundColor(ResourceUtil.getColor(this, R.color.cyht_main_color));
        if (mBack) {
            mToolbarCentre.setNavigationIcon(R.drawable.cyht_back_selector);
        } else {
            mToolbarCentre.setNavigationIcon(null);
        }
    }

    private void initClicks() {
        // Both buttons ignore any further taps for three seconds after the first, so the
        // permission request or the share call cannot be fired twice by fast tapping.
        RxView.clicks(btn_address)
                .throttleFirst(3, TimeUnit.SECONDS)
                .compose(this.<Object>bindToLifecycle())
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        requestPermissions(
                                new Consumer<Permission>() {
                                    @Override
                                    public void accept(Permission permission) throws Exception {
                                        if (permission.granted) {
                                            // The picker opens only when the granted permission is
                                            // READ_CONTACTS, which is the only permission this
                                            // request asks for.
                                            if (permission.name.equals("android.permission.READ_CONTACTS")) {
                                                Intent intent = new Intent(Intent.ACTION_PICK,
                                                        ContactsContract.Contacts.CONTENT_URI);
                                                startActivityForResult(intent, READ_CONTACT_CODE);
                                            }
                                        } else {
                                            // When the permission is denied and
                                            // shouldShowRequestPermissionRationale is false, the
                                            // system will no longer ask, so the toast points the
                                            // user to granting it by hand. An ordinary denial
                                            // shows nothing.
                                            if (!permission.shouldShowRequestPermissionRationale) {
                                                ToastUtils.showToast(R.string.toast_all_permission);
                                            }
                                        }
                                    }
                                },
                                android.Manifest.permission.READ_CONTACTS);
                    }
                });
        RxView.clicks(btn_confirm)
                .throttleFirst(3, TimeUnit.SECONDS)
                .compose(this.<Object>bindToLifecycle())
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        String phone = et_account.getText().toString();
                        // shareAccount is called only when every check in isConfirm passes.
                        if (isConfirm(phone)) {
                            mPresenter.shareAccount(phone);
                        }
                    }
                });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled or failed pick returns here early, before data is read. Any result that gets
        // past this check is expected to carry the picked contact's URI.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }

        switch (requestCode) {
            case READ_CONTACT_CODE:
                Uri uri = data.getData();
                // The cursor is moved to the picked contact's row before getContactPhone reads
                // columns from it.
                Cursor cursor = managedQuery(uri, null, null, null, null);
                cursor.moveToFirst();
                String contact = getContactPhone(cursor);
                et_account.setText(contact);
                break;

            default:
                break;
        }
    }

    /**
     * The message passed in is not used: a fixed success string is shown and the screen is closed.
     */
    @Override
    public void showShareSuccess(String msg) {
        ToastUtils.showToast(R.string.toast_share_success);
        tofinish();
    }

    @Override
    public void showError(int msgId) {
        ToastUtils.showToast(mContext.getResources().getText(msgId).toString());
    }

    @Override
    public void showError(String msg) {
        ToastUtils.showToast(msg);
    }

    /**
     * Returns an empty string when the contact has no phone number. Otherwise it queries the phone
     * table for rows whose CONTACT_ID matches this contact's _ID. Each row overwrites phoneResult,
     * so a contact with three numbers yields the third one.
     */
    private String getContactPhone(Cursor cursor) {
        int phoneCloumn = cursor
                .getColumnIndex(ContactsContract.Contacts.HAS_PHONE_NUMBER);
        int phoneNum = cursor.getInt(phoneCloumn);
        String phoneResult = "";
        if (phoneNum > 0) {
            int idColumn = cursor.getColumnIndex(ContactsContract.Contacts._ID);
            String contactId = cursor.getString(idColumn);
            Cursor phones = getContentResolver().query(
                    ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null,
                    ContactsContract.CommonDataKinds.Phone.CONTACT_ID + "="
                            + contactId, null, null);
            // The phones cursor is closed only inside this branch, after a successful move to the
            // first row.
            if (phones.moveToFirst()) {
                // keeps the last number of the contact
                for (; !phones.isAfterLast(); phones.moveToNext()) {
                    int index = phones
                            .getColumnIndex(ContactsContract.CommonDataKinds.Phone.DATA1);
                    phoneResult = phones.getString(index);
                }
                if (!phones.isClosed()) {
                    phones.close();
                }
            }
        }
        return phoneResult;
    }

    /**
     * The two checks run one after the other, and the second does not depend on the first. The
     * input passes only if it is non-empty and either passes checkPhoneNumber or contains "@". For
     * example, "a@b" is accepted through the "@" test.
     */
    private boolean isConfirm(String phone) {
        boolean isNext = true;
        if (TextUtils.isEmpty(phone)) {
            isNext = false;
            ToastUtils.showToast(R.string.set_account_share_hint);
        }
        if (!TextUtils.checkPhoneNumber(phone) && !phone.contains("@")) {
            isNext = false;
            ToastUtils.showToast(R.string.toast_name_error);
        }
        return isNext;
    }

    private void tofinish() {
        this.finish();
    }

}
