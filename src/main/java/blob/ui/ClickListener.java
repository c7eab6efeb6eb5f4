/*
 * Callback that receives the int id of what was clicked.
 */
package blob.ui;

public interface ClickListener {
    void onClick(int id);
}
