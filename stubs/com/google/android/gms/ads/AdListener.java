/*
 * Stand-in for the ad service's AdListener (an ad service is not rebuilt here): only the member
 * that DetailActivity overrides.
 */
package com.google.android.gms.ads;

public abstract class AdListener {

    public void onAdLoaded() {
    }
}
