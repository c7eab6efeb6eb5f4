package blob.protocol;

import blob.control.ControlAddresses;

/** Where a console family's protocol keeps its controls. */
public interface ProtocolService {
    /** The "Additive" flag of each PAFL bus. */
    ControlAddresses getPaflAddresses();
}
