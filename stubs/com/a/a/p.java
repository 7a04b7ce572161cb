// Bridge to com.squareup.picasso:picasso:2.5.2: the memory policies (MemoryPolicy).
package com.a.a;

import com.squareup.picasso.MemoryPolicy;

public enum p {
    NO_CACHE(MemoryPolicy.NO_CACHE),
    NO_STORE(MemoryPolicy.NO_STORE);

    final MemoryPolicy policy;

    p(MemoryPolicy policy) {
        this.policy = policy;
    }
}
