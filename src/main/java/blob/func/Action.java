package blob.func;

/** Actions that take arguments and give nothing back. */
public interface Action {

    /** An action on two arguments. */
    interface Binary<A, B> {
        void exec(A first, B second);
    }
}
