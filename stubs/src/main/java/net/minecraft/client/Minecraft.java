// Stand-in for Minecraft 1.20.1's net.minecraft.client.Minecraft (plain client state: player, level, screen, options, font, window, renderers).
package net.minecraft.client;

import com.mojang.blaze3d.platform.Window;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.Gui;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.model.geom.EntityModelSet;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.multiplayer.MultiPlayerGameMode;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.GameRenderer;
import net.minecraft.client.renderer.RenderBuffers;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderDispatcher;
import net.minecraft.client.renderer.entity.EntityRenderDispatcher;
import net.minecraft.server.packs.resources.MultiPackResourceManager;
import net.minecraft.server.packs.resources.ResourceManager;
import net.minecraftforge.client.gui.overlay.ForgeGui;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.TickEvent;

public class Minecraft {
    private static Minecraft instance;

    public final Font f_91062_ = new Font();
    public final GameRenderer f_91063_ = new GameRenderer();
    public final Options f_91066_ = new Options();
    public final Gui f_91065_ = new ForgeGui(this);
    public MultiPlayerGameMode f_91072_;
    public ClientLevel f_91073_;
    public LocalPlayer f_91074_;
    public Screen f_91080_;
    private final Window window;
    private final ResourceManager resourceManager;
    private final RenderBuffers renderBuffers = new RenderBuffers();
    private final EntityModelSet entityModels = new EntityModelSet();
    private final BlockEntityRenderDispatcher blockEntityRenderDispatcher = new BlockEntityRenderDispatcher();
    private final EntityRenderDispatcher entityRenderDispatcher;

    /** The host builds the one client; the newest instance is what getInstance returns. */
    public Minecraft(Window window, ResourceManager resourceManager) {
        this.window = window; this.resourceManager = resourceManager;
        entityRenderDispatcher = new EntityRenderDispatcher(f_91062_, entityModels);
        f_91072_ = new MultiPlayerGameMode(this);
        instance = this;
    }

    /** The running client; a default one (1280x720 window at gui scale 2, resources from the classpath's assets/) if the host made none. */
    public static Minecraft m_91087_() {
        // Builds a default client when none exists, whereas the real getInstance only returns the
        // field, which is null before startup.
        if (instance == null) new Minecraft(new Window(1280, 720, 2), new MultiPackResourceManager("assets"));
        return instance;
    }

    /**
     * Opening null here only closes the screen, whereas the real setScreen opens the title screen
     * when no level is loaded, or the death screen when the player is dead.
     */
    public void m_91152_(Screen screen) {
        if (f_91080_ != null) f_91080_.m_7861_();
        f_91080_ = screen;
        if (screen != null) { KeyMapping.m_90847_(); screen.m_6575_(this, window.m_85445_(), window.m_85446_()); }
    }

    /** One client tick: ClientTickEvent START, the open screen's tick, ClientTickEvent END. */
    public void m_91398_() {
        MinecraftForge.EVENT_BUS.post(new TickEvent.ClientTickEvent(TickEvent.Phase.START));
        if (f_91080_ != null) f_91080_.m_86600_();
        MinecraftForge.EVENT_BUS.post(new TickEvent.ClientTickEvent(TickEvent.Phase.END));
    }

    public Window m_91268_() { return window; }
    public ResourceManager m_91098_() { return resourceManager; }
    public RenderBuffers m_91269_() { return renderBuffers; }
    public EntityModelSet m_167973_() { return entityModels; }
    public BlockEntityRenderDispatcher m_167982_() { return blockEntityRenderDispatcher; }
    public EntityRenderDispatcher m_91290_() { return entityRenderDispatcher; }
}
