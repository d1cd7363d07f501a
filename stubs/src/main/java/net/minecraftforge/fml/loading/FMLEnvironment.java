// Stand-in for Forge's net.minecraftforge.fml.loading.FMLEnvironment: one integrated game, so the dist is CLIENT.
package net.minecraftforge.fml.loading;

import net.minecraftforge.api.distmarker.Dist;

public class FMLEnvironment {
    public static final Dist dist = Dist.CLIENT;
}
