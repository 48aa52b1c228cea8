package com.midevex.photoblendnature.main;

/**
 * One frame of a category: its drawable and its number (0-39, eight per category).
 */
public class FrameItem {
    int frameResId;
    int frameNumber;

    public FrameItem(int frameResId, int frameNumber) {
        this.frameResId = frameResId;
        this.frameNumber = frameNumber;
    }
}
