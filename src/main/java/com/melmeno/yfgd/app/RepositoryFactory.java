package com.melmeno.yfgd.app;

import e5.a_2;

import lambda.LambdaBase;

import app.startup.LocationReceiver;

/**
 * Every call to b() returns the same LocationReceiver.INSTANCE object.
 */
public final class RepositoryFactory extends LambdaBase implements a_2 {
    public static final RepositoryFactory INSTANCE;

    static {
        INSTANCE = new RepositoryFactory();
    }

    public RepositoryFactory() {
        super(0);
    }

    @Override
    public final Object b() {
        return LocationReceiver.INSTANCE;
    }
}
