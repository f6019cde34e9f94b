/*
 * A short-lived activity that runs an action requested from the lock screen and then hands control
 * back to LockScreenService. onCreate starts the service with "needUnlock" when overlays are
 * allowed and registers the LockReceiverHelper receiver. It then dispatches on the "ACTIVITY_CALL"
 * extra to launch the emergency dialer, camera, a calculator, alarm setup, wireless or airplane
 * settings, a notification's PendingIntent, or MainActivity. When the user comes back, onRestart,
 * or onResume after a pause, calls dismissAndStartService, which unregisters the receiver, starts
 * the service with "needLayout" and finishes. Camera photos pass through createImageFile,
 * onActivityResult and rotateCameraImage, and are then scanned into the media store from onResume.
 */
package com.vallaria.notificationlockscreen.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.PendingIntent;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.provider.Settings;
import android.util.Log;

import androidx.core.content.FileProvider;

import lockscreen.common.passcode.util.PassCodeUtil;
import lockscreen.panel.LockReceiverHelper;

import com.vallaria.notificationlockscreen.services.LockScreenService;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class TransparentActivity extends Activity {

    /**
     * Its receiver field doubles as the registered flag: whichever of onDestroy and
     * dismissAndStartService unregisters first sets it to null, so the other skips the call.
     */
    public LockReceiverHelper lockReceiverHelper;
    /**
     * Set only after a successful camera result and handed to the media scanner by onResume; null
     * means there is nothing to scan.
     */
    public String mediaPath;
    /**
     * Path of the file handed to the camera, kept so onActivityResult can find the photo without
     * reading the returned Intent.
     */
    public String imagePath;
    /**
     * Becomes true on any onPause, such as when a launched activity covers this one, so a later
     * onResume means the user has returned and it is time to dismiss.
     */
    public boolean paused = false;

    @Override
    @SuppressLint("WrongConstant")
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Intent serviceIntent = new Intent(this, LockScreenService.class);
        serviceIntent.putExtra("needUnlock", true);

        // From API 23 the service is started only when drawing over other apps is allowed;
        // otherwise this is only logged, and the requested action below still runs.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !Settings.canDrawOverlays(this)) {
            Log.i("TransparentActivity", " need permission to show lock screen");
        } else {
            startService(serviceIntent);
        }
        Log.i("TransparentActivity", "onCreate");

        lockReceiverHelper = new LockReceiverHelper(this);
        lockReceiverHelper.listener = new LockReceiverHelper.OnEventListener() {
        };
        lockReceiverHelper.receiver = lockReceiverHelper.new InnerReceiver();
        if (lockReceiverHelper.receiver != null) {
            lockReceiverHelper.context.registerReceiver(lockReceiverHelper.receiver, lockReceiverHelper.filter);
        }

        mediaPath = null;

        File photoFile;
        // A missing extra gives 0, which falls to the default case and dismisses at once.
        int activityCall = getIntent().getIntExtra("ACTIVITY_CALL", 0);
        // Each case launches its target and returns without finishing; dismissal comes when the
        // user returns through onRestart or onResume, or right away when a launch fails.
        switch (activityCall) {
            case 1:
                startActivity(new Intent("com.android.phone.EmergencyDialer.DIAL"));
                return;
            case 2:
                Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                // The camera is launched only when some app handles ACTION_IMAGE_CAPTURE and the
                // target file could be created; otherwise nothing is launched.
                if (takePictureIntent.resolveActivity(getPackageManager()) != null) {
                    photoFile = null;
                    try {
                        photoFile = createImageFile();
                    } catch (IOException ex) {
                        // Error occurred while creating the File
                    }
                    // Continue only if the File was successfully created
                    if (photoFile != null) {
                        // The authority is the package name plus ".provider", which has to match
                        // the app's declared FileProvider; the camera writes the full-size photo
                        // to this Uri, and request code 2001 routes the result to
                        // onActivityResult.
                        Uri photoURI = FileProvider.getUriForFile(this,
                                getApplicationContext().getPackageName() + ".provider",
                                photoFile);
                        takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoURI);
                        startActivityForResult(takePictureIntent, 2001);
                    }
                }
                return;
            case 3:
                PackageManager pm = getPackageManager();

                // Reuse the cached calculator intent if it still resolves, else search installed packages
                Intent calc;
                findCalculator:
                {
                    // The cached intent is kept only if it still resolves to an exported activity;
                    // any exception during that check falls through to the rescan below.
                    Intent cached = PassCodeUtil.calculatorIntent;
                    if (cached != null) {
                        try {
                            ActivityInfo activityInfo = cached.resolveActivityInfo(pm, cached.getFlags());
                            if (activityInfo != null && activityInfo.exported) {
                                calc = PassCodeUtil.calculatorIntent;
                                break findCalculator;
                            }
                        } catch (Exception e) {
                        }
                    }
                    PassCodeUtil.calculatorIntent = null;
                    // The rescan takes the first installed package whose lowercased name contains
                    // "calcul", so a name ending in ".Calculator" matches;
                    // getLaunchIntentForPackage can still return null, leaving calc null.
                    for (PackageInfo packageInfo : pm.getInstalledPackages(0)) {
                        if (packageInfo.packageName.toString().toLowerCase().contains("calcul")) {
                            PassCodeUtil.calculatorIntent = pm.getLaunchIntentForPackage(packageInfo.packageName);
                            break;
                        }
                    }
                    calc = PassCodeUtil.calculatorIntent;
                }

                // With no calculator found, a store search opens through the market: scheme,
                // falling back to the web search page when nothing handles that scheme; any other
                // failure dismisses at once.
                if (calc == null) {
                    try {
                        Intent marketIntent = new Intent(Intent.ACTION_VIEW,
                                Uri.parse("market://search?q=Calculator"));
                        marketIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(marketIntent);
                    } catch (ActivityNotFoundException e) {
                        Intent webIntent = new Intent(Intent.ACTION_VIEW,
                                Uri.parse("https://play.google.com/store/search?q=Calculator"));
                        webIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(webIntent);
                    } catch (Exception e) {
                        dismissAndStartService();
                        return;
                    }
                }

                if (calc != null) {
                    try {
                        calc.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(calc);
                        return;
                    } catch (Exception e) {
                        dismissAndStartService();
                        return;
                    }
                }
                return;
            case 4:
                Intent alarmIntent = new Intent("android.intent.action.SET_ALARM");
                alarmIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(alarmIntent);
                return;
            case 5:
                Intent wifiIntent = new Intent(Settings.ACTION_WIRELESS_SETTINGS);
                wifiIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(wifiIntent);
                return;
            case 6:
                Intent flightIntent = new Intent(Settings.ACTION_AIRPLANE_MODE_SETTINGS);
                flightIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(flightIntent);
                return;
            case 7:
                try {
                    ((PendingIntent) getIntent().getParcelableExtra("pendingIntent")).send(1, new PendingIntent.OnFinished() {
                        @Override
                        public void onSendFinished(PendingIntent pendingIntent, Intent intent, int resultCode, String resultData, Bundle resultExtras) {
                        }
                    }, null);
                    return;
                } catch (PendingIntent.CanceledException e2) {
                    System.out.println("Sending contentIntent failed: ");
                    dismissAndStartService();
                    return;
                }
            case 8:
                Intent mainIntent = new Intent(this, MainActivity.class);
                mainIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(mainIntent);
                return;
            default:
                // Any unknown ACTIVITY_CALL value does nothing but hand back to the service.
                dismissAndStartService();
                return;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.i("TransparentActivity", "onDestroy");
        // Skipped when dismissAndStartService already unregistered and nulled the receiver.
        if (lockReceiverHelper.receiver != null) {
            lockReceiverHelper.context.unregisterReceiver(lockReceiverHelper.receiver);
            lockReceiverHelper.receiver = null;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.i("TransparentActivity", "onResume");

        // onActivityResult runs before onResume, so after a camera result mediaPath is already set
        // here and the new photo is scanned before dismissing.
        if (paused) {
            if (mediaPath != null) {
                MediaScannerConnection.scanFile(this, new String[]{mediaPath}, null, new MediaScannerConnection.OnScanCompletedListener() {
                    @Override
                    public void onScanCompleted(String path, Uri uri) {
                        Log.i("TransparentActivity", "Scanned " + path);
                    }
                });
            }
            dismissAndStartService();
        }
    }

    public final File createImageFile() throws IOException {
        // Create an image file name
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault()).format(new Date());
        String imageFileName = "IMG_" + timeStamp + "_";
        File storageDir = getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        File image = File.createTempFile(
                imageFileName,  /* prefix */
                ".jpg",         /* suffix */
                storageDir      /* directory */
        );

        imagePath = image.getAbsolutePath();
        return image;
    }

    @Override
    public void onPause() {
        super.onPause();
        Log.i("TransparentActivity", "onPause");
        paused = true;
    }

    @Override
    public void onRestart() {
        super.onRestart();
        Log.i("TransparentActivity", "onRestart");
        // Coming back after being stopped, for example from a full-screen app launched above,
        // dismisses straight away.
        dismissAndStartService();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        File imageFile;
        // Cancelled captures and other request codes are ignored, leaving mediaPath null so
        // onResume scans nothing.
        if (requestCode != 2001 || resultCode != RESULT_OK) return;
        imageFile = new File(imagePath);

        // A content Uri is rebuilt for the same file so the bitmap is decoded through the
        // provider, while EXIF reading and the rewrite use the plain path.
        Uri photoUri = FileProvider.getUriForFile(this, getApplicationContext().getPackageName() + ".provider", imageFile);
        rotateCameraImage(this, imagePath, photoUri);
        // onResume has the photo scanned before dismissing.
        mediaPath = imagePath;
    }

    /**
     * Reads the photo through its content Uri, turns it upright by its EXIF orientation and writes
     * it back to its file. Returns the upright bitmap, or null when the photo can't be read.
     */
    public Bitmap rotateCameraImage(Activity activity, String path, Uri uri) {
        try {
            Bitmap bitmap;
            try (InputStream in = activity.getContentResolver().openInputStream(uri)) {
                bitmap = BitmapFactory.decodeStream(in);
            }
            if (bitmap == null) return null;
            int degrees;
            // Only the three pure rotations are handled; normal, missing or mirrored orientations
            // return the decoded bitmap and leave the file as it is.
            switch (new ExifInterface(path).getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL)) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    degrees = 90;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    degrees = 180;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    degrees = 270;
                    break;
                default:
                    return bitmap;
            }
            Matrix matrix = new Matrix();
            matrix.postRotate(degrees);
            // For example, a 4000x3000 photo tagged ROTATE_90 becomes a 3000x4000 bitmap; passing
            // true asks for filtering while the pixels are transformed.
            bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
            // The rewritten file carries no EXIF orientation, since its pixels are upright now.
            try (FileOutputStream out = new FileOutputStream(path)) {
                // Re-encodes at JPEG quality 95, overwriting the camera's original file at the
                // same path.
                bitmap.compress(Bitmap.CompressFormat.JPEG, 95, out);
            }
            return bitmap;
        } catch (IOException e) {
            // Any read, EXIF or write failure is logged and gives null instead of propagating.
            Log.e("TransparentActivity", "rotateCameraImage " + e);
            return null;
        }
    }

    public void dismissAndStartService() {
        // Unregisters only while still registered, then nulls the receiver so onDestroy does not
        // unregister it a second time.
        if (lockReceiverHelper.receiver != null) {
            lockReceiverHelper.context.unregisterReceiver(lockReceiverHelper.receiver);
            lockReceiverHelper.receiver = null;
        }
        Intent serviceIntent = new Intent(this, LockScreenService.class);
        // Unlike onCreate's "needUnlock" start, this one carries "needLayout"; the same
        // overlay-permission check decides whether the service is started.
        serviceIntent.putExtra("needLayout", true);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !Settings.canDrawOverlays(this)) {
            Log.i("TransparentActivity", " need permission to show lock screen");
        } else {
            startService(serviceIntent);
        }
        Log.i("TransparentActivity", "finish ");
        finish();
    }
}
