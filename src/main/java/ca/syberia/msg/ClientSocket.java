/*
 * Manages one connection to the server. reconnect opens a TCP or UDP socket to the address set by
 * setAddress. send frames a Packable with the header and writes it, and receive reads one framed
 * message and decodes its body. receive is not synchronized and works on a snapshot of the
 * volatile socket fields, so another thread can close the connection to end a blocked wait.
 */
package ca.syberia.msg;

import ca.syberia.packet.Packable;
import ca.syberia.util.BigEndian;
import ca.syberia.util.InvalidInputException;

import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InterruptedIOException;
import java.io.OutputStream;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.Socket;
import java.net.SocketTimeoutException;

/**
 * The connection to the data server, over TCP or, with isUdp, as UDP
 * datagrams of one message each. Every message is a 12-byte big-endian header
 * (signature, message type, body length) followed by the body.
 */
public class ClientSocket
{
  public static final int SIGNATURE = 0x7ABCDE0F;
  public static final int HEADER_SIZE = 12;
  /**
   * Milliseconds a read waits before a SocketTimeoutException, so receive returns within about
   * half a second when no message starts.
   */
  private static final int RECEIVE_TIMEOUT = 500;
  /**
   * Largest datagram that receive accepts. A longer one is cut short, and the length check then
   * rejects it.
   */
  private static final int MAX_DATAGRAM = 65536;

  private InetAddress addr;
  private int port;
  private boolean isUdp;

  private volatile Socket socket = null;
  private volatile DatagramSocket datagram = null;
  private OutputStream out = null;

  private MessageDecoder decoder = new DefaultMessageDecoder();

  public ClientSocket(InetAddress addr, int port, boolean isUdp)
  {
    setAddress(addr, port, isUdp);
  }

  /** Closes any open connection; a null address means none. */
  public synchronized void setAddress(InetAddress addr, int port, boolean isUdp)
  {
    // The old connection is dropped first, so no socket to the previous address outlives the
    // change.
    close();
    this.addr = addr;
    this.port = port;
    this.isUdp = isUdp;
  }

  public synchronized void reconnect() throws IOException
  {
    close();
    if (addr == null)
    {
      throw new IOException("host address not specified");
    }
    if (isUdp)
    {
      DatagramSocket ds = new DatagramSocket();
      ds.connect(addr, port);
      ds.setSoTimeout(RECEIVE_TIMEOUT);
      // The fields are set only once the socket is configured, so isConnected and receive never
      // see a half-built one.
      datagram = ds;
    }
    else
    {
      Socket s = new Socket(addr, port);
      s.setSoTimeout(RECEIVE_TIMEOUT);
      // Disables Nagle's algorithm, so each small message leaves at once instead of waiting to be
      // coalesced.
      s.setTcpNoDelay(true);
      out = s.getOutputStream();
      socket = s;
    }
  }

  public boolean isConnected()
  {
    // Only tells whether a socket was opened and not yet closed here; a server that went away is
    // found by receive.
    return socket != null || datagram != null;
  }

  public int getPort()
  {
    return port;
  }

  public synchronized void close()
  {
    try
    {
      if (socket != null) socket.close();
    }
    catch (IOException e)
    {
    }
    if (datagram != null) datagram.close();
    socket = null;
    datagram = null;
    out = null;
  }

  public synchronized void send(Packable p) throws IOException
  {
    // Header plus body: a DataRemoveRequest with two keys has a 12-byte body, so 24 bytes go out.
    byte [] buf = new byte[HEADER_SIZE + p.getDataLength()];
    BigEndian.writeInt(buf, 0, SIGNATURE);
    BigEndian.writeInt(buf, 4, p.getDataType());
    BigEndian.writeInt(buf, 8, p.getDataLength());
    p.writeTo(buf, HEADER_SIZE);
    if (datagram != null)
    {
      datagram.send(new DatagramPacket(buf, buf.length));
    }
    else if (out != null)
    {
      out.write(buf);
      out.flush();
    }
    else
    {
      throw new IOException("not connected");
    }
  }

  /**
   * Waits a short time for the next message. A timeout before its first byte
   * is an InterruptedIOException; a message once begun is read to its end.
   */
  public Packable receive() throws IOException
  {
    // Snapshots are taken before waiting; the catch compares them with the fields to see whether
    // the connection was closed meanwhile.
    Socket s = socket;
    DatagramSocket ds = datagram;
    byte [] header = new byte[HEADER_SIZE];
    byte [] body;
    try
    {
      if (ds != null)
      {
        DatagramPacket dp = new DatagramPacket(new byte[MAX_DATAGRAM], MAX_DATAGRAM);
        ds.receive(dp);
        // A datagram under 12 bytes still fails the next step: either checkHeader throws, or its
        // non-negative result cannot match the negative remainder.
        System.arraycopy(dp.getData(), 0, header, 0, Math.min(HEADER_SIZE, dp.getLength()));
        // The header's length must match the datagram exactly, so a 36-byte datagram must declare
        // a 24-byte body.
        if (checkHeader(header) != dp.getLength() - HEADER_SIZE)
        {
          throw new InvalidInputException("bad message length");
        }
        body = new byte[dp.getLength() - HEADER_SIZE];
        System.arraycopy(dp.getData(), HEADER_SIZE, body, 0, body.length);
      }
      else if (s != null)
      {
        InputStream in = s.getInputStream();
        // Only this first read passes a timeout to the caller. Once a byte arrives, readFully
        // waits out timeouts until the message is complete.
        int first = in.read();
        if (first < 0) throw new EOFException("connection closed by server");
        header[0] = (byte) first;
        readFully(in, header, 1);
        body = new byte[checkHeader(header)];
        readFully(in, body, 0);
      }
      else
      {
        throw new IOException("not connected");
      }
    }
    catch (IOException e)
    {
      // A close from another thread (setAddress) cuts the wait short: nothing came.
      if (!(e instanceof InvalidInputException) && (s != socket || ds != datagram))
      {
        throw new InterruptedIOException("connection closed");
      }
      throw e;
    }
    return decoder.decodeMessage(BigEndian.readInt(header, 4), body.length, body);
  }

  /** @return the body length */
  private int checkHeader(byte [] header) throws InvalidInputException
  {
    int len = BigEndian.readInt(header, 8);
    // A negative length is refused, so the body array cannot be given a negative size.
    if (BigEndian.readInt(header, 0) != SIGNATURE || len < 0)
    {
      throw new InvalidInputException("bad message header");
    }
    return len;
  }

  private void readFully(InputStream in, byte [] buf, int off) throws IOException
  {
    while (off < buf.length)
    {
      try
      {
        int n = in.read(buf, off, buf.length - off);
        if (n < 0) throw new EOFException("connection closed by server");
        off += n;
      }
      catch (SocketTimeoutException e)
      {
        // the message has begun: wait for the rest
      }
    }
  }

}
