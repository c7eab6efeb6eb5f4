package blob.plugs;

/** The physical connection point that a port stands for. */
public interface Plug {
}
