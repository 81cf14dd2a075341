/*
 * Constructs Gallery46142's photo detail screen from its gallery class, title, photo file list and
 * asset folder.
 */
package com.telrotor.AcrylicNails;

/**
 * Gallery46142's detail screen.
 */
public class Gallery46142_Content extends PhotoContentActivity {

    public Gallery46142_Content() {
        // The gallery class becomes the Up target, and the folder is prefixed to each photo entry.
        super(Gallery46142.class, R.string.Gallery46142_activity_title, R.array.Gallery46142_photo_files,
                "Gallery46142/gallery_2/");
    }
}
