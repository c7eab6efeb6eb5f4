/*
 * Sets up the routing table from the mixer model by listing route entries in a fixed order. Each
 * entry takes a first number, a 0, and an array of indices. addIfNonEmpty is handed the list and
 * the model at two points in the sequence: after the first entry and again after the last one.
 */
package blob.controller;

import blob.mixer4.MixerModel;
import blob.routes.RouteEntry;
import blob.routes.RoutingTableBase;

import java.util.ArrayList;
import java.util.List;

public final class RoutingTable extends RoutingTableBase
{
   public RoutingTable(MixerModel model)
   {
      final List<RouteEntry> routes = new ArrayList<>();

      routes.add(new RouteEntry(11, 0, new int[] { 0, 1, 4, 6 }));

      addIfNonEmpty(routes, model);

      routes.add(new RouteEntry(3, 0, new int[] { 0, 1 }));
      routes.add(new RouteEntry(10, 0, new int[] { 0, 1, 4 }));
      routes.add(new RouteEntry(18, 0, new int[] { 0, 1 }));
      routes.add(new RouteEntry(4, 0, new int[] { 0, 1 }));
      routes.add(new RouteEntry(7, 0, new int[] { 0, 1 }));
      routes.add(new RouteEntry(5, 0, new int[] { 0, 1, 4, 6, 7 }));
      routes.add(new RouteEntry(0, 0, new int[] { 0, 1 }));
      routes.add(new RouteEntry(1, 0, new int[] { 0, 1, 4, 6, 7 }));
      routes.add(new RouteEntry(2, 0, new int[] { 0, 1, 4, 6, 7 }));

      addIfNonEmpty(routes, model);
   }
}
