package blob.routes;

import blob.mixer4.MixerModel;

import java.util.ArrayList;
import java.util.List;

/** The audio links of a mixer model's channel types. */
public final class RouteTable {
    public final MixerModel layout;
    public final List<Routes.Link> links = new ArrayList<>();

    public RouteTable(MixerModel layout) {
        this.layout = layout;
    }

    public void add(Routes.Link link) {
        this.links.add(link);
    }
}
