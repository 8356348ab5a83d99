/*
 * Keeps one static, process-wide list of selected photos and mirrors each photo's membership in
 * its selected flag. Adding sets the flag and appends; removing clears the flag and drops the
 * photo.
 */
package app.photo;

import com.huantansheng.easyphotos.models.album.entity.Photo;

import java.util.ArrayList;

public class PhotoSelection {
    public static ArrayList<Photo> selectedPhotos = new ArrayList<>();

    public static int addPhoto(Photo photo) {
        photo.selected = true;
        selectedPhotos.add(photo);
        // Always returns 0, and nothing stops the same photo being appended twice.
        return 0;
    }

    public static int getSelectedCount() {
        return selectedPhotos.size();
    }

    public static String getPathAt(int index) {
        return selectedPhotos.get(index).path;
    }

    public static boolean isEmpty() {
        return selectedPhotos.isEmpty();
    }

    public static void removeAt(int index) {
        // An index outside the list throws IndexOutOfBoundsException before any flag changes.
        removePhoto(selectedPhotos.get(index));
    }

    public static void removePhoto(Photo photo) {
        photo.selected = false;
        selectedPhotos.remove(photo);
    }
}
