package blob.messages;

/** A message that a strip view may be sent. */
public interface Message {
}
