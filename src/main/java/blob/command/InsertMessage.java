package blob.command;

import blob.bus.SignalBus;

/** An insert route message: it goes to the console as "payload/kind/slot/length/index" on its channel ("ins"). */
public final class InsertMessage implements SignalBus.Message {
    public int payload;
    public int kind;
    public int slot;
    public int length;
    public int index;

    @Override
    public void sendTo(SignalBus bus, String channel) {
        bus.publish(channel, this.payload + "/" + this.kind + "/" + this.slot + "/" + this.length + "/" + this.index);
    }
}
