/*
 * A stateless zero-argument Kotlin function object that fits anywhere a Function0 is expected,
 * such as a lazy initializer, with INSTANCE as its shared copy.
 */
package com.melmeno.yfgd.app;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

import app.startup.LocationReceiver;

/**
 * Every call to invoke() returns the same LocationReceiver.INSTANCE object.
 */
public final class RepositoryFactory extends Lambda<Object> implements Function0<Object> {
    public static final RepositoryFactory INSTANCE;

    static {
        INSTANCE = new RepositoryFactory();
    }

    public RepositoryFactory() {
        super(0);
    }

    @Override
    public final Object invoke() {
        return LocationReceiver.INSTANCE;
    }
}
