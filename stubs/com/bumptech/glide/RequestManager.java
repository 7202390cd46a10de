// Stand-in for Glide's RequestManager: starts a RequestBuilder for a model.
package com.bumptech.glide;

import android.content.Context;
import android.graphics.drawable.Drawable;

public final class RequestManager {
    public final Glide glide;
    public final Context context;

    public RequestManager(Glide glide, Context context) {
        this.glide = glide;
        this.context = context;
    }

    public RequestBuilder<Drawable> load(Object model) {
        return new RequestBuilder<>(glide, this, Drawable.class, context).load(model);
    }
}
