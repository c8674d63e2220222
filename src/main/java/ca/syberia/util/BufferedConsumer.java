package ca.syberia.util;

//=================================================================================================
/** 
* An abstract class that attaches a queue and worker thread to a class which (might) have a slow
* response time, so that objects can be accepted quickly and processed later on the worker thread.
*
*/
public abstract class BufferedConsumer extends Runner
{
  private final static int TICK_INTERVAL = 1000;    // call tick() every 1000 ms (1sec)
  /**
   * Derived from TICK_INTERVAL: 1000 * 3600 = 3,600,000 ms, so changing the tick interval changes
   * the hour length too.
   */
  private final static int MILLIS_PER_HOUR = TICK_INTERVAL * 60 * 60;
  private final static int HOURS_PER_DAY = 24;
  private final static int READ_TIMEOUT = 200;      // msec to wait for the next queued object
  private final static int WDG_LOOP_TIMEOUT = 60;   // watchdog timeout set on each loop pass

  // member variables ----------------------------------------------------------------------------
  protected QueueImpl objQ;
  private int maxQueue;             // when qSize() >= maxQ, data will be discarded
  private int minQueue;             // when qSize() < minQ after discard, queue will be re-enabled
  private volatile int discardCount; // number of objects discarded when Q is full
  private volatile boolean queueFull; // true when Q has rejected data

  //***********************************************************************************************
  /**
   * BufferedConsumer constructor 
   *
   * @param name is a string identifier used for this thread
   */
  public BufferedConsumer(String name)
  {
    super(name);

    objQ = new QueueImpl();
    maxQueue = 0;
    minQueue = 0;
    discardCount = 0;
    queueFull = false;
  }
  //***********************************************************************************************
  /**
   * BufferedConsumer constructor 
   *
   * @param name contains a string identifier used for this thread
   * @param maxQueue contains the maximum size of the queue, beyond which new input objects will be 
   *        discarded
   */
  public BufferedConsumer(String name, int maxQueue)
  {
    super(name);

    objQ = new QueueImpl();
    this.maxQueue = maxQueue;
    // Integer 80% threshold, e.g. maxQueue 100 gives 80 and maxQueue 5 gives 4.
    minQueue = 8 * this.maxQueue / 10;
    discardCount = 0;
    queueFull = false;
  }
  //***********************************************************************************************
  /**
   * Accepts an input object and places it in the queue.  If queue size exceeds a maximum value, 
   * the object will be discarded.
   *
   * @param entry contains the object to place in the queue
   */
  protected void append(Object entry)
  {
    // A maxQueue of 0, as set by the one-argument constructor, means no limit, so nothing is ever
    // discarded.
    if (maxQueue != 0 && objQ.size() >= maxQueue)
    {
      if (!queueFull)
      {
        Log.report(this, 2, 3, "Queue full, data being discarded");
        queueFull = true;
        // The count restarts at the first discard of each full episode, and the entry that tripped
        // the warning is counted below.
        discardCount = 0;
      }
      discardCount++;
    }
    else
      objQ.put(entry);
  }
  //***********************************************************************************************
  /**
   * @return the current depth of the queue
   */
  protected int getQsize()
  {
    return objQ.size();
  }
  //***********************************************************************************************
  /**
   * Called from the BufferedConsumer thread when an object is removed from the internal queue.
   * Subclasses should override this method to implement processing for the queue.
   */
  protected abstract void process(Object entry);

  //***********************************************************************************************
  /**
   * Called at the start of the thread's run method to perform any one time initialization required
   * by the BufferedConsumer.  
   * Subclasses should override this method to implement specific initialization.
   */
  protected void open()
  {
  }
  //***********************************************************************************************
  /**
   * Called when the thread's run loop ends to perform any close operations required by the
   * BufferedConsumer.  
   * Subclasses should override this method to implement specific cleanup.
   */
  protected void close()
  {
  }
  //***********************************************************************************************
  /**
   * Performed once per second.  Subclasses should override this method to implement specific 
   * functionality, such as watchdog timestamp updates or periodic status output.
   */
  protected void tick()
  {
  }
  //***********************************************************************************************
  /**
   * Per-hour interval function.  Subclasses should override this method to implement specific 
   * functionality, such as log pruning or file purging.
   */
  protected void onNewHour()
  {
  }
  //***********************************************************************************************
  /**
   * Per-day interval function.  Subclasses should override this method to implement specific 
   * functionality, such as log pruning or file purging.
   */
  protected void onNewDay()
  {
  }
  //*********************************************************************************************
  /**
   * Thread run method that waits on the queue then calls process() for each object, executing the 
   * tick() method once per second and giving a warning if the queue fills up.
   */
  public final void run()
  {
    Object entry;
    // Set before open() so that a slow open is also covered by the watchdog.
    setWdgTimeout(WDG_LOOP_TIMEOUT);

    open();

    // Boundaries follow epoch time, not the loop start: a tick on each new whole second, and hours
    // and days on UTC boundaries. The last-seen values start at now, so no hook fires on the first
    // pass.
    long tickMillis = System.currentTimeMillis();
    long curTime, lastTime = tickMillis / TICK_INTERVAL;
    int currentHour, lastHour = (int) (tickMillis / MILLIS_PER_HOUR);
    int currentDay, lastDay = lastHour / HOURS_PER_DAY;

    while (stayAlive)
    {
      setWdgTimeout(WDG_LOOP_TIMEOUT);
      try
      {
        // The bounded wait lets ticks and the stayAlive check run even when no data arrives; a
        // null return means the wait timed out.
        entry = objQ.get(READ_TIMEOUT);
        if (entry != null)
          process(entry);
      } 
      catch (InterruptedException e) {} // interrupted while waiting, carry on
      catch (Exception e)
      {
        Log.report(this, 4, 4, "Exception in process(): " + e);
      }

      // queueFull only controls logging. append() rejects by size alone, so entries are accepted
      // again once the size drops below maxQueue, but the discard total is reported only after the
      // queue drains below minQueue.
      if (queueFull && objQ.size() < minQueue)
      {
        queueFull = false;
        Log.report(this, 3, 3, "Discarded " + discardCount + " packets since Queue full");
      }

      curTime = System.currentTimeMillis();
      // If a pass runs longer than a second, the missed seconds produce a single tick() call, not
      // one each.
      if ((curTime / TICK_INTERVAL) != lastTime)
      {
        lastTime = curTime / TICK_INTERVAL;

        try { tick(); }
        catch (Exception e)
        {
          Log.report(this, 4, 4, "Exception in tick(): " + e);
        }

        currentHour = (int) (curTime / MILLIS_PER_HOUR);
        if (currentHour != lastHour)
        {
          lastHour = currentHour;
          try { onNewHour(); }
          catch (Exception e)
          {
            Log.report(this, 4, 4, "Exception in onNewHour(): " + e);
          }
        } 

        // The day index is derived from the hour index, e.g. hour 48 is day 2; at UTC midnight
        // onNewHour() runs before onNewDay().
        currentDay = currentHour / HOURS_PER_DAY;
        if (currentDay != lastDay)
        {
          lastDay = currentDay;
          try { onNewDay(); }
          catch (Exception e)
          {
            Log.report(this, 4, 4, "Exception in onNewDay(): " + e);
          }
        } 
      } // new tick
    } // while alive
    // Reached only when stayAlive goes false; an Error escaping the loop skips close().
    close();
  }
  //*********************************************************************************************
} // class BufferedConsumer
//=================================================================================================
