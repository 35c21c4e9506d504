// Stand-in for Catnip's PlacementHelpers: the registered placement helpers by id.
package net.createmod.catnip.placement;

import java.util.ArrayList;
import java.util.List;

public class PlacementHelpers {
    private static final List<IPlacementHelper> HELPERS = new ArrayList<>();

    public static int register(IPlacementHelper helper) {
        HELPERS.add(helper);
        return HELPERS.size() - 1;
    }

    public static IPlacementHelper get(int id) {
        return HELPERS.get(id);
    }
}
