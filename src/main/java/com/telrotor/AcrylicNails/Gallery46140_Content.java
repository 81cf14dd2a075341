/*
 * Constructs Gallery46140's photo detail screen from its gallery class, title, photo file list and
 * asset folder.
 */
package com.telrotor.AcrylicNails;

/**
 * Gallery46140's detail screen.
 */
public class Gallery46140_Content extends PhotoContentActivity {

    public Gallery46140_Content() {
        // The gallery class becomes the Up target, and the folder is prefixed to each photo entry.
        super(Gallery46140.class, R.string.Gallery46140_activity_title, R.array.Gallery46140_photo_files,
                "Gallery46140/gallery_0/");
    }
}
