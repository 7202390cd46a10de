// Stand-in for Glide's app-version signature: a cache key made of the app's version.
package signature;

import key.Key;

/**
 * No equals or hashCode, so equal versions make unequal keys, unlike Glide's.
 */
public final class AppVersionKey implements Key {
    public final String version;

    public AppVersionKey(String version) {
        this.version = version;
    }
}
