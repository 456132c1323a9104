// Stand-in for the game's utilities: a millisecond clock the host can move forward, and the
// operating system's URL opener, which records the URLs it is asked to open.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

public final class class_156 {
    private static final OperatingSystem OPERATING_SYSTEM = new OperatingSystem();
    private static long clockOffsetMillis;

    private class_156() {
    }

    public static long method_658() {
        // Unlike the game's clock, this adds the offset the host has moved it forward by.
        return System.nanoTime() / 1_000_000L + clockOffsetMillis;
    }

    public static void advanceClock(long millis) {
        clockOffsetMillis += millis;
    }

    public static OperatingSystem method_668() {
        return OPERATING_SYSTEM;
    }

    public static final class OperatingSystem {
        public final List<String> openedUrls = new ArrayList<>();

        public void method_670(String url) {
            openedUrls.add(url);
            System.out.println("[host] open URL " + url);
        }
    }
}
