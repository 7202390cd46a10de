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
    public Object model;
    public boolean isModelSet;
    public final Context context;

    public RequestBuilder(Glide glide, RequestManager requestManager, Class<T> transcodeClass, Context context) {
        this.context = context;
    }

    public RequestBuilder<T> load(Object model) {
        this.model = model;
        isModelSet = true;
        return this;
    }

    /**
     * The options are ignored here, unlike Glide, which applies them to the request.
     */
    public RequestBuilder<T> apply(RequestOptions options) {
        return this;
    }

    /**
     * Other models, such as files or URIs, set nothing here, whereas Glide loads them.
     */
    public void into(ImageView view) {
        if (model instanceof Integer) {
            view.setImageResource((Integer) model);
        } else if (model instanceof String && ((String) model).startsWith("http")) {
            final String url = (String) model;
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
