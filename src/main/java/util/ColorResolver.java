package util;

import android.content.Context;

public final class ColorResolver {

    /**
     * The colour of a resource id, resolved against the context's theme.
     */
    public static int getColor(Context context, int id) {
        // Context.getColor is available only from API level 23 on.
        return context.getColor(id);
    }
}
