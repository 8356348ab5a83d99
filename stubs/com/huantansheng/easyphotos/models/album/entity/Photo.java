/*
 * Only path and selected; EasyPhotos' Photo also carries name, size and dimensions.
 */
package com.huantansheng.easyphotos.models.album.entity;

/** Stand-in for EasyPhotos' Photo: one picture of the album, its file path and whether it is selected. */
public class Photo {
    public String path;
    public boolean selected;
}
