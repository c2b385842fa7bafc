// Stand-in for Google Play services' GoogleMap: it keeps the markers it is given and draws nothing.
// The activities are their own listeners; a tap or drag is their listener method called with a marker.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.List;

public class GoogleMap {

	public interface OnMarkerClickListener {
		boolean onMarkerClick(Marker marker);
	}

	public interface OnInfoWindowClickListener {
		void onInfoWindowClick(Marker marker);
	}

	public interface OnMarkerDragListener {
		void onMarkerDragStart(Marker marker);
		void onMarkerDrag(Marker marker);
		void onMarkerDragEnd(Marker marker);
	}

	public interface CancelableCallback {
		void onFinish();
		void onCancel();
	}

	private final UiSettings uiSettings = new UiSettings();
	private final List<Marker> markers = new ArrayList<Marker>();

	public UiSettings getUiSettings() {
		return uiSettings;
	}

	public void setOnMarkerClickListener(OnMarkerClickListener listener) {
	}

	public void setOnInfoWindowClickListener(OnInfoWindowClickListener listener) {
	}

	public void setOnMarkerDragListener(OnMarkerDragListener listener) {
	}

	public Marker addMarker(MarkerOptions options) {
		Marker marker = new Marker(options.getPosition(), markers);
		markers.add(marker);
		return marker;
	}

	// the markers on the map now
	public List<Marker> getMarkers() {
		return markers;
	}

	public void clear() {
		markers.clear();
	}

	public void moveCamera(CameraUpdate update) {
	}

	public void animateCamera(CameraUpdate update, int durationMs, CancelableCallback callback) {
	}

}
