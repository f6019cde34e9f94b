/*
 * Switches the camera flash on and off as a torch, choosing its path by SDK level. Below M it
 * holds a legacy Camera, sets the torch flash mode and runs the preview. On M and above it calls
 * CameraManager.setTorchMode on the first camera id. torchOn caches the last known state on both
 * paths, and on M and above a torch callback also updates it when that camera's torch changes
 * elsewhere. On the legacy path, turnOn and turnOff need openLegacyCamera to have succeeded.
 * releaseLegacyCamera sets a flag that openLegacyCamera clears again.
 */
package app.device;

import android.annotation.SuppressLint;
import android.content.Context;
import android.hardware.Camera;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraManager;
import android.os.Build;
import android.util.Log;

public class TorchController {
    public CameraManager cameraManager;
    public Context context;
    public boolean torchOn;
    public Camera legacyCamera;
    public Camera.Parameters legacyParams;
    public boolean legacyReleased;
    @SuppressLint("WrongConstant")
    public TorchController(Context context){
        this.context = context;
        context.getSharedPreferences("lockscreen_setting", Context.MODE_PRIVATE);
        // Below M the camera is opened at construction so turnOn can use it at once; on M and
        // above only the manager and its torch callback are set up.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M){
            openLegacyCamera();
        }else {
            if (cameraManager == null) {
                cameraManager = (CameraManager) this.context.getSystemService(Context.CAMERA_SERVICE);
                cameraManager.registerTorchCallback(new CameraManager.TorchCallback() {
                    @Override
                    public void onTorchModeChanged(String cameraId, boolean enabled) {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                            try {
                                // Only changes to the first listed camera update torchOn, the same
                                // id that turnOn and turnOff switch.
                                if (cameraManager.getCameraIdList()[0].equals(cameraId)) {
                                    torchOn = enabled;
                                }
                            } catch (CameraAccessException e) {
                                e.printStackTrace();
                            }
                        }
                        super.onTorchModeChanged(cameraId, enabled);
                    }
                }, null);
            }
        }

    }
    public void turnOn(){
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
            try {
                if (cameraManager != null) {
                    cameraManager.setTorchMode(cameraManager.getCameraIdList()[0], true);
                    torchOn = true;
                }
            } catch (CameraAccessException e) {
                Log.e("TorchModeClassb", e.toString());
            }
        }else {
            if (!legacyReleased) {
                legacyParams = legacyCamera.getParameters();
                legacyParams.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
                legacyCamera.setParameters(legacyParams);
                // The torch flash mode takes effect while the preview runs, so the preview starts
                // after the parameters are set, and turnOff stops it.
                legacyCamera.startPreview();
                torchOn = true;
            }

        }
    }
    public boolean isTorchOn(){
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M){
            if (legacyReleased) return false;
            // Each call reopens the camera through openLegacyCamera, which clears legacyReleased.
            // If Camera.open throws, openLegacyCamera logs it and legacyCamera keeps its earlier
            // value.
            openLegacyCamera();
            try {
                legacyParams = legacyCamera.getParameters();
                // Any failure here, such as a null flash mode, is swallowed, and the cached
                // torchOn is returned instead.
                torchOn = (legacyParams.getFlashMode().equals(Camera.Parameters.FLASH_MODE_TORCH));
            }catch (Exception ignored){

            }
        }
        return torchOn;
    }

    public void openLegacyCamera() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M){
            try {
                // The flag is cleared before the open, so it stays false even when the open fails.
                legacyReleased = false;
                legacyCamera = Camera.open();
            } catch (Exception e) {
               Log.e("Error", e + "");
            }
        }
    }
    /**
     * Releases the legacy camera for other apps and sets the flag, which turns turnOn, turnOff and
     * isTorchOn into no-ops on the legacy path until openLegacyCamera runs again.
     */
    public void releaseLegacyCamera() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M){
            legacyReleased = true;
            if (legacyCamera != null) {
                legacyCamera.release();
                legacyCamera = null;
            }
        }
    }

    public void turnOff() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            try {
                if (cameraManager != null) {
                    cameraManager.setTorchMode(cameraManager.getCameraIdList()[0], false);
                    torchOn = false;
                }
            } catch (CameraAccessException e) {
                e.printStackTrace();
            }
        } else {
            if (!legacyReleased) {
                legacyParams = legacyCamera.getParameters();
                legacyParams.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
                legacyCamera.setParameters(legacyParams);
                legacyCamera.stopPreview();
                torchOn = false;
            }

        }
    }
}
