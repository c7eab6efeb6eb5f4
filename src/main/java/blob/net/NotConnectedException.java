package blob.net;

/** A command that needs a connected console, made while there is none. */
public final class NotConnectedException extends Exception {
}
