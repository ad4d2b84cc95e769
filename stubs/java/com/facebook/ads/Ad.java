// Stand-in for Audience Network's Ad (audience-network-sdk): the ad that a listener's events name.
package com.facebook.ads;

public interface Ad {
}
