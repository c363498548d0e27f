package org.greenrobot.eventbus;

/** Stand-in for EventBus under its shipped short names: c() is the default bus, o posts. */
public final class c_2 {
    private static final c_2 DEFAULT = new c_2();

    public static c_2 c() {
        return DEFAULT;
    }

    public void o(Object event) {
        EventBus.getDefault().post(event);
    }
}
