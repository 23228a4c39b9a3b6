/*
 * Shows a live camera preview inside a view group holding one SurfaceView, and keeps the torch lit
 * through the preview's camera. The one-argument constructor builds the surface, closes the Flash
 * camera and opens the default camera, then passes it to setCamera. setCamera reads the supported
 * preview sizes, sets auto focus and torch mode and starts the preview. onMeasure picks a preview
 * size for the measured view, and onLayout centres the surface at that aspect ratio. The surface
 * callbacks bind the display, apply the chosen size, and finally stop and release the camera.
 * mCamera is shared by all of these and is null once released.
 */
package com.telvatia.smarttorch.multimode;

import android.content.Context;
import android.hardware.Camera;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;

import java.io.IOException;
import java.util.Iterator;
import java.util.List;

class CameraPreview extends ViewGroup implements SurfaceHolder.Callback {
    /**
     * Parameters read after auto focus was applied, then used to add torch mode.
     */
    private Camera.Parameters cameraParameters;
    Camera mCamera;
    SurfaceHolder mHolder;
    /**
     * Chosen by onMeasure; surfaceChanged reads its width and height, so it must be set before the
     * surface changes.
     */
    Camera.Size mPreviewSize;
    List<Camera.Size> mSupportedPreviewSizes;
    SurfaceView mSurfaceView;
    private final String TAG = "Preview";



    /**
     * Fills itself with a new SurfaceView and shows the opened camera's preview in it. A camera
     * opens once at a time, so the torch's camera is released first.
     */
    CameraPreview(Context context) {
        this(context, new SurfaceView(context));
        addView(this.mSurfaceView);
        new Flash().close();
        setCamera(Camera.open());
    }

    CameraPreview(Context context, SurfaceView surfaceview) {
        super(context);
        this.mSurfaceView = surfaceview;
        this.mHolder = this.mSurfaceView.getHolder();
        this.mHolder.addCallback(this);
        // Push buffers are the surface type camera previews needed on old Android versions; newer
        // versions ignore this setting.
        this.mHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
    }

    public void setCamera(Camera camera) {
        this.mCamera = camera;
        if (this.mCamera != null) {
            this.mSupportedPreviewSizes = this.mCamera.getParameters().getSupportedPreviewSizes();
            // The supported sizes are now known, so a new measure pass can choose mPreviewSize.
            requestLayout();
            Camera.Parameters params = this.mCamera.getParameters();
            if (params.getSupportedFocusModes().contains(Camera.Parameters.FOCUS_MODE_AUTO)) {
                params.setFocusMode(Camera.Parameters.FOCUS_MODE_AUTO);
                this.mCamera.setParameters(params);
                // Read again after setParameters so the torch change builds on the focus mode just
                // applied.
                this.cameraParameters = camera.getParameters();
                this.cameraParameters.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
                camera.setParameters(this.cameraParameters);
                camera.startPreview();
            }
        }
    }

    /**
     * The view takes whatever size its parent allows, and the preview size is then matched to that
     * size.
     */
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = resolveSize(getSuggestedMinimumWidth(), widthMeasureSpec);
        int height = resolveSize(getSuggestedMinimumHeight(), heightMeasureSpec);
        setMeasuredDimension(width, height);
        if (this.mSupportedPreviewSizes != null) {
            this.mPreviewSize = getOptimalPreviewSize(this.mSupportedPreviewSizes, width, height);
        }
    }

    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Only the first child, the SurfaceView, is placed, and only when the bounds changed.
        if (changed && getChildCount() > 0) {
            View child = getChildAt(0);
            int width = r - l;
            int height = b - t;
            int previewWidth = width;
            int previewHeight = height;
            if (this.mPreviewSize != null) {
                previewWidth = this.mPreviewSize.width;
                previewHeight = this.mPreviewSize.height;
            }
            // Compares the view's aspect ratio with the preview's by cross-multiplying, with no
            // division. Example: view 1080x1920 and preview 1920x1080 give 1080*1080, which is not
            // more than 1920*1920. The code below then gives a full-width child 607 px high,
            // placed from 656 to 1263.
            if (width * previewHeight > height * previewWidth) {
                // The view is wider than the preview: the child gets full height and a scaled
                // width, centred horizontally.
                int scaledChildWidth = (height * previewWidth) / previewHeight;
                child.layout((width - scaledChildWidth) / 2, 0, (width + scaledChildWidth) / 2, height);
                return;
            }
            int scaledChildHeight = (width * previewHeight) / previewWidth;
            child.layout(0, (height - scaledChildHeight) / 2, width, (height + scaledChildHeight) / 2);
        }
    }

    public void surfaceCreated(SurfaceHolder holder) {
        try {
            if (this.mCamera != null) {
                // Binds the camera's preview output to this surface; with no camera, nothing is
                // bound.
                this.mCamera.setPreviewDisplay(holder);
            }
        } catch (IOException e) {
            // A failed bind is only logged; the camera stays open without a display.
            Log.e(TAG, "IOException caused by setPreviewDisplay()", e);
        }
    }

    /**
     * Stops the preview and releases the camera once the surface is gone, so the torch can open it.
     */
    public void surfaceDestroyed(SurfaceHolder holder) {
        if (this.mCamera != null) {
            this.mCamera.stopPreview();
            this.mCamera.release();
            // Cleared so any later surface callback sees no camera and skips it.
            this.mCamera = null;
        }
    }

    /**
     * Works in two passes. The first keeps sizes whose width/height ratio is within 0.1 of w/h and
     * takes the one whose height is nearest h. If none qualifies, the second takes the nearest
     * height regardless of ratio. Both passes use strict less-than, so ties keep the earlier size.
     * Example: w 1080 and h 1920 give 0.5625. A 1920x1080 size has ratio 1.78, so no landscape
     * size passes. The second pass then picks 1920x1080 (height off by 840) over 1280x720 (off by
     * 1200).
     */
    private Camera.Size getOptimalPreviewSize(List<Camera.Size> sizes, int w, int h) {
        Camera.Size optimalSize = null;
        // With h of 0 and w above 0 the ratio is infinite, so every size fails the ratio test and
        // the second pass decides.
        double targetRatio = (double) w / h;
        if (sizes == null) {
            return null;
        }
        double minDiff = Double.MAX_VALUE;

        Iterator<Camera.Size> it = sizes.iterator();
        while (true) {
            if (it.hasNext()) {
                Camera.Size size = it.next();
                double ratio = (double) size.width / size.height;
                // Keeps a size only if its ratio is within 0.1 of the target and its height is
                // strictly closer to h than the best so far.
                if (!(Math.abs(ratio - targetRatio) > 0.1d || Math.abs(size.height - h) >= minDiff)) {
                    minDiff = Math.abs(size.height - h);
                    optimalSize = size;
                }
            } else {
                if (optimalSize == null) {
                    minDiff = Double.MAX_VALUE;
                    Iterator<Camera.Size> it2 = sizes.iterator();
                    while (true) {
                        if (!it2.hasNext()) {
                            return optimalSize;
                        }
                        Camera.Size size = it2.next();
                        if (Math.abs(size.height - h) < minDiff) {
                            optimalSize = size;
                            minDiff = Math.abs(size.height - h);
                        }
                    }
                }
                return optimalSize;
            }
        }
    }

    public void surfaceChanged(SurfaceHolder holder, int format, int w, int h) {
        if (this.mCamera != null) {
            Camera.Parameters parameters = this.mCamera.getParameters();
            // Applies the size chosen in onMeasure, then starts the preview with it.
            parameters.setPreviewSize(this.mPreviewSize.width, this.mPreviewSize.height);
            requestLayout();
            this.mCamera.setParameters(parameters);
            this.mCamera.startPreview();
        }
    }
}
