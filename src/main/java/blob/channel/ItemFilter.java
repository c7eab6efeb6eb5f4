/*
 * A callback that decides, from an item's key and node info, whether to exclude that item.
 */
package blob.channel;

import blob.meta.NodeInfo;

public interface ItemFilter {

	boolean excludeItem(String key, NodeInfo value);
}
