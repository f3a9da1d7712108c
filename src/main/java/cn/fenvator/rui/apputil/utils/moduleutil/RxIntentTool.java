/*
 * Builds Intents that hand exported files to other apps. One opens a .xls file through a
 * FileProvider content URI and grants read permission. The other asks for content, with the file's
 * parent folder as its data.
 */
package cn.fenvator.rui.apputil.utils.moduleutil;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import androidx.core.content.FileProvider;

import java.io.File;

/**
 * 打开导出文件用的 Intent
 */
public class RxIntentTool {

    /**
     * 用表格应用打开 path 处的 .xls 文件
     */
    public static Intent getExcelFileIntent(Context context, String path) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        // The authority is the package name plus ".fileprovider". It must match a declared
        // FileProvider whose paths cover path, or getUriForFile throws IllegalArgumentException.
        intent.setDataAndType(FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", new File(path)), "application/vnd.ms-excel");
        return intent;
    }

    /**
     * 打开 path 所在的文件夹
     */
    public static Intent getParentFlieIntent(Context context, String path) {
        File parent = new File(path).getParentFile();
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // Uses a file URI with a wildcard type, and unlike the Excel intent grants no read
        // permission.
        intent.setDataAndType(Uri.fromFile(parent), "*/*");
        return intent;
    }
}
