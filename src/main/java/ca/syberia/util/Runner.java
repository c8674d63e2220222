package ca.syberia.util;

/**
 * Adds a wdgCounter so you can check the <em>health</em> of the Runner.
 */
public abstract class Runner implements Runnable {

    /**
     * This is general startup timeout. It is used if a runner sets its timeout
     * outside of the interval when it is actually running.
     */
    final int WDG_STARTUP_TIMEOUT = 10;

    private String name;
    private Thread t = null;
    private int priority = Thread.NORM_PRIORITY;

    /**
     * Set true by start and false by stop; run loops must poll it.
     */
    protected volatile boolean stayAlive = false;

    private boolean isDaemon = false;

    private WdgCounter wdgCounter = new WdgCounter();

    /**
     * Set this to true if you do not need to wait for the runner to exit before
     * throwing away your object.
     */
    public void setDaemon(boolean isDaemon) {
        this.isDaemon = isDaemon;
    }

    /**
     * The Runner name is passed with the constructor.
     * 
     * @param name
     *            The name of this runner
     */
    public Runner(String name) {
        this.name = name;
    }

    /**
     * Using this constructor, the name is set to the name of the class.
     */
    public Runner() {
        String className = this.getClass().getName();
        int end = className.lastIndexOf('.');
        // Example: "a.b.Foo" gives "Foo". Without a package, lastIndexOf returns -1, so the whole
        // name is kept.
        this.name = className.substring(++end, className.length());
    }

    /**
     * If you extend Runner, you must implement your run method. It should have
     * a unique name so you can pick it out of a thread dump, etc. You must also
     * monitor the stayAlive (protected boolean variable) and exit the loop if
     * it ever goes false.
     */
    public abstract void run();

    /**
     * Find out the external status of the runner.
     * 
     * @return <strong>True</strong> if the Thread is <em>alive</em>.
     */
    public boolean isAlive() {
        return t != null && t.isAlive();
    }

    /**
     * Sets the prioriy of the thread created for this runner.
     * 
     * @param newPriority
     *            The newPriority for this run.
     */
    public void setPriority(int newPriority) {
        // Clamped to the range MIN_PRIORITY..MAX_PRIORITY.
        priority = newPriority > Thread.MAX_PRIORITY ? Thread.MAX_PRIORITY
                : newPriority < Thread.MIN_PRIORITY ? Thread.MIN_PRIORITY
                        : newPriority;
        setThreadPriority();
    }

    /**
     * Before start there is no thread, and start applies the stored priority itself.
     */
    private synchronized void setThreadPriority() {
        if (t != null) {
            try {
                t.setPriority(priority);
            } catch (Exception se) {
                // A failure to set the priority is only logged; the runner keeps going.
                Log.report(this, Log.VERBOSE, Log.WARNING,
                        "Cannot set thread priority");
            }
        }
    }

    /**
     * Access the priority of the backing thread.
     * 
     * @return The priority of the backing Thread, if the backing thread is not
     *         yet defined, this returns 0.
     */
    public int getPriority() {
        // 0 lies below MIN_PRIORITY, so it marks that no thread exists.
        return t != null ? t.getPriority() : 0;
    }

    /**
     * Start this thread with the runner's name.
     * 
     * @throws IllegalThreadStateException
     *             If the thread is already running.
     */
    public void start() {
        // A runner whose thread has ended may be started again, and each start creates a new
        // Thread.
        if (isAlive())
            throw new IllegalThreadStateException("Runner");
        setWdgTimeout(WDG_STARTUP_TIMEOUT);
        // Must be set before t.start, or the run loop could see false and exit at once.
        stayAlive = true;
        t = new Thread(this, name);
        setThreadPriority();
        t.setDaemon(isDaemon);
        t.start();
    }

    public void stop() {
        stop(true);
    }

    /**
     * Signal the Thread to stop(), this sets the stayAlive variable to false.
     * 
     * @param waitForExit
     *            Set this to <strong>True</strong> if you need to wait for the
     *            Thread.join() service to return.
     */
    public void stop(boolean waitForExit) {
        if (isAlive()) {
            stayAlive = false;
            // Wakes the thread from sleep or wait so it notices stayAlive promptly.
            interrupt();
            if (waitForExit) {
                try {
                    t.join();
                } catch (InterruptedException ie) {
                    // Keeps the interrupt, and the thread, so isAlive still reports it running.
                    Thread.currentThread().interrupt();
                    return;
                }
            }
        }
        // Without waitForExit, isAlive reports false even if the old thread is still running, so a
        // later start may run a second thread alongside it.
        t = null;
    }

    /**
     * Stop the Thread and wait for the completion of the join() before
     * starting again.
     */
    public void restart() {
        // Waiting for exit keeps the old and new threads from overlapping.
        stop(true);
        start();
    }

    /**
     * Calls interrupt on the backing thread, but does not mark it as one that
     * should stop.
     */
    public void interrupt() {
        if (t != null) {
            t.interrupt();
        }
    }

    /**
     * Let waitable threads wait for the exit of your thread where required.
     * 
     * @throws InterruptedException
     */
    public void join() throws InterruptedException {
        if (t != null) {
            t.join();
        }
    }

    public String getName() {
        return name;
    }

    /**
     * Sets the watchdog timeout; call this in all of the run loops.
     * 
     * @param timeout
     *            The watchdog timeout.
     */
    protected void setWdgTimeout(int timeout) {
        wdgCounter.set(timeout);
    }

    /**
     * This test is a watchdog for the runner, which tests the return value of
     * the wdgCounter.
     * 
     * @return True if the runner is running ok. This test relies on the
     *         WdgCounter and yet allows for the backing Thread to not yet be
     *         running.
     * 
     * @see WdgCounter#test() WdgCounter.test()
     */
    public boolean isRunningOk() {
        // False before start or after exit, whatever the counter says.
        return isAlive() && wdgCounter.test();
    }

    protected void sleep(int timeout) {
        try {
            // An interrupt ends the sleep early and is swallowed with its flag cleared, so callers
            // must recheck stayAlive.
            Thread.sleep(timeout);
        } catch (Exception e) {
        }
    }

}
