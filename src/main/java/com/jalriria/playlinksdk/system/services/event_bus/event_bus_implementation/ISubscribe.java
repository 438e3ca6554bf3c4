package com.jalriria.playlinksdk.system.services.event_bus.event_bus_implementation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks a one-argument method of a registered object as a receiver of posted events whose class
 * is the argument's type or a subclass of it.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface ISubscribe {

    ThreadMode threadMode();
}
