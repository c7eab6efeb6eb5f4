/*
 * Callbacks through which console traffic arrives: replies, raw bytes, received address values and
 * parsed packets.
 */
package blob.protocol;

import blob.message.Reply;

/** Hears what the console sends. */
public interface ConsoleListener {
    void onReply(Reply reply);

    void onBytes(byte[] data, int offset);

    void onValueReceived(String address, Object value);

    void onPacketParsed(Object packet);
}
