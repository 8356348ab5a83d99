/*
 * A DataSource holding a SettingsHolder and a shared zero-length array, emptyItems.
 */
package model.holder;

import app.config.SettingsHolder;
import data.DataSource;

public class DataHolder implements DataSource {
    public static final Object[] emptyItems;
    public final SettingsHolder delegate = new SettingsHolder();

    static {
        emptyItems = new Object[0];
    }
}
