/*
 * Constructs Gallery46146's photo detail screen from its gallery class, title, photo file list and
 * asset folder.
 */
package com.telrotor.AcrylicNails;

/**
 * Gallery46146's detail screen.
 */
public class Gallery46146_Content extends PhotoContentActivity {

    public Gallery46146_Content() {
        // The gallery class becomes the Up target, and the folder is prefixed to each photo entry.
        super(Gallery46146.class, R.string.Gallery46146_activity_title, R.array.Gallery46146_photo_files,
                "Gallery46146/gallery_5/");
    }
}
