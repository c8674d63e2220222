/*
 * Stand-in for the data (acquisition) server that the waveform viewer connects to, which can't be
 * had here. It is not part of the program: a small working replacement for trying the viewer.
 *
 * Run after the build:  java -cp target/classes stubs/DataServer.java [port]   (default 28000)
 *
 * It listens on TCP and UDP at the port and speaks ClientSocket's framing (a 12-byte big-endian
 * header: signature, message type, body length) with the project's own message classes. On a
 * ConnectMessage it sends a ChannelList of three time-series channels of one instrument; for each
 * channel a DataAddRequest subscribes to, it sends once a second a compressed data packet
 * (message 1) of the last second of a sine of the channel's own frequency and amplitude, computed
 * from the clock at 100 samples a second, until a DataRemoveRequest. A TerminateMessage or a
 * closed connection ends the session (a UDP session also ends after 30 s without a message).
 */
import ca.syberia.msg.ChannelList;
import ca.syberia.msg.ConnectMessage;
import ca.syberia.msg.DataAddRequest;
import ca.syberia.msg.DataRemoveRequest;
import ca.syberia.msg.DefaultMessageDecoder;
import ca.syberia.msg.TerminateMessage;
import ca.syberia.packet.NmxPacket;
import ca.syberia.packet.Packable;
import ca.syberia.packet.SampleRateTable;
import ca.syberia.util.LittleEndian;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.SocketAddress;
import java.nio.ByteBuffer;
import java.util.Arrays;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class DataServer {
    static final int SIGNATURE = 0x7ABCDE0F;
    static final int INSTRUMENT = 1;
    static final int RATE = 100;
    static final String[] NAMES = {"STN01.BHZ", "STN01.BHN", "STN01.BHE"};
    static final double[] FREQUENCY = {0.5, 1.0, 0.2};
    static final double[] AMPLITUDE = {800, 600, 400};
    static final long UDP_IDLE_MILLIS = 30000;

    static final Set<Session> sessions = ConcurrentHashMap.newKeySet();

    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 28000;
        ServerSocket server = new ServerSocket(port);
        DatagramSocket udp = new DatagramSocket(port);
        new Thread(() -> serveUdp(udp)).start();
        new Thread(DataServer::sendData).start();
        System.out.println("DataServer (stand-in) on TCP and UDP port " + port);
        while (true) {
            Socket socket = server.accept();
            new Thread(() -> serveTcp(socket)).start();
        }
    }

    /** One client: the channels it subscribed to and the last sample sent of each. */
    abstract static class Session {
        final Set<Integer> keys = ConcurrentHashMap.newKeySet();
        final int[] lastSample = new int[NAMES.length];
        int sequence = 0;
        volatile long lastHeard = System.currentTimeMillis();

        abstract void send(Packable p) throws IOException;

        /** @return false when the session ends */
        boolean handle(Packable p) throws IOException {
            lastHeard = System.currentTimeMillis();
            System.out.println(this + ": " + p.getClass().getSimpleName());
            if (p instanceof ConnectMessage) {
                ChannelList list = new ChannelList();
                for (int c = 0; c < NAMES.length; c++) list.add(NmxPacket.getKeyOf(1, c, INSTRUMENT), NAMES[c]);
                send(list);
            } else if (p instanceof DataAddRequest) {
                for (int key : ((DataAddRequest) p).getKeys()) keys.add(key);
            } else if (p instanceof DataRemoveRequest) {
                for (int key : ((DataRemoveRequest) p).getKeys()) keys.remove(key);
            }
            return !(p instanceof TerminateMessage);
        }
    }

    static byte[] frame(Packable p) {
        byte[] bytes = new byte[12 + p.getDataLength()];
        ByteBuffer.wrap(bytes).putInt(SIGNATURE).putInt(p.getDataType()).putInt(p.getDataLength());
        p.writeTo(bytes, 12);
        return bytes;
    }

    static Packable decode(int signature, int type, byte[] body) throws IOException {
        if (signature != SIGNATURE) throw new IOException("bad signature");
        return new DefaultMessageDecoder().decodeMessage(type, body.length, body);
    }

    static void serveTcp(Socket socket) {
        Session session = null;
        try (Socket s = socket) {
            DataInputStream in = new DataInputStream(s.getInputStream());
            OutputStream out = s.getOutputStream();
            session = new Session() {
                synchronized void send(Packable p) throws IOException { out.write(frame(p)); out.flush(); }
                public String toString() { return "tcp " + s.getRemoteSocketAddress(); }
            };
            sessions.add(session);
            boolean alive = true;
            while (alive) {
                int signature = in.readInt(), type = in.readInt();
                byte[] body = new byte[in.readInt()];
                in.readFully(body);
                alive = session.handle(decode(signature, type, body));
            }
        } catch (IOException e) {
            System.out.println("tcp session: " + e);
        }
        sessions.remove(session);
    }

    static void serveUdp(DatagramSocket udp) {
        Map<SocketAddress, Session> byAddress = new ConcurrentHashMap<>();
        byte[] buffer = new byte[65536];
        while (true) {
            try {
                DatagramPacket dp = new DatagramPacket(buffer, buffer.length);
                udp.receive(dp);
                SocketAddress from = dp.getSocketAddress();
                ByteBuffer bb = ByteBuffer.wrap(dp.getData(), 0, dp.getLength());
                int signature = bb.getInt(), type = bb.getInt();
                byte[] body = new byte[bb.getInt()];
                bb.get(body);
                Session session = byAddress.computeIfAbsent(from, a -> {
                    Session udpSession = new Session() {
                        void send(Packable p) throws IOException {
                            if (System.currentTimeMillis() - lastHeard > UDP_IDLE_MILLIS) throw new IOException("idle");
                            byte[] bytes = frame(p);
                            udp.send(new DatagramPacket(bytes, bytes.length, a));
                        }
                        public String toString() { return "udp " + a; }
                    };
                    sessions.add(udpSession);
                    return udpSession;
                });
                if (!session.handle(decode(signature, type, body))) sessions.remove(byAddress.remove(from));
            } catch (Exception e) {
                System.out.println("udp: " + e);
            }
        }
    }

    /** Once a second, the last second of each subscribed channel to each session. */
    static void sendData() {
        while (true) {
            long now = System.currentTimeMillis();
            try {
                Thread.sleep(1000 - now % 1000 + 20);
            } catch (InterruptedException e) {
                return;
            }
            long second = System.currentTimeMillis() / 1000 - 1;
            for (Session session : sessions) {
                try {
                    for (int c = 0; c < NAMES.length; c++) {
                        if (session.keys.contains(NmxPacket.getKeyOf(1, c, INSTRUMENT))) {
                            session.send(dataPacket(c, second, session.sequence++, session.lastSample));
                        }
                    }
                } catch (IOException e) {
                    System.out.println(session + " ended: " + e);
                    sessions.remove(session);
                }
            }
        }
    }

    /** A data packet of channel c for the second that starts at second. */
    static NmxPacket dataPacket(int c, long second, int sequence, int[] lastSample) throws IOException {
        int[] diffs = new int[RATE];
        int previous = lastSample[c], first = 0;
        for (int i = 0; i < RATE; i++) {
            double t = second + (double) i / RATE;
            int sample = (int) Math.round(AMPLITUDE[c] * Math.sin(2 * Math.PI * FREQUENCY[c] * t));
            if (i == 0) first = sample;
            diffs[i] = sample - previous;
            previous = sample;
        }
        lastSample[c] = previous;

        byte[] guts = new byte[(NmxPacket.MAX_BUNDLES + 1) * NmxPacket.BUNDLE_SIZE];
        guts[0] = 1;
        LittleEndian.writeInt(guts, 1, (int) second);
        LittleEndian.writeShort(guts, 7, (short) INSTRUMENT);
        LittleEndian.writeInt(guts, 9, sequence);
        guts[13] = (byte) (SampleRateTable.getIndex(RATE) << 3 | c);
        LittleEndian.writeInt24(guts, 14, first);
        int bundle = 1, group = 0;
        for (int i = 0; i < diffs.length; ) {
            int at = bundle * NmxPacket.BUNDLE_SIZE + 1 + 4 * group, code;
            if (i + 4 <= diffs.length && fits(diffs, i, 4, Byte.MIN_VALUE, Byte.MAX_VALUE)) {
                for (int k = 0; k < 4; k++) guts[at + k] = (byte) diffs[i++];
                code = 1;
            } else if (i + 2 <= diffs.length && fits(diffs, i, 2, Short.MIN_VALUE, Short.MAX_VALUE)) {
                for (int k = 0; k < 2; k++) LittleEndian.writeShort(guts, at + 2 * k, (short) diffs[i++]);
                code = 2;
            } else {
                LittleEndian.writeInt(guts, at, diffs[i++]);
                code = 3;
            }
            guts[bundle * NmxPacket.BUNDLE_SIZE] |= code << (6 - 2 * group);
            if (++group == 4) {
                group = 0;
                bundle++;
            }
        }
        int bundles = group == 0 ? bundle : bundle + 1;
        return new NmxPacket(Arrays.copyOf(guts, bundles * NmxPacket.BUNDLE_SIZE), sequence);
    }

    static boolean fits(int[] values, int from, int count, int min, int max) {
        for (int i = from; i < from + count; i++) if (values[i] < min || values[i] > max) return false;
        return true;
    }
}
