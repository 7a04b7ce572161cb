// Plain stand-in for the Facebook Audience Network ad service: the padding of an ad's title block.
package com.facebook.ads.internal.view.component;

import com.facebook.ads.internal.q.a.v;

public class a_2 {
    public static final int a = v.a(4);
}
