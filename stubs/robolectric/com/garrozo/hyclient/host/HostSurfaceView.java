/*
 * Host part, not the app: Robolectric never creates a SurfaceView's surface, so VideoView would
 * never open its MediaPlayer and the subtitle view would never draw. This shadow creates the
 * surface when the view is attached to its window and destroys it when it is detached, as a
 * device does; its canvas is a bitmap of the view's size.
 */
package com.garrozo.hyclient.host;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowSurfaceView;

import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

@Implements(SurfaceView.class)
public class HostSurfaceView extends ShadowSurfaceView {

    @RealObject
    private SurfaceView realView;
    private final Holder holder = new Holder();

    /** What was last drawn on the view's surface. */
    public static Bitmap surfaceOf(SurfaceView view) {
        return ((HostSurfaceView) Shadow.extract(view)).holder.bitmap;
    }

    @Override
    @Implementation
    protected SurfaceHolder getHolder() {
        return holder;
    }

    @Override
    @Implementation
    protected void onAttachedToWindow() {
        holder.created = true;
        for (SurfaceHolder.Callback callback : holder.callbacks) {
            callback.surfaceCreated(holder);
            callback.surfaceChanged(holder, PixelFormat.RGBA_8888, realView.getWidth(), realView.getHeight());
        }
    }

    @Implementation
    protected void onDetachedFromWindow() {
        holder.created = false;
        for (SurfaceHolder.Callback callback : holder.callbacks) {
            callback.surfaceDestroyed(holder);
        }
    }

    /** The surface: a bitmap as large as the view. */
    private class Holder implements SurfaceHolder {
        final Set<Callback> callbacks = new CopyOnWriteArraySet<>();
        volatile boolean created;
        private Bitmap bitmap;

        @Override
        public void addCallback(Callback callback) {
            callbacks.add(callback);
        }

        @Override
        public void removeCallback(Callback callback) {
            callbacks.remove(callback);
        }

        @Override
        public synchronized Canvas lockCanvas() {
            int width = realView.getWidth();
            int height = realView.getHeight();
            if (!created || width <= 0 || height <= 0) {
                return null;
            }
            if (bitmap == null || bitmap.getWidth() != width || bitmap.getHeight() != height) {
                bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            }
            return new Canvas(bitmap);
        }

        @Override
        public Canvas lockCanvas(Rect dirty) {
            return lockCanvas();
        }

        @Override
        public void unlockCanvasAndPost(Canvas canvas) {
        }

        @Override
        public boolean isCreating() {
            return false;
        }

        @Override
        public Rect getSurfaceFrame() {
            return new Rect(0, 0, realView.getWidth(), realView.getHeight());
        }

        @Override
        public Surface getSurface() {
            return null;
        }

        @Override public void setType(int type) { }
        @Override public void setFixedSize(int width, int height) { }
        @Override public void setSizeFromLayout() { }
        @Override public void setFormat(int format) { }
        @Override public void setKeepScreenOn(boolean screenOn) { }
    }
}
