/*
 * Marker subtype of ClickListener that adds no methods of its own.
 */
package blob.ui;

public interface ItemClickListener extends ClickListener {
}
