/*
 * Constructs Gallery46147's photo detail screen from its gallery class, title, photo file list and
 * asset folder.
 */
package com.telrotor.AcrylicNails;

/**
 * Gallery46147's detail screen.
 */
public class Gallery46147_Content extends PhotoContentActivity {

    public Gallery46147_Content() {
        // The gallery class becomes the Up target, and the folder is prefixed to each photo entry.
        super(Gallery46147.class, R.string.Gallery46147_activity_title, R.array.Gallery46147_photo_files,
                "Gallery46147/gallery_6/");
    }
}
