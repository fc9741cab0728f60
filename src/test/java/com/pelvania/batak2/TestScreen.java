/*
 * Acts as the game view's SurfaceHolder. Each lockCanvas gives a canvas over an off-screen bitmap
 * that also records drawn texts, and unlockCanvasAndPost copies that bitmap and text list into the
 * shown copies and counts the frame. The render thread draws while the test thread reads pixels,
 * texts and frame counts, so all shown state is behind the object's lock. The static reflection
 * helpers read or write a declared field or call a declared method on the object's runtime class.
 */
package com.pelvania.batak2;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.media.ImageReader;
import android.view.Surface;
import android.view.SurfaceHolder;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

/**
 * The host's part that Robolectric lacks: a SurfaceHolder with a valid surface whose canvas draws
 * on a bitmap, so tests can read each finished frame's pixels and texts. Also reads and sets
 * GameView's private state.
 */
class TestScreen implements SurfaceHolder {
    static final int WIDTH = 320, HEIGHT = 470;
    /**
     * The ImageReader gives getSurface a real Surface, but the frames are drawn on the bitmaps,
     * never on this surface.
     */
    private final Surface surface =
            ImageReader.newInstance(WIDTH, HEIGHT, PixelFormat.RGBA_8888, 2).getSurface();
    private final Bitmap drawing = Bitmap.createBitmap(WIDTH, HEIGHT, Bitmap.Config.ARGB_8888);
    /**
     * Two bitmaps: drawing is written during a frame, and shown only changes on post, so readers
     * never see a half-drawn frame.
     */
    private final Bitmap shown = Bitmap.createBitmap(WIDTH, HEIGHT, Bitmap.Config.ARGB_8888);
    private List<String> drawingTexts = new ArrayList<>();
    private List<String> shownTexts = new ArrayList<>();
    private int frames;

    @Override public Canvas lockCanvas() {
        // Starts a new list for each frame, so the list handed over on post is not added to again.
        drawingTexts = new ArrayList<>();
        return new Canvas(drawing) {
            @Override public void drawText(String text, float x, float y, Paint paint) {
                // Texts are stored trimmed, so tests can match labels without their padding.
                drawingTexts.add(text.trim());
                super.drawText(text, x, y, paint);
            }
        };
    }

    @Override public synchronized void unlockCanvasAndPost(Canvas canvas) {
        new Canvas(shown).drawBitmap(drawing, 0, 0, null);
        shownTexts = drawingTexts;
        frames++;
    }

    /**
     * Masks off alpha so the result compares to 0xRRGGBB constants.
     */
    synchronized int pixel(int x, int y) { return shown.getPixel(x, y) & 0xFFFFFF; }
    synchronized List<String> texts() { return shownTexts; }
    synchronized int frames() { return frames; }

    synchronized void save(File file) throws IOException {
        try (FileOutputStream out = new FileOutputStream(file)) {
            shown.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    @Override public Surface getSurface() { return surface; }
    /**
     * The dirty rectangle is ignored and the whole surface is redrawn.
     */
    @Override public Canvas lockCanvas(Rect dirty) { return lockCanvas(); }
    @Override public Rect getSurfaceFrame() { return new Rect(0, 0, WIDTH, HEIGHT); }
    @Override public void addCallback(Callback callback) {}
    @Override public void removeCallback(Callback callback) {}
    @Override public boolean isCreating() { return false; }
    @Override public void setType(int type) {}
    @Override public void setFixedSize(int width, int height) {}
    @Override public void setSizeFromLayout() {}
    @Override public void setFormat(int format) {}
    @Override public void setKeepScreenOn(boolean screenOn) {}

    @SuppressWarnings("unchecked")
    static <T> T get(Object o, String name) {
        try {
            // getDeclaredField searches only the runtime class itself, so fields of superclasses
            // are not found. A missing name fails as an AssertionError.
            Field f = o.getClass().getDeclaredField(name);
            f.setAccessible(true);
            return (T) f.get(o);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    static void set(Object o, String name, Object value) {
        try {
            Field f = o.getClass().getDeclaredField(name);
            f.setAccessible(true);
            f.set(o, value);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    @SuppressWarnings("unchecked")
    static <T> T call(Object o, String name, Object... args) {
        for (Method m : o.getClass().getDeclaredMethods()) {
            // Takes the first declared method that matches by name and argument count. Argument
            // types are not compared, and primitive parameters are unboxed by invoke.
            if (m.getName().equals(name) && m.getParameterCount() == args.length) {
                try {
                    m.setAccessible(true);
                    return (T) m.invoke(o, args);
                } catch (ReflectiveOperationException e) {
                    throw new AssertionError(e);
                }
            }
        }
        throw new AssertionError("no method " + name);
    }
}
