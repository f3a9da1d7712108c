/*
 * Static helpers that open the app's dialogs: loading spinners, a Wi-Fi network picker, confirm
 * prompts and thin wrappers around builder-based dialogs. The spinners and the picker are kept in
 * public static fields so a later call can close them. cancel() clears the general spinner, the
 * picker and the rx loading slot, while the connection spinner has its own slot and is closed with
 * cancelConnet(). The other helpers create a new dialog on every call and keep no reference to it,
 * so cancel() cannot close them.
 */
package com.pelraren.aliyun.util.dialog;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.net.wifi.ScanResult;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import cn.fenvator.rui.apputil.utils.net.NetworkUtils;
import cn.fenvator.rui.apputil.utils.text.TextUtils;
import cn.fenvator.rui.wight.rxdialog.basedialog.RxDialogLoading;
import cn.fenvator.rui.wight.rxdialog.basedialog.RxDialogSureCancel;

import com.pelraren.aliyun.R;
import com.pelraren.aliyun.di.constant.SoftAPConstant;
import com.pelraren.aliyun.module.config.WifiListAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 描述：对话框
 */

public class DialogLoding {

    /**
     * Only setRxDialogShapeLoading assigns this field and only cancel() clears it. The public
     * loading methods fill progressDialog instead.
     */
    public static RxDialogLoading rxDialogShapeLoading;
    /**
     * progressDialog backs the general spinner and progressConnetDialog backs the connection
     * spinner. Each is closed only by its own cancel method.
     */
    public static ProgressDialog progressDialog, progressConnetDialog;
    /**
     * Holds the Wi-Fi picker so that cancel() and the picker's item click can close it.
     */
    public static AlertDialog dialoglist;

    /**
     * Despite its name, this closes everything cancel() handles and then opens a new
     * ProgressDialog through setProgressDialog. Because the earlier spinner is closed first, only
     * one general spinner from this path is showing at a time.
     */
    public static void showRxDialogShapeLoading(Context context, String text) {
        cancel();
        setProgressDialog(context, text);
    }

    public static void showRxDialogShapeLoading(Context context) {
        // Passes null, so setProgressDialog falls back to the default loading string.
        showRxDialogShapeLoading(context, null);
    }

    /**
     * Replaces only the connection spinner. The general spinner and the picker stay open.
     */
    public static void showConnetLoading(Context context, String text) {
        cancelConnet();
        setProgressConnetDialog(context, text);
    }

    /**
     * Each slot is cleared only while its dialog is showing. A dialog that exists but is not
     * showing keeps its reference until a later call finds it showing.
     */
    public static void cancel() {
        if (rxDialogShapeLoading != null && rxDialogShapeLoading.isShowing()) {
            rxDialogShapeLoading.cancel();

            rxDialogShapeLoading = null;
        }

        if (dialoglist != null && dialoglist.isShowing()) {
            dialoglist.cancel();

            dialoglist = null;
        }

        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.cancel();

            progressDialog = null;
        }

    }

    public static void cancelConnet() {
        if (progressConnetDialog != null && progressConnetDialog.isShowing()) {
            progressConnetDialog.cancel();

            progressConnetDialog = null;
        }
    }

    public interface OnDialogListItemClick {
        void onItemClick(String name);
    }

    /**
     * Builds a new picker on every call from the device's current Wi-Fi scan results and reports
     * the chosen SSID through the callback.
     */
    public static void showListDialog(Context context, final OnDialogListItemClick dialogListItemClick) {
        // Any earlier reference is dropped here, so the block below always builds a new dialog.
        if (dialoglist != null) {
            dialoglist = null;
        }

        if (dialoglist == null) {
            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            View view = View.inflate(context, R.layout.alert_gos_wifi_list, null);
            ListView infoList = (ListView) view.findViewById(R.id.wifi_list);
            List<ScanResult> scanResultList = NetworkUtils.getCurrentWifiScanResult(context);
            List<String> managersList = new ArrayList<>();

            // Final so the click handler can read it. The adapter receives this same list, and the
            // handler indexes it by the clicked position.
            final ArrayList<ScanResult> list = new ArrayList<>();

            // Entries with an empty SSID, or an SSID containing SoftAP_Start, are skipped. For
            // each name only the first scan result is kept, and managersList records the names
            // already taken. Example: the scans A, empty, A, B give the list [A, B], where A is
            // the first result named A.
            for (ScanResult scanResult : scanResultList) {
                if (scanResult.SSID.isEmpty() || scanResult.SSID.contains(SoftAPConstant.SoftAP_Start))
                    continue;

                if (!managersList.contains(scanResult.SSID)) {
                    managersList.add(scanResult.SSID);
                    list.add(scanResult);
                }
            }

            infoList.setAdapter(new WifiListAdapter(list, context));
            infoList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // The callback receives the SSID before the picker is closed.
                    String flag = list.get(position).SSID;
                    dialogListItemClick.onItemClick(flag);

                    if (dialoglist != null) {
                        // cancel() closes not only the picker but also any showing general spinner
                        // or rx loading dialog.
                        cancel();
                    }
                }
            });
            builder.setView(view);
            dialoglist = builder.create();
            dialoglist.show();
        }
    }

    public interface OnDialogLodingClick {
        void onClick(View v);
    }

    public static void showRxDialogSureCancel(Context context, final OnDialogLodingClick clickDialog) {
        // A new dialog on each call. Only the two click closures refer to it afterwards.
        final RxDialogSureCancel rxDialogSureCancel = new RxDialogSureCancel(context);
        // This variant uses an image as the title background and leaves the title and content text
        // as the dialog sets them.
        rxDialogSureCancel.getTitleView().setBackgroundResource(R.mipmap.a_ico);

        // Sure closes the dialog and then forwards the clicked view to the caller. Cancel only
        // closes it and calls nothing.
        rxDialogSureCancel.getSureView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                rxDialogSureCancel.cancel();
                clickDialog.onClick(view);
            }
        });
        rxDialogSureCancel.getCancelView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                rxDialogSureCancel.cancel();
            }
        });
        rxDialogSureCancel.show();
    }

    /**
     * Same button behavior as the variant above, but with a fixed title string and content loaded
     * from the given string resource.
     */
    public static void showRxDialogSureCancel(Context context, int resId, final OnDialogLodingClick clickDialog) {
        final RxDialogSureCancel rxDialogSureCancel = new RxDialogSureCancel(context);
        rxDialogSureCancel.getTitleView().setText("提示");
        rxDialogSureCancel.getContentView().setText(resId);

        rxDialogSureCancel.getSureView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                rxDialogSureCancel.cancel();
                clickDialog.onClick(view);
            }
        });
        rxDialogSureCancel.getCancelView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                rxDialogSureCancel.cancel();
            }
        });
        rxDialogSureCancel.show();
    }

    /**
     * Title and content stay as the layout defines them. Confirm calls onClick with a null view,
     * so callers must not use the argument. Cancel only closes the dialog.
     */
    public static void delete(Context context, final OnDialogLodingClick clickDialog) {
        CustomDialog customDialog = new CustomDialog(context);
        customDialog.setConfirmListener(new CustomDialog.CustomDialogConfirmListener() {
            @Override
            public void onConfirm() {
                clickDialog.onClick(null);
            }

            @Override
            public void onCancel() {
            }
        });
        customDialog.show();
    }

    /**
     * Confirm passes a null view as in delete(). The title and content are set with the
     * one-argument setters, so they keep the layout's alignment.
     */
    public static void custom(Context context, String title, String content, final OnDialogLodingClick clickDialog) {
        CustomDialog customDialog = new CustomDialog(context);
        customDialog.setTitle(title)
                .setContent(content)
                .setConfirmListener(new CustomDialog.CustomDialogConfirmListener() {
                    @Override
                    public void onConfirm() {
                        clickDialog.onClick(null);
                    }

                    @Override
                    public void onCancel() {
                    }
                });
        customDialog.show();
    }

    /**
     * Centers both texts horizontally and hands the listener straight to CustomDialog, which
     * checks it for null before each call.
     */
    public static void CustomDialog(Context context, String title, String content, CustomDialog.CustomDialogConfirmListener listener) {
        CustomDialog customDialog = new CustomDialog(context);
        customDialog.setTitle(title, true)
                .setContent(content, true)
                .setConfirmListener(listener);
        customDialog.show();
    }

    public static void AgreementDialog(Context context, AgreementDialog.AgreementDialogListener listener) {
        AgreementDialog dialog = new AgreementDialog(context);
        // setAgreementListener returns the same dialog, so the listener is in place before show()
        // runs.
        dialog.setAgreementListener(listener).show();

    }

    public static void ShowDialog(Context context) {
        ShowDialog dialog = new ShowDialog(context);
        dialog.show();
    }

    /**
     * This builder chain recurs in the wrappers below: cancel flag, listener, title, one preset
     * value, create and show. Each call opens a separate dialog that no static field holds. Here
     * state is passed to setCount.
     */
    public static void CalibrationDialog(Context context, String title, int state, CalibrationDialog.OnConfirmClickListener lister
    ) {
        new CalibrationDialog.Builder(context)
                .setCanCancel(true)
                .setConfirmLister(lister)
                .setTitle(title)
                .setCount(state).create().show();
    }




    public static void DisplayDialog(Context context, String title, int state, DisplayDialog.OnConfirmClickListener lister
    ) {
        new DisplayDialog.Builder(context)
                .setCanCancel(true)
                .setConfirmLister(lister)
                .setTitle(title)
                .setState(state).create().show();
    }

    /**
     * star, end and count go to the start, end and now time setters. The title is set last, just
     * before create().
     */
    public static void StDialog(Context context, String title, long star, long end, long count, StDialog.OnConfirmClickListener lister
    ) {
        new StDialog.Builder(context)
                .setCanCancel(true).setStarTime(star)
                .setEndTime(end)
                .setNowTime(count)
                .setConfirmLister(lister).setTitle(title).create().show();
    }

    public static void ExportDialog(Context context, String title, int state, ExportDialog.OnConfirmClickListener lister
    ) {
        new ExportDialog.Builder(context)
                .setCanCancel(true)
                .setConfirmLister(lister)
                .setTitle(title)
                .setState(state).create().show();
    }

    public static void ExportThreeDialog(Context context, String title, int state, ExportThreeDialog.OnConfirmClickListener lister
    ) {
        new ExportThreeDialog.Builder(context)
                .setCanCancel(true)
                .setConfirmLister(lister)
                .setTitle(title)
                .setState(state).create().show();
    }

    /**
     * Creates a new EditDialog on each call. The listener, hint and title are set through chained
     * calls before show().
     */
    public static void EditTextDialog(Context context, String title, String hint, EditDialog.OnEditTextClickListener listener) {
        EditDialog mDialog = new EditDialog(context);
        mDialog.setEditTextListener(listener)
                .setEditHint(hint)
                .setTitle(title)
                .show();

    }

    /**
     * Same as the overload above, with an empty hint.
     */
    public static void EditTextDialog(Context context, String title, EditDialog.OnEditTextClickListener listener) {
        EditDialog mDialog = new EditDialog(context);
        mDialog.setEditTextListener(listener)
                .setEditHint("")
                .setTitle(title)
                .show();
    }

    /**
     * Also uses an empty hint and calls setEditElecTypeDecimal before setting the title.
     * EditPriceDialog below differs only in calling setEditPriceTypeDecimal.
     */
    public static void EditElecDialog(Context context, String title, EditDialog.OnEditTextClickListener listener) {
        EditDialog mDialog = new EditDialog(context);
        mDialog.setEditTextListener(listener)
                .setEditHint("")
                .setEditElecTypeDecimal()
                .setTitle(title)
                .show();
    }

    public static void EditPriceDialog(Context context, String title, EditDialog.OnEditTextClickListener listener) {
        EditDialog mDialog = new EditDialog(context);
        mDialog.setEditTextListener(listener)
                .setEditHint("")
                .setEditPriceTypeDecimal()
                .setTitle(title)
                .show();
    }


    public static void CountDialog(Context context, String title, int state, CountDialog.OnConfirmClickListener lister
    ) {
        new CountDialog.Builder(context)
                .setCanCancel(true)
                .setConfirmLister(lister)
                .setTitle(title)
                .setCount(state).create().show();
    }


    public static void RtDialog(Context context, String title, int state, RtDialog.OnConfirmClickListener lister
    ) {
        new RtDialog.Builder(context)
                .setCanCancel(true)
                .setConfirmLister(lister)
                .setTitle(title)
                .setCount(state).create().show();
    }

    /**
     * hour and min are passed to the builder unchanged.
     */
    public static void TimeDialog(Context context, String title, int hour, int min, TimeDialog.OnConfirmClickListener lister
    ) {
        new TimeDialog.Builder(context)
                .setCanCancel(true)
                .setConfirmLister(lister)
                .setTitle(title)
                .setHour(hour)
                .setMin(min)
                .create().show();
    }

    public static void DateDialog(Context context, String title, int yue, int ri, DateDialog.OnConfirmClickListener lister
    ) {
        // ri is set before yue, which is the reverse of their order in the method's parameters.
        new DateDialog.Builder(context)
                .setCanCancel(true)
                .setConfirmLister(lister)
                .setTitle(title)
                .setRi(ri)
                .setYue(yue)
                .create().show();
    }

    /**
     * Unlike the other wrappers, nothing is done with state; only the title and listener reach the
     * builder.
     */
    public static void VariableDisplayDialog(Context context, String title, int state, VariableDisplayDialog.OnConfirmClickListener lister
    ) {
        new VariableDisplayDialog.Builder(context)
                .setCanCancel(true)
                .setConfirmLister(lister)
                .setTitle(title)
                .create().show();
    }

    /**
     * Both the array and state are passed to the builder before create().
     */
    public static void ArrayDialog(Context context, String title, int state, String[] array, ArrayDialog.OnConfirmClickListener lister
    ) {
        new ArrayDialog.Builder(context)
                .setCanCancel(true)
                .setConfirmLister(lister)
                .setTitle(title)
                .setArray(array)
                .setState(state).create().show();
    }

    public static void MeasureHistoryDialog(Context context, String title, MeasureHistoryDialog.OnConfirmClickListener lister
    ) {
        new MeasureHistoryDialog.Builder(context)
                .setCanCancel(true)
                .setConfirmLister(lister)
                .setTitle(title)
                .create().show();
    }

    public static void BidirectionalDialog(Context context, String title, int state, BidirectionalDialog.OnConfirmClickListener lister
    ) {
        new BidirectionalDialog.Builder(context)
                .setCanCancel(true)
                .setConfirmLister(lister)
                .setTitle(title)
                .setState(state).create().show();
    }

    public static void ExportYearDialog(Context context, String title, int state, ExportYearDialog.OnConfirmClickListener lister
    ) {
        new ExportYearDialog.Builder(context)
                .setCanCancel(true)
                .setConfirmLister(lister)
                .setTitle(title)
                .setState(state).create().show();
    }

    /**
     * Writes the static slot directly. Called on its own, it replaces the reference without
     * closing an earlier spinner, whereas showRxDialogShapeLoading calls cancel() first.
     */
    public static void setProgressDialog(Context context, String msg) {
        progressDialog = new ProgressDialog(context, ProgressDialog.THEME_HOLO_LIGHT);
        String loadString = context.getString(R.string.loading);
        // The default loading string is kept unless TextUtils.isEmpty reports msg as non-empty.
        if (!TextUtils.isEmpty(msg)) {
            loadString = msg;
        }
        progressDialog.setProgressDrawable(context.getResources().getDrawable(R.drawable.loading_color));
        progressDialog.setMessage(loadString);
        // Outside taps do not close the spinner, so it stays until cancel() or the back key closes
        // it.
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.show();
    }

    /**
     * Same as setProgressDialog, but fills the connection slot, which only cancelConnet() closes.
     */
    public static void setProgressConnetDialog(Context context, String msg) {
        progressConnetDialog = new ProgressDialog(context, ProgressDialog.THEME_HOLO_LIGHT);
        String loadString = context.getString(R.string.loading);
        if (!TextUtils.isEmpty(msg)) {
            loadString = msg;
        }
        progressConnetDialog.setProgressDrawable(context.getResources().getDrawable(R.drawable.loading_color));
        progressConnetDialog.setMessage(loadString);
        progressConnetDialog.setCanceledOnTouchOutside(false);
        progressConnetDialog.show();
    }

    private static void setRxDialogShapeLoading(Context context) {
        // Reuses a held instance, so repeated calls show the same dialog until cancel() clears the
        // field while it is showing. The loading text is set after show().
        if (rxDialogShapeLoading == null) {
            rxDialogShapeLoading = new RxDialogLoading(context);
        }
        if (rxDialogShapeLoading != null) {
            rxDialogShapeLoading.show();
            rxDialogShapeLoading.setLoadingText(context.getText(R.string.loading));
        }
    }


}
