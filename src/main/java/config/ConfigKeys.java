/*
 * Defines no keys yet: DEFAULT is an empty, unmodifiable map, so a store built from it starts
 * empty.
 */
package config;

import java.util.Collections;
import java.util.Map;

/**
 * Settings keys and their default values; DEFAULT is the start state of a ConfigStore.
 */
public final class ConfigKeys {
    public static final Map<String, Object> DEFAULT = Collections.emptyMap();

    private ConfigKeys() {
    }
}
