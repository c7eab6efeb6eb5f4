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
            socket.setTcpNoDelay(true);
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

    /** Reads a typed value: 'i' int, 'f' float, 's' text, 'b' bytes. */
    public static Object readValue(DataInputStream data) throws IOException {
        char tag = (char) data.readByte();
        switch (tag) {
            case 'i':
                return data.readInt();
            case 'f':
                return data.readFloat();
            case 's':
                return data.readUTF();
            case 'b':
                byte[] bytes = new byte[data.readInt()];
                data.readFully(bytes);
                return bytes;
            default:
                throw new IOException("Unknown value type " + tag);
        }
    }

    public synchronized void sendSet(String key, Object value) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream payload = new DataOutputStream(bytes);
        payload.writeByte('S');
        payload.writeUTF(key);
        if (value instanceof Integer) {
            payload.writeByte('i');
            payload.writeInt((Integer) value);
        } else if (value instanceof Float) {
            payload.writeByte('f');
            payload.writeFloat((Float) value);
        } else if (value instanceof byte[]) {
            payload.writeByte('b');
            payload.writeInt(((byte[]) value).length);
            payload.write((byte[]) value);
        } else {
            payload.writeByte('s');
            payload.writeUTF(String.valueOf(value));
        }
        this.out.writeInt(bytes.size());
        bytes.writeTo(this.out);
        this.out.flush();
    }

    /** Asks for the levels under the prefix every interval (ms); 0 stops them. */
    public synchronized void sendMeters(String prefix, int intervalMs) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream payload = new DataOutputStream(bytes);
        payload.writeByte('M');
        payload.writeUTF(prefix);
        payload.writeInt(intervalMs);
        this.out.writeInt(bytes.size());
        bytes.writeTo(this.out);
        this.out.flush();
    }

    /** From now on reads wait as long as the console is silent. */
    public void stream() throws IOException {
        this.socket.setSoTimeout(0);
    }

    /** Logs in; false when the console refuses the user or password. */
    public boolean login(String user, String password) throws IOException {
        this.send('L', user, password);
        Frame frame = this.read();
        return frame.type == 'A' && frame.data.readBoolean();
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
        DiscoveredConsole console = new DiscoveredConsole(this.socket.getInetAddress().getHostAddress(), this.socket.getPort(), name, model, firmware);
        console.loginRequired = frame.data.readBoolean();
        for (int i = frame.data.readInt(); i > 0; --i) {
            console.users.add(frame.data.readUTF());
        }
        return console;
    }

    @Override
    public void close() throws IOException {
        this.socket.close();
    }
}
