package blob.scene;

import blob.bus.SignalBus;
import blob.collections.ItemList;
import blob.console.Console;
import blob.message.Reply;
import blob.modifier.MaxLength;
import blob.modifier.Modifier;
import blob.modifier.TextFilter;
import blob.protocol.ConsoleListener;
import blob.tasks.TaskRunner;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeoutException;

/**
 * The scene model of an X32/M32-like console: its bank of snippets. A stored snippet is a copy
 * that the console keeps of the values in the snippet's scope, in the slot "Snippet<i>".
 */
public final class Scene {
    public final SnippetBank snippetBank;

    public Scene(Console console) {
        this.snippetBank = new SnippetBank(console);
    }

    /** Names and scopes the snippet, then has the console store the values in its scope. */
    public void saveSnippet(int index, String name, int inputs, int channels, int auxes, int mixes) {
        this.snippetBank.submit("store", this.describe(index, name, inputs, channels, auxes, mixes), scope(inputs, channels, auxes, mixes));
    }

    /** As saveSnippet, but waits for the console. */
    public void storeSnippet(int index, String name, int inputs, int channels, int auxes, int mixes) throws IOException, TimeoutException {
        this.snippetBank.command("store", this.describe(index, name, inputs, channels, auxes, mixes), scope(inputs, channels, auxes, mixes));
    }

    private Snippet describe(int index, String name, int inputs, int channels, int auxes, int mixes) {
        Snippet snippet = this.snippetBank.snippets.get(index);
        snippet.name.set(name, this);
        snippet.inputMask.set(inputs, this);
        snippet.channelMask.set(channels, this);
        snippet.auxMask.set(auxes, this);
        snippet.mixMask.set(mixes, this);
        return snippet;
    }

    /** The key prefixes of the values in a scope (the strips' own keys: Ch/1, Aux, FxR, Mix, Main, Mtx, DCA), comma-separated; "!" when it holds none. */
    static String scope(int inputs, int channels, int auxes, int mixes) {
        List<String> strips = new ArrayList<>();
        for (int i = 0; i < 32; ++i) {
            if ((channels & 1 << i) != 0) {
                strips.add("Ch/" + (i + 1));
            }
            if ((auxes & 1 << i) != 0) {
                strips.add(i < 8 ? "Aux/" + (i + 1) : i < 16 ? "FxR/" + (i - 7) : "Mix/" + (i - 15));
            }
            if (i < 16 && (mixes & 1 << i) != 0) {
                strips.add(i < 6 ? "Mtx/" + (i + 1) : i < 8 ? "Main/" + (i - 5) : "DCA/" + (i - 7));
            }
        }
        List<String> prefixes = new ArrayList<>();
        for (int g = 0; g < Snippet.INPUT_NAMES.length; ++g) {
            for (String strip : strips) {
                if ((inputs & 1 << g) != 0) {
                    prefixes.add(strip + "/" + Snippet.INPUT_NAMES[g]);
                }
            }
        }
        int offset = Snippet.INPUT_NAMES.length;
        for (int fx = 0; fx < Snippet.FX_UNITS; ++fx) {
            if ((inputs & 1 << offset + fx) != 0) {
                prefixes.add("Fx/" + (fx + 1) + "/");
            }
        }
        offset += Snippet.FX_UNITS;
        for (int s = 0; s < Snippet.BUS_NAMES.length; ++s) {
            if ((inputs & 1 << offset + s) != 0) {
                prefixes.add(Snippet.BUS_NAMES[s] + "/");
            }
        }
        return prefixes.isEmpty() ? "!" : String.join(",", prefixes);
    }

    /** The console's snippets; it learns which are stored from the console's answers. */
    public static final class SnippetBank implements ConsoleListener {
        private static final Modifier[] NAME_RULES = {new MaxLength(16), new TextFilter()};
        public final ItemList<Snippet> snippets = new ItemList<>();
        private final SignalBus bus;
        private volatile Snippet loaded;

        SnippetBank(Console console) {
            this.bus = console.getBus();
            for (int i = 0; i < 100; ++i) {
                Snippet snippet = new Snippet(console.parameters, i, NAME_RULES);
                for (Object parameter : snippet.parameters()) {
                    this.bus.register(parameter);
                }
                this.snippets.add(snippet);
            }
            this.bus.register(this);
        }

        /** The rules that a snippet name must pass. */
        public Modifier[] getInputConstraints() {
            return NAME_RULES;
        }

        /** The snippet loaded last, which a paste copies; null before the first load. */
        public Snippet getLoaded() {
            return this.loaded;
        }

        /** The console sets the values that the snippet holds. */
        public void load(int index) {
            this.loaded = this.snippets.get(index);
            this.submit("recall", this.loaded, "");
        }

        public void delete(int index) {
            this.snippets.get(index).name.set("", this);
            this.submit("delete", this.snippets.get(index), "");
        }

        /** Sends a command for the snippet's slot and waits for the console's list of stored slots. */
        void command(String command, Snippet snippet, String arg) throws IOException, TimeoutException {
            List<String> slots = this.bus.command(command, snippet == null ? "" : snippet.slot, arg);
            for (Snippet each : this.snippets) {
                each.stored = slots.contains(each.slot);
            }
        }

        private void submit(String command, Snippet snippet, String arg) {
            TaskRunner.instance.getExecutor().submit(() -> {
                try {
                    this.command(command, snippet, arg);
                } catch (IOException | TimeoutException e) {
                    System.err.println("Snippet " + command + " failed: " + e.getMessage());
                }
            });
        }

        /** Once the snippets' values are read, asks the console which snippets it stores. */
        @Override
        public void onReply(Reply reply) {
            if ("Snippet".equals(reply.request.key)) {
                this.submit("list", null, "");
            }
        }

        @Override
        public void onBytes(byte[] data, int offset) {
        }

        @Override
        public void onValueReceived(String address, Object value) {
        }

        @Override
        public void onPacketParsed(Object packet) {
        }
    }
}
