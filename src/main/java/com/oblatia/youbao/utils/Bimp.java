package com.oblatia.youbao.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.oblatia.youbao.base.YoubaoApplication;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Picked photos scaled down for showing and uploading.
 */
public class Bimp {
    private static final int MAX_SIDE = 1000;

    /**
     * Decodes the picture at path, halving its size until neither side is over 1000 pixels. Null
     * when it can't be read.
     */
    public static Bitmap revitionImageSize(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int scale = 1;
        while (options.outWidth / scale > MAX_SIDE || options.outHeight / scale > MAX_SIDE) {
            scale *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = scale;
        return BitmapFactory.decodeFile(path, options);
    }

    /**
     * Writes the bitmap as a JPEG into the cache folder and gives its path, or null on failure.
     */
    public static String saveBitmapFile(Bitmap bmp) {
        try {
            File file = new File(YoubaoApplication.getInstance().getCacheDir(), "upload_" + System.nanoTime() + ".jpg");
            FileOutputStream out = new FileOutputStream(file);
            bmp.compress(Bitmap.CompressFormat.JPEG, 80, out);
            out.close();
            return file.getPath();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
