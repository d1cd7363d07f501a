/*
 * Mod entry point whose constructor wires everything at load time. It registers three config specs
 * and hands the mod event bus to the vault registries, then the main registries. It attaches two
 * listeners that run later, when their events fire: one registers the PRITETRAPlayerData
 * capability and one gives two registered entities their attributes. Networking and GeckoLib are
 * then initialised and a startup line is logged.
 */
package dev.pritetra;

import com.mojang.logging.LogUtils;

import dev.pritetra.config.PRITETRAConfig;
import dev.pritetra.network.PRITETRANetwork;
import dev.pritetra.player.data.PRITETRAPlayerData;
import dev.pritetra.registry.PRITETRARegistries;
import dev.pritetra.structure.vault.VaultRegistries;

import net.minecraft.world.entity.monster.Zombie;
import net.minecraftforge.common.capabilities.RegisterCapabilitiesEvent;
import net.minecraftforge.event.entity.EntityAttributeCreationEvent;
import net.minecraftforge.fml.ModLoadingContext;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.config.ModConfig;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;

import org.slf4j.Logger;

import software.bernie.geckolib.GeckoLib;

@Mod(PRITETRAMod.MOD_ID)
public final class PRITETRAMod {
    /** Mod id and resource namespace. */
    public static final String MOD_ID = "pritetra";

    /** Shared logger resolved through SLF4J without exposing a logging backend. */
    public static final Logger LOGGER = LogUtils.getLogger();

    public PRITETRAMod() {
        // The explicit file name keeps this SERVER spec in its own file, apart from the
        // default-named SERVER spec registered further down.
        ModLoadingContext.get().registerConfig(ModConfig.Type.SERVER, PRITETRAConfig.POWER_SPEC,
                "pritetra-power-server.toml");
        var modBus = FMLJavaModLoadingContext.get().getModEventBus();
        VaultRegistries.register(modBus);
        PRITETRARegistries.register(modBus);
        modBus.addListener((RegisterCapabilitiesEvent event) ->
                event.register(PRITETRAPlayerData.class));
        ModLoadingContext.get().registerConfig(ModConfig.Type.CLIENT, PRITETRAConfig.CLIENT);
        ModLoadingContext.get().registerConfig(ModConfig.Type.SERVER, PRITETRAConfig.SERVER);
        // The registry objects are resolved with get() inside the listener, when the event fires,
        // not during construction. Both entities get attributes built from the same Zombie call
        // chain.
        modBus.addListener((EntityAttributeCreationEvent event) -> {
            event.put(PRITETRARegistries.TRAINING_DUMMY.get(),
                    Zombie.m_34328_().m_22265_());
            event.put(PRITETRARegistries.MANA_TARGET.get(),
                    Zombie.m_34328_().m_22265_());
        });
        PRITETRANetwork.register();
        GeckoLib.initialize();
        LOGGER.info(
                "[PRITETRA] GeckoLib initialized; equipment and artifacts {}",
                "0.0.7"
        );
    }
}
