// Stand-in for the Facebook Audience Network SDK, which is not rebuilt here: see stubs.AdServer.
package com.facebook.ads;

public interface Ad {
}
