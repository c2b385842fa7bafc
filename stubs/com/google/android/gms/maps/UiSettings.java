// Stand-in for Google Play services' map UiSettings: there are no controls to show.
package com.google.android.gms.maps;

public class UiSettings {

	public void setZoomControlsEnabled(boolean enabled) {
	}

}
