/*
 * Checks DefaultMessageDecoder against the messages' own encoders. Each message is written to
 * bytes with writeTo, decoded by its type number and length, and written again so the two byte
 * arrays can be compared. Further cases cover a channel name longer than its wire field and a type
 * with no decoder. A last set of bodies is cut short or claims more than it holds, and each of
 * those must raise InvalidInputException.
 */
package ca.syberia.msg;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import ca.syberia.packet.Packable;
import ca.syberia.packet.RawPacket;
import ca.syberia.util.InvalidInputException;

import org.junit.Test;

public class MessageCodecTest
{
  private final DefaultMessageDecoder decoder = new DefaultMessageDecoder();

  /**
   * Sized by getDataLength, so the buffer holds exactly the message body with no framing header.
   */
  static byte [] bytesOf(Packable p)
  {
    byte [] buf = new byte[p.getDataLength()];
    p.writeTo(buf, 0);
    return buf;
  }

  @Test
  public void everyMessageComesBackEqualThroughTheDecoder() throws Exception
  {
    // The same two keys feed every key-list request below.
    int [] keys = { 0x00070102, 0x00070200 };
    ChannelList list = new ChannelList();
    list.add(0x00070100, "STN01.BHZ");
    // A 14-character name, longer than the list keeps. The round trip below still passes as long
    // as decoding and re-encoding agree on the shortened form.
    list.add(0x00070101, "LONGNAME.BHNXX");
    Packable [] messages = {
      new ConnectMessage(), new CalibrationInfoRequest(), new RequestPending(),
      new ErrorMessage("no such channel"), new TerminateMessage(TerminateMessage.NORMAL_SHUTDOWN, "bye"),
      new DataAddRequest(keys, -1, -1, false), new SohAddRequest(keys, 30, true),
      new SerialAddRequest(keys, 5, false), new TriggerAddRequest(keys), new EventAddRequest(keys),
      new DataRemoveRequest(keys), new SohRemoveRequest(keys), new SerialRemoveRequest(keys),
      new TriggerRemoveRequest(keys), new EventRemoveRequest(keys),
      new CalibrationCommand(keys, "sine 1Hz"), new MassCenterCommand(keys, "centre", 2.5f),
      new CalibrationResult("done"), new MassCenterResult("centred"), list,
      new CalibrationInfoTable(new byte [] { 1, 2, 3, 4, 5 }, 1, 3),
    };
    for (int i = 0; i < messages.length; i++)
    {
      Packable p = messages[i];
      byte [] body = bytesOf(p);
      // The decoder gets the type from the original message plus the body length, just as a framed
      // reader would after parsing its header.
      Packable back = decoder.decodeMessage(p.getDataType(), body.length, body);
      assertEquals(p.getClass(), back.getClass());
      // Comparing re-encoded bytes rather than fields works for every message class without
      // needing per-class equality.
      assertArrayEquals(p.getClass().getName(), body, bytesOf(back));
    }
  }

  @Test
  public void channelListNamesKeepElevenCharacters() throws Exception
  {
    ChannelList list = new ChannelList();
    list.add(7, "LONGNAME.BHNXX");
    byte [] body = bytesOf(list);
    ChannelList back = (ChannelList) decoder.decodeMessage(ChannelList.MSG_TYPE, body.length, body);
    // Names keep their first 11 characters: the long name is found as LONGNAME.BH, and its full
    // form gives -1.
    assertEquals(7, back.getKeyOf("LONGNAME.BH"));
    assertEquals(-1, back.getKeyOf("LONGNAME.BHNXX"));
  }

  @Test
  public void unknownTypeComesBackAsRawPacket() throws Exception
  {
    byte [] body = { 0, 0, 0, 42, 9, 8 };
    // Type 77 has no decoder of its own, so the body comes back untouched inside a RawPacket that
    // remembers the type.
    RawPacket raw = (RawPacket) decoder.decodeMessage(77, body.length, body);
    assertEquals(77, raw.getBodyType());
    assertArrayEquals(body, raw.getBody());
  }

  @Test
  public void shortInputIsInvalid() throws Exception
  {
    // Dropping the last 4 bytes of a valid data-add body leaves it short of its final field.
    byte [] full = bytesOf(new DataAddRequest(new int [] { 1, 2 }, -1, -1, false));
    byte [] noFormat = new byte[full.length - 4];
    System.arraycopy(full, 0, noFormat, 0, noFormat.length);
    // Starts with a big-endian count of 3 but carries only two 4-byte keys.
    byte [] tooManyKeys = { 0, 0, 0, 3, 0, 0, 0, 1, 0, 0, 0, 2 };
    // A count of -1, all four bytes set.
    byte [] negativeCount = { (byte) 0xff, (byte) 0xff, (byte) 0xff, (byte) 0xff };
    byte [] shortName = bytesOf(new CalibrationCommand(new int [] { 1 }, "x"));
    byte [] cutName = new byte[shortName.length - 1];
    System.arraycopy(shortName, 0, cutName, 0, cutName.length);
    Object [][] cases = {
      { Integer.valueOf(120), noFormat }, { Integer.valueOf(130), new byte [] { 0, 0 } },
      { Integer.valueOf(130), tooManyKeys }, { Integer.valueOf(150), negativeCount },
      { Integer.valueOf(150), tooManyKeys }, { Integer.valueOf(140), cutName },
      { Integer.valueOf(TerminateMessage.MSG_TYPE), new byte [] { 0, 1 } },
    };
    for (int i = 0; i < cases.length; i++)
    {
      byte [] body = (byte []) cases[i][1];
      try
      {
        decoder.decodeMessage(((Integer) cases[i][0]).intValue(), body.length, body);
        // Reaching this line means the body decoded without complaint. Any exception other than
        // InvalidInputException escapes and errors the test.
        fail("case " + i + " was accepted");
      }
      catch (InvalidInputException expected)
      {
      }
    }
  }
}
