/*
 * Plays a frame-by-frame animation on a SurfaceView and draws each frame twice, once centred in
 * each half of the screen. When the surface is created, a new AnimationThread starts. It reads the
 * frame list from an XML animation resource, then loops: draw one frame, post it, and sleep for
 * that frame's duration. The shared lock makes two steps mutually exclusive: surfaceDestroyed
 * clearing the running flag, and the thread's per-frame check-and-draw. So a stop waits for any
 * frame in progress to finish.
 */
package com.renravio.launcher.install;

import android.content.Context;
import android.content.res.XmlResourceParser;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.WindowManager;

import com.renravio.launcher.NcyApp;
import com.renravio.launcher.R;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class InstallSurfaceView extends SurfaceView implements SurfaceHolder.Callback {

    /**
     * Held by surfaceDestroyed and by each draw pass in the render thread; the thread sleeps
     * outside it, so stopping is never blocked for a whole frame duration.
     */
    private final Object lock = new Object();
    private AnimationThread renderThread;

    public InstallSurfaceView(Context context) {
        super(context);
        //添加回调
        SurfaceHolder holder = getHolder();
        holder.addCallback(this);
    }


    public void surfaceChanged(SurfaceHolder holder, int format,
                               int width, int height) {

    }

    /**
     * Each new surface gets a fresh thread, because a Thread can be started only once; the
     * previous thread returns from run once its running flag has been cleared.
     */
    public void surfaceCreated(SurfaceHolder holder) {
        //启动动画
        renderThread = new AnimationThread(holder);
        renderThread.startAnimation();
    }

    public void surfaceDestroyed(SurfaceHolder holder) {
        synchronized (lock) {
            renderThread.stopAnimation();
        }
    }

    public static class FrameInfo {
        public int drawableRes;
        public int duration;
    }

    public class AnimationThread extends Thread {

        /**
         * Set before start() and cleared by stopAnimation; run reads it only while holding the
         * outer lock.
         */
        private boolean running = false;
        private List<FrameInfo> frames = new ArrayList<>();
        /**
         * Index of the next frame to draw; drawFrame wraps it to 0 when it reaches the list size
         * and advances it after each draw.
         */
        private int frameIndex = 0;
        private SurfaceHolder holder;
        /**
         * Longer side of the display in pixels, used as the full width that is split into two
         * halves.
         */
        private int screenSize = 0;
        /**
         * Decoded once in run and then passed as inBitmap to every later decode, so frames are
         * decoded into its memory instead of into new allocations where the platform allows it.
         */
        private Bitmap currentFrame;

        public AnimationThread(SurfaceHolder holder) {
            this.holder = holder;
        }

        private void drawFrame(Canvas canvas) {

            // Clearing with CLEAR first means nothing from the previous frame shows through; the
            // dark fill then gives an opaque background.
            canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
            canvas.drawColor(Color.parseColor("#262626"));

            // Wrap before reading: after the last frame, frameIndex equals the size, so drawing
            // restarts at frame 0.
            if (frameIndex == frames.size()) {
                frameIndex = 0;
            }
            Bitmap bitmap = decodeFrame(frames.get(frameIndex).drawableRes);
            // The left copy is centred in the left half and the right copy in the right half. For
            // example, screenSize 1920 and a 400 px bitmap give x = (960 - 400) / 2 = 280 and x =
            // 1440 - 200 = 1240.
            canvas.drawBitmap(bitmap, (screenSize / 2 - bitmap.getWidth()) / 2, 0, null);
            canvas.drawBitmap(bitmap, screenSize * 3 / 4 - bitmap.getWidth() / 2, 0, null);
            frameIndex++;

        }

        /**
         * Builds frames from the animation XML, one FrameInfo per item tag in document order; a
         * parse error stops reading and keeps the frames collected so far.
         */
        private void loadFrames() {
            XmlResourceParser parser = NcyApp.getInstance().getResources().getXml(R.drawable.install_land_animation);
            try {
                int event = parser.getEventType();
                while (event != XmlPullParser.END_DOCUMENT) {
                    switch (event) {
                        case XmlPullParser.START_DOCUMENT:

                            break;
                        case XmlPullParser.START_TAG:
                            //解析帧
                            if (parser.getName().equals("item")) {
                                int drawable = 0;
                                int duration = 1000;
                                for (int i = 0; i < parser.getAttributeCount(); i++) {
                                    if (parser.getAttributeName(i).equals("drawable")) {
                                        //去除@
                                        drawable = Integer.parseInt(parser.getAttributeValue(i).substring(1));
                                    } else if (parser.getAttributeName(i).equals("duration")) {
                                        // A missing or non-integer duration keeps the 1000 ms
                                        // default.
                                        duration = parser.getAttributeIntValue(i, 1000);
                                    }
                                }
                                FrameInfo frameInfo = new FrameInfo();
                                frameInfo.drawableRes = drawable;
                                frameInfo.duration = duration;
                                frames.add(frameInfo);
                            }
                            break;
                        case XmlPullParser.END_TAG:

                            break;

                    }
                    event = parser.next();
                }
            } catch (IOException e) {
                e.printStackTrace();
            } catch (XmlPullParserException e) {
                e.printStackTrace();
            }
        }

        /**
         * Takes the larger of width and height, so the result is the landscape width whatever the
         * current orientation.
         */
        private int getScreenSize() {
            Point point = new Point();
            ((WindowManager) NcyApp.getInstance().getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getSize(point);
            return Math.max(point.x, point.y);
        }

        public Bitmap decodeFrame(int resId) {
            final BitmapFactory.Options options = new BitmapFactory.Options();
            // One byte per pixel, and inSampleSize 2 halves each dimension, so each frame holds a
            // quarter of the source pixel count.
            options.inPreferredConfig = Bitmap.Config.ALPHA_8;
            options.inSampleSize = 2;
            // A bitmap must be mutable to serve as a later inBitmap; on the first call
            // currentFrame is still null, so a new bitmap is allocated.
            options.inMutable = true;
            options.inBitmap = currentFrame;
            InputStream in = NcyApp.getInstance().getResources().openRawResource(resId);
            try {
                return BitmapFactory.decodeStream(in, null, options);
            } finally {
                try {
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        public void startAnimation() {
            // running must be true before start(), or the first loop pass in run would return at
            // once.
            running = true;
            start();
        }

        public void stopAnimation() {
            running = false;
        }

        /**
         * Loading and the first decode happen on this thread, off the UI thread; frame 0 is
         * decoded here only to create the reusable currentFrame.
         */
        public void run() {
            loadFrames();
            screenSize = getScreenSize();
            currentFrame = decodeFrame(frames.get(0).drawableRes);
            while (true) {
                synchronized (lock) {
                    // checked under the lock so no frame is drawn after the surface is gone
                    if (!running) {
                        return;
                    }
                    // lockCanvas can return null when no valid surface is available; such a pass
                    // draws nothing and frameIndex does not advance.
                    Canvas canvas = holder.lockCanvas();
                    if (canvas != null) {
                        drawFrame(canvas);
                        holder.unlockCanvasAndPost(canvas);
                    }
                }
                try {
                    // frameIndex has moved past the frame just drawn
                    Thread.sleep(frames.get(Math.max(frameIndex - 1, 0)).duration);
                } catch (InterruptedException e) {
                    // An interrupt only cuts the delay short; the loop carries on until running is
                    // cleared.
                    e.printStackTrace();
                }
            }
        }
    }
}
