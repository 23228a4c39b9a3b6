package com.telvatia.smarttorch.multimode;

import android.hardware.Camera;

/**
 * The camera's flash used as a torch. Each screen and receiver has its own Flash; a camera opens
 * once at a time, so all of them share the one open camera.
 */
public class Flash {
    static Camera camera;

    /**
     * Opens the camera if it isn't open, sets the torch and starts the preview. False when the
     * camera can't be opened.
     */
    public boolean on() {
        synchronized (Flash.class) {
            try {
                if (camera == null) {
                    camera = Camera.open();
                }
                Camera.Parameters params = camera.getParameters();
                params.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
                camera.setParameters(params);
                camera.startPreview();
                return true;
            } catch (RuntimeException e) {
                return false;
            }
        }
    }

    public void off() {
        synchronized (Flash.class) {
            if (camera != null) {
                Camera.Parameters params = camera.getParameters();
                params.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
                camera.setParameters(params);
            }
        }
    }

    /**
     * Switches off and releases the camera.
     */
    public void close() {
        synchronized (Flash.class) {
            if (camera != null) {
                off();
                camera.release();
                camera = null;
            }
        }
    }
}
