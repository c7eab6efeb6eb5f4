/*
 * Declares a subclass of BasicEffect that adds no members of its own.
 */
package blob.effects4;

public class DefaultSidechainEffect extends BasicEffect
{


}
