/*
 * Turns a received message type code, byte count and buffer into a typed message object.
 * decodeMessage compares the type against each known class's MSG_TYPE in a fixed order and returns
 * the first match, built from the buffer starting at offset 0. A type that matches nothing comes
 * back as a RawPacket holding the type, length and buffer, so unknown messages are passed on
 * rather than rejected.
 */
package ca.syberia.msg;

import ca.syberia.packet.DecompDataPacket;
import ca.syberia.packet.EventPacket;
import ca.syberia.packet.NmxPacket;
import ca.syberia.packet.NmxPacketFactory;
import ca.syberia.packet.Packable;
import ca.syberia.packet.RawPacket;
import ca.syberia.packet.StaLtaTrigger;

import java.io.IOException;

public class DefaultMessageDecoder implements MessageDecoder
{
  private static final String DECODER = "DefaultMessageDecoder";

  /**
   * Only the first len bytes from offset 0 are handed to the chosen class, and the checks run top
   * to bottom, so if two classes ever shared a MSG_TYPE the earlier branch would win. Decoding
   * errors come from the individual constructors or the factory; this method adds no checks of its
   * own.
   */
  public Packable decodeMessage(int type, int len, byte [] buf) throws IOException
  {
    // This is the only branch that goes through a factory instead of a constructor, so the factory
    // decides which concrete class is returned for this type.
    if (type == NmxPacket.MSG_TYPE)
    {
      return NmxPacketFactory.makePacket(buf, 0, len);
    }

    if (type == DecompDataPacket.MSG_TYPE)
    {
      return new DecompDataPacket(buf, 0, len);
    }

    if (type == StaLtaTrigger.MSG_TYPE)
    {
      return new StaLtaTrigger(buf, 0, len);
    }

    if (type == EventPacket.MSG_TYPE)
    {
      return new EventPacket(buf, 0, len);
    }

    if (type == ConnectMessage.MSG_TYPE)
    {
      return new ConnectMessage(buf, 0, len);
    }

    if (type == RequestPending.MSG_TYPE)
    {
      return new RequestPending(buf, 0, len);
    }

    if (type == ErrorMessage.MSG_TYPE)
    {
      return new ErrorMessage(buf, 0, len);
    }

    if (type == TerminateMessage.MSG_TYPE)
    {
      return new TerminateMessage(buf, 0, len);
    }

    if (type == DataAddRequest.MSG_TYPE)
    {
      return new DataAddRequest(buf, 0, len);
    }

    if (type == SohAddRequest.MSG_TYPE)
    {
      return new SohAddRequest(buf, 0, len);
    }

    if (type == SerialAddRequest.MSG_TYPE)
    {
      return new SerialAddRequest(buf, 0, len);
    }

    if (type == TriggerAddRequest.MSG_TYPE)
    {
      return new TriggerAddRequest(buf, 0, len);
    }

    if (type == EventAddRequest.MSG_TYPE)
    {
      return new EventAddRequest(buf, 0, len);
    }

    if (type == DataRemoveRequest.MSG_TYPE)
    {
      return new DataRemoveRequest(buf, 0, len);
    }

    if (type == SohRemoveRequest.MSG_TYPE)
    {
      return new SohRemoveRequest(buf, 0, len);
    }

    if (type == SerialRemoveRequest.MSG_TYPE)
    {
      return new SerialRemoveRequest(buf, 0, len);
    }

    if (type == TriggerRemoveRequest.MSG_TYPE)
    {
      return new TriggerRemoveRequest(buf, 0, len);
    }

    if (type == EventRemoveRequest.MSG_TYPE)
    {
      return new EventRemoveRequest(buf, 0, len);
    }

    if (type == CalibrationInfoRequest.MSG_TYPE)
    {
      return new CalibrationInfoRequest(buf, 0, len);
    }
    if (type == CalibrationCommand.MSG_TYPE)
    {
      return new CalibrationCommand(buf, 0, len);
    }
    if (type == MassCenterCommand.MSG_TYPE)
    {
      return new MassCenterCommand(buf, 0, len);
    }
    if (type == CalibrationResult.MSG_TYPE)
    {
      return new CalibrationResult(buf, 0, len);
    }
    if (type == MassCenterResult.MSG_TYPE)
    {
      return new MassCenterResult(buf, 0, len);
    }
    if (type == ChannelList.MSG_TYPE)
    {
      return new ChannelList(buf, 0, len);
    }
    if (type == CalibrationInfoTable.MSG_TYPE)
    {
      return new CalibrationInfoTable(buf, 0, len);
    }

    // This fallback means the method never returns null for an unmatched type; callers must be
    // ready to receive a RawPacket and inspect its type themselves.
    return new RawPacket(type, len, buf);
  }

}
