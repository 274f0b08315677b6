/*
 * The colour engine behind ColorPanel: turns microphone samples and the Visualizer's FFT into a
 * level for each band and clears the GL ES 1 surface to the bands' colours. The static state is
 * shared by the audio threads and the render thread, under one lock.
 */
#include <jni.h>
#include <GLES/gl.h>
#include <math.h>
#include <pthread.h>
#include <time.h>

#define FN(type, name, ...) \
    JNIEXPORT type JNICALL Java_com_welvevik_discolights_ColorPanel_##name(JNIEnv *env, jclass cls, ##__VA_ARGS__)
#define MAX_BANDS 4
#define THEMES 5
#define FLOOR 1e-8f     /* energy below this is silence */
#define PEAK_FALL 0.99f /* the peak falls by this each capture */

/* the upper edge in Hz of each band, from bass to treble, for each bands id */
static const float edges[][MAX_BANDS] = {
    { 22050 },
    { 250, 22050 },
    { 250, 2000, 22050 },
    { 150, 600, 2500, 22050 },
};
#define BANDS_IDS ((int) (sizeof(edges) / sizeof(edges[0])))

/* a colour for each band, 0xRRGGBB */
static const int palettes[THEMES][MAX_BANDS] = {
    { 0xff0000, 0x00ff00, 0x0000ff, 0xffff00 },
    { 0xff2000, 0xff8000, 0xffd000, 0xffffff },
    { 0x000080, 0x0060ff, 0x00ffff, 0xffffff },
    { 0x004000, 0x40c000, 0xc0ff00, 0xffff80 },
    { 0xff00ff, 0x00ffff, 0xffff00, 0x00ff00 },
};

static pthread_mutex_t lock = PTHREAD_MUTEX_INITIALIZER;
static int theme, bandsId = BANDS_IDS - 1, mode, speed;
static double modeStart;
static float peak, level[MAX_BANDS];

static double now(void)
{
    struct timespec t;
    clock_gettime(CLOCK_MONOTONIC, &t);
    return t.tv_sec + t.tv_nsec / 1e9;
}

static int clamp(int value, int max)
{
    return value < 0 ? 0 : value > max ? max : value;
}

/* adds the power of one spectrum bin to the band that holds its frequency */
static void addBin(float *energy, float hz, float power)
{
    for (int b = 0; b <= bandsId; b++)
        if (hz < edges[bandsId][b])
        {
            energy[b] += power;
            return;
        }
}

/* each band's level is its energy against the peak of all bands, which falls slowly */
static void update(const float *energy)
{
    float top = 0;
    for (int b = 0; b < MAX_BANDS; b++)
        top = fmaxf(top, energy[b]);
    peak = fmaxf(top, peak * PEAK_FALL);
    for (int b = 0; b < MAX_BANDS; b++)
        level[b] = energy[b] / fmaxf(peak, FLOOR);
}

/* each band's palette colour times its level; mode 1 turns the palette a step every 60 / speed s */
static int color(void)
{
    pthread_mutex_lock(&lock);
    int step = mode == 1 ? (int) ((now() - modeStart) * speed / 60) : 0;
    float rgb[3] = { 0, 0, 0 };
    for (int b = 0; b <= bandsId; b++)
        for (int c = 0; c < 3; c++)
            rgb[c] += (palettes[theme][(b + step) % MAX_BANDS] >> (16 - 8 * c) & 255) * level[b];
    int argb = 0xff000000;
    for (int c = 0; c < 3; c++)
        argb |= clamp((int) rgb[c], 255) << (16 - 8 * c);
    pthread_mutex_unlock(&lock);
    return argb;
}

FN(void, nativeInit)
{
    glDisable(GL_DITHER);
    glDisable(GL_DEPTH_TEST);
}

FN(void, nativeResize, jint w, jint h)
{
    glViewport(0, 0, w, h);
}

FN(void, nativeRender)
{
    int argb = color();
    glClearColor((argb >> 16 & 255) / 255.f, (argb >> 8 & 255) / 255.f, (argb & 255) / 255.f, 1);
    glClear(GL_COLOR_BUFFER_BIT);
}

FN(void, setTheme, jint t)
{
    theme = clamp(t, THEMES - 1);
}

FN(jint, getTheme)
{
    return theme;
}

FN(void, setBandsId, jint id)
{
    pthread_mutex_lock(&lock);
    bandsId = clamp(id, BANDS_IDS - 1);
    peak = 0;
    for (int b = 0; b < MAX_BANDS; b++)
        level[b] = 0;
    pthread_mutex_unlock(&lock);
}

FN(jint, getBandsId)
{
    return bandsId;
}

FN(void, setMode, jint m, jint s)
{
    pthread_mutex_lock(&lock);
    mode = m;
    speed = s;
    modeStart = now();
    pthread_mutex_unlock(&lock);
}

FN(jint, getMode)
{
    return mode;
}

FN(jint, getCustomColor)
{
    return color();
}

/* frames of `channels` consecutive 16-bit samples at 44100 Hz, averaged, then a plain DFT */
FN(void, processMicInput, jshortArray samples, jint sampleCount, jint channels)
{
    float x[sampleCount], power[sampleCount / 2], energy[MAX_BANDS] = { 0 };
    jshort *s = (*env)->GetShortArrayElements(env, samples, NULL);
    for (int i = 0; i < sampleCount; i++)
    {
        x[i] = 0;
        for (int c = 0; c < channels; c++)
            x[i] += s[i * channels + c] / (32768.f * channels);
    }
    (*env)->ReleaseShortArrayElements(env, samples, s, JNI_ABORT);

    /* the spectrum is worked out before taking the lock, so the render thread doesn't wait for it */
    for (int k = 1; k < sampleCount / 2; k++)
    {
        float re = 0, im = 0;
        for (int i = 0; i < sampleCount; i++)
        {
            re += x[i] * cosf(2 * M_PI * k * i / sampleCount);
            im -= x[i] * sinf(2 * M_PI * k * i / sampleCount);
        }
        power[k] = (re * re + im * im) / sampleCount / sampleCount;
    }
    pthread_mutex_lock(&lock);
    for (int k = 1; k < sampleCount / 2; k++)
        addBin(energy, k * 44100.f / channels / sampleCount, power[k]);
    update(energy);
    pthread_mutex_unlock(&lock);
}

/* fft[2k] and fft[2k + 1] are the real and imaginary parts of bin k, at k * rate / n Hz */
FN(void, processVisInput, jbyteArray fft, jint n, jint rate)
{
    float energy[MAX_BANDS] = { 0 };
    jbyte *f = (*env)->GetByteArrayElements(env, fft, NULL);
    pthread_mutex_lock(&lock);
    for (int k = 1; k < n / 2; k++)
        addBin(energy, (float) k * rate / n, (f[2 * k] * f[2 * k] + f[2 * k + 1] * f[2 * k + 1]) / 16384.f);
    update(energy);
    pthread_mutex_unlock(&lock);
    (*env)->ReleaseByteArrayElements(env, fft, f, JNI_ABORT);
}
