package blob.fxcore;

/** A part of an effect shown as a module of its own (e.g. a doubler voice). */
public interface SubModule {
}
