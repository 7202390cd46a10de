// Stand-in for Glide's configuration signature: a night-mode value joined to another key.
package signature;

import key.Key;

/**
 * No equals or hashCode, so equal parts make unequal keys, unlike Glide's.
 */
public final class ConfigurationKey implements Key {
    public final int nightMode;
    public final Key key;

    public ConfigurationKey(int nightMode, Key key) {
        this.nightMode = nightMode;
        this.key = key;
    }
}
