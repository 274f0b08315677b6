/*
 * Records mono 16-bit PCM from the microphone into the shared static buffer inherited from
 * AudioSource, and hands each filled buffer to the native renderer. onStart must run before
 * onTick. Each tick appends whatever the recorder returns until bufferBytes is reached, then
 * resets the fill position. The first six full buffers (capture counts 0 to 5) are discarded and
 * not passed on.
 */
package com.welvevik.discolights;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;

/**
 * Audio source from microphone.
 * 
 *
 */
public final class MicSource extends AudioSource
{
    private static int sampleRate = 44100;
    private static int bytesPerSample = 4;
    private static int captureIntervalMs = 1000/((sampleRate/bytesPerSample)/sampleCount);

    // input buffer
    private int bufferBytes = sampleCount * bytesPerSample;
    /**
     * Position in buffer where the next read writes. With sampleCount 512 and 4 per sample, the
     * fill target is 2048 elements, within the 4096-element shared buffer.
     */
    private int bufferFill = 0;

    private AudioRecord recorder;        
    
    private int readCount;
    
    @Override
    public final void onStart()
    {
        // initialize recorder
        int bufferSize = 4 * AudioRecord.getMinBufferSize(sampleRate, 
               AudioFormat.CHANNEL_CONFIGURATION_MONO,
               AudioFormat.ENCODING_PCM_16BIT);

        recorder= new AudioRecord(MediaRecorder.AudioSource.MIC,
               sampleRate,
               AudioFormat.CHANNEL_CONFIGURATION_MONO,
               AudioFormat.ENCODING_PCM_16BIT,
               bufferSize);
        
        captureCount = 0;
        recorder.startRecording();
    }

    @Override
    public final void onTick()
    {
        // read as much as still fits into the buffer from microphone
        readCount = recorder.read(buffer, 
                    bufferFill, 
                    bufferBytes - bufferFill);
        // A zero or negative result, meaning no data or an error code, leaves the fill position
        // unchanged.
        if (readCount > 0)
        {
            bufferFill += readCount;

            // when the buffer is full
            if (bufferFill >= bufferBytes)
            {
                if (captureCount > 5)
                    ColorPanel.processMicInput(buffer, sampleCount, bytesPerSample);

                // reset buffer and counters
                bufferFill = 0;
                readCount = 0;

                // increase capture counter
                captureCount++;
            }
        }    
    }

    @Override
    public final void onStop()
    {
        // stop receiving data
        try
        {
            recorder.stop();
            recorder.release(); 
            recorder = null;
        }
        catch (Exception t)
        {
            
        }
    }

}
