package blob.params;

/** The parameter keys, under this package's name. */
public class ParamIds extends blob.keys.ParamKeys {}
