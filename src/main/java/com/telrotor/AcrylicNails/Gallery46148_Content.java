/*
 * Constructs Gallery46148's photo detail screen from its gallery class, title, photo file list and
 * asset folder.
 */
package com.telrotor.AcrylicNails;

/**
 * Gallery46148's detail screen.
 */
public class Gallery46148_Content extends PhotoContentActivity {

    public Gallery46148_Content() {
        // The gallery class becomes the Up target, and the folder is prefixed to each photo entry.
        super(Gallery46148.class, R.string.Gallery46148_activity_title, R.array.Gallery46148_photo_files,
                "Gallery46148/gallery_7/");
    }
}
