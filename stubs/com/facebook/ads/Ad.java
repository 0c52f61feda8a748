// Stand-in for Facebook Audience Network: the ad that a callback reports on.
package com.facebook.ads;

public interface Ad {
}
