package com.telvatia.smarttorch.multimode;

/**
 * Callbacks for accelerometer readings and detected shakes; ActivityMain registers itself through
 * AccelerometerManager.startListening.
 */
public interface AccelerometerListener {
	 
    /** 
     * Called when acceleration has changed 
     * 
     * @param x acceleration on the X axis in m/s2 
     * @param y acceleration on the Y axis in m/s2 
     * @param z acceleration on the Z axis in m/s2 
     */ 
    public void onAccelerationChanged(float x, float y, float z); 
 
    /** 
     * Called when the device is shacken 
     * 
     * @param force acceleration of the shake 
     */ 
    public void onShake(float force); 
}
