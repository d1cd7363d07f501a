// Stand-in for Forge's net.minecraftforge.fml.javafmlmod.AutomaticEventSubscriber: subscribes one @Mod.EventBusSubscriber class.
package net.minecraftforge.fml.javafmlmod;

import java.util.Arrays;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.loading.FMLEnvironment;

public final class AutomaticEventSubscriber {
    private AutomaticEventSubscriber() {}
    /** Registers the class's static @SubscribeEvent methods on its annotated bus when its Dist list contains FMLEnvironment.dist; answers whether it did. */
    public static boolean inject(Class<?> type) {
        Mod.EventBusSubscriber sub = type.getAnnotation(Mod.EventBusSubscriber.class);
        if (sub == null || !Arrays.asList(sub.value()).contains(FMLEnvironment.dist)) return false;
        sub.bus().bus().get().register(type);
        return true;
    }
}
