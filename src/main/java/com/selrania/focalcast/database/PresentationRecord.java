package com.selrania.focalcast.database;

import com.selrania.focalcast.pdf.Size;
import com.selrania.focalcast.utilities.FileUtils;

/**
 * In-memory row of the presentations table; id is package-private so only the store sets it.
 */
public final class PresentationRecord {
    long id;
    public String title;
    public Size size;
    public Boolean favorited = false;
    public Boolean local = false;
    public int frequency = 0;
    public int numSlides = 0;
    
    /**
     * Throws NullPointerException if a caller has set customTitle to null.
     */
    public final String getTitle() {
    	// An empty customTitle falls back to the file name taken from the stored title path.
    	if (this.customTitle.equals("")) {
    		return FileUtils.getFileName(this.title);
    	}
    	return this.customTitle;
    }
    
    /**
     * Starts as an empty string, so getTitle never sees null unless a caller assigns it.
     */
    public String customTitle = "";
    public boolean presLoaded = false;
    /**
     * Set once every slide image is in the image cache; not stored in the table.
     */
    public boolean converted = false;

    /**
     * The one string key of a presentation (its row id); the slide downloaders are kept under it.
     */
    public final String getId() {
        // String value of the long: id 42 gives "42", and a record whose id was never set gives
        // "0".
        return String.valueOf(id);
    }
    @Override
    public final String toString() {
        // Shows the stored title path, not the display name from getTitle.
        return title;
    }
}
