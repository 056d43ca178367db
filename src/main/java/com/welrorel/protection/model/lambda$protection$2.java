package com.welrorel.protection.model;

import com.welrorel.protection.functional.Optional;

/**
 * A configuration request: the token held so far, if any.
 */
public final class lambda$protection$2 {

    public final Optional<values> Protection;

    public lambda$protection$2(Optional<values> Protection) {
        this.Protection = Protection;
    }
}
