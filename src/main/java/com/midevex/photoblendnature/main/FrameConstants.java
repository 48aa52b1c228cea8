/*
 * Holds the drawable ids of eight frames for each of five categories, plus static fields that
 * carry the chosen frame and editor flags between screens.
 */
package com.midevex.photoblendnature.main;

import com.midevex.photoblendnature.R;

/**
 * The frames of the five categories. Frame numbers run 0-7 water, 8-15 flower, 16-23 hills, 24-31
 * forest and 32-39 beach; framesSet1 to framesSet5 are the same sets in that order.
 */
public class FrameConstants {
    /**
     * Frame number n lies in array n/8 at index n%8. For example, frame 19 is hillsFrames[3].
     */
    public static int[] waterFrames = {R.drawable.water1, R.drawable.water2, R.drawable.water3, R.drawable.water4,
            R.drawable.water5, R.drawable.water6, R.drawable.water7, R.drawable.water8};
    public static int[] flowerFrames = {R.drawable.flower1, R.drawable.flower2, R.drawable.flower3, R.drawable.flower4,
            R.drawable.flower5, R.drawable.flower6, R.drawable.flower7, R.drawable.flower8};
    public static int[] hillsFrames = {R.drawable.hills1, R.drawable.hills2, R.drawable.hills3, R.drawable.hills4,
            R.drawable.hills5, R.drawable.hills6, R.drawable.hills7, R.drawable.hills8};
    public static int[] forestFrames = {R.drawable.forest1, R.drawable.forest2, R.drawable.forest3, R.drawable.forest4,
            R.drawable.forest5, R.drawable.forest6, R.drawable.forest7, R.drawable.forest8};
    public static int[] beachFrames = {R.drawable.beach1, R.drawable.beach2, R.drawable.beach3, R.drawable.beach4,
            R.drawable.beach5, R.drawable.beach6, R.drawable.beach7, R.drawable.beach8};
    /**
     * These are aliases, not copies, so changing an element through either name changes both.
     */
    public static int[] framesSet1 = waterFrames;
    public static int[] framesSet2 = flowerFrames;
    public static int[] framesSet3 = hillsFrames;
    public static int[] framesSet4 = forestFrames;
    public static int[] framesSet5 = beachFrames;
    /**
     * FrameAdapter sets this before it starts the editor. It holds a frame number, not a drawable
     * id.
     */
    public static int currentFrame;
    public static int frameMode;
    public static boolean touchEnabled;
}
