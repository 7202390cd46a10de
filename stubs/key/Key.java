// Stand-in for Glide's cache Key.
package key;

public interface Key {
}
