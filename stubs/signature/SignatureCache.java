// Stand-in for Glide's per-package cache of app-version keys.
package signature;

import java.util.concurrent.ConcurrentHashMap;

import key.Key;

public final class SignatureCache {
    public static final ConcurrentHashMap<String, Key> cache = new ConcurrentHashMap<>();
}
