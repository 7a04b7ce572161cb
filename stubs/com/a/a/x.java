// Bridge to com.squareup.picasso:picasso:2.5.2: the image request (RequestCreator).
package com.a.a;

import android.widget.ImageView;

import com.squareup.picasso.Callback;
import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.RequestCreator;

public class x {
    private final RequestCreator request;

    x(RequestCreator request) {
        this.request = request;
    }

    public x a(int targetWidth, int targetHeight) {
        request.resize(targetWidth, targetHeight);
        return this;
    }

    public x a(int placeholderResId) {
        request.placeholder(placeholderResId);
        return this;
    }

    public x b(int errorResId) {
        request.error(errorResId);
        return this;
    }

    public x a(p policy, p... additional) {
        MemoryPolicy[] policies = new MemoryPolicy[additional.length];
        for (int i = 0; i < additional.length; i++) {
            policies[i] = additional[i].policy;
        }
        request.memoryPolicy(policy.policy, policies);
        return this;
    }

    public void a(ImageView target) {
        request.into(target);
    }

    public void a(ImageView target, final e callback) {
        request.into(target, new Callback() {
            @Override
            public void onSuccess() {
                callback.onSuccess();
            }

            @Override
            public void onError() {
                callback.onError();
            }
        });
    }
}
