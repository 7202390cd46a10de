// Stand-in for Glide's RequestBuilder: a resource id is set at once; an http(s) URL is fetched
// and decoded on a background thread and set on the main thread.
package com.bumptech.glide;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.widget.ImageView;

import java.io.InputStream;
import java.net.URL;

import request.RequestOptions;

public final class RequestBuilder<T> {
    public Object H;
    public boolean J;
    public final Context C;

    public RequestBuilder(Glide glide, RequestManager requestManager, Class<T> transcodeClass, Context context) {
        C = context;
    }

    public RequestBuilder<T> load(Object model) {
        H = model;
        J = true;
        return this;
    }

    public RequestBuilder<T> apply(RequestOptions options) {
        return this;
    }

    public void into(ImageView view) {
        if (H instanceof Integer) {
            view.setImageResource((Integer) H);
        } else if (H instanceof String && ((String) H).startsWith("http")) {
            final String url = (String) H;
            final Handler main = new Handler(Looper.getMainLooper());
            new Thread(() -> {
                try (InputStream in = new URL(url).openStream()) {
                    final Bitmap bitmap = BitmapFactory.decodeStream(in);
                    main.post(() -> view.setImageBitmap(bitmap));
                } catch (Exception e) {
                    Log.w("Glide", "Cannot load " + url, e);
                }
            }).start();
        }
    }
}
