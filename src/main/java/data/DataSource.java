package data;

/**
 * Marker type of the app's data holders (DataHolder).
 */
public interface DataSource {
}
