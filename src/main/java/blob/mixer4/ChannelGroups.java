/*
 * Mutable holder of labeled groups of names, filled directly by callers through its public fields.
 */
package blob.mixer4;

import java.util.ArrayList;
import java.util.List;

public final class ChannelGroups
{
	public final List<Group> groups = new ArrayList<>();
	
	public static final class Group
	{
		public String label;
		
		public final List<String> names = new ArrayList<>();
	}
}
