// Stand-in for GeckoLib 4's software.bernie.geckolib.util.GeckoLibUtil (instance cache factory).
package software.bernie.geckolib.util;

import software.bernie.geckolib.core.animatable.GeoAnimatable;
import software.bernie.geckolib.core.animatable.instance.AnimatableInstanceCache;
import software.bernie.geckolib.core.animatable.instance.SingletonAnimatableInstanceCache;

/**
 * Always builds a singleton cache, whereas GeckoLib gives entities an instanced one.
 */
public final class GeckoLibUtil {
    private GeckoLibUtil() { }
    public static AnimatableInstanceCache createInstanceCache(GeoAnimatable animatable) { return new SingletonAnimatableInstanceCache(animatable); }
}
