// Stand-in for Glide's RequestManager: starts a RequestBuilder for a model.
package com.bumptech.glide;

import android.content.Context;
import android.graphics.drawable.Drawable;

public final class RequestManager {
    public final Glide c;
    public final Context d;

    public RequestManager(Glide glide, Context context) {
        c = glide;
        d = context;
    }

    public RequestBuilder<Drawable> load(Object model) {
        return new RequestBuilder<>(c, this, Drawable.class, d).load(model);
    }
}
