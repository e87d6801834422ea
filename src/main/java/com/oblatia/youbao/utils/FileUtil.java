package com.oblatia.youbao.utils;

import android.content.Context;

import java.io.File;

public class FileUtil {
    /**
     * Deletes the file at path; null or a missing file gives false.
     */
    public static boolean delete(Context ctx, String path) {
        return path != null && new File(path).delete();
    }
}
