// Bridge to com.squareup.picasso:picasso:2.5.2: the request callback (Callback).
package com.a.a;

public interface e {
    void onSuccess();

    void onError();
}
