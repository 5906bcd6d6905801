/*
 * Bitmap utilities: rotation by quarter turns, file and resource decoding, saving with a format
 * picked from the file extension, pixel-format conversion, scaling, resizing, and JPEG
 * re-compression under a byte limit. Most operations return null instead of throwing, printing the
 * stack trace. convert and resize draw onto a white-filled canvas, so transparent areas come out
 * white. extension and formatOf map between file suffixes and compress formats, and save uses
 * both.
 */
package com.syrovia.common;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Build;
import android.text.TextUtils;

import com.syrovia.view.ResourceUtils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;

public abstract class DzBitmap {
    /**
     * 旋转方向
     */
    public enum Direction implements EnumUtils.ValueProvider {
        /**
         * The value() of each constant is its clockwise angle in degrees, and rotate feeds it to
         * Matrix.setRotate.
         */
        Normal(0),
        Right90(90),
        Rotate180(180),
        Left90(270),
        ;

        private final int degrees;

        Direction(int degree) {
            degrees = degree;
        }

        @Override
        public int value() {
            return degrees;
        }

        /**
         * Brings the angle into 0..359, so negatives wrap: -90 gives 360-90=270, which is Left90.
         * -360 gives 360-0=360, and the outer %360 turns that into 0, which is Normal. Besides 90,
         * 180 and 270, the values 1, 2 and 3 also map to Right90, Rotate180 and Left90. Any other
         * remainder gives Normal.
         */
        public static Direction fromDegrees(int degrees) {
            switch (degrees < 0 ? (360 - ((-degrees) % 360)) % 360 : degrees % 360) {
                case Direction.NO360_1:
                case Direction.NO360_90:
                    return Direction.Right90;
                case Direction.Norm2_180:
                case Direction.NO360_180:
                    return Direction.Rotate180;
                case Direction.NO360_270:
                case Direction.Norm3_270:
                    return Left90;
            }
            return Direction.Normal;
        }

        private static final int NO360_1 = 1;
        private static final int NO360_90 = 90;
        private static final int Norm2_180 = 2;
        private static final int Norm3_270 = 3;
        private static final int NO360_180 = 180;
        private static final int NO360_270 = 270;
    }

    public static final Bitmap.CompressFormat defaultFormat = Bitmap.CompressFormat.JPEG;

    /**
     * Rotates about the bitmap's centre into a new bitmap with filtering. Returns null for a null
     * input or when creation throws.
     */
    public static final Bitmap rotate(Bitmap bitmap, Direction direction) {
        if (bitmap == null) return null;
        Matrix matrix = new Matrix();
        matrix.setRotate(direction.value(), bitmap.getWidth() / 2.0f, bitmap.getHeight() / 2.0f);
        try {
            return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Decodes at full size first. After each OutOfMemoryError it retries with inSampleSize one
     * larger, so the image is decoded smaller each time. The loop only ends on a successful decode
     * or another exception, which yields null. Returns null when the file does not exist.
     */
    public static Bitmap decodeFile(String path) {
        if (!FileUtils.isFileExists(path)) return null;

        BitmapFactory.Options opt = new BitmapFactory.Options();
        opt.inTempStorage = new byte[4096];
        for (int i = 1; ; ++i) {
            try {
                opt.inSampleSize = i;
                return BitmapFactory.decodeFile(path, opt);
            } catch (OutOfMemoryError e) {
                // retry with a larger sample size
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        }
    }

    public static Bitmap decodeResource(int resId) {
        try {
            return BitmapFactory.decodeResource(ResourceUtils.getResources(), resId);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Saves at quality 95.
     */
    public static boolean save(Bitmap bm, String path) {
        return save(bm, path, 95);
    }

    @SuppressLint("NewApi")
    public static boolean save(final Bitmap bitmap, String filePath, int quality) {
        if (bitmap == null || TextUtils.isEmpty(filePath)) {
            return false;
        }

        if (quality < 0 || quality > 100) {
            quality = 95;
        }

        // A trailing "_dtmp" on the extension is removed case-insensitively before the format is
        // chosen.
        String suffix = StringUtils.removeSuffixIgnoreCase(FileUtils.getExtension(filePath), "_dtmp");
        boolean noSuffix = TextUtils.isEmpty(suffix);
        // With no extension, ".png" is appended, and formatOf of the empty suffix also picks PNG,
        // so the name and the encoding agree.
        if (noSuffix) {
            filePath += extension(null);
        }

        Bitmap.CompressFormat format = formatOf(suffix);
        FileOutputStream out = null;
        try {
            if (!FileUtils.createDirectory(FileUtils.getParentPath(filePath))) return false;

            File imagePath = new File(filePath);
            out = new FileOutputStream(imagePath);
            return bitmap.compress(format, quality, out);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        return false;
    }

    /**
     * Fully transparent pixels return 0xFF, which counts them as white. Other pixels return the
     * luminance of their RGB, ignoring alpha.
     */
    public static int toGray(int color) {
        if (Color.alpha(color) == 0) {
            return 0xFF;
        } else {
            int r = Color.red(color);
            int g = Color.green(color);
            int b = Color.blue(color);

            return luminance(r, g, b);
        }
    }

    /**
     * Returns the same instance when the config already matches, so callers must not recycle both
     * input and result in that case. Otherwise it draws onto a white background in a new bitmap
     * and returns null on failure.
     */
    public static final Bitmap convert(final Bitmap bitmap, final Bitmap.Config config) {
        if (bitmap == null) {
            return null;
        } else if (bitmap.getConfig() == config) {
            return bitmap;
        }

        try {
            Bitmap nRet = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), config);
            Paint paint = new Paint();
            paint.setColor(0xFFFFFFFF);
            paint.setAntiAlias(true);
            paint.setFilterBitmap(false);
            paint.setSubpixelText(true);
            paint.setDither(true);
            Canvas canvas = new Canvas(nRet);
            canvas.drawColor(0xFFFFFFFF);
            canvas.drawBitmap(bitmap, 0, 0, paint);
            return nRet;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    public static final Bitmap scale(Bitmap bitmap, int dstWidth, int dstHeight) {
        return scale(bitmap, dstWidth, dstHeight, false);
    }

    /**
     * Scales by dstWidth/srcWidth and dstHeight/srcHeight. With keepAspectRatio both use the
     * smaller factor, so the result fits inside the target. Example: 200x100 to 100x100 uses 0.5
     * for both and gives 100x50. Catches Throwable, so an OutOfMemoryError also yields null.
     */
    public static final Bitmap scale(Bitmap bitmap, int dstWidth, int dstHeight, boolean keepAspectRatio) {
        if (bitmap == null) {
            return null;
        }
        try {
            int srcWidth = bitmap.getWidth();
            int srcHeight = bitmap.getHeight();
            float scaleWidth = dstWidth / (float) srcWidth;
            float scaleHeight = dstHeight / (float) srcHeight;

            if (keepAspectRatio) {
                scaleWidth = scaleHeight = Math.min(scaleWidth, scaleHeight);
            }
            // CREATE A MATRIX FOR THE MANIPULATION
            Matrix matrix = new Matrix();
            // RESIZE THE BIT MAP
            matrix.postScale(scaleWidth, scaleHeight);

            // "RECREATE" THE NEW BITMAP
            return Bitmap.createBitmap(bitmap, 0, 0, srcWidth, srcHeight, matrix, true);
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * A non-positive width or height keeps the source dimension. When size and config already
     * match, the input itself is returned. Otherwise the whole source is stretched onto a
     * white-filled canvas of the target size.
     */
    public static final Bitmap resize(Bitmap bitmap, int dstWidth, int dstHeight, Bitmap.Config config) {
        if (bitmap == null) {
            return null;
        }

        if (dstWidth <= 0) {
            dstWidth = bitmap.getWidth();
        }
        if (dstHeight <= 0) {
            dstHeight = bitmap.getHeight();
        }

        if (dstWidth == bitmap.getWidth() && dstHeight == bitmap.getHeight() && bitmap.getConfig() == config) {
            return bitmap;
        }

        try {
            Bitmap nRet = Bitmap.createBitmap(dstWidth, dstHeight, config);
            Rect src = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
            Rect dst = new Rect(0, 0, dstWidth, dstHeight);
            Paint paint = new Paint();
            paint.setColor(0xFFFFFFFF);
            paint.setAntiAlias(true);
            paint.setFilterBitmap(false);
            paint.setSubpixelText(true);
            paint.setDither(true);
            Canvas canvas = new Canvas(nRet);
            canvas.drawColor(0xFFFFFFFF);
            canvas.drawBitmap(bitmap, src, dst, paint);
            return nRet;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * The intermediate rotated bitmap is recycled only when it is neither the input nor the
     * returned bitmap, since convert may hand back its argument unchanged.
     */
    public static final Bitmap rotateAndConvert(Bitmap bitmap, Direction d, Bitmap.Config config) {
        Bitmap rottedBitmap = DzBitmap.rotate(bitmap, d);
        Bitmap bwBitmap = DzBitmap.convert(rottedBitmap, config);
        if (rottedBitmap != null && rottedBitmap != bitmap && rottedBitmap != bwBitmap) {
            rottedBitmap.recycle();
        }
        return bwBitmap;
    }

    public static void recycle(Bitmap bitmap) {
        if (bitmap != null && !bitmap.isRecycled()) bitmap.recycle();
    }

    /**
     * Encodes as JPEG at quality 100, then tries 90, 80 and so on down to 10 while the bytes
     * exceed limitSize. After quality 10 it stops even if still over the limit. The final bytes
     * are decoded into a new bitmap. A non-positive limit returns the input unchanged.
     */
    public static Bitmap compressToLimit(Bitmap bitmap, int limitSize) {
        if (limitSize <= 0) return bitmap;

        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bitmap.compress(defaultFormat, 100, baos);
        int options = 90;

        while (baos.toByteArray().length > limitSize) {
            baos.reset();
            bitmap.compress(defaultFormat, options, baos);
            options -= 10;
            if (options <= 0) break;
        }

        ByteArrayInputStream bais = new ByteArrayInputStream(baos.toByteArray());
        Bitmap rst = BitmapFactory.decodeStream(bais, null, null);
        try {
            baos.close();
            bais.close();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return rst;
    }

    /**
     * A null format maps to ".png", the default save uses when a path has no extension.
     */
    public static String extension(Bitmap.CompressFormat format) {
        if (format == null) {
            return ".png";
        }

        switch (format) {
            case JPEG:
                return ".jpg";
            case WEBP:
            case WEBP_LOSSY:
            case WEBP_LOSSLESS:
                return ".webp";
            default:
                return ".png";
        }
    }

    /**
     * Matches with the leading dot and case-insensitively. WEBP is chosen only on SDK 14 and
     * above, and anything unrecognised, empty or null falls back to PNG.
     */
    public static Bitmap.CompressFormat formatOf(String extension) {
        if (StringUtils.isNullOrEmpty(extension)) {
            return Bitmap.CompressFormat.PNG;
        } else if (extension.equalsIgnoreCase(".jpg") || extension.equalsIgnoreCase(".jpeg")) {
            return Bitmap.CompressFormat.JPEG;
        } else if (extension.equalsIgnoreCase(".png")) {
            return Bitmap.CompressFormat.PNG;
        } else if (Build.VERSION.SDK_INT >= 14 && extension.equalsIgnoreCase(".webp")) {
            return Bitmap.CompressFormat.WEBP;
        }

        return Bitmap.CompressFormat.PNG;
    }

    /**
     * Fixed-point weighted sum whose weights add up to 65536, so >>16 divides by 65536. Pure white
     * (255,255,255) gives 255*65536>>16 = 255.
     */
    public static int luminance(int r, int g, int b) {
        return ((r * 19661 + g * 38666 + b * 7209) >> 16) & 0xFF;
    }
}
