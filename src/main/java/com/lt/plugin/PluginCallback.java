package com.lt.plugin;

/**
 * The result of a plugin's Java call: for PAlibc, code 0 or 1 and a message.
 */
public interface PluginCallback<K, V> {
    void onResult(K k, V v);
}
