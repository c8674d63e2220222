/*
 * Keeps a client socket connected to a server and passes every received packet to registered
 * subscribers. body runs one step per call: it idles while no address is set, counts down and
 * retries the connection with doubling back-off while the socket is down, and otherwise reads one
 * packet. tick sends a RequestPending ping every ten ticks while connected. Any send or receive
 * IOException closes the socket, which moves the next body call onto the reconnect path.
 */
package ca.syberia.msg;

import ca.syberia.packet.Packable;
import ca.syberia.util.Log;
import ca.syberia.util.LoopRunner;

import java.io.IOException;
import java.io.InterruptedIOException;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.Enumeration;
import java.util.Vector;

/**
 * This class implements the MsgProducer interface and sends and receives
 * Packable objects over a socket connection.
 */
public class MsgClient extends LoopRunner implements MsgProducer 
{

  /**
   * PING_INTERVAL and REPORT_INTERVAL count calls, while the other three are milliseconds.
   */
  private final static int PING_INTERVAL = 10;
  private final static int REPORT_INTERVAL = 10;
  private final static int MIN_RECONNECT_TIME = 2000;
  private final static int MAX_RECONNECT_TIME = 20000;
  private final static int LOOP_DELAY = 500;

  private InetAddress addr = null;
  protected ClientSocket       sock;

  private int ticksTilPing = PING_INTERVAL;
  private int ticksTilReport = 0;
  private int timeUntilReconnect = 0;

  private int nextSleepTime = MIN_RECONNECT_TIME;

  // reportStatus
  StatusMonitor monitor = null;

  /** The instance subscribers is a list of the instances that have
  subscribed to get messages from this instance. */
  private Vector subscribers = new Vector();

  public MsgClient(String name)
  {
    super(name);

    addr = null;
    // With a null address body only idles, so no connection is attempted until connectTo supplies
    // a host.
    sock = new ClientSocket(addr, 28000, false);
  }

  public MsgClient()
  {
    this("MsgClient");
  }

  public void setMonitor(StatusMonitor m)
  {
    monitor = m;
  }

  private void reportStatus(String s)
  {
    if (monitor != null)
    {
      monitor.reportStatus(s);
    }
  }

  public void connectTo(String nmxhost, int nmxport, boolean nmxpIsUdp) throws UnknownHostException
  {
    if (nmxhost == null)
    {
      addr = null;
    }
    else
    {
      addr = InetAddress.getByName(nmxhost);
    }
    sock.setAddress(addr, nmxport, nmxpIsUdp);
    // Starting the countdown at 2000 ms means the first connection attempt comes after four 500 ms
    // loop steps rather than immediately.
    timeUntilReconnect = MIN_RECONNECT_TIME;
    nextSleepTime = MIN_RECONNECT_TIME;
  }

  public void disconnect()
  {
    // Clearing addr puts body back into the idle state; the socket is given the default port with
    // a null address.
    addr = null;
    sock.setAddress(addr, 28000, false);
  }

  /**
   * Null and duplicate subscribers are ignored, so each consumer receives each packet at most
   * once.
   */
  public void addSubscriber(MsgConsumer object)
  {
    if (object != null && !subscribers.contains(object))
    {
      subscribers.addElement(object);
    }
  }

  public void removeSubscriber(MsgConsumer object)
  {
    subscribers.removeElement(object);
  }

  public boolean send(Packable p)
  {
    boolean status;

    try
    {
      sock.send(p);
      status = true;
    }
    catch (IOException e)
    {
      reportStatus("Send failed:" + e.getMessage());
      Log.report(this, 3, 3, "Send failed: " + e.getMessage());
      // Closing on failure makes isConnected false, so the next body call reconnects instead of
      // continuing to use a broken stream.
      sock.close();
      status = false;
    }
    return status;
  } 

  public boolean acceptRequest(Packable r)
  {
    return send(r);
  }

  protected void open()
  {
    Log.report(this, 0, 2, "MsgClient starting up ...");
  }

  protected void close()
  {
    Log.report(this, 1, 2, "closing thread.");
    // The terminate notice is sent before the socket is closed; if that send fails, send has
    // already closed the socket and the second close follows.
    send(new TerminateMessage(TerminateMessage.NORMAL_SHUTDOWN));
    sock.close();
  }

  protected void sleep(int ms)
  {
    try
    {
      Thread.sleep(ms);
    }
    catch (InterruptedException ie)
    {
    }
  }

  /**
  Status reporting is done at much lower frequency than the tick() frequency for pings and receives.
  */
  private boolean timeToReport()
  {
    // Returns true on the first call (the counter starts at 0) and then on every tenth call.
    ticksTilReport -= 1;
    if (ticksTilReport <= 0)
    {
      ticksTilReport = REPORT_INTERVAL;
      return true;
    }
    else
    {
      return false;
    }
  }

  protected void tick()
  {
    Log.report(this, 9, 0, "tick()");

    // periodic ping while connected
    if (sock.isConnected())
    {
      // A ping goes out on every tenth tick while connected, and the status line is refreshed at
      // the same moment.
      ticksTilPing -= 1;
      if (ticksTilPing <= 0)
      {
        reportStatus("Connected to " + getAddressString());
        ticksTilPing = PING_INTERVAL;
        send(new RequestPending());
      }
    }
  }

  /**
   * Empty hook run on each non-null packet before subscribers see it; subclasses can override it
   * to react to packets first.
   */
  protected void processPacket(Packable p)
  {
  }

  private void distributePacket(Packable p)
  {
    Enumeration e = subscribers.elements();
    while (e.hasMoreElements())
    {
      MsgConsumer object = (MsgConsumer) e.nextElement();
      object.put(p);
    }
  }

  private void receive()
  {
    try
    {
      Packable p = sock.receive();
      if (p == null)
      {
        Log.report(this, 4, 3, "Received null packet");
      }
      else
      {
        // Subscribers are called one at a time on this thread, so a slow put delays the next
        // receive.
        processPacket(p);
        distributePacket(p);
      }
    }
    catch (InterruptedIOException e)
    {
      // This is OK.  It just means that the read blocked
      // until the socket timed out.
    }
    catch (IOException e)
    {
      reportStatus("Receive failed: " + e.getMessage());
      Log.report(this, 5, 3, "Receive failed: " + e.getMessage());
      sock.close();
    }
  }

  public String getAddressString()
  {
    if (addr != null)
    {
      return addr.getHostName() + ":" + sock.getPort();
    }
    else
    {
      return "Host address not specified.";
    }
  }

  private void maintainConnection()
  {
    // Each waiting pass subtracts 500 ms and sleeps 500 ms, so 4000 ms of back-off equals eight
    // passes.
    if (timeUntilReconnect > 0)
    {
      // -- Report status --
      if (timeToReport())
      {
        reportStatus("Reconnecting in " + (timeUntilReconnect / 1000) + " seconds.");
      }
      // -- --------------- --
      timeUntilReconnect -= LOOP_DELAY;
      sleep(LOOP_DELAY);
    }
    else
    {
      // -- Connect --
      try
      {
        reportStatus("Contacting " + getAddressString());
        Log.report(this, 6, 0, "try to reconnect...");
        sock.reconnect();
        sock.send(new ConnectMessage());
        // -- Success --
        timeUntilReconnect = MIN_RECONNECT_TIME;
        nextSleepTime = MIN_RECONNECT_TIME;
        reportStatus("Connected to " + getAddressString());
        Log.report(this, 2, 2, "Connected to Naqs (" + getAddressString() + ")");
        // -- ------- --
      }
      catch (IOException e)
      {
        // The delay doubles after each failure and is capped at 20000: after 2000 the following
        // waits are 4000, 8000, 16000, 20000, 20000.
        timeUntilReconnect = nextSleepTime;
        // Setting the counter to its full value holds back the next "Reconnecting" report for ten
        // passes after the failure message.
        ticksTilReport = REPORT_INTERVAL;
        reportStatus("Connect failed: " + e);
        Log.report(this, 7, 2, "connect failed: " + e);
        nextSleepTime*=2;
        if (nextSleepTime > MAX_RECONNECT_TIME) nextSleepTime = MAX_RECONNECT_TIME;
      }
      // -- ------- --
    }
  }

  protected final void body()
  {
    // Exactly one of three states is handled per call: no address set, disconnected, or connected.
    if (addr == null)
    {
      if (timeToReport())
      {
        reportStatus("Not connected:  host address not specified");
      }
      sleep(LOOP_DELAY);
    }
    else if (!sock.isConnected())
    {
      maintainConnection();
    }
    else
    {
      receive();
    }
  }

}
