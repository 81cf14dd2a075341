/*
 * Constructs Gallery46141's photo detail screen from its gallery class, title, photo file list and
 * asset folder.
 */
package com.telrotor.AcrylicNails;

/**
 * Gallery46141's detail screen.
 */
public class Gallery46141_Content extends PhotoContentActivity {

    public Gallery46141_Content() {
        // The gallery class becomes the Up target, and the folder is prefixed to each photo entry.
        super(Gallery46141.class, R.string.Gallery46141_activity_title, R.array.Gallery46141_photo_files,
                "Gallery46141/gallery_1/");
    }
}
