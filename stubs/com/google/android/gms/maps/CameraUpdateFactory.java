// Stand-in for Google Play services' CameraUpdateFactory: the stand-in map has no camera to move.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

public class CameraUpdateFactory {

	public static CameraUpdate newLatLngZoom(LatLng latLng, float zoom) {
		return new CameraUpdate();
	}

	public static CameraUpdate newLatLngBounds(LatLngBounds bounds, int padding) {
		return new CameraUpdate();
	}

	public static CameraUpdate zoomTo(float zoom) {
		return new CameraUpdate();
	}

}
