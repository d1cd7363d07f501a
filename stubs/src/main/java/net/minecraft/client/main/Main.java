// Stand-in for Minecraft 1.20.1's net.minecraft.client.main.Main: a console game (an integrated world, one local op player, one game tick per input line).
package net.minecraft.client.main;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.mojang.authlib.GameProfile;
import com.mojang.blaze3d.platform.Window;
import com.mojang.blaze3d.vertex.PoseStack;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.util.*;
import net.minecraft.client.Camera;
import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.screens.MenuScreens;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.LevelRenderer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.culling.Frustum;
import net.minecraft.client.renderer.entity.EntityRenderDispatcher;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.registries.Registries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.Connection;
import net.minecraft.network.PacketSendListener;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.PacketFlow;
import net.minecraft.network.protocol.game.ClientboundSetSubtitleTextPacket;
import net.minecraft.network.protocol.game.ClientboundSetTitleTextPacket;
import net.minecraft.network.protocol.game.ClientboundSystemChatPacket;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.packs.resources.MultiPackResourceManager;
import net.minecraft.server.packs.resources.Resource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.HumanoidArm;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.client.event.*;
import net.minecraftforge.client.extensions.common.IClientItemExtensions;
import net.minecraftforge.client.gui.overlay.ForgeGui;
import net.minecraftforge.client.gui.overlay.NamedGuiOverlay;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.player.AttackEntityEvent;
import net.minecraftforge.event.entity.player.PlayerInteractEvent;
import net.minecraftforge.fml.ModLoader;
import net.minecraftforge.network.NetworkHooks;
import net.minecraftforge.registries.ForgeRegistries;
import org.joml.Matrix4f;

/**
 * Unlike Minecraft's Main, which parses launch options and runs the windowed client loop, this
 * class drives an integrated server and a client from console lines on one thread, and main
 * ignores its arguments.
 */
public class Main {
    private static final String LINES = "/<command>, key <mapping> [shift], click <text>, type <text>, screen, hud, use, useon <x> <y> <z>, attack, sneak, relog, dimension <id>, tick <n>, quit";
    private static final int LIGHT = 15728880;
    private static MinecraftServer server;
    private static Minecraft mc;
    private static ClientLevel clientLevel;
    private static LocalPlayer local;
    private static ServerPlayer player;
    private static KeyMapping held;
    private static List<GuiGraphics.Drawn> hud = List.of(), screenText = List.of();
    private static int frames;
    private static Connection connection;

    public static void main(String[] args) throws IOException {
        start("Dev");
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        boolean echo = System.console() == null;
        for (String line; (line = in.readLine()) != null; ) {
            line = line.strip();
            if (line.isEmpty()) continue;
            if (echo) System.out.println("> " + line);
            if (line.equals("quit")) break;
            input(line);
        }
        logout();
        server.m_7570_(false);
    }

    /** The start: the mod, the integrated server, the client, then the local op player logs in (the tests start the game this way too). */
    public static void start(String name) {
        ModLoader.loadMods();
        server = new MinecraftServer();
        ModLoader.startServer(server);
        mc = new Minecraft(new Window(1280, 720, 2), new MultiPackResourceManager("assets"));
        ModLoader.loadClient(mc);
        mc.f_91073_ = clientLevel = new ClientLevel(Level.f_46428_);
        NetworkHooks.localPlayer = () -> player;
        NetworkHooks.clientMenuOpener = (sp, menu, title, buf) -> MenuScreens.open(menu, sp.m_150109_(), title);
        connection = new Connection(PacketFlow.CLIENTBOUND) {
            @Override public void m_243124_(Packet<?> packet, PacketSendListener listener) { received(packet); }
        };
        login(name);
    }

    /** A local op player logs in (the one before logs out first), then one game tick runs. */
    public static void login(String name) {
        if (player != null) logout();
        GameProfile profile = new GameProfile(UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8)), name);
        mc.f_91074_ = local = new LocalPlayer(mc, clientLevel, profile);
        clientLevel.m_7967_(local);
        player = new ServerPlayer(server, server.m_129783_(), profile);
        server.m_6846_().m_5749_(profile);
        server.m_6846_().m_11261_(connection, player);
        System.out.println("[game] " + name + " (op) joined an integrated world; one game tick runs after each line: " + LINES);
        tick(1);
    }

    private static void logout() {
        MinecraftForge.EVENT_BUS.post(new ClientPlayerNetworkEvent.LoggingOut(mc.f_91072_, local, connection));
        server.m_6846_().m_11286_(player);
        local.m_146870_();
        mc.m_91152_(null);
    }

    /** One input line as typed at the console, then the game ticks that follow it. */
    public static void input(String line) {
        int ticks = 1;
        try { ticks = handle(line); } catch (RuntimeException e) { System.out.println("[error] " + e); }
        tick(ticks);
    }

    public static MinecraftServer server() { return server; }
    public static Minecraft minecraft() { return mc; }
    public static ServerPlayer player() { return player; }
    /** The text drawn by the HUD overlays and by the open screen in the last frame. */
    public static List<GuiGraphics.Drawn> hud() { return hud; }
    public static List<GuiGraphics.Drawn> screenText() { return screenText; }

    /** Messages, titles and action-bar text the server sends to the local player. */
    private static void received(Packet<?> packet) {
        if (packet instanceof ClientboundSystemChatPacket chat) System.out.println((chat.overlay() ? "[actionbar] " : "[chat] ") + chat.content().getString());
        else if (packet instanceof ClientboundSetTitleTextPacket title) System.out.println("[title] " + title.getText().getString());
        else if (packet instanceof ClientboundSetSubtitleTextPacket subtitle) System.out.println("[subtitle] " + subtitle.getText().getString());
    }

    /** Runs one input line; answers how many game ticks follow it. */
    private static int handle(String line) {
        // Commands run on the server directly from the player's command source, rather than being
        // sent as a command packet as Minecraft's client does.
        if (line.startsWith("/")) { server.m_129892_().m_230957_(player.m_20203_(), line); return 1; }
        String[] words = line.split("\\s+", 2);
        String rest = words.length > 1 ? words[1] : "";
        switch (words[0]) {
            case "key" -> key(rest);
            case "click" -> click(rest);
            case "type" -> type(rest);
            case "screen" -> printScreen();
            case "hud" -> print("[hud]", hud);
            case "use" -> use();
            case "useon" -> { String[] p = rest.split("\\s+"); useOn(new BlockPos(Integer.parseInt(p[0]), Integer.parseInt(p[1]), Integer.parseInt(p[2]))); }
            case "attack" -> attack();
            case "sneak" -> { player.m_20260_(!player.m_6144_()); local.m_20260_(player.m_6144_()); System.out.println("[sneak] " + (player.m_6144_() ? "on" : "off")); }
            case "relog" -> login(player.m_36316_().getName());
            case "dimension" -> dimension(rest.strip());
            case "tick" -> { return Math.max(1, Integer.parseInt(rest.strip())); }
            default -> System.out.println("[game] unknown line; lines: " + LINES);
        }
        return 1;
    }

    // One game tick: the server, the client's mirror of it, the client tick, then a rendered frame.
    private static void tick(int n) {
        for (int i = 0; i < n; i++) {
            try {
                player.m_6853_(player.m_9236_().m_8055_(player.m_20183_().m_7495_()).m_280555_()); // as the client's move packets report: on a block or not
                server.m_5705_(() -> true);
                mirror();
                clientLevel.m_104726_(() -> true);
                local.m_146867_(); local.f_19797_++; local.m_8119_();
                mc.m_91398_();
                frame(1.0F);
            } catch (RuntimeException e) { System.out.println("[error] " + e); }
            // A key pressed by a key line is released after the first tick that follows it, so
            // each press lasts exactly one tick, whereas a real key stays down until it is let go.
            if (held != null) { held.m_7249_(false); held = null; }
        }
    }

    /** The client sees the server in this JVM: the local player takes the server player's state and attribute values, the client level holds the level's entities. */
    private static void mirror() {
        if (clientLevel.m_46472_() != player.m_9236_().m_46472_()) { // the client follows its player into another dimension: a new level and local player
            mc.f_91073_ = clientLevel = new ClientLevel(player.m_9236_().m_46472_());
            mc.f_91074_ = local = new LocalPlayer(mc, clientLevel, player.m_36316_());
            clientLevel.m_7967_(local);
            local.m_20260_(player.m_6144_());
        }
        for (Attribute a : List.of(Attributes.f_22276_, Attributes.f_22279_, Attributes.f_22283_, Attributes.f_22284_))
            if (local.m_21051_(a) != null) local.m_21051_(a).m_22100_(player.m_21133_(a)); // the attribute values the server syncs
        // Unlike Minecraft, where the client learns the server's state from packets, the local
        // player loads the server player's saved NBT (with ForgeCaps removed), and the client
        // level is handed the server's own entity objects, players excepted.
        CompoundTag state = player.m_20240_(new CompoundTag());
        state.m_128473_("ForgeCaps");
        local.m_20258_(state);
        for (Entity e : player.m_9236_().m_6249_(player, new AABB(-3.0E7, -2048, -3.0E7, 3.0E7, 2048, 3.0E7), e -> !(e instanceof Player))) clientLevel.m_7967_(e);
    }

    /** One frame through the plain renderer: camera, level stages with the entities, the arm or a held item with a custom renderer, the HUD overlays and the open screen. */
    private static void frame(float partial) {
        frames++;
        Camera camera = mc.f_91063_.m_109153_();
        camera.m_90584_(local.m_146892_());
        ViewportEvent.ComputeCameraAngles angles = new ViewportEvent.ComputeCameraAngles(mc.f_91063_, camera, partial, local.m_146908_(), local.m_146909_(), 0);
        MinecraftForge.EVENT_BUS.post(angles);
        camera.m_90572_(angles.getYaw(), angles.getPitch());
        EntityRenderDispatcher dispatcher = mc.m_91290_();
        dispatcher.m_114408_(clientLevel, camera, null);
        PoseStack pose = new PoseStack();
        MultiBufferSource.BufferSource buffers = mc.m_91269_().m_110104_();
        Matrix4f projection = new Matrix4f();
        Frustum frustum = new Frustum(pose.m_85850_().m_252922_(), projection);
        LevelRenderer levelRenderer = new LevelRenderer();
        for (RenderLevelStageEvent.Stage stage : RenderLevelStageEvent.Stage.VALUES) {
            if (stage == RenderLevelStageEvent.Stage.AFTER_ENTITIES) for (Entity e : clientLevel.m_104735_()) {
                Vec3 at = e.m_20182_().m_82546_(camera.m_90583_());
                dispatcher.m_114384_(e, at.f_82479_, at.f_82480_, at.f_82481_, e.m_146908_(), partial, pose, buffers, LIGHT);
            }
            MinecraftForge.EVENT_BUS.post(new RenderLevelStageEvent(stage, levelRenderer, pose, projection, frames, partial, camera, frustum));
        }
        if (local.m_21205_().m_41619_()) MinecraftForge.EVENT_BUS.post(new RenderArmEvent(pose, buffers, LIGHT, local, HumanoidArm.RIGHT));
        else if (builtinEntity(local.m_21205_())) IClientItemExtensions.of(local.m_21205_()).getCustomRenderer().m_108829_(local.m_21205_(), ItemDisplayContext.FIRST_PERSON_RIGHT_HAND, pose, buffers, LIGHT, OverlayTexture.f_118083_);
        buffers.m_109911_();
        Window window = mc.m_91268_();
        GuiGraphics gui = new GuiGraphics(mc, buffers);
        for (NamedGuiOverlay overlay : ModLoader.overlays())
            if (!MinecraftForge.EVENT_BUS.post(new RenderGuiOverlayEvent.Pre(window, gui, partial, overlay)))
                overlay.overlay().render((ForgeGui) mc.f_91065_, gui, partial, window.m_85445_(), window.m_85446_());
        hud = gui.drawnText();
        screenText = List.of();
        if (mc.f_91080_ != null) { GuiGraphics g = new GuiGraphics(mc, buffers); mc.f_91080_.m_88315_(g, -1, -1, partial); screenText = g.drawnText(); }
    }

    /** Whether the item's model (assets/<namespace>/models/item/<id>.json) has the parent builtin/entity: such an item is drawn by its custom renderer. */
    private static boolean builtinEntity(ItemStack stack) {
        ResourceLocation id = ForgeRegistries.ITEMS.getKey(stack.m_41720_());
        Optional<Resource> model = mc.m_91098_().getResource(new ResourceLocation(id.m_135827_(), "models/item/" + id.m_135815_() + ".json"));
        if (model.isEmpty()) return false;
        try (Reader reader = model.get().openAsReader()) {
            JsonElement parent = JsonParser.parseReader(reader).getAsJsonObject().get("parent");
            return parent != null && parent.getAsString().equals("builtin/entity");
        } catch (IOException e) { throw new UncheckedIOException(e); }
    }

    /** Drawn strings as text lines: strings at the same height on one line, left to right. */
    private static void print(String head, List<GuiGraphics.Drawn> drawn) {
        System.out.println(head + (drawn.isEmpty() ? " (nothing drawn)" : ""));
        TreeMap<Integer, List<GuiGraphics.Drawn>> rows = new TreeMap<>();
        for (GuiGraphics.Drawn d : drawn) if (!d.text().isBlank()) rows.computeIfAbsent(d.y(), y -> new ArrayList<>()).add(d);
        for (List<GuiGraphics.Drawn> row : rows.values()) {
            row.sort(Comparator.comparingInt(GuiGraphics.Drawn::x));
            StringJoiner line = new StringJoiner("   ", "  ", "");
            row.forEach(d -> line.add(d.toString()));
            System.out.println(line);
        }
    }

    private static void printScreen() {
        Screen screen = mc.f_91080_;
        if (screen == null) { System.out.println("[screen] none open"); return; }
        print("[screen] " + screen.m_96636_().getString() + " (" + screen.getClass().getSimpleName() + ")", screenText);
        StringJoiner widgets = new StringJoiner(" ", "  widgets: ", "");
        for (AbstractWidget w : widgets(screen)) widgets.add("[" + label(w) + (w.f_93623_ ? "" : " (off)") + "]");
        System.out.println(widgets);
    }

    private static List<AbstractWidget> widgets(Screen screen) {
        List<AbstractWidget> out = new ArrayList<>();
        for (var child : screen.m_6702_()) if (child instanceof AbstractWidget w && w.f_93624_) out.add(w);
        return out;
    }
    private static String label(AbstractWidget w) { return w instanceof EditBox box ? "box: " + box.m_94155_() : w.m_6035_().getString(); }

    /** Presses a key mapping by name; with a screen open the key goes to the screen. */
    private static void key(String rest) {
        String[] words = rest.strip().split("\\s+");
        KeyMapping mapping = KeyMapping.byName(words[0]);
        if (mapping == null) {
            StringJoiner names = new StringJoiner(", ");
            for (KeyMapping k : mc.f_91066_.f_92059_) names.add(k.m_90860_());
            System.out.println("[game] no key mapping '" + words[0] + "'; mappings: " + names);
            return;
        }
        boolean shift = words.length > 1 && words[1].equalsIgnoreCase("shift");
        if (mc.f_91080_ != null) mc.f_91080_.m_7933_(mapping.getKey().m_84873_(), 0, shift ? 1 : 0);
        else { mapping.press(); held = mapping; }
    }

    /** Clicks the widget of the open screen labelled with the text (exact first, else the first containing it). */
    private static void click(String text) {
        Screen screen = mc.f_91080_;
        if (screen == null) { System.out.println("[game] no screen is open"); return; }
        String want = text.strip().toLowerCase(Locale.ROOT);
        AbstractWidget target = null;
        for (AbstractWidget w : widgets(screen)) if (label(w).toLowerCase(Locale.ROOT).equals(want)) { target = w; break; }
        if (target == null) for (AbstractWidget w : widgets(screen)) if (label(w).toLowerCase(Locale.ROOT).contains(want)) { target = w; break; }
        if (target == null) { System.out.println("[game] no widget labelled '" + text + "'"); return; }
        if (!target.f_93623_) System.out.println("[game] '" + label(target) + "' is not active");
        screen.m_6375_(target.m_252754_() + target.m_5711_() / 2.0, target.m_252907_() + target.m_93694_() / 2.0, 0);
    }

    /** Types into the focused text box (focusing the first one if none is). */
    private static void type(String text) {
        Screen screen = mc.f_91080_;
        if (screen == null) { System.out.println("[game] no screen is open"); return; }
        if (!(screen.m_7222_() instanceof EditBox)) {
            EditBox box = null;
            for (AbstractWidget w : widgets(screen)) if (w instanceof EditBox b) { box = b; break; }
            if (box == null) { System.out.println("[game] no text box on this screen"); return; }
            screen.m_7522_(box);
        }
        for (char c : text.toCharArray()) screen.m_5534_(c, 0);
    }

    /** Right-click: on the mob the player looks at, else in the air with the main-hand item. */
    private static void use() {
        InteractionHand hand = InteractionHand.MAIN_HAND;
        if (target() instanceof Mob mob) { // a mob in reach is interacted with first, as the use key does
            if (MinecraftForge.EVENT_BUS.post(new PlayerInteractEvent.EntityInteract(player, hand, mob))) { System.out.println("[use] cancelled"); return; }
            System.out.println("[use] " + mob.m_5446_().getString() + ": " + mob.m_6096_(player, hand));
            return;
        }
        ItemStack stack = player.m_21120_(hand);
        if (stack.m_41619_()) { System.out.println("[use] nothing in hand"); return; }
        if (MinecraftForge.EVENT_BUS.post(new PlayerInteractEvent.RightClickItem(player, hand))) { System.out.println("[use] cancelled"); return; }
        String name = stack.m_41786_().getString();
        InteractionResultHolder<ItemStack> result = stack.m_41682_(player.m_9236_(), player, hand);
        if (result.m_19095_() != stack) player.m_21008_(hand, result.m_19095_());
        System.out.println("[use] " + name + ": " + result.m_19089_());
    }

    /** Right-click on a block: the block's use, then the held item's useOn. */
    private static void useOn(BlockPos pos) {
        InteractionHand hand = InteractionHand.MAIN_HAND;
        BlockHitResult hit = new BlockHitResult(Vec3.m_82539_(pos), Direction.UP, pos, false);
        if (MinecraftForge.EVENT_BUS.post(new PlayerInteractEvent.RightClickBlock(player, hand, pos, hit))) { System.out.println("[useon] cancelled"); return; }
        Level level = player.m_9236_();
        String block = String.valueOf(ForgeRegistries.BLOCKS.getKey(level.m_8055_(pos).m_60734_()));
        // Unlike Minecraft's server-side block use, sneaking with an item in hand does not skip
        // the block's use here, and the event's use-block and use-item settings are never read.
        InteractionResult result = level.m_8055_(pos).m_60664_(level, player, hand, hit);
        ItemStack stack = player.m_21120_(hand);
        if (EnumSet.of(InteractionResult.PASS, InteractionResult.FAIL).contains(result) && !stack.m_41619_()) result = stack.m_41661_(new UseOnContext(player, hand, hit));
        System.out.println("[useon] " + block + " at " + pos.m_123341_() + " " + pos.m_123342_() + " " + pos.m_123343_() + ": " + result);
    }

    /** Moves the player into the dimension as a portal does (the same position). */
    private static void dimension(String id) {
        ResourceLocation name = ResourceLocation.m_135820_(id);
        ServerLevel level = name == null ? null : server.m_129880_(ResourceKey.m_135785_(Registries.f_256858_, name));
        if (level == null) { System.out.println("[game] no dimension '" + id + "'"); return; }
        // The coordinates are kept as they are, whereas a Nether portal in Minecraft scales them
        // by eight.
        player.m_8999_(level, player.m_20185_(), player.m_20186_(), player.m_20189_(), player.m_146908_(), player.m_146909_());
        System.out.println("[dimension] " + level.m_46472_().m_135782_());
    }

    /** Attacks the entity the player looks at. */
    private static void attack() {
        Entity target = target();
        if (target == null) { System.out.println("[attack] no entity in reach"); return; }
        String name = target.m_5446_().getString();
        if (MinecraftForge.EVENT_BUS.post(new AttackEntityEvent(player, target))) { System.out.println("[attack] " + name + ": cancelled"); return; }
        // Unlike Minecraft's attack, only the attack damage attribute is dealt, with no crits,
        // enchantment bonus, sweep, knockback or cooldown scaling.
        boolean hurt = target.m_6469_(player.m_269291_().m_269075_(player), (float) player.m_21133_(Attributes.f_22281_));
        if (hurt && target instanceof LivingEntity living) player.m_21205_().m_41640_(living, player);
        System.out.println("[attack] " + name + ": " + (hurt ? "hit" : "no damage") + (target instanceof LivingEntity living ? ", health " + living.m_21223_() : ""));
    }

    /** The nearest pickable entity on the player's line of sight within reach (3 blocks), unless a block is in the way. */
    private static Entity target() {
        Level level = player.m_9236_();
        Vec3 eye = player.m_146892_(), end = eye.m_82549_(player.m_20154_().m_82490_(3.0D));
        double reachSqr = eye.m_82557_(end);
        BlockHitResult block = level.m_45547_(new ClipContext(eye, end, ClipContext.Block.COLLIDER, ClipContext.Fluid.NONE, player));
        if (block.m_6662_() != HitResult.Type.MISS) reachSqr = eye.m_82557_(block.m_82450_());
        Entity target = null;
        for (Entity e : level.m_6249_(player, new AABB(eye, end).m_82400_(1.0D), Entity::m_6087_)) {
            Optional<Vec3> hit = e.m_20191_().m_82371_(eye, end);
            if (hit.isPresent() && eye.m_82557_(hit.get()) <= reachSqr) { reachSqr = eye.m_82557_(hit.get()); target = e; }
        }
        return target;
    }
}
