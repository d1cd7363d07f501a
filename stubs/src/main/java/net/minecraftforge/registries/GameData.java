// Stand-in for Forge's net.minecraftforge.registries.GameData: the one entry point that fills the registries.
package net.minecraftforge.registries;

import java.util.*;
import net.minecraft.core.MappedRegistry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.eventbus.api.IEventBus;

public final class GameData {
    private GameData() {}
    /** Static holders of vanilla content; initialising them puts their entries into the registries (they call Registry.register). */
    private static final String[] VANILLA = { "net.minecraft.world.level.block.Blocks", "net.minecraft.world.item.Items", "net.minecraft.sounds.SoundEvents",
            "net.minecraft.world.effect.MobEffects", "net.minecraft.world.entity.EntityType", "net.minecraft.core.particles.ParticleTypes",
            "net.minecraft.world.level.block.entity.BlockEntityType", "net.minecraft.world.inventory.MenuType" };
    /** Forge fires blocks and items first, then the rest in registry order. */
    private static final List<ResourceLocation> FIRST = List.of(Registries.BLOCK.m_135782_(), Registries.ITEM.m_135782_());

    /** Loads the vanilla holders, then posts one RegisterEvent per registry on the mod bus; every DeferredRegister hooked to it fills its entries. */
    public static void postRegisterEvents(IEventBus modBus) {
        Objects.requireNonNull(BuiltInRegistries.f_279662_);
        for (String name : VANILLA) {
            try { Class.forName(name, true, GameData.class.getClassLoader()); } catch (ClassNotFoundException ignored) {}
        }
        List<MappedRegistry<?>> order = MappedRegistry.all();
        order.sort(Comparator.comparingInt(r -> { int i = FIRST.indexOf(r.key().m_135782_()); return i < 0 ? FIRST.size() : i; }));
        for (MappedRegistry<?> registry : order) modBus.post(new RegisterEvent(registry.key(), registry));
    }
}
