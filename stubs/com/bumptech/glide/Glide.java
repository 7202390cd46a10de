// Stand-in for the Glide 4 image loader (only the members the app calls): the real library comes
// as an aar whose androidx dependencies a Maven build cannot put on its class path.
package com.bumptech.glide;

import android.content.Context;

public final class Glide {

    public static RequestManager with(Context context) {
        return new RequestManager(new Glide(), context);
    }
}
