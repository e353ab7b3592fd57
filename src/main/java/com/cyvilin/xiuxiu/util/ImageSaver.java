/*
 * Writes a Bitmap as a PNG under a directory on external storage, with debug logging controlled by
 * a flag. saveBitmap creates the directory when it is missing, deletes an existing file if
 * overwrite is set, writes the compressed image and returns the file. It returns null when the
 * bitmap is null or an IOException occurs.
 */
package com.cyvilin.xiuxiu.util;

import android.graphics.Bitmap;
import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class ImageSaver {
    /**
     * This is a public switch, and logDebug prints nothing until it is set to true.
     */
    public static boolean debugEnabled = false;
    public static void logDebug(String message) {
        if (debugEnabled && message != null) {
            Log.e("tiantianhongbao", message);
        }
    }
    /**
     * 保存图片
     *
     * @param filename 生成的图片文件名称
     * @param dirPath     外部存储根目录下保存图片的目录
     * @param bitmap      将要保存的图片
     * @param quality
     * @param overwrite
     */
    public static File saveBitmap(String filename, String dirPath, Bitmap bitmap, int quality, boolean overwrite) {
        File resultFile = null;
        if (bitmap != null) {
            String base = Environment.getExternalStorageDirectory().getAbsolutePath() + "/";
            File parent = new File(base + dirPath + "/");
            if (!parent.exists()) {
                // mkdir creates only the last level of the path, and its result is only logged,
                // not acted on.
                logDebug(parent.mkdir() + "");
            } // 创建文件夹，如果存在则不影响，不存在则新建
            File file = new File(base + dirPath + "/", filename);
            if (file.exists() && overwrite) {
                file.delete();//是否删除原文件
            }
            FileOutputStream out = null;
            try {
                file.createNewFile();
                out = new FileOutputStream(file);
                // PNG is lossless, so the compressor ignores quality for this format.
                bitmap.compress(Bitmap.CompressFormat.PNG, quality, out);
                out.flush();
                out.close();
                resultFile = file;
                logDebug("保存图片" + filename + "成功");
            } catch (IOException e) {
                e.printStackTrace();
                logDebug("保存图片" + filename + "失败：" + e.getMessage());
            } finally {
                // This closes the stream when an exception skipped the close above; after success,
                // closing a second time is harmless.
                if (out != null) {
                    try {
                        out.close();
                    } catch (IOException ignored) {
                    }
                }
            }
        }
        return resultFile;
    }
}
