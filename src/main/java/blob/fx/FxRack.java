package blob.fx;

import blob.endpoint.Endpoint;

/** An FX rack that signals can be routed to. */
public interface FxRack extends Endpoint<Object> {
}
