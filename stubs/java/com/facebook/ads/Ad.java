// Stand-in for the Facebook Audience Network SDK's Ad (an ad service, not served here).
package com.facebook.ads;

public interface Ad {
}
