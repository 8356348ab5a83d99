/*
 * Constructing a store copies the defaults, so later puts never change the map that was passed in.
 */
package config;

import java.util.HashMap;
import java.util.Map;

/**
 * In-memory settings store, started from a copy of the given defaults.
 */
public class ConfigStore extends HashMap<String, Object> {

    public ConfigStore(Map<String, ?> defaults) {
        super(defaults);
    }
}
