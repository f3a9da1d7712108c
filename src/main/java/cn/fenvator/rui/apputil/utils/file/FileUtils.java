/*
 * Resolves the app's files directory, preferring external storage, and builds file paths inside a
 * directory after creating it.
 */
package cn.fenvator.rui.apputil.utils.file;

import android.content.Context;

import java.io.File;

/**
 * 文件路径
 */
public class FileUtils {

    /**
     * @return 应用外部文件目录（不可用时为内部文件目录）
     */
    public static String createExternalFilesPath(Context context) {
        File dir = context.getExternalFilesDir(null);
        // getExternalFilesDir returns null when external storage is unavailable, so the internal
        // files directory is used instead.
        if (dir == null) dir = context.getFilesDir();
        return dir.getAbsolutePath();
    }

    /**
     * 建好目录 dir，返回其中 fileName 的完整路径
     */
    public static String createPath(String dir, String fileName) {
        File folder = new File(dir);
        // mkdirs also creates any missing parent folders.
        if (!folder.exists()) folder.mkdirs();
        return new File(folder, fileName).getAbsolutePath();
    }
}
