package ca.syberia.msg;

import ca.syberia.packet.DecompDataPacket;
import ca.syberia.packet.EventPacket;
import ca.syberia.packet.NmxPacketFactory;
import ca.syberia.packet.Packable;
import ca.syberia.packet.RawPacket;
import ca.syberia.packet.StaLtaTrigger;

import java.io.IOException;

public class DefaultMessageDecoder implements MessageDecoder
{
  private static final String DECODER = "DefaultMessageDecoder";

  public Packable decodeMessage(int type, int len, byte [] buf) throws IOException
  {
    if (type == 1)
    {
      return NmxPacketFactory.makePacket(buf, 0, len);
    }

    if (type == 4)
    {
      return new DecompDataPacket(buf, 0, len);
    }

    if (type == 5)
    {
      return new StaLtaTrigger(buf, 0, len);
    }

    if (type == 6)
    {
      return new EventPacket(buf, 0, len);
    }

    if (type == 100)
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

    if (type == 120)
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

    if (type == 130)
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

    if (type == 102)
    {
      return new CalibrationInfoRequest(buf, 0, len);
    }
    if (type == 140)
    {
      return new CalibrationCommand(buf, 0, len);
    }
    if (type == MassCenterCommand.MSG_TYPE)
    {
      return new MassCenterCommand(buf, 0, len);
    }
    if (type == 191)
    {
      return new CalibrationResult(buf, 0, len);
    }
    if (type == MassCenterResult.MSG_TYPE)
    {
      return new MassCenterResult(buf, 0, len);
    }
    if (type == 150)
    {
      return new ChannelList(buf, 0, len);
    }
    if (type == 151)
    {
      return new CalibrationInfoTable(buf, 0, len);
    }

    return new RawPacket(type, len, buf);
  }

}
