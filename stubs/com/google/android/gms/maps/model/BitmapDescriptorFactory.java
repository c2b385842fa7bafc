// Stand-in for Google Play services' BitmapDescriptorFactory: the stand-in map draws no icons.
package com.google.android.gms.maps.model;

public class BitmapDescriptorFactory {

	public static BitmapDescriptor fromResource(int resourceId) {
		return new BitmapDescriptor();
	}

}
