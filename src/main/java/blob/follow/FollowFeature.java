package blob.follow;

import blob.feature.Feature;

/** The console's selection follows the program's (Qu, CQ). */
public final class FollowFeature extends Feature {
}
