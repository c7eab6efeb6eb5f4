/*
 * DeEsser module for a RoutingBlock whose gain curve reads meter 0 of its slot.
 */
package blob.qufx;

import blob.effects2.DeEsser;
import blob.fxunit.EffectUnit;

public final class RoutePort extends DeEsser {
  public RoutePort(RoutingBlock host) {
    super(host);
  }

  @Override
  public final void buildParams() {
    super.buildParams();
    // The meter is assigned after super.buildParams, so it replaces whatever gainCurve the base
    // build set.
    this.gainCurve = ((EffectUnit<?>)this.slot).meter(0);
  }
}
