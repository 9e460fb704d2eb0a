/*
 * Stand-in for the Audience Network ad SDK (an ad service, not rebuilt here): an ad the
 * listeners are told about.
 */
package com.facebook.ads;

public interface Ad {
}
