package blob.extra;

/** A module's settings beyond its groups. */
public interface ExtraSettings {}
