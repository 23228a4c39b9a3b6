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

/**
 * View group that sizes one child to the camera preview's aspect ratio and starts or stops the
 * preview as its surface changes.
 */
class CameraPreview extends ViewGroup implements SurfaceHolder.Callback {
    private Camera.Parameters cameraParameters;
    Camera mCamera;
    SurfaceHolder mHolder;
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
        this.mHolder.setType(3);
    }

    /**
     * Torch mode and startPreview are applied only when the camera supports "auto" focus;
     * otherwise the camera is kept but the torch is not set here.
     */
    public void setCamera(Camera camera) {
        this.mCamera = camera;
        if (this.mCamera != null) {
            this.mSupportedPreviewSizes = this.mCamera.getParameters().getSupportedPreviewSizes();
            requestLayout();
            Camera.Parameters params = this.mCamera.getParameters();
            if (params.getSupportedFocusModes().contains("auto")) {
                params.setFocusMode("auto");
                this.mCamera.setParameters(params);
                this.cameraParameters = camera.getParameters();
                this.cameraParameters.setFlashMode("torch");
                camera.setParameters(this.cameraParameters);
                camera.startPreview();
            }
        }
    }

    /**
     * Picks the preview size for the measured size, so mPreviewSize is set here first.
     */
    protected void onMeasure(int i, int i2) {
        int resolveSize = resolveSize(getSuggestedMinimumWidth(), i);
        int resolveSize2 = resolveSize(getSuggestedMinimumHeight(), i2);
        setMeasuredDimension(resolveSize, resolveSize2);
        if (this.mSupportedPreviewSizes != null) {
            this.mPreviewSize = getOptimalPreviewSize(this.mSupportedPreviewSizes, resolveSize, resolveSize2);
        }
    }

    /**
     * Centres the child, bars on two sides; e.g. 1080x1920 with a 1920x1080 preview: 1080*1080 <
     * 1920*1920, so the height is 1080*1080/1920 = 607, from y 656 to 1263.
     */
    protected void onLayout(boolean z, int i, int i2, int i3, int i4) {
        if (z && getChildCount() > 0) {
            View childAt = getChildAt(0);
            int i5 = i3 - i;
            int i6 = i4 - i2;
            int i7 = i5;
            int i8 = i6;
            if (this.mPreviewSize != null) {
                i7 = this.mPreviewSize.width;
                i8 = this.mPreviewSize.height;
            }
            if (i5 * i8 > i6 * i7) {
                int i9 = (i6 * i7) / i8;
                childAt.layout((i5 - i9) / 2, 0, (i5 + i9) / 2, i6);
                return;
            }
            int i10 = (i5 * i8) / i7;
            childAt.layout(0, (i6 - i10) / 2, i5, (i6 + i10) / 2);
        }
    }

    public void surfaceCreated(SurfaceHolder surfaceholder) {
        try {
            if (this.mCamera != null) {
                this.mCamera.setPreviewDisplay(surfaceholder);
            }
        } catch (IOException e) {
            Log.e(TAG, "IOException caused by setPreviewDisplay()", e);
        }
    }

    /**
     * Stops the preview and releases the camera once the surface is gone, so the torch can open it.
     */
    public void surfaceDestroyed(SurfaceHolder surfaceholder) {
        if (this.mCamera != null) {
            this.mCamera.stopPreview();
            this.mCamera.release();
            this.mCamera = null;
        }
    }

    /**
     * Among sizes within 0.1 of the target aspect it picks the height closest to the target; if
     * none qualify, the closest height regardless of aspect. A null or empty list gives null. E.g.
     * a 1080x1920 target has a ratio of 0.5625, so 16:9 sizes (1.78) fall back to closest height.
     */
    private Camera.Size getOptimalPreviewSize(List<Camera.Size> list, int i, int i2) {
        Camera.Size size = null;
        double d = ((double) i) / ((double) i2);
        if (list == null) {
            return null;
        }
        double d2;
        double d3 = Double.MAX_VALUE;

        Iterator<Camera.Size> it = list.iterator();
        while (true) {
            d2 = d3;
            if (it.hasNext()) {
                Camera.Size next = it.next();
                double d4 = ((double) next.width) / ((double) next.height);
                if (!(Math.abs(d4 - d) > 0.1d || Math.abs(next.height - i2) >= d2)) {
                    d2 = (double) Math.abs(next.height - i2);
                    size = next;
                    d3 = d2;
                }
            } else {
                if (size == null) {
                    double d5 = Double.MAX_VALUE;
                    Iterator<Camera.Size> it2 = list.iterator();
                    while (true) {
                        d3 = d5;
                        if (!it2.hasNext()) {
                            return size;
                        }
                        Camera.Size next2 = it2.next();
                        if (((double) Math.abs(next2.height - i2)) < d3) {
                            size = next2;
                            d5 = (double) Math.abs(next2.height - i2);
                        }
                    }
                }
                return size;
            }
        }
    }

    /**
     * Relies on onMeasure having set mPreviewSize before the surface changes.
     */
    public void surfaceChanged(SurfaceHolder surfaceholder, int i, int i2, int i3) {
        if (this.mCamera != null) {
            Camera.Parameters parameters = this.mCamera.getParameters();
            parameters.setPreviewSize(this.mPreviewSize.width, this.mPreviewSize.height);
            requestLayout();
            this.mCamera.setParameters(parameters);
            this.mCamera.startPreview();
        }
    }
}
