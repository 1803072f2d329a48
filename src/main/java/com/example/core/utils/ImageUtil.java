/*
 * Converts between Bitmaps and base64 data-URI strings. A Bitmap is JPEG-compressed,
 * base64-encoded and given a data-URI prefix; the reverse path strips the prefix and decodes the
 * bytes back into a Bitmap.
 */
package com.example.core.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;

import java.io.ByteArrayOutputStream;

public class ImageUtil {
    public static String createBase64Img(byte[] bytesImage) {

        return "data:image/png;base64," + Base64.encodeToString(
                bytesImage,
                Base64.DEFAULT
        );
    }

    public static String convertGalaryImageIntoBase64(Bitmap bitmap){
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        // Quality 75 of 100 keeps the encoded string smaller at some cost in detail.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 75, bytes);
        byte[] byteArray = bytes.toByteArray();
        return createBase64Img(byteArray);
    }

    public static  Bitmap funcImageDimension220(Bitmap bitmap){
        // Scales to exactly 220x220 with filtering, so non-square images are stretched rather than
        // cropped.
        return Bitmap.createScaledBitmap(bitmap, 220, 220, true);
    }

    public static Bitmap convertBase64ToBitmap(String base64Img){
        // Everything before the first comma is treated as the header, so the input must contain a
        // comma or reading index 1 throws.
        String[] ProfilePicArr = base64Img.split(",");
        byte[] decodedString = Base64.decode(ProfilePicArr[1], Base64.DEFAULT);
        return BitmapFactory.decodeByteArray(decodedString, 0, decodedString.length);
    }
}
