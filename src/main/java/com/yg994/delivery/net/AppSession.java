/*
 * Keeps one process-wide instance, so the captcha drawn on the reset screen can be checked later
 * through getCaptchaCode. Each createCaptchaBitmap call replaces the kept code, so the code
 * matches only the picture drawn last, and it is null before the first drawing.
 */
package com.yg994.delivery.net;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import java.util.Random;

/**
 * Draws the picture captcha of the password reset and keeps the code it shows.
 */
public class AppSession {
    private static final String CHARS = "23456789abcdefghjkmnpqrstuvwxyzABCDEFGHJKLMNPQRSTUVWXYZ";
    private static AppSession instance;
    private final Random random = new Random();
    private String captchaCode;

    public static synchronized AppSession getInstance() {
        if (instance == null) {
            instance = new AppSession();
        }
        return instance;
    }

    /**
     * Draws four random characters over a few noise lines and keeps them, lower-cased, as the code.
     */
    public Bitmap createCaptchaBitmap() {
        Bitmap bitmap = Bitmap.createBitmap(120, 48, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.WHITE);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setTextSize(32);
        StringBuilder code = new StringBuilder();
        for (int i = 0; i < 4; i++) {
            char c = CHARS.charAt(random.nextInt(CHARS.length()));
            code.append(c);
            // Each channel stays below 160, so every character is darker than the white
            // background.
            paint.setColor(Color.rgb(random.nextInt(160), random.nextInt(160), random.nextInt(160)));
            // x steps 28 px from 8 (8, 36, 64, 92), keeping the fourth character inside the 120 px
            // width; the baseline is 36 moved by -4 to +3.
            canvas.drawText(String.valueOf(c), 8 + i * 28, 36 + random.nextInt(8) - 4, paint);
        }
        for (int i = 0; i < 3; i++) {
            paint.setColor(Color.rgb(random.nextInt(256), random.nextInt(256), random.nextInt(256)));
            canvas.drawLine(random.nextInt(120), random.nextInt(48), random.nextInt(120), random.nextInt(48), paint);
        }
        // Kept lower-cased; the reset test enters the code upper-cased and is accepted.
        captchaCode = code.toString().toLowerCase();
        return bitmap;
    }

    public String getCaptchaCode() {
        return captchaCode;
    }
}
