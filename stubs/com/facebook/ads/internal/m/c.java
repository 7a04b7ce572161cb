// Plain stand-in for the Facebook Audience Network ad service: an ad's configuration.
package com.facebook.ads.internal.m;

public class c {
}
