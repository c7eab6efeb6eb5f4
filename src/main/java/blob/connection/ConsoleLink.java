package blob.connection;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;

/**
 * The program's link to a console, one wire format for every family: frames of a 4-byte length
 * and a payload that starts with a one-letter request ('H' hello, 'L' login, 'S' set, 'G' sync,
 * 'C' command, 'M' meters, 'X' bye) followed by its fields.
 */
public final class ConsoleLink implements Closeable {
    private final Socket socket;
    private final DataInputStream in;
    private final DataOutputStream out;

    private ConsoleLink(Socket socket) throws IOException {
        this.socket = socket;
        this.in = new DataInputStream(socket.getInputStream());
        this.out = new DataOutputStream(socket.getOutputStream());
    }

    public static ConsoleLink open(String host, int port, int timeoutMillis) throws IOException {
        Socket socket = new Socket();
        try {
            socket.connect(new InetSocketAddress(host, port), timeoutMillis);
            socket.setSoTimeout(timeoutMillis);
            return new ConsoleLink(socket);
        } catch (IOException e) {
            socket.close();
            throw e;
        }
    }

    /** One frame read from the console: its request letter and its fields. */
    public static final class Frame {
        public final char type;
        public final DataInputStream data;

        Frame(char type, DataInputStream data) {
            this.type = type;
            this.data = data;
        }
    }

    public synchronized void send(char type, String... fields) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream payload = new DataOutputStream(bytes);
        payload.writeByte(type);
        for (String field : fields) {
            payload.writeUTF(field);
        }
        this.out.writeInt(bytes.size());
        bytes.writeTo(this.out);
        this.out.flush();
    }

    public Frame read() throws IOException {
        byte[] payload = new byte[this.in.readInt()];
        this.in.readFully(payload);
        DataInputStream data = new DataInputStream(new ByteArrayInputStream(payload));
        return new Frame((char) data.readByte(), data);
    }

    /** Asks the console who it is. */
    public DiscoveredConsole hello() throws IOException {
        this.send('H');
        Frame frame = this.read();
        if (frame.type != 'I') {
            throw new IOException("Not a console: answered '" + frame.type + "'");
        }
        String name = frame.data.readUTF();
        String model = frame.data.readUTF();
        String firmware = frame.data.readUTF();
        return new DiscoveredConsole(this.socket.getInetAddress().getHostAddress(), this.socket.getPort(), name, model, firmware);
    }

    @Override
    public void close() throws IOException {
        this.socket.close();
    }
}
