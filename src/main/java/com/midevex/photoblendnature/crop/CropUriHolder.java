/*
 * Passes the picture Uri to CropImageActivity through a static field.
 */
package com.midevex.photoblendnature.crop;

import android.net.Uri;

public class CropUriHolder {
    public static Uri uri;
}
