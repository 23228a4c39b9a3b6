package com.telvatia.smarttorch.multimode;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;

/**
 * Loudness of the microphone: the peak of the samples read since the last call, where 8 is a
 * clap.
 */
public class SoundMeter {
    private static final int RATE = 8000;

    private AudioRecord mRecorder = null;
    private short[] mBuffer;

    public void start() {
        if (mRecorder == null) {
            int size = AudioRecord.getMinBufferSize(RATE, AudioFormat.CHANNEL_IN_MONO,
                    AudioFormat.ENCODING_PCM_16BIT);
            mRecorder = new AudioRecord(MediaRecorder.AudioSource.MIC, RATE,
                    AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT, size);
            mBuffer = new short[size];
            mRecorder.startRecording();
        }
    }

    public void stop() {
        if (mRecorder != null) {
            mRecorder.stop();
            mRecorder.release();
            mRecorder = null;
        }
    }

    /**
     * The peak scaled so that full scale is near 12; 0 when stopped.
     */
    public double getAmplitude() {
        if (mRecorder == null) {
            return 0;
        }
        int read = mRecorder.read(mBuffer, 0, mBuffer.length, AudioRecord.READ_NON_BLOCKING);
        int peak = 0;
        for (int i = 0; i < read; i++) {
            peak = Math.max(peak, Math.abs(mBuffer[i]));
        }
        return peak / 2700.0;
    }
}
