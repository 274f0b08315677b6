/*
 * A Robolectric microphone source that yields a sine wave; position is volatile so that test
 * threads can watch the reader's progress.
 */
package com.welvevik.discolights;

import org.robolectric.shadows.ShadowAudioRecord;

/**
 * A sine in the microphone: length samples at 44100 Hz, then nothing.
 */
final class Tone implements ShadowAudioRecord.AudioRecordSource
{
    private final double hz;
    private final int amplitude;
    private final int length;
    volatile int position;

    Tone(double hz, int amplitude, int length)
    {
        this.hz = hz;
        this.amplitude = amplitude;
        this.length = length;
    }

    @Override
    public int readInShortArray(short[] data, int offset, int size, boolean isBlocking)
    {
        // With length 44100 and reads of 1024, there are 43 full reads, then one of 68, and then
        // reads of 0.
        int n = Math.min(size, length - position);
        for (int i = 0; i < n; i++)
            data[offset + i] = (short) (amplitude * Math.sin(2 * Math.PI * hz * (position + i) / 44100));
        position += n;
        return n;
    }
}
