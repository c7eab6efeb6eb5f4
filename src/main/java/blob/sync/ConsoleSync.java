/*
 * Runs a timed sync that asks the console for each top-level parameter group, one at a time, on a
 * background thread. collectPrefixes must run first to fill the sorted prefix list. start then
 * sets SignalBus.syncing and launches run, which sends one request, waits for onReply to clear it,
 * and repeats until the list is empty. Progress is the share of prefixes already sent, and a
 * timeout fails the task with the list of pending prefixes.
 */
package blob.sync;

import blob.message.Reply;
import blob.observable.ObservableValue;
import blob.protocol.Addresses;
import blob.protocol.ConsoleListener;
import blob.protocol.SyncClient;
import blob.bus.SignalBus;
import blob.task.TimedTask;
import blob.util.StringUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class ConsoleSync extends TimedTask implements ConsoleListener, Runnable {
  /**
   * Prefixes requested but not yet answered; guarded by this object's monitor and cleared by
   * onReply.
   */
  private final Set<String> pending = new HashSet<>();
  private final List<String> prefixes = new ArrayList<>();
  private final SyncClient target;
  private int total;

  public ConsoleSync(SyncClient target) {
    super(20000);
    this.target = target;
  }

  public final void collectPrefixes(Map<String, ObservableValue<?>> parameters) {
    Set<String> groups = new HashSet<>();
    // Only the part before the first slash counts, so "Setup/Cue/Mode" adds "Setup"; the set drops
    // duplicates.
    for (String path : parameters.keySet()) groups.add(path.split("/", 2)[0]);
    this.prefixes.addAll(groups);
    Collections.sort(this.prefixes, (a, b) -> a.compareTo(b));
    // total fixes the denominator for progress; with no prefixes, reportProgress reports 100.
    this.total = this.prefixes.size();
  }

  @Override public final void start() {
    if (cancelled) finish(); else {
      SignalBus.syncing = true;
      new Thread(this, "sync").start();
    }
  }

  @Override public final void run() {
    Iterator<String> iterator = this.prefixes.iterator();
    while (running) {
      synchronized (this) {
        if (iterator.hasNext()) {
          String prefix = iterator.next();

          String address = Addresses.forPrefix(prefix);
          // Every prefix must map to an address; an unknown one ends the sync thread with an
          // exception.
          if (address == null) throw new RuntimeException();
          syncEntry(address, prefix);

          // The prefix is removed only after its request is sent, so prefixes.size() counts
          // prefixes not yet sent.
          iterator.remove();
        }
        reportProgress();

        // blocks until onReply or cancel notifies
        try {
          if (!this.pending.isEmpty()) wait();
        } catch (InterruptedException ignored) {}

        // Each pass restarts the timeout, so it measures the wait for one reply rather than the
        // whole sync.
        resetTimeout();
        if (this.prefixes.isEmpty()) {
          finish();
          return;
        }
      }
    }
  }

  /**
   * The prefix is marked pending before the request goes out, so even a fast reply finds it
   * tracked and can clear it.
   */
  private void syncEntry(final String address, String prefix) {
    synchronized (this) {
      this.pending.add(prefix);
    }

    this.target.requestSync(address, prefix);
  }

  @Override public final void onReply(Reply reply) {
    if (!running) return;

    // The request key must equal the prefix passed to requestSync for the pending entry to be
    // removed.
    String key = reply.request.key;

    synchronized (this) {
      this.pending.remove(key);
      notifyAll();
    }
  }

  @Override public final void onBytes(byte[] data, int offset) {}

  private void reportProgress() {
    // Example: with total 8 and 2 prefixes left, (8 - 2) * 100 / 8 = 75.
    setProgress(total == 0 ? 100 : (total - this.prefixes.size()) * 100 / total);
  }

  /**
   * notifyAll wakes run from its wait so the loop can re-check running.
   */
  @Override public final void cancel() {
    SignalBus.syncing = false;

    synchronized (this) {
      notifyAll();
    }
  }

  @Override public final void finish() {
    SignalBus.syncing = false;
    super.finish();
  }

  @Override public final void onValueReceived(String address, Object value) {}

  @Override
  public final void onPacketParsed(Object packet) {
  }

  @Override public final void timeout() {
    fail("Console did not reply during sync\n(" + describePending() + ")");
  }

  private String describePending() {
    String probes = StringUtil.join(",", this.pending, key -> key);

    return "pending: " + this.prefixes.size() + ", probe: " + probes;
  }
}
