// Bridge to com.squareup.picasso:picasso:2.5.2 under the short name the app calls: the Picasso
// instance.
package com.a.a;

import android.content.Context;

import com.squareup.picasso.Picasso;

public class t {
    private final Picasso picasso;

    private t(Picasso picasso) {
        this.picasso = picasso;
    }

    public static t a(Context context) {
        return new t(Picasso.with(context));
    }

    public x a(String path) {
        return new x(picasso.load(path));
    }
}
