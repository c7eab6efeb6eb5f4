package blob.avantisconfig;

import blob.feature.Feature;

/** The features that the Avantis family adds to the program. */
public final class AvantisConfigurator extends Feature {
}
