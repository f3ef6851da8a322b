// Stand-in for the AdMob SDK's AdRequest (outside ad service, not rebuilt): carries nothing, asks no network.
package com.google.ads;

public class AdRequest {
}
