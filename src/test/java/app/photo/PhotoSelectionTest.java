/*
 * Checks the static photo selection: adding a photo marks it selected and appends it in order.
 * Removing by index unmarks that photo and shifts later ones down, so "/b.jpg" moves from index 1
 * to 0.
 */
package app.photo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.huantansheng.easyphotos.models.album.entity.Photo;

import org.junit.Test;

/** The shared photo selection. */
public class PhotoSelectionTest {

    private static Photo photo(String path) {
        Photo photo = new Photo();
        photo.path = path;
        return photo;
    }

    @Test
    public void addCountPathRemove() {
        // The selection is a static list, so it is cleared first; photos left by other tests would
        // shift the count and the indices.
        PhotoSelection.selectedPhotos.clear();
        Photo first = photo("/a.jpg");
        PhotoSelection.addPhoto(first);
        PhotoSelection.addPhoto(photo("/b.jpg"));
        assertTrue(first.selected);
        assertEquals(2, PhotoSelection.getSelectedCount());
        assertEquals("/b.jpg", PhotoSelection.getPathAt(1));
        PhotoSelection.removeAt(0);
        assertFalse(first.selected);
        assertEquals("/b.jpg", PhotoSelection.getPathAt(0));
        assertFalse(PhotoSelection.isEmpty());
    }
}
