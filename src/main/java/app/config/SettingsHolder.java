/*
 * Holds one ConfigStore, built from ConfigKeys.DEFAULT, as a public final field.
 */
package app.config;

import config.ConfigKeys;
import config.ConfigStore;

public final class SettingsHolder {
    public final ConfigStore settings = new ConfigStore(ConfigKeys.DEFAULT);
}
