// Stand-in for Facebook Audience Network Ad: loads nothing; a load reports no fill to its listener.
package com.facebook.ads;

public interface Ad {
}
