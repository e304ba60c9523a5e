/*
 * Stand-in for Google Maps' camera move (part of the plain Google Maps stand-in in stubs/android):
 * a target, or null to keep the current one, and a zoom level.
 */
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.LatLng;

public final class CameraUpdate {
    final LatLng target;
    final float zoom;

    CameraUpdate(LatLng target, float zoom) {
        this.target = target;
        this.zoom = zoom;
    }
}
