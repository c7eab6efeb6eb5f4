/*
 * Common view of channels and their segments used by the chunk layout code.
 */
package blob.routing4;

public interface Routable {
	int getStart();
	int getOffset();
	int getSourceOffset();
	int getWidth();
	boolean isStereo();
	Routable getParent();

	int getId();

	String getName();
}
