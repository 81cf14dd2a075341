/*
 * Constructs Gallery46145's photo detail screen from its gallery class, title, photo file list and
 * asset folder.
 */
package com.telrotor.AcrylicNails;

/**
 * Gallery46145's detail screen.
 */
public class Gallery46145_Content extends PhotoContentActivity {

    public Gallery46145_Content() {
        // The gallery class becomes the Up target, and the folder is prefixed to each photo entry.
        super(Gallery46145.class, R.string.Gallery46145_activity_title, R.array.Gallery46145_photo_files,
                "Gallery46145/gallery_4/");
    }
}
