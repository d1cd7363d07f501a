// Stand-in for GeckoLib 4's software.bernie.geckolib.animatable.GeoEntity (common side; tick from the entity's tickCount).
package software.bernie.geckolib.animatable;

import software.bernie.geckolib.core.animatable.GeoAnimatable;

public interface GeoEntity extends GeoAnimatable {}
