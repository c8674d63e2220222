package ca.syberia.util;

/**
 * Watchdog counter: set() loads the counter, and each call to test()
 * counts it down and reports whether it has not yet run out.
 */
public class WdgCounter {

    /**
     * Starting at zero, test() returns false until set() is called.
     */
    private int counter = 0;

    /**
     * After set(2), test() returns true twice, then false.
     */
    public synchronized void set(int counter) { this.counter = counter; }

    /** Decrements the counter and returns true while it is still non-negative. */
    public synchronized boolean test() { return --this.counter >= 0; }

}
