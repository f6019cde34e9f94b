/*
 * Builds and runs a PIN-entry screen. getView inflates the layout once, wires the keypad, delete
 * and emergency buttons, and starts a background task that blurs the wallpaper into the page
 * background. Keypad touches feed addDigit, which stores digits and disables one dot per digit.
 * When codeLength digits are in, a delayed runnable compares them with passCode and either unlocks
 * through lockView and unlockHandler or shakes the icon, hint and dots. getView must run before
 * setPassCode and the visibility and animation methods, and the click listeners change
 * enteredCount and the dots directly.
 */
package app.lockscreen.ui;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.app.WallpaperManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaPlayer;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Handler;
import android.os.VibrationEffect;
import android.os.Vibrator;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.vallaria.notificationlockscreen.R;

import java.util.Arrays;

import app.ui.callbacks.NotificationActionListener;
import app.ui.callbacks.ViewStateCallback;
import app.notification.list.PinPadAdapter;
import app.util.BitmapUtils;

public class PasscodePage {
    
    public View rootView;
    public ConstraintLayout root;
    public PinPadAdapter keypadAdapter;
    public GridView keypad;
    public TextView deleteButton, emergencyButton;
    public TextView hintText;
    public ImageView lockIcon;
    public LinearLayout dotsContainer;
    public View[] dots;
    public Integer[] enteredCodes;
    /**
     * Keypad cells carry their position as a tag: tags 0 to 8 give digits 1 to 9 and any higher
     * tag gives 0, so tag 4 enters 5. Returning false leaves the event unconsumed.
     */
    public View.OnTouchListener keypadTouchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                int value = (Integer) v.getTag();
                if (value < 9)
                    PasscodePage.this.addDigit(value + 1);
                else
                    PasscodePage.this.addDigit(0);
            }
            return false;
        }
    };

    /**
     * Number of digits entered so far, which is also the index of the next slot in enteredCodes
     * and dots.
     */
    public Integer enteredCount = 0;
    public Integer codeLength = 4;
    public boolean vibrateOnUnlock = false;
    public boolean playSoundOnUnlock = false;
    public Context context;

    public String passCode = "";
    public ViewStateCallback unlockHandler;
    public NotificationActionListener lockView;

    /**
     * Takes the code length from the string and starts a fresh, empty entry. Dots 0 to 3 are
     * always shown; a length of 4 hides dots 4 and 5, a length of 5 shows only dot 4, and any
     * other length shows all six. The dots array exists only after getView, so that must be called
     * first.
     */
    public void setPassCode(String passCode) {
        this.passCode = passCode;
        this.codeLength = this.passCode.length();
        this.enteredCodes = new Integer[this.codeLength];
        this.enteredCount = 0;
        this.dots[0].setVisibility(View.VISIBLE);
        this.dots[1].setVisibility(View.VISIBLE);
        this.dots[2].setVisibility(View.VISIBLE);
        this.dots[3].setVisibility(View.VISIBLE);
        if (this.codeLength == 4) {
            this.dots[4].setVisibility(View.GONE);
            this.dots[5].setVisibility(View.GONE);
        } else if (this.codeLength != 5) {
            this.dots[4].setVisibility(View.VISIBLE);
            this.dots[5].setVisibility(View.VISIBLE);
        } else {
            this.dots[4].setVisibility(View.VISIBLE);
            this.dots[5].setVisibility(View.GONE);
        }
        this.hintText.setText(R.string.string_enter_pass_code);
    }

    /**
     * Inflates and looks up views only on the first call; later calls return the same view. The
     * blur starts last, after root is assigned, because the task sets its result as root's
     * background.
     */
    public View getView() {
        if (this.rootView == null) {
            this.rootView = ((LayoutInflater) this.context.getSystemService(
                    Context.LAYOUT_INFLATER_SERVICE)).inflate(
                    R.layout.pp_lock_pass_code, null);
            this.root = this.rootView.findViewById(
                    R.id.passcode_root_id);
            this.keypad = this.rootView.findViewById(
                    R.id.pass_code_gridview);
            this.keypadAdapter = new PinPadAdapter(this.context,
                    this.keypadTouchListener);
            this.keypad.setAdapter(this.keypadAdapter);
            // Six dots are looked up whatever the code length; setPassCode decides which ones
            // show.
            this.dots = new View[6];
            this.dots[0] = this.rootView.findViewById(R.id.pass_code_dots_0);
            this.dots[1] = this.rootView.findViewById(R.id.pass_code_dots_1);
            this.dots[2] = this.rootView.findViewById(R.id.pass_code_dots_2);
            this.dots[3] = this.rootView.findViewById(R.id.pass_code_dots_3);
            this.dots[4] = this.rootView.findViewById(R.id.pass_code_dots_4);
            this.dots[5] = this.rootView.findViewById(R.id.pass_code_dots_5);
            this.hintText = this.rootView.findViewById(
                    R.id.pass_code_hint_text);
            this.lockIcon = this.rootView.findViewById(
                    R.id.pass_code_lock_icon);
            this.dotsContainer = this.rootView.findViewById(
                    R.id.pass_code_dots_container);
            this.deleteButton = this.rootView
                    .findViewById(R.id.pass_code_handle);
            this.deleteButton
                    .setOnClickListener(new DeleteClickListener(this));
            updateHandleLabel();
            this.emergencyButton = this.rootView
                    .findViewById(R.id.pass_code_emergency);

            this.emergencyButton
                    .setOnClickListener(new EmergencyClickListener(this));
            this.blurWallpaper();
        }
        return this.rootView;
    }

    public PasscodePage(Context context, ViewStateCallback viewStateCallback, NotificationActionListener notificationActionListener) {
        this.context = context;
        this.unlockHandler = viewStateCallback;
        this.lockView = notificationActionListener;
        this.context.getSharedPreferences("lockscreen_setting", Context.MODE_PRIVATE);
    }

    public void blurWallpaper() {
        // The bitmap work runs on a background thread, and the result is applied on the UI thread
        // in onPostExecute.
        new WallpaperBlurTask(null).execute(new Void[0]);
    }

    /**
     * Digits past codeLength are ignored, so extra taps after a full entry do nothing until
     * enteredCount is lowered. When the count reaches codeLength, the check is posted 80 ms later
     * on the calling thread's Looper instead of running at once.
     */
    public void addDigit(int digit) {
        if (this.enteredCount < this.codeLength) {
            this.enteredCodes[this.enteredCount] = digit;
            this.dots[this.enteredCount].setEnabled(false);
            Integer newCount = this.enteredCount + 1;
            this.enteredCount = newCount;
            updateHandleLabel();
            if (newCount == this.codeLength) {
                new Handler().postDelayed(this.checkPasscodeRunnable, 80);
            }
        }
    }

    /**
     * The label reads Cancel with no digits entered and Delete otherwise, matching the two
     * branches of DeleteClickListener.
     */
    public final void updateHandleLabel() {
        TextView textView;
        int labelId;
        if (this.enteredCount == 0) {
            textView = this.deleteButton;
            labelId = R.string.string_Cancel;
        } else {
            textView = this.deleteButton;
            labelId = R.string.string_Delete;
        }
        textView.setText(labelId);
    }

    /**
     * Arrays.toString turns {1, 2, 3, 4} into "[1, 2, 3, 4]", and the pattern strips brackets,
     * commas and spaces to give "1234" for comparison with passCode. On a match it clears the
     * entry, optionally vibrates and plays a sound, reports success, hides through unlockHandler
     * and sets the state to HOME. On a mismatch it shakes and leaves enteredCount at codeLength on
     * this path.
     */
    public Runnable checkPasscodeRunnable = new Runnable() {
        @Override
        public void run() {
            if (Arrays.toString(PasscodePage.this.enteredCodes).replaceAll(
                    "\\[|\\]|,|\\s", "").equals(PasscodePage.this.passCode)) {
                PasscodePage.this.resetInput();
                if (PasscodePage.this.vibrateOnUnlock) {
                    Vibrator vibrator = (Vibrator) PasscodePage.this.context
                            .getSystemService(Context.VIBRATOR_SERVICE);
                    // VibrationEffect exists only from API 26; older releases use the
                    // duration-only call. Both vibrate for 100 ms.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        vibrator.vibrate(VibrationEffect.createOneShot(100,
                                VibrationEffect.DEFAULT_AMPLITUDE));
                    } else {
                        vibrator.vibrate(100);
                    }
                }
                if (PasscodePage.this.playSoundOnUnlock) {
                    // The player is released once the sound has played.
                    MediaPlayer player = MediaPlayer.create(PasscodePage.this.context,
                            R.raw.unlock_sound);
                    player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                        @Override
                        public void onCompletion(MediaPlayer mp) {
                            mp.release();
                        }
                    });
                    player.start();
                }
                PasscodePage.this.lockView.onPasscodeDone(true);
                PasscodePage.this.unlockHandler.hide();
                if (PasscodePage.this.lockView != null) {
                    PasscodePage.this.lockView.setState(
                            LockScreenView2.LockState.HOME);
                    return;
                }
                return;
            }
            // Nine animators move the lock icon, hint and dots together: indexes 0 to 2 go to +50
            // px, 3 to 5 to -50 px, and 6 to 8 back to 0, each taking 50 ms.
            ObjectAnimator[] anim = new ObjectAnimator[9];
            anim[0] = ObjectAnimator.ofFloat(PasscodePage.this.lockIcon,
                    "translationX", new float[]{50.0f});
            anim[0].setDuration(50);
            anim[1] = ObjectAnimator.ofFloat(PasscodePage.this.hintText,
                    "translationX", new float[]{50.0f});
            anim[1].setDuration(50);
            anim[2] = ObjectAnimator.ofFloat(PasscodePage.this.dotsContainer,
                    "translationX", new float[]{50.0f});
            anim[2].setDuration(50);
            anim[3] = ObjectAnimator.ofFloat(PasscodePage.this.lockIcon,
                    "translationX", new float[]{-50.0f});
            anim[3].setDuration(50);
            anim[4] = ObjectAnimator.ofFloat(PasscodePage.this.hintText,
                    "translationX", new float[]{-50.0f});
            anim[4].setDuration(50);
            anim[5] = ObjectAnimator.ofFloat(PasscodePage.this.dotsContainer,
                    "translationX", new float[]{-50.0f});
            anim[5].setDuration(50);
            anim[6] = ObjectAnimator.ofFloat(PasscodePage.this.lockIcon,
                    "translationX", new float[]{0.0f});
            anim[6].setDuration(50);
            anim[7] = ObjectAnimator.ofFloat(PasscodePage.this.hintText,
                    "translationX", new float[]{0.0f});
            anim[7].setDuration(50);
            anim[8] = ObjectAnimator.ofFloat(PasscodePage.this.dotsContainer,
                    "translationX", new float[]{0.0f});
            anim[8].setDuration(50);
            AnimatorSet shake = new AnimatorSet();
            // Each play call groups one trio, and the last call chains the groups so that 0, 3 and
            // 6 run in turn, giving a 150 ms shake.
            shake.play(anim[0]).with(anim[1]).with(anim[2]);
            shake.play(anim[3]).with(anim[4]).with(anim[5]);
            shake.play(anim[6]).with(anim[7]).with(anim[8]);
            shake.play(anim[3]).after(anim[0]).before(anim[6]);
            shake.start();
            anim[6].addListener(new ShakeEndListener(PasscodePage.this));
        }
    };

    /**
     * Shows or hides the first codeLength dots and the visible keypad cells. Adapter positions are
     * used directly as child indexes, and positions 9 and 11 are left unchanged.
     */
    public void setPasscodeVisibility(int visibility) {
        for (int i = 0; i < this.codeLength; i++) {
            this.dots[i].setVisibility(visibility);
        }
        int last = this.keypad.getLastVisiblePosition();
        for (int position = this.keypad.getFirstVisiblePosition(); position <= last; position++) {
            if (position != 9 && position != 11) {
                this.keypad.getChildAt(position).setVisibility(visibility);
            }
        }
    }


    /**
     * Pops in the active dots and keypad cells by animating scale X, scale Y and alpha from 0 to 1
     * over 350 ms, with the same three value holders shared by every animator.
     */
    public void animateDotsIn() {
        PropertyValuesHolder pvScaleX = PropertyValuesHolder.ofFloat("scaleX", 0f, 1f);
        PropertyValuesHolder pvScaleY = PropertyValuesHolder.ofFloat("scaleY", 0f, 1f);
        PropertyValuesHolder pvFade = PropertyValuesHolder.ofFloat("alpha", 0f, 1f);
        // Integer division happens before the cast, so a 25 px dot gives a pivot of 12, which is
        // used for both X and Y.
        float pivot = (float) (dots[0].getMeasuredWidth() / 2);
        for (int i = 0; i < this.codeLength; i = i + 1) {
            dots[i].setPivotX(pivot);
            dots[i].setPivotY(pivot);
            ObjectAnimator popIn = ObjectAnimator.ofPropertyValuesHolder(
                    this.dots[i], new PropertyValuesHolder[]{pvScaleX,
                            pvScaleY, pvFade});
            popIn.setDuration(350);
            popIn.start();
            this.dots[i].setAlpha(0f);
            this.dots[i].setVisibility(View.VISIBLE);
        }
        // The keypad pivot comes from the first visible cell's width, and positions 9 and 11 are
        // skipped as in setPasscodeVisibility.
        int first = this.keypad.getFirstVisiblePosition();
        int last = this.keypad.getLastVisiblePosition();
        pivot = (float) (this.keypad.getChildAt(first).getMeasuredWidth() / 2);
        for (int position = first; position <= last; position = position + 1) {
            if (position != 9) {
                if (position != 11) {
                    keypad.getChildAt(position).setPivotX(pivot);
                    keypad.getChildAt(position).setPivotY(pivot);
                    ObjectAnimator popIn2 = ObjectAnimator
                            .ofPropertyValuesHolder(keypad.getChildAt(position),
                                    new PropertyValuesHolder[]{pvScaleX, pvScaleY,
                                            pvFade});
                    popIn2.setDuration(350);
                    popIn2.start();
                    keypad.getChildAt(position).setAlpha(0f);
                    keypad.getChildAt(position).setVisibility(View.VISIBLE);
                }
            }
        }
    }

    /**
     * Resets the count, re-enables every dot including hidden ones, and sets the hint to the
     * try-again text. Old digits stay in enteredCodes, but the next full entry overwrites every
     * slot before any check.
     */
    public void resetInput() {
        this.enteredCount = 0;
        updateHandleLabel();

        for (View view : this.dots) {
            view.setEnabled(true);
        }

        this.hintText.setText(R.string.string_try_again);
    }

    /**
     * Turns the current wallpaper into a small blurred bitmap off the UI thread. The constructor
     * argument is not used.
     */
    public class WallpaperBlurTask extends AsyncTask<Void, Void, Bitmap> {
        public WallpaperBlurTask(Object ignored) {

        }

        @Override
        public Bitmap doInBackground(Void[] params) {
            Bitmap wallpaperBitmap;
            try {
                // Any exception while reading the wallpaper, or a null bitmap, ends the task with
                // null, which onPostExecute treats as nothing to apply.
                wallpaperBitmap = BitmapUtils.drawableToBitmap(WallpaperManager.getInstance(PasscodePage.this.context).getDrawable());
            } catch (Exception e) {
                return null;
            }
            if (wallpaperBitmap == null)
                return null;
            BitmapFactory.Options options = new BitmapFactory.Options();
            int width = wallpaperBitmap.getWidth();
            int height = wallpaperBitmap.getHeight();
            float targetSize = 50;

            Matrix matrix = new Matrix();
            // Each axis is scaled separately to 50 px, so the result is 50 by 50 whatever the
            // aspect ratio; a 1080 by 1920 wallpaper scales by about 0.046 and 0.026.
            matrix.postScale(targetSize / width, targetSize / height);
            Bitmap resizedBitmap = Bitmap.createBitmap(
                    wallpaperBitmap, 0, 0, width, height, matrix, false);
            // Redraws the small bitmap through a saturation color matrix into a new ARGB_8888
            // bitmap; because getSaturationRate returns 1, colors come through unchanged.
            Bitmap desatBmp = Bitmap.createBitmap(
                    resizedBitmap.getWidth(), resizedBitmap.getHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(desatBmp);
            Paint paint = new Paint();

            ColorMatrix colorMatrix
                    = new ColorMatrix();
            colorMatrix.setSaturation(getSaturationRate());
            ColorMatrixColorFilter filter
                    = new ColorMatrixColorFilter(colorMatrix);
            paint.setColorFilter(filter);
            canvas.drawBitmap(
                    resizedBitmap, 0, 0, paint);
            canvas.setBitmap(null);
            // Because getScaleRate returns 1, the size stays that of desatBmp. The copy is mutable
            // so that setPixels can write the blurred result back.
            int width2 = Math.round(desatBmp.getWidth() * getScaleRate());
            int height2 = Math.round(desatBmp.getHeight() * getScaleRate());
            Bitmap scaledBitmap = Bitmap.createScaledBitmap(
                    desatBmp, width2, height2, false);
            Bitmap copy = scaledBitmap.copy(scaledBitmap.getConfig(), true);

            // Stack blur with a radius of 10 pixels, first along rows, then along columns
            int w = copy.getWidth();
            int h = copy.getHeight();
            int wh = w * h;
            int[] pix = new int[wh];
            copy.getPixels(pix, 0, w, 0, 0, w, h);

            // wm and hm are the last column and row indexes and clamp reads, so pixels beyond an
            // edge repeat the edge pixel. r, g, b and a hold the horizontal pass, and vmin caches
            // the clamped index of the pixel entering the window.
            int wm = w - 1;
            int hm = h - 1;
            int[] r = new int[wh];
            int[] g = new int[wh];
            int[] b = new int[wh];
            int[] a = new int[wh];
            int[] vmin = new int[Math.max(w, h)];
            // Lookup table dividing a weighted sum by 121
            int[] dv = new int[30976];
            // The weights 11 - |i| for i from -10 to 10 sum to 121, so dividing by 121 yields a
            // weighted average. The largest sum, 255 * 121 = 30855, fits within the 256 * 121 =
            // 30976 entries.
            for (int i = 0; i < 30976; i++) {
                dv[i] = i / 121;
            }
            // A ring of 21 entries, one for each pixel in the window, each holding red, green,
            // blue and alpha.
            int[][] stack = new int[21][4];

            int yi = 0;
            int yw = 0;
            for (int y = 0; y < h; y++) {
                int rsum = 0, gsum = 0, bsum = 0, asum = 0;
                int routsum = 0, goutsum = 0, boutsum = 0, aoutsum = 0;
                int rinsum = 0, ginsum = 0, binsum = 0, ainsum = 0;
                // Primes the window for the row's first pixel, clamping indexes left of 0 to that
                // pixel. The center and left half (i <= 0) go into the out sums and the right half
                // into the in sums; the center weighs 11 and the ends weigh 1.
                for (int i = -10; i <= 10; i++) {
                    int p = pix[Math.min(wm, Math.max(i, 0)) + yi];
                    int[] sir = stack[i + 10];
                    sir[0] = (p & 0xff0000) >> 16;
                    sir[1] = (p & 0xff00) >> 8;
                    sir[2] = p & 0xff;
                    sir[3] = p >> 24 & 0xff;
                    int rbs = 11 - Math.abs(i);
                    rsum += sir[0] * rbs;
                    gsum += sir[1] * rbs;
                    bsum += sir[2] * rbs;
                    asum += sir[3] * rbs;
                    if (i > 0) {
                        rinsum += sir[0];
                        ginsum += sir[1];
                        binsum += sir[2];
                        ainsum += sir[3];
                    } else {
                        routsum += sir[0];
                        goutsum += sir[1];
                        boutsum += sir[2];
                        aoutsum += sir[3];
                    }
                }
                // The center starts at slot 10. Each step writes the averaged pixel, subtracts the
                // out sums, drops the oldest entry, brings the clamped pixel 11 to the right into
                // the in sums, and moves the new center from the in sums to the out sums, so each
                // output costs constant work.
                int stackpointer = 10;
                for (int x = 0; x < w; x++) {
                    r[yi] = dv[rsum];
                    g[yi] = dv[gsum];
                    b[yi] = dv[bsum];
                    a[yi] = dv[asum];
                    rsum -= routsum;
                    gsum -= goutsum;
                    bsum -= boutsum;
                    asum -= aoutsum;
                    int[] sir = stack[(stackpointer - 10 + 21) % 21];
                    routsum -= sir[0];
                    goutsum -= sir[1];
                    boutsum -= sir[2];
                    aoutsum -= sir[3];
                    // vmin depends only on x, so it is filled during the first row and reused for
                    // every later row.
                    if (y == 0) {
                        vmin[x] = Math.min(x + 10 + 1, wm);
                    }
                    int p = pix[yw + vmin[x]];
                    sir[0] = (p & 0xff0000) >> 16;
                    sir[1] = (p & 0xff00) >> 8;
                    sir[2] = p & 0xff;
                    sir[3] = p >> 24 & 0xff;
                    rinsum += sir[0];
                    ginsum += sir[1];
                    binsum += sir[2];
                    ainsum += sir[3];
                    rsum += rinsum;
                    gsum += ginsum;
                    bsum += binsum;
                    asum += ainsum;
                    stackpointer = (stackpointer + 1) % 21;
                    sir = stack[stackpointer];
                    routsum += sir[0];
                    goutsum += sir[1];
                    boutsum += sir[2];
                    aoutsum += sir[3];
                    rinsum -= sir[0];
                    ginsum -= sir[1];
                    binsum -= sir[2];
                    ainsum -= sir[3];
                    yi++;
                }
                yw += w;
            }
            // The vertical pass slides the same window down each column, reading the horizontal
            // results and writing packed ARGB back into pix.
            for (int x = 0; x < w; x++) {
                int yp = -10 * w;
                int rsum = 0, gsum = 0, bsum = 0, asum = 0;
                int routsum = 0, goutsum = 0, boutsum = 0, aoutsum = 0;
                int rinsum = 0, ginsum = 0, binsum = 0, ainsum = 0;
                for (int i = -10; i <= 10; i++) {
                    yi = Math.max(0, yp) + x;
                    int[] sir = stack[i + 10];
                    sir[0] = r[yi];
                    sir[1] = g[yi];
                    sir[2] = b[yi];
                    sir[3] = a[yi];
                    int rbs = 11 - Math.abs(i);
                    rsum += r[yi] * rbs;
                    gsum += g[yi] * rbs;
                    bsum += b[yi] * rbs;
                    asum += a[yi] * rbs;
                    if (i > 0) {
                        rinsum += sir[0];
                        ginsum += sir[1];
                        binsum += sir[2];
                        ainsum += sir[3];
                    } else {
                        routsum += sir[0];
                        goutsum += sir[1];
                        boutsum += sir[2];
                        aoutsum += sir[3];
                    }
                    // yp stops advancing at the last row index. For h = 3 it reaches row 2 at i =
                    // 1 and stays there, so short columns never read past the array.
                    if (i < hm) {
                        yp += w;
                    }
                }
                int stackpointer = 10;
                yi = x;
                for (int y = 0; y < h; y++) {
                    // Each channel sum is divided by 121 through dv and packed back as alpha, red,
                    // green, blue.
                    pix[yi] = dv[asum] << 24 | dv[rsum] << 16 | dv[gsum] << 8 | dv[bsum];
                    rsum -= routsum;
                    gsum -= goutsum;
                    bsum -= boutsum;
                    asum -= aoutsum;
                    int[] sir = stack[(stackpointer - 10 + 21) % 21];
                    routsum -= sir[0];
                    goutsum -= sir[1];
                    boutsum -= sir[2];
                    aoutsum -= sir[3];
                    if (x == 0) {
                        // Stores the row offset (clamped row times w) of the pixel entering the
                        // window; it is computed in the first column and reused.
                        vmin[y] = Math.min(y + 11, hm) * w;
                    }
                    int p = vmin[y] + x;
                    sir[0] = r[p];
                    sir[1] = g[p];
                    sir[2] = b[p];
                    sir[3] = a[p];
                    rinsum += sir[0];
                    ginsum += sir[1];
                    binsum += sir[2];
                    ainsum += sir[3];
                    rsum += rinsum;
                    gsum += ginsum;
                    bsum += binsum;
                    asum += ainsum;
                    stackpointer = (stackpointer + 1) % 21;
                    sir = stack[stackpointer];
                    routsum += sir[0];
                    goutsum += sir[1];
                    boutsum += sir[2];
                    aoutsum += sir[3];
                    rinsum -= sir[0];
                    ginsum -= sir[1];
                    binsum -= sir[2];
                    ainsum -= sir[3];
                    yi += w;
                }
            }
            // Writes the blurred pixels into the mutable copy, frees the two intermediate bitmaps,
            // and returns the copy.
            copy.setPixels(pix, 0, w, 0, 0, w, h);
            desatBmp.recycle();
            resizedBitmap.recycle();
            return copy;
        }

        @Override
        public void onPostExecute(Bitmap result) {
            super.onPostExecute(result);
            if (result != null) {
                Context context = PasscodePage.this.context;
                BitmapDrawable bitmapDrawable = new BitmapDrawable(context.getResources(), result);
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                    PasscodePage.this.root.setLayerType(View.LAYER_TYPE_HARDWARE, null);
                }
                PasscodePage.this.root.setBackground(bitmapDrawable);
            }
        }

        private float getSaturationRate() {
            return 1;
        }

        private float getScaleRate() {
            return 1;
        }
    }
}
