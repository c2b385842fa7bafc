// Stand-in for Google Play services' MarkerOptions: the stand-in map keeps only the position.
package com.google.android.gms.maps.model;

public class MarkerOptions {

	private LatLng position;

	public MarkerOptions position(LatLng position) {
		this.position = position;
		return this;
	}

	public LatLng getPosition() {
		return position;
	}

	public MarkerOptions title(String title) {
		return this;
	}

	public MarkerOptions snippet(String snippet) {
		return this;
	}

	public MarkerOptions anchor(float u, float v) {
		return this;
	}

	public MarkerOptions draggable(boolean draggable) {
		return this;
	}

	public MarkerOptions icon(BitmapDescriptor icon) {
		return this;
	}

}
