package com.telrotor.AcrylicNails;

import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.widget.ImageView;

/**
 * A gallery's detail screen: the photo at the "index_position" extra, full size, with Up back to
 * the gallery. Each GalleryNNN_Content gives its own gallery's values.
 */
public abstract class PhotoContentActivity extends AndromoActivity {

    private final Class<?> galleryClass;
    private final int titleId;
    private final int photoFilesId;
    private final String assetFolder;

    /**
     * @param assetFolder the gallery's folder under the assets, ending in "/"
     */
    protected PhotoContentActivity(Class<?> galleryClass, int titleId, int photoFilesId,
            String assetFolder) {
        this.galleryClass = galleryClass;
        this.titleId = titleId;
        this.photoFilesId = photoFilesId;
        this.assetFolder = assetFolder;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setToolbarTitle(titleId);

        String[] photoFiles = getResources().getStringArray(photoFilesId);
        // A missing extra shows the first photo; an index past the array throws. For example,
        // "Gallery46140/gallery_0/" + "photo3.jpg".
        String photoPath = assetFolder + photoFiles[getIntent().getIntExtra("index_position", 0)];
        // super.onCreate() has already set the layout, so the view exists.
        ImageView photo = (ImageView) findViewById(R.id.photo);
        // As in the galleries, the tag names the path that the view waits for.
        photo.setTag(photoPath);
        // The tag is set before the load, so a callback that comes later finds it matching.
        BitmapDrawable cachedPhoto = ImageCache.getInstance(this)
                .loadDrawable(photoPath, new ImageLoadCallback(photo, photoPath));
        // A cache hit brings no callback, so the tag is cleared here as the callback would.
        if (cachedPhoto != null) {
            photo.setImageDrawable(cachedPhoto);
            photo.setTag(null);
        }
    }

    @Override
    protected void setContentView() {
        setContentView(R.layout.photo_content_main);
    }

    @Override
    public String[] getParentClassNamesArray() {
        // Naming the gallery makes Up lead back to it.
        return new String[] {galleryClass.getName()};
    }

    @Override
    protected boolean isDetailActivity() {
        return true;
    }

    @Override
    protected String getActivityTypeForAnalytics() {
        return "Photo Detail";
    }

    @Override
    protected String getActivityTitleForAnalytics() {
        return getString(titleId);
    }
}
