/*
 * Callback that Countdown invokes on its scheduler thread when time runs out.
 */
package blob.timer;

public interface TimeoutListener {
    void timeout();
}
