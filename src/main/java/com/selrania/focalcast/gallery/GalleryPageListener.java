package com.selrania.focalcast.gallery;

/**
 * Listener that is handed a gallery page position.
 */
public interface GalleryPageListener {
    /**
     * Called with the position of the newly selected gallery page.
     */
    void onPageSelected(int position);
}
