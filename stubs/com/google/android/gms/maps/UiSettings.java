// Stand-in for Google Maps' map controls (a renderer, not rebuilt): it shows no controls.
package com.google.android.gms.maps;

public class UiSettings {
    public void setMyLocationButtonEnabled(boolean enabled) {
    }
}
