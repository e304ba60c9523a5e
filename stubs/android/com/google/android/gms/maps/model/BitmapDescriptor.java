/*
 * Stand-in for Google Maps' marker icon (part of the plain Google Maps stand-in in stubs/android):
 * either a bitmap or a drawable resource id, kept so that a run can tell icons apart.
 */
package com.google.android.gms.maps.model;

import android.graphics.Bitmap;

public final class BitmapDescriptor {
    private final Bitmap bitmap;
    private final int resourceId;

    BitmapDescriptor(Bitmap bitmap, int resourceId) {
        this.bitmap = bitmap;
        this.resourceId = resourceId;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    /** The drawable's id, or 0 for a bitmap icon. */
    public int getResourceId() {
        return resourceId;
    }
}
