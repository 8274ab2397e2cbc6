package rfa.fakecallerid.fun.free;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

/**
 * Decodes picked pictures at a size that fits the screen.
 */
public class ExifUtils {
    /**
     * Decodes the image file at path, halving it while it stays at least width x height. Returns
     * null when the file can't be decoded.
     */
    public static Bitmap resizeBitmapImage(String path, int width, int height) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int sampleSize = 1;
        while (options.outWidth / (sampleSize * 2) >= width && options.outHeight / (sampleSize * 2) >= height) {
            sampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sampleSize;
        return BitmapFactory.decodeFile(path, options);
    }
}
