package com.welvevik.discolights;

/**
 * Abstract class that represents an audio source.
 * 
 *
 */
public abstract class AudioSource implements Runnable
{
    /**
     * Volatile because stop() is called from another thread while run() loops on this one.
     */
    private volatile boolean running = true;

    // data
    public static int sampleCount = 512;
    /**
     * Shared by all sources; 512 * 8 = 4096 shorts.
     */
    public static short[] buffer = new short[sampleCount * 8];
    
    protected int captureCount;

    /*
     * this method is called from the looper thread when the audio source should be initialized. Put initialization code
     * here.
     */
    public abstract void onStart();

    /*
     * this method is called repeatedly, with a pause of ~10 milliseconds, while the audio source is running. Put getting
     * audio data or other operations here.
     */
    public abstract void onTick();

    /*
     * this method is called from the looper thread when audio source should release all its resources.
     */
    public abstract void onStop();

    /**
     * Only clears the flag; onStop() runs later on the source thread after the current tick and
     * sleep finish.
     */
    public final void stop()
    {
        running = false;
    }

    public void run()
    {
        onStart();
        while (running)
        {
            onTick();
            
            // sleep for some milliseconds
            try
            {
                Thread.sleep(10);
            }
            catch (Exception t)
            {

            }
        }

        onStop();
    }
}
