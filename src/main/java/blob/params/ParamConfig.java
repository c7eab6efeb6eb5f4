package blob.params;

/** A strip's configuration as a container of keyed values. */
public interface ParamConfig extends blob.paramstore.ParamContainer {}
