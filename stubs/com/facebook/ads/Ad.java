// Stand-in for the Audience Network SDK's Ad: what a listener's callbacks are about.
package com.facebook.ads;

public interface Ad {
}
