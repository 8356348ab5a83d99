/*
 * Holds one captcha's drawing parameters, its text position and its answer in public fields,
 * together with a Random that the colour helper shares.
 */
package app.captcha;

import android.graphics.Color;

import java.util.Random;

/**
 * Settings and state of the login page's local image captcha: LoginFragment.loadCaptcha sets the
 * sizes and mode, draws the text from one of the char sets and leaves it in code.
 */
public final class CaptchaGenerator {
    public static final char[] FIRST_TYPE_CHARS = "0123456789".toCharArray();
    public static final char[] SECOND_TYPE_CHARS = "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ".toCharArray();
    /**
     * The digit set followed by the letter set, used for the mixed mode.
     */
    public static final char[] OTHER_TYPE_CHARS = "0123456789abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ".toCharArray();
    public static CaptchaGenerator instance;
    public final Random random = new Random();
    public int length;
    public int fontSize;
    public int lineCount;
    public int width;
    public int height;
    /** 0 digits, 1 letters, other: both. */
    public int mode;
    public int textX;
    public int textY;
    public String code;

    /** The shared instance, null until the first captcha is drawn. */
    public static CaptchaGenerator getInstance() {
        return instance;
    }

    /** A random colour, each channel divided by rate; bit 0 of mask takes the default rate 1. */
    public static int randomColor(CaptchaGenerator generator, int rate, int mask) {
        // Only bit 0 is tested: a mask of 1 or 3 resets rate, while 2 keeps it. rate must not be
        // zero unless this bit is set, or the division below throws.
        if ((mask & 1) != 0) {
            rate = 1;
        }
        Random random = generator.random;
        // nextInt(256) gives 0 to 255 per channel, so a higher rate gives darker colours. With
        // rate 2 each channel falls in 0 to 127; for example, 200 becomes 100.
        return Color.rgb(random.nextInt(256) / rate, random.nextInt(256) / rate, random.nextInt(256) / rate);
    }
}
