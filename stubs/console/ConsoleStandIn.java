// Stand-in for a mixing console: a plain TCP server that keeps parameter values, relays
// changes between clients, stores and recalls named slots, and streams stored levels as meters.
// Every answer comes from what clients sent or from the command line. Not the real console.
//
// Run: java stubs/console/ConsoleStandIn.java --model <key> --port <n> [--name <text>]
//          [--firmware <text>] [--user <name>:<password> ...]
// Frames: 4-byte big-endian length, then payload (opcode char + fields via DataOutputStream).

import java.io.*;
import java.net.*;
import java.util.*;
import java.util.concurrent.*;

/**
 * Keeps every parameter in one in-memory map that all client threads share, plus named slots that
 * hold sorted copies of selected keys. Each accepted socket gets a daemon thread that reads
 * length-prefixed frames and passes them to handle until the client sends X or the stream fails. A
 * set is stored and relayed to every other logged-in client. A recall rewrites the slot's keys and
 * relays them to all logged-in clients, the caller included.
 */
public class ConsoleStandIn {
    /** A typed value: tag 'i' int, 'f' float, 's' string, 'b' bytes. */
    record Value(char tag, Object data) {
        static Value read(DataInputStream in) throws IOException {
            char tag = (char) in.readByte();
            switch (tag) {
                case 'i': return new Value(tag, in.readInt());
                case 'f': return new Value(tag, in.readFloat());
                case 's': return new Value(tag, in.readUTF());
                case 'b': byte[] b = new byte[in.readInt()]; in.readFully(b); return new Value(tag, b);
                default: throw new IOException("Unknown value tag " + tag);
            }
        }

        void write(DataOutputStream out) throws IOException {
            out.writeByte(tag);
            switch (tag) {
                case 'i': out.writeInt((Integer) data); break;
                case 'f': out.writeFloat((Float) data); break;
                case 's': out.writeUTF((String) data); break;
                default: byte[] b = (byte[]) data; out.writeInt(b.length); out.write(b);
            }
        }
    }

    interface Body { void write(DataOutputStream out) throws IOException; }

    static byte[] payload(char op, Body body) {
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            DataOutputStream out = new DataOutputStream(bytes);
            out.writeByte(op);
            body.write(out);
            out.flush();
            return bytes.toByteArray();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    static byte[] setFrame(String key, Value value) {
        return payload('S', o -> { o.writeUTF(key); value.write(o); });
    }

    /** One connected client with its own output lock and optional meter timer. */
    final class Client {
        final Socket socket;
        final DataOutputStream out;
        volatile boolean loggedIn = users.isEmpty();
        Timer meterTimer;

        Client(Socket socket) throws IOException {
            this.socket = socket;
            this.out = new DataOutputStream(new BufferedOutputStream(socket.getOutputStream()));
        }

        synchronized void send(byte[] payload) {
            try {
                out.writeInt(payload.length);
                out.write(payload);
                out.flush();
            } catch (IOException e) {
                close();
            }
        }

        synchronized void setMeter(Timer timer) {
            if (meterTimer != null) meterTimer.cancel();
            meterTimer = timer;
        }

        void close() {
            clients.remove(this);
            try { socket.close(); } catch (IOException ignored) { }
            setMeter(null);
        }
    }

    final String model, name, firmware;
    final int port;
    final Map<String, String> users = new LinkedHashMap<>();
    final ConcurrentHashMap<String, Value> values = new ConcurrentHashMap<>();
    final ConcurrentHashMap<String, SortedMap<String, Value>> slots = new ConcurrentHashMap<>();
    final Set<Client> clients = ConcurrentHashMap.newKeySet();

    ConsoleStandIn(Map<String, String> opts, List<String> userSpecs) {
        model = opts.get("--model");
        port = Integer.parseInt(opts.get("--port"));
        name = opts.getOrDefault("--name", "Stand-in " + model);
        firmware = opts.getOrDefault("--firmware", "1.0.0");
        for (String spec : userSpecs) {
            int colon = spec.indexOf(':');
            users.put(colon < 0 ? spec : spec.substring(0, colon), colon < 0 ? "" : spec.substring(colon + 1));
        }
    }

    public static void main(String[] args) throws IOException {
        Map<String, String> opts = new HashMap<>();
        List<String> userSpecs = new ArrayList<>();
        for (int i = 0; i + 1 < args.length; i += 2) {
            if (args[i].equals("--user")) userSpecs.add(args[i + 1]);
            else opts.put(args[i], args[i + 1]);
        }
        if (!opts.containsKey("--model") || !opts.containsKey("--port")) {
            System.err.println("Usage: ConsoleStandIn --model <key> --port <n> [--name <text>]"
                    + " [--firmware <text>] [--user <name>:<password> ...]");
            System.exit(2);
        }
        new ConsoleStandIn(opts, userSpecs).run();
    }

    void run() throws IOException {
        try (ServerSocket server = new ServerSocket(port, 50, InetAddress.getByName("127.0.0.1"))) {
            System.out.println("ConsoleStandIn " + model + " listening on " + port);
            System.out.flush();
            while (true) {
                Socket socket = server.accept();
                Client client;
                try {
                    client = new Client(socket);
                } catch (IOException e) {
                    socket.close();
                    continue;
                }
                clients.add(client); // registered before its thread starts, so no broadcast is missed
                Thread thread = new Thread(() -> serve(client), "client-" + client.socket.getPort());
                thread.setDaemon(true);
                thread.start();
            }
        }
    }

    void serve(Client client) {
        try (DataInputStream in = new DataInputStream(new BufferedInputStream(client.socket.getInputStream()))) {
            while (true) {
                byte[] frame = new byte[in.readInt()];
                in.readFully(frame);
                if (!handle(client, new DataInputStream(new ByteArrayInputStream(frame)))) break;
            }
        } catch (IOException e) {
            // client went away or sent a malformed frame
        } finally {
            client.close();
        }
    }

    /** Handles one request; returns false when the connection should close. */
    boolean handle(Client client, DataInputStream in) throws IOException {
        char op = (char) in.readByte();
        if ("SGCM".indexOf(op) >= 0 && !client.loggedIn) {
            client.send(payload('E', o -> o.writeUTF("Login required")));
            return true;
        }
        switch (op) {
            case 'H' -> client.send(payload('I', o -> {
                o.writeUTF(name); o.writeUTF(model); o.writeUTF(firmware);
                o.writeBoolean(!users.isEmpty());
                o.writeInt(users.size());
                for (String user : users.keySet()) o.writeUTF(user);
            }));
            case 'L' -> {
                String user = in.readUTF(), password = in.readUTF();
                String message = !users.containsKey(user) ? "Unknown user"
                        : users.get(user).equals(password) ? "ok" : "Password is incorrect";
                if (message.equals("ok")) client.loggedIn = true;
                client.send(payload('A', o -> { o.writeBoolean(message.equals("ok")); o.writeUTF(message); }));
            }
            case 'S' -> {
                String key = in.readUTF();
                Value value = Value.read(in);
                values.put(key, value);
                broadcast(setFrame(key, value), client);
            }
            case 'G' -> {
                String prefix = in.readUTF();
                for (Map.Entry<String, Value> e : under(values, prefix).entrySet()) {
                    client.send(setFrame(e.getKey(), e.getValue()));
                }
                client.send(payload('R', o -> o.writeUTF(prefix)));
            }
            case 'C' -> command(client, in.readUTF(), in.readUTF(), in.readUTF());
            case 'M' -> {
                String prefix = in.readUTF();
                int interval = in.readInt();
                if (interval <= 0) {
                    client.setMeter(null);
                } else {
                    Timer timer = new Timer("meters-" + prefix, true);
                    client.setMeter(timer);
                    timer.scheduleAtFixedRate(new TimerTask() {
                        @Override public void run() { client.send(meters(prefix)); }
                    }, 0, Math.max(20, interval));
                }
            }
            case 'X' -> { return false; }
            default -> client.send(payload('E', o -> o.writeUTF("Unknown request " + op)));
        }
        return true;
    }

    void command(Client client, String command, String slot, String arg) {
        boolean needsSlot = command.equals("recall") || command.equals("delete") || command.equals("rename");
        if (needsSlot && !slots.containsKey(slot)) {
            client.send(payload('E', o -> o.writeUTF("No such slot: " + slot)));
            return;
        }
        switch (command) {
            case "store" -> slots.put(slot, selected(values, arg));
            case "recall" -> slots.get(slot).forEach((key, value) -> {
                values.put(key, value);
                broadcast(setFrame(key, value), null);
            });
            case "delete" -> slots.remove(slot);
            case "rename" -> slots.put(arg, slots.remove(slot));
            case "list" -> { }
            default -> {
                client.send(payload('E', o -> o.writeUTF("Unknown command " + command)));
                return;
            }
        }
        List<String> names = new ArrayList<>(new TreeSet<>(slots.keySet()));
        client.send(payload('K', o -> {
            o.writeUTF(command); o.writeUTF(slot);
            o.writeInt(names.size());
            for (String n : names) o.writeUTF(n);
        }));
    }

    byte[] meters(String prefix) {
        List<Float> levels = new ArrayList<>();
        for (Value value : under(values, prefix).values()) {
            if (value.tag() == 'i') levels.add((float) (Integer) value.data());
            else if (value.tag() == 'f') levels.add((Float) value.data());
        }
        return payload('T', o -> {
            o.writeUTF(prefix);
            o.writeInt(levels.size());
            for (float level : levels) o.writeFloat(level);
        });
    }

    /** The values that a store takes: arg lists key prefixes separated by commas; "!prefix" leaves keys out. */
    static SortedMap<String, Value> selected(Map<String, Value> map, String arg) {
        List<String> in = new ArrayList<>(), out = new ArrayList<>();
        for (String part : arg.split(",")) {
            if (part.startsWith("!")) out.add(part.substring(1)); else if (!part.isEmpty()) in.add(part);
        }
        SortedMap<String, Value> result = new TreeMap<>();
        map.forEach((key, value) -> {
            boolean taken = in.isEmpty() || in.stream().anyMatch(key::startsWith);
            if (taken && out.stream().noneMatch(key::startsWith)) result.put(key, value);
        });
        return result;
    }

    static SortedMap<String, Value> under(Map<String, Value> map, String prefix) {
        SortedMap<String, Value> result = new TreeMap<>();
        map.forEach((key, value) -> { if (key.startsWith(prefix)) result.put(key, value); });
        return result;
    }

    /** Sends a frame to every logged-in client except {@code except} (null = all). */
    void broadcast(byte[] frame, Client except) {
        for (Client c : clients) {
            if (c != except && c.loggedIn) c.send(frame);
        }
    }
}
