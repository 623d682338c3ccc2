/*
 * Tests TextSurfaceView's drawing against RecordingHolder. The holder records the x, y and elapsed
 * milliseconds of every drawText between surfaceCreated and surfaceDestroyed. The first two tests
 * sleep while the view draws, then read the records to check scrolling speed, static placement,
 * and that drawing stops with the surface. The last test checks that SubTitleView sets an
 * animation only for a known effect.
 */
package com.garrozo.hyclient.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.View;
import android.widget.FrameLayout;

import com.garrozo.hyclient.database.bean.Subtitle;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class TextSurfaceViewTest {

    /** A surface whose frames record where the text went. */
    static class RecordingHolder implements SurfaceHolder {
        /**
         * The list is synchronized because the view appends frames while the test thread sleeps
         * and then reads them.
         */
        final List<float[]> texts = Collections.synchronizedList(new ArrayList<float[]>());
        final long created = System.currentTimeMillis();
        /**
         * The canvas is 400x40, matching the view. Its drawText only records the call and draws
         * nothing.
         */
        final Canvas canvas = new Canvas(Bitmap.createBitmap(400, 40, Bitmap.Config.ARGB_8888)) {
            @Override
            public void drawText(String text, float x, float y, Paint paint) {
                // Each record is {x, y, milliseconds since the holder was made}.
                texts.add(new float[]{x, y, System.currentTimeMillis() - created});
            }
        };

        @Override
        public Canvas lockCanvas() {
            // Every frame gets the same canvas, and unlockCanvasAndPost discards it, so only the
            // drawText records matter.
            return canvas;
        }

        @Override
        public void unlockCanvasAndPost(Canvas canvas) {
        }

        @Override public void addCallback(Callback callback) { }
        @Override public void removeCallback(Callback callback) { }
        @Override public boolean isCreating() { return false; }
        @Override public void setType(int type) { }
        @Override public void setFixedSize(int width, int height) { }
        @Override public void setSizeFromLayout() { }
        @Override public void setFormat(int format) { }
        @Override public void setKeepScreenOn(boolean screenOn) { }
        @Override public Canvas lockCanvas(Rect dirty) { return canvas; }
        @Override public Rect getSurfaceFrame() { return new Rect(0, 0, 400, 40); }
        @Override public Surface getSurface() { return null; }
    }

    /**
     * Builds a 400x40 view. Effect 5 turns movement off, the effect number also serves as the
     * orientation, and the same number is passed as both alignment and speed.
     */
    private static TextSurfaceView subtitle(int effect, int speed, boolean loop) {
        TextSurfaceView view = new TextSurfaceView(RuntimeEnvironment.getApplication());
        view.setContent("欢迎光临");
        view.setFontColor("#FFFFFF");
        view.setMove(effect != 5);
        view.setAlign(speed);
        view.setSpeed(speed);
        view.setOrientation(effect);
        view.setLoop(loop);
        view.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(40, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 400, 40);
        return view;
    }

    @Test
    public void scrollsLeftBySpeedAndStopsWithItsSurface() throws Exception {
        // Effect 1, speed 3, looping.
        TextSurfaceView view = subtitle(1, 3, true);
        RecordingHolder holder = new RecordingHolder();
        view.surfaceCreated(holder);
        Thread.sleep(1000);
        view.surfaceDestroyed(holder);

        float[] first = holder.texts.get(0);
        float[] last = holder.texts.get(holder.texts.size() - 1);
        // The first frame draws the text at x = 400, the right edge of the view.
        assertEquals(400, first[0], 0.5);
        // 70 px a second, give or take a frame
        float moved = first[0] - last[0];
        // The expected distance is 70 px per second times the elapsed time: 950 ms between the
        // first and last records gives 66.5 px, which `moved` must match within 10. `expected >
        // 40` requires about 572 ms or more of drawing.
        float expected = 70 * (last[2] - first[2]) / 1000;
        assertTrue("moved " + moved + ", expected " + expected, expected > 40 && Math.abs(moved - expected) < 10);
        // The y coordinate is unchanged, so the scroll is purely horizontal.
        assertEquals(first[1], last[1], 0.01);

        int frames = holder.texts.size();
        // No frames may be added in the 200 ms after surfaceDestroyed.
        Thread.sleep(200);
        assertEquals(frames, holder.texts.size());
    }

    @Test
    public void staticTextIsDrawnOnceWhereItIsAligned() throws Exception {
        // Effect 5 stops movement, with 6 as the alignment and no loop.
        TextSurfaceView view = subtitle(5, 6, false);
        RecordingHolder holder = new RecordingHolder();
        view.surfaceCreated(holder);
        Thread.sleep(300);
        view.surfaceDestroyed(holder);
        // Static text yields a single drawText in 300 ms. An x above 200 puts it past the middle
        // of the 400-pixel width.
        assertEquals(1, holder.texts.size());
        assertTrue(holder.texts.get(0)[0] > 200);
    }

    @Test
    public void aSubtitleViewScrollsUpwardsAndHoldsAnUnknownEffectStill() {
        Application app = RuntimeEnvironment.getApplication();
        Subtitle subtitle = new Subtitle();
        subtitle.setTextinfcontent("欢迎光临");
        subtitle.setColor("#FFFFFF");
        subtitle.setSpeed(2);
        subtitle.setEffect("3");
        FrameLayout frame = new FrameLayout(app);
        SubTitleView upwards = new SubTitleView(app, 60, "S1");
        frame.addView(upwards, new FrameLayout.LayoutParams(400, 60));
        // Effect "3" at speed 2 on a 400x60 view gives an animation with a positive duration.
        upwards.setAnimation(subtitle, 60, 400, 0);
        assertTrue(upwards.getAnimation().getDuration() > 0);

        subtitle.setEffect("9");
        SubTitleView still = new SubTitleView(app, 60, "S2");
        frame.addView(still, new FrameLayout.LayoutParams(400, 60));
        still.setAnimation(subtitle, 60, 400, 0);
        // The unknown effect "9" leaves the view with no animation rather than failing.
        assertNull(still.getAnimation());
    }
}
