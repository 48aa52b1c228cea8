/*
 * Holds a title and its list of frame items, as given to the constructor.
 */
package com.midevex.photoblendnature.main;

import java.util.ArrayList;

public class PhotoCategory {
    String title;
    ArrayList<FrameItem> frames;

    public PhotoCategory(String title, ArrayList<FrameItem> frames) {
        this.title = title;
        this.frames = frames;
    }
}
