/*
 * Constructs Gallery196979's photo detail screen from its gallery class, title, photo file list
 * and asset folder.
 */
package com.telrotor.AcrylicNails;

/**
 * Gallery196979's detail screen.
 */
public class Gallery196979_Content extends PhotoContentActivity {

    public Gallery196979_Content() {
        // The gallery class becomes the Up target, and the folder is prefixed to each entry of the
        // photo list.
        super(Gallery196979.class, R.string.Gallery196979_activity_title, R.array.Gallery196979_photo_files,
                "Gallery196979/gallery_8/");
    }
}
