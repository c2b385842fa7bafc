// Stand-in for Google Play services ads (not served by any reachable registry): a request for an ad.
package com.google.android.gms.ads;

public class AdRequest {

	public static class Builder {

		public AdRequest build() {
			return new AdRequest();
		}

	}

}
