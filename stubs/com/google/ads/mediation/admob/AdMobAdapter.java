// Stand-in for the ad SDK's AdMob adapter class, used only as the key of its extras.
package com.google.ads.mediation.admob;

public class AdMobAdapter {
}
