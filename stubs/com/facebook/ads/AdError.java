// Stand-in for the Facebook Audience Network SDK, which no registry here serves: no ad network is
// reached and no ad is shown.
package com.facebook.ads;

public class AdError {
}
