// Stand-in for Google Play services' CameraUpdate: the stand-in map has no camera to move.
package com.google.android.gms.maps;

public class CameraUpdate {
}
