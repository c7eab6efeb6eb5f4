package blob.sync;

import blob.bus.SignalBus;
import blob.param.Parameter;
import com.google.protobuf.InvalidProtocolBufferException;
import serialisation.ConsoleValueOuterClass.ConsoleValue;

/**
 * A piece of console state carried as a protobuf ConsoleValue in the bytes of one parameter.
 */
public class ConsoleValueNode extends Parameter<byte[]> {

    public ConsoleValueNode(String name, SignalBus bus) {
        super(name, byte[].class, new byte[0]);
        bus.register(this);
    }

    public void sendValue(ConsoleValue value) {
        this.set(value.toByteArray(), this);
    }

    /** A value from the console; subclasses apply it. */
    public void onValue(ConsoleValue value) {
    }

    @Override
    public void receive(Object wire) {
        super.receive(wire);
        try {
            this.onValue(ConsoleValue.parseFrom((byte[]) wire));
        } catch (InvalidProtocolBufferException e) {
            System.err.println("Bad console value under " + this.path + ": " + e.getMessage());
        }
    }
}
