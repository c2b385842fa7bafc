// Stand-in for Google Play services' BitmapDescriptor: the stand-in map draws no icons.
package com.google.android.gms.maps.model;

public class BitmapDescriptor {
}
