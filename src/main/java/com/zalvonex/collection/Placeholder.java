/*
 * An empty final class with no fields and only a no-op constructor.
 */
package com.zalvonex.collection;

public final class Placeholder {
    public Placeholder() {
        super();
    }
}
