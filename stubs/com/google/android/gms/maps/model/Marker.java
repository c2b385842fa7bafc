// Stand-in for Google Play services' Marker: a position on the stand-in map, with a unique id.
package com.google.android.gms.maps.model;

import java.util.List;

public class Marker {

	private static int count = 0;

	private final String id = "m" + count++;
	private final LatLng position;
	private final List<Marker> map;

	public Marker(LatLng position, List<Marker> map) {
		this.position = position;
		this.map = map;
	}

	public String getId() {
		return id;
	}

	public LatLng getPosition() {
		return position;
	}

	public void setAnchor(float u, float v) {
	}

	public void remove() {
		map.remove(this);
	}

}
