/*
 * Loads images from http urls into ImageViews through a static map that caches one bitmap per url.
 * A url seen for the first time is stored with a null value as an in-flight marker, the view gets
 * a shared placeholder, and the download runs on MainThread's executor. When the image decodes,
 * the bitmap is cached and sent to the handler, which sets it on the view. A later request for a
 * url still marked null starts a thread that polls the cache, and the handler then shows the
 * cached bitmap.
 */
package qxyx.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.widget.ImageView;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import app.mainthread.MainThread;

/**
 * In-memory bitmap cache that binds cached images to views.<br/>
 * 
 */
public class ImageLoader {
    
    /**
     * A null value means a download was started for that url but no bitmap has been stored yet; a
     * failed download leaves the null in place.
     */
    public static Map<String, Bitmap> bitmapCache = Collections.synchronizedMap(new HashMap<String, Bitmap>());
    
    public static Drawable placeholder = null;
    
    public static Map getBitmapCache() {
        return bitmapCache;
    }
    
    public static void loadImage(Context context, final String url, final ImageView view) {
        loadImage(context, url, view, 0);
    }

    /**
     * Shows the cached bitmap for the url in the {@link ImageView}.<br/>
     * If the url is cached without a bitmap yet, the cache is polled once a second for up to 30 seconds.
     * An unknown url is registered in the cache, the view gets the placeholder, and the image is fetched.
     * 
     * @param url
     * @param view
     */
    public static void loadImage(Context context, final String url, final ImageView view, int resIdError) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        if (placeholder == null) {
            // The placeholder is created once and shared by every view waiting on a download.
            placeholder = new BitmapDrawable();
        }
        // Only urls containing "http" go on; for example, "/sdcard/a.png" is logged and dropped.
        if (!url.contains("http") && !url.contains("https")) {
            Log.e("dalvotor_sdk", "image url is err " + url);
            return;
        }
        if (bitmapCache != null && bitmapCache.containsKey(url)) {
            Bitmap bitmap = bitmapCache.get(url);
            if (bitmap == null) {
                new Thread(new Runnable() {
                    
                    @Override
                    public void run() {
                        // The cache is polled at most 30 times, one second apart; if the bitmap
                        // never arrives, e.g. because the download failed, the view keeps what it
                        // already shows.
                        for (int i = 0; i < 30; i++) {
                            try {
                                Thread.sleep(1000);
                                Bitmap b = (Bitmap) getBitmapCache().get(url);
                                if (b != null) {
                                    Message msg = new Message();
                                    Bundle bundle = new Bundle();
                                    bundle.putString("url", url);
                                    msg.what = 2;
                                    msg.setData(bundle);
                                    msg.obj = view;
                                    getHandler().sendMessage(msg);
                                    break;
                                }
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                            
                        }
                        
                    }
                }).start();
            } else {
                view.setImageBitmap(bitmap);
            }
            
            return;
        }
        // Marking the url before the fetch makes a second caller for the same url poll instead of
        // starting another download.
        putBitmap(url, null);
        view.setImageDrawable(placeholder);
        // Fetched in the background; the bitmap is cached and handler case 1 shows it.
        MainThread.getExecutor().execute(new Runnable() {
            @Override
            public void run() {
                try {
                    HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
                    Bitmap bitmap = BitmapFactory.decodeStream(conn.getInputStream());
                    conn.disconnect();
                    if (bitmap != null) {
                        putBitmap(url, bitmap);
                        Message msg = handler.obtainMessage(1, view);
                        msg.getData().putString("url", url);
                        msg.getData().putParcelable("bitmap", bitmap);
                        handler.sendMessage(msg);
                    }
                } catch (Exception e) {
                    Log.e("dalvotor_sdk", "image load err " + url, e);
                }
            }
        });
    }
    
    /**
     * Handler() binds to the looper of the thread that first initializes this class, so that must
     * be the main thread for setImageBitmap to run on it.
     */
    public static Handler handler = new Handler() {
        @Override
        public void handleMessage(final Message msg) {
            switch (msg.what) {
            case 1:
                String url1 = msg.getData().getString("url");
                // Case 1 uses the bitmap carried in the message, so it does not read the cache
                // again.
                Bitmap bitmap1 = msg.getData().getParcelable("bitmap");
                ((ImageView)msg.obj).setImageBitmap(bitmap1);
                break;
            case 2: // 当同一张图同一时刻要加载两个view中的其中一个成功，另一个会失败,失败的控件先启动异步读取，成功后直接让它显示成功控件里面的数据
                String url2 = msg.getData().getString("url");
                // Case 2 re-reads the cache, which the polling thread has just seen holding a
                // non-null bitmap.
                if (getBitmapCache().containsKey(url2)) {
                    Bitmap bitmap2 = (Bitmap) getBitmapCache().get(url2);
                    ((ImageView)msg.obj).setImageBitmap(bitmap2);
                }
                break;
            }
        }
    };
    
    public static Handler getHandler() {
        return handler;
    }
    
    /**
     * Writes go through this synchronized method on top of the synchronized map.
     */
    public static synchronized void putBitmap(String url, Bitmap bitmap) {
        bitmapCache.put(url, bitmap);
    }
    
}
