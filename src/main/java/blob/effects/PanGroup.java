package blob.effects;

/** A channel's pan section. */
public final class PanGroup {
}
