/*
 * Static helpers that decode Base64 text into a Bitmap and store a Bitmap in the device's image
 * gallery.
 */
package com.obvelor.ring.util;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.Base64;

public class Base64Util {
    /**
     * 将base64转换为bitmap
     *
     * @param base64 base64，可以带 data:image/ 开头，可以不带
     * @return 解码得到的Bitmap
     */
    public static Bitmap base64ToPicture(String base64) throws Exception {
        // The segment after the first comma is decoded, which drops a "data:image/...;base64,"
        // prefix; input without a comma is decoded whole.
        byte[] bmpByte = Base64.decode(base64.contains(",") ? base64.split(",")[1] : base64, Base64.DEFAULT);
        // BitmapFactory returns null when the bytes are not a decodable image.
        return BitmapFactory.decodeByteArray(bmpByte, 0, bmpByte.length);
    }

    /**
     * 保存图片到相册
     *
     * @param context 上下文
     * @param picture 需要保存的图片
     */
    public static void savePictureToAlbum(Context context, Bitmap picture) throws Exception {
        if (picture == null) {
            return;
        }
        // The image is saved with the current time in milliseconds as its title and no
        // description.
        MediaStore.Images.Media.insertImage(context.getContentResolver(), picture, System.currentTimeMillis() + "", null);
        context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file:///sdcard/namecard/")));
    }
}
