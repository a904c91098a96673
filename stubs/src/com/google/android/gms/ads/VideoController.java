/*
 * Stand-in for Google Mobile Ads' VideoController: the placeholder ads have no video.
 */
package com.google.android.gms.ads;

public class VideoController {
}
