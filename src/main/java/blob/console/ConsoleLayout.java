package blob.console;

/** The surface layout that a console's channel sides are mapped through. */
public final class ConsoleLayout {}
