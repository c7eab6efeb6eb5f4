package blob.remote;

/** A console family's protocol link: it maps the family's keys onto the program's wire format. */
public abstract class RemoteLink {
}
