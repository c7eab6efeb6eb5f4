/*
 * A route output entry whose start and end positions begin at zero. A SelectionSync using the
 * given resolver keeps them in step with the source integer.
 */
package blob.routing7;

import blob.observable.ObservableValue;
import blob.values.Values;
import blob.timeline.ConfigurablePort;
import blob.timeline.SelectionSync;

public final class RouteItem extends ConfigurablePort {
  final ObservableValue<Integer> value;

  public RouteItem(String label, ObservableValue<Integer> source, SelectionSync.Resolver portResolver) {
    super(Values.of(Integer.valueOf(0)), Values.of(Integer.valueOf(0)), label);
    this.value = source;
    new SelectionSync(source, getEnd(), getStart(), portResolver);
  }
}
