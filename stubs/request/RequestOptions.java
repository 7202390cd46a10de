// Stand-in for Glide's RequestOptions: holds the cache signature of a request.
package request;

import key.Key;

public final class RequestOptions {
    public Key signature;

    /**
     * Stores a null key without complaint, unlike Glide, which throws on null.
     */
    public RequestOptions signature(Key key) {
        signature = key;
        return this;
    }
}
