package com.framework;

import dagger.internal.Factory;

/**
 * Creates a new SchedulerProviderDefault on each get(); the component keeps it in a DoubleCheck.
 */
public final class SchedulerProviderDefault_Factory implements Factory<SchedulerProviderDefault> {
    @Override
    public SchedulerProviderDefault get() {
        return newInstance();
    }

    public static SchedulerProviderDefault_Factory create() {
        return InstanceHolder.INSTANCE;
    }

    public static SchedulerProviderDefault newInstance() {
        return new SchedulerProviderDefault();
    }

    private static final class InstanceHolder {
        private static final SchedulerProviderDefault_Factory INSTANCE = new SchedulerProviderDefault_Factory();
    }
}
