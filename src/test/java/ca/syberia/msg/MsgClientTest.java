/*
 * Runs MsgClient against a local server socket played by the test, once over TCP and once over
 * UDP. Every frame on the wire is a 12-byte big-endian header (signature, type, body length)
 * followed by the body. frame builds such frames for replies, and readFrame or unframe parse what
 * the client sends, decoding bodies with DefaultMessageDecoder. The client hands received messages
 * to a consumer that queues them, so the test thread can wait for each with a timeout. The client
 * is stopped after every test.
 */
package ca.syberia.msg;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import ca.syberia.packet.Packable;
import ca.syberia.util.BigEndian;

import java.io.DataInputStream;
import java.io.OutputStream;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Test;

public class MsgClientTest
{
  private final MsgClient client = new MsgClient();
  /**
   * Filled by the client through the consumer and drained by the test with timed polls.
   */
  private final LinkedBlockingQueue received = new LinkedBlockingQueue();
  private final DefaultMessageDecoder decoder = new DefaultMessageDecoder();

  private final MsgConsumer consumer = new MsgConsumer()
  {
    public void put(Packable p)
    {
      received.add(p);
    }
  };

  @After
  public void stopClient()
  {
    client.stop();
  }

  static byte [] frame(int signature, Packable p)
  {
    // Three 4-byte ints of header come before the body, so the buffer is 12 bytes longer than the
    // message.
    byte [] buf = new byte[12 + p.getDataLength()];
    // The signature is a parameter so a test can send a wrong one.
    BigEndian.writeInt(buf, 0, signature);
    BigEndian.writeInt(buf, 4, p.getDataType());
    BigEndian.writeInt(buf, 8, p.getDataLength());
    p.writeTo(buf, 12);
    return buf;
  }

  private Packable readFrame(DataInputStream in) throws Exception
  {
    // Every frame from the client must start with ClientSocket.SIGNATURE; the length field then
    // sizes the body, which is read in full.
    assertEquals(ClientSocket.SIGNATURE, in.readInt());
    int type = in.readInt();
    byte [] body = new byte[in.readInt()];
    in.readFully(body);
    return decoder.decodeMessage(type, body.length, body);
  }

  private Packable unframe(DatagramPacket dp) throws Exception
  {
    byte [] buf = dp.getData();
    assertEquals(ClientSocket.SIGNATURE, BigEndian.readInt(buf, 0));
    // A datagram carries exactly one frame, so its length field must equal the datagram length
    // less the 12-byte header.
    assertEquals(dp.getLength() - 12, BigEndian.readInt(buf, 8));
    byte [] body = new byte[dp.getLength() - 12];
    System.arraycopy(buf, 12, body, 0, body.length);
    return decoder.decodeMessage(BigEndian.readInt(buf, 4), body.length, body);
  }

  static ChannelList channelList()
  {
    ChannelList list = new ChannelList();
    list.add(0x00010100, "STN01.BHZ");
    return list;
  }

  @Test
  public void tcpConnectsExchangesAndReconnectsAfterABadHeader() throws Exception
  {
    // Port 0 picks a free port, and a 10-second accept timeout keeps a client that never connects
    // from hanging the test.
    ServerSocket server = new ServerSocket(0, 5, InetAddress.getByName("localhost"));
    server.setSoTimeout(10000);
    client.addSubscriber(consumer);
    client.connectTo("localhost", server.getLocalPort(), false);
    client.start();

    Socket s = server.accept();
    s.setSoTimeout(10000);
    DataInputStream in = new DataInputStream(s.getInputStream());
    OutputStream out = s.getOutputStream();
    // A new connection opens with a ConnectMessage before anything else.
    assertTrue(readFrame(in) instanceof ConnectMessage);

    out.write(frame(ClientSocket.SIGNATURE, channelList()));
    ChannelList list = (ChannelList) received.poll(10, TimeUnit.SECONDS);
    assertEquals(0x00010100, list.getKeyOf("STN01.BHZ"));

    int [] keys = { 0x00010100, 0x00010101 };
    // A true result means the client took the request for sending; the server then reads it
    // framed, with both keys intact.
    assertTrue(client.acceptRequest(new DataAddRequest(keys, -1, -1, false)));
    DataAddRequest request = (DataAddRequest) readFrame(in);
    assertArrayEquals(keys, request.getKeys());

    // a wrong signature: the client closes the connection and connects again
    out.write(frame(0x12345678, channelList()));
    // -1 is end of stream, meaning the client closed its side after the bad signature.
    assertEquals(-1, in.read());
    Socket again = server.accept();
    // The client reconnects on its own and again opens with a ConnectMessage.
    assertTrue(readFrame(new DataInputStream(again.getInputStream())) instanceof ConnectMessage);
    again.close();
    s.close();
    server.close();
  }

  @Test
  public void udpExchangesDatagrams() throws Exception
  {
    DatagramSocket server = new DatagramSocket(0, InetAddress.getByName("localhost"));
    server.setSoTimeout(10000);
    client.addSubscriber(consumer);
    client.connectTo("localhost", server.getLocalPort(), true);
    client.start();

    // 2048 bytes is ample for the small messages exchanged here.
    DatagramPacket dp = new DatagramPacket(new byte[2048], 2048);
    server.receive(dp);
    assertTrue(unframe(dp) instanceof ConnectMessage);

    byte [] reply = frame(ClientSocket.SIGNATURE, channelList());
    // Replying to the source address of the received datagram reaches the client's socket.
    server.send(new DatagramPacket(reply, reply.length, dp.getSocketAddress()));
    assertTrue(received.poll(10, TimeUnit.SECONDS) instanceof ChannelList);

    int [] keys = { 0x00010102 };
    assertTrue(client.acceptRequest(new DataRemoveRequest(keys)));
    dp = new DatagramPacket(new byte[2048], 2048);
    server.receive(dp);
    assertArrayEquals(keys, ((DataRemoveRequest) unframe(dp)).getKeys());
    server.close();
  }
}
