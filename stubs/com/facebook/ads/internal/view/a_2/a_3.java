// Plain stand-in for the Facebook Audience Network ad service: the host of an ad view.
package com.facebook.ads.internal.view.a_2;

public class a_3 {
}
