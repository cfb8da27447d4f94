/*
 * The app's short name for the EventBus (org.greenrobot.eventbus.EventBus). It hands on to the
 * served EventBus, with an index that it builds from the methods marked @j.
 */
package org.greenrobot.eventbus;

import org.greenrobot.eventbus.meta.SimpleSubscriberInfo;
import org.greenrobot.eventbus.meta.SubscriberInfo;
import org.greenrobot.eventbus.meta.SubscriberInfoIndex;
import org.greenrobot.eventbus.meta.SubscriberMethodInfo;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

/**
 * a() the default bus; a(subscriber) registers, b(subscriber) tells whether it is registered,
 * c(subscriber) unregisters, d(event) posts.
 */
public class c_2 {

    private static final c_2 DEFAULT = new c_2();

    private final EventBus bus = EventBus.builder().addIndex(new SubscriberInfoIndex() {
        @Override
        public SubscriberInfo getSubscriberInfo(Class<?> subscriberClass) {
            List<SubscriberMethodInfo> methods = new ArrayList<>();
            for (Method method : subscriberClass.getDeclaredMethods()) {
                j subscribe = method.getAnnotation(j.class);
                if (subscribe != null && method.getParameterTypes().length == 1) {
                    methods.add(new SubscriberMethodInfo(method.getName(), method.getParameterTypes()[0], subscribe.a()));
                }
            }
            return new SimpleSubscriberInfo(subscriberClass, true, methods.toArray(new SubscriberMethodInfo[0]));
        }
    }).build();

    public static c_2 a() {
        return DEFAULT;
    }

    public void a(Object subscriber) {
        bus.register(subscriber);
    }

    public boolean b(Object subscriber) {
        return bus.isRegistered(subscriber);
    }

    public void c(Object subscriber) {
        bus.unregister(subscriber);
    }

    public void d(Object event) {
        bus.post(event);
    }
}
