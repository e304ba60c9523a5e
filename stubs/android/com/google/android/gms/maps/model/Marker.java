/*
 * Stand-in for Google Maps' marker (part of the plain Google Maps stand-in in stubs/android): the
 * title, position and icon that it was added with, and the icon set since.
 */
package com.google.android.gms.maps.model;

public final class Marker {
    private final String title;
    private final LatLng position;
    private BitmapDescriptor icon;

    public Marker(MarkerOptions options) {
        title = options.getTitle();
        position = options.getPosition();
        icon = options.getIcon();
    }

    public String getTitle() {
        return title;
    }

    public LatLng getPosition() {
        return position;
    }

    public void setIcon(BitmapDescriptor icon) {
        this.icon = icon;
    }

    public BitmapDescriptor getIcon() {
        return icon;
    }
}
