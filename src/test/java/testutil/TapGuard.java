package testutil;

/**
 * The screens drop a tap that comes within a second of the last accepted one (ClickThrottle, on
 * the wall clock); a test waits that second out, with a margin for the clock's granularity.
 */
public final class TapGuard {
    private TapGuard() {
    }

    public static void waitOut() throws InterruptedException {
        // One second plus a 100 ms margin.
        Thread.sleep(1100);
    }
}
