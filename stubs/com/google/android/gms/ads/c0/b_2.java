// Stand-in for the ad SDK's reward item (obfuscated name c0.b_2).
package com.google.android.gms.ads.c0;

public class b_2 {
}
