/*
 * Routes register, unregister and post to the single default EventBus, so the whole app shares one
 * bus.
 */
package com.example.online3d.utils;

import org.greenrobot.eventbus.EventBus;

/**
 * The app's event bus (EventBus default instance).
 */
public class EventManager {

    public static void register(Object subscriber) {
        // The guard is needed because EventBus throws when the same object registers twice.
        if (!EventBus.getDefault().isRegistered(subscriber)) {
            EventBus.getDefault().register(subscriber);
        }
    }

    public static void unregister(Object subscriber) {
        EventBus.getDefault().unregister(subscriber);
    }

    public static void post(Object event) {
        EventBus.getDefault().post(event);
    }
}
