package blob.automation;

/** Records and replays a console's parameter changes. */
public interface Automation {
}
