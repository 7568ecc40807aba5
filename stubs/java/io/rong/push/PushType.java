// Stand-in for RongCloud push's PushType (SDK not served): the channel a push came through.
package io.rong.push;

public enum PushType {
    RONG("RONG"),
    HUAWEI("HW"),
    XIAOMI("MI"),
    MEIZU("MEIZU"),
    OPPO("OPPO"),
    VIVO("VIVO"),
    GOOGLE_FCM("FCM"),
    UNKNOWN("UNKNOWN");

    private final String name;

    PushType(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public static PushType getType(String name) {
        for (PushType t : values()) {
            if (t.name.equalsIgnoreCase(String.valueOf(name)) || t.name().equalsIgnoreCase(String.valueOf(name))) {
                return t;
            }
        }
        return UNKNOWN;
    }
}
