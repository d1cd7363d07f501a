/*
 * Reloads Stage 6 balance data from the pritetra_balance datapack directory on each resource
 * reload and pushes it to clients. Only the stage6 entry is read. A successful parse replaces
 * StageSixData, then the new JSON is sent to each connected player on the server thread, and
 * eligible players also get their data resynced. Players who log in later receive the current JSON
 * at login.
 */
package dev.pritetra.config;

import com.google.gson.Gson;
import com.google.gson.JsonElement;

import dev.pritetra.PRITETRAMod;
import dev.pritetra.network.PRITETRANetwork;
import dev.pritetra.network.s2c.StageSixDefinitionsPacket;
import dev.pritetra.player.data.PlayerDataProvider;
import dev.pritetra.player.data.PlayerDataService;

import java.util.Map;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.packs.resources.ResourceManager;
import net.minecraft.server.packs.resources.SimpleJsonResourceReloadListener;
import net.minecraft.util.profiling.ProfilerFiller;
import net.minecraftforge.event.AddReloadListenerEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.server.ServerLifecycleHooks;

@Mod.EventBusSubscriber(modid = "pritetra")
public final class StageSixReloadListener extends SimpleJsonResourceReloadListener {
    public StageSixReloadListener() { super(new Gson(), "pritetra_balance"); }

    protected void apply(Map<ResourceLocation, JsonElement> objects, ResourceManager manager, ProfilerFiller profiler) {
        JsonElement data = objects.get(new ResourceLocation("pritetra", "stage6"));
        // Without a stage6 file the current data stays as it is and nothing is sent.
        if (data == null) return;
        // StageSixData swaps its snapshot only after parsing succeeds, so on failure the old
        // definitions stay and the wrapped exception propagates out of the reload.
        try {
            StageSixData.apply(data.toString());
            PRITETRAMod.LOGGER.info("[PRITETRA] Stage 6 definitions: 14 cores, {} spellforms",
                    StageSixData.forms().size());
        } catch (RuntimeException e) {
            throw new IllegalStateException("Invalid PRITETRA Stage 6 datapack; no partial snapshot applied", e);
        }
        MinecraftServer server = ServerLifecycleHooks.getCurrentServer();
        // Queued through execute so the sends run on the server thread; skipped when no server is
        // available.
        if (server != null) server.execute(() -> server.m_6846_().m_11314_().forEach(p -> {
            PRITETRANetwork.sendTo(p, new StageSixDefinitionsPacket(StageSixData.json()));
            // Only players passing m_6084_ and carrying the PlayerDataProvider capability get a
            // full resync; the rest receive just the definitions.
            if (p.m_6084_() && p.getCapability(PlayerDataProvider.CAPABILITY).isPresent())
                PlayerDataService.sync(p);
        }));
    }
    /**
     * A fresh listener is registered for every reload event.
     */
    @SubscribeEvent public static void reload(AddReloadListenerEvent e) { e.addListener(new StageSixReloadListener()); }
    @SubscribeEvent public static void login(PlayerEvent.PlayerLoggedInEvent e) {
        if (e.getEntity() instanceof ServerPlayer p) PRITETRANetwork.sendTo(p, new StageSixDefinitionsPacket(StageSixData.json()));
    }
}
