/*
 * Hosts the OpenGL drawing surface and is its own renderer, handing surface creation, resizing and
 * every frame to native code. The static native setters and getters give the listeners access to
 * theme, bands, mode and speed settings kept on the native side. The two process methods feed
 * audio from the microphone and visualizer sources into that same native side.
 */
package com.welvevik.discolights;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.util.AttributeSet;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * An implementation of GLSurfaceView that uses the dedicated surface for
 * displaying OpenGL rendering.
 */
public class ColorPanel extends GLSurfaceView implements GLSurfaceView.Renderer
{
    public ColorPanel(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        setFocusable(true);
        // Registering itself as renderer starts the GL thread. The three callbacks below then run
        // on that thread, not the UI thread, so native rendering calls come from there.
        setRenderer(this);
    }

    @Override
    public void onDrawFrame(GL10 gl)
    {
        nativeRender();
    }

    @Override
    public void onSurfaceChanged(GL10 gl, int width, int height)
    {
        nativeResize(width, height);
    }

    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig config)
    {
        nativeInit();
    }

    private static native void nativeInit();

    private static native void nativeResize(int w, int h);

    private static native void nativeRender();

    private static native void nativeDone();

    public static native void setTheme(int theme);

    public static native int getTheme();

    public static native void setBandsId(int bandsId);

    public static native int getBandsId();

    public static native int getCustomColor();

    public static native void setMode(int mode, int speed);
    
    public static native int getMode();

    public static native void processVisInput(byte[] fft, int sampleCount, int sampleRate);

    public static native void processMicInput(short[] samples, int sampleCount, int channels);
}
