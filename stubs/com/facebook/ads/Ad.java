// Plain stand-in for the Facebook Audience Network ad service: any ad.
package com.facebook.ads;

public interface Ad {
}
