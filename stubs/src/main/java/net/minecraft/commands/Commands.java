// Stand-in for Minecraft 1.20.1's net.minecraft.commands.Commands (the server's dispatcher with vanilla give/summon/setblock/tp/reload; runs a "/command" line).
package net.minecraft.commands;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.LiteralMessage;
import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.arguments.DoubleArgumentType;
import com.mojang.brigadier.arguments.IntegerArgumentType;
import com.mojang.brigadier.builder.ArgumentBuilder;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.builder.RequiredArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.exceptions.SimpleCommandExceptionType;
import java.util.ArrayList;
import java.util.List;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.IForgeRegistry;

public class Commands {
    private final CommandDispatcher<CommandSourceStack> dispatcher = new CommandDispatcher<>();
    /** One space-free token: a player name or selector (@s, @p, @a), or an id such as minecraft:stone. */
    private static final ArgumentType<String> TOKEN = r -> { int start = r.getCursor(); while (r.canRead() && r.peek() != ' ') r.skip(); return r.getString().substring(start, r.getCursor()); };

    /** The vanilla commands the console game offers: give, summon, setblock, tp, reload (op level 2). */
    public Commands() {
        dispatcher.register(m_82127_("give").requires(s -> s.m_6761_(2)).then(m_82129_("targets", TOKEN).then(m_82129_("item", TOKEN).executes(c -> give(c, 1))
                .then(m_82129_("count", IntegerArgumentType.integer(1)).executes(c -> give(c, IntegerArgumentType.getInteger(c, "count")))))));
        dispatcher.register(m_82127_("summon").requires(s -> s.m_6761_(2)).then(m_82129_("entity", TOKEN).executes(c -> summon(c, c.getSource().m_81371_()))
                .then(xyz(DoubleArgumentType.doubleArg(), c -> summon(c, vec(c))))));
        dispatcher.register(m_82127_("setblock").requires(s -> s.m_6761_(2)).then(m_82129_("x", IntegerArgumentType.integer()).then(m_82129_("y", IntegerArgumentType.integer())
                .then(m_82129_("z", IntegerArgumentType.integer()).then(m_82129_("block", TOKEN).executes(Commands::setblock))))));
        dispatcher.register(m_82127_("tp").requires(s -> s.m_6761_(2)).then(xyz(DoubleArgumentType.doubleArg(), c -> tp(c, List.of(c.getSource().m_81373_()))))
                .then(m_82129_("targets", TOKEN).then(xyz(DoubleArgumentType.doubleArg(), c -> tp(c, targets(c, false))))));
        dispatcher.register(m_82127_("reload").requires(s -> s.m_6761_(2)).executes(Commands::reload));
    }
    /**
     * Coordinates are plain numbers; Minecraft's position arguments also accept relative ~ and
     * local ^ values.
     */
    private static ArgumentBuilder<CommandSourceStack, ?> xyz(ArgumentType<Double> type, com.mojang.brigadier.Command<CommandSourceStack> run) {
        return m_82129_("x", type).then(m_82129_("y", type).then(m_82129_("z", type).executes(run)));
    }
    private static Vec3 vec(CommandContext<CommandSourceStack> c) { return new Vec3(c.getArgument("x", Double.class), c.getArgument("y", Double.class), c.getArgument("z", Double.class)); }
    private static CommandSyntaxException error(String message) { return new SimpleCommandExceptionType(new LiteralMessage(message)).create(); }
    private static <T> T lookup(IForgeRegistry<T> registry, String id, String what) throws CommandSyntaxException {
        ResourceLocation key = ResourceLocation.m_135820_(id);
        T value = key == null ? null : registry.getValue(key);
        if (value == null) throw error("Unknown " + what + " '" + id + "'");
        return value;
    }
    private static List<Entity> targets(CommandContext<CommandSourceStack> c, boolean playersOnly) throws CommandSyntaxException {
        CommandSourceStack source = c.getSource(); String name = c.getArgument("targets", String.class);
        List<Entity> out = new ArrayList<>();
        List<ServerPlayer> players = source.m_81377_().m_6846_().m_11314_();
        if (name.equals("@s") && source.m_81373_() != null) out.add(source.m_81373_());
        else if (name.equals("@a")) out.addAll(players);
        else if (name.equals("@p")) players.stream().filter(p -> p.m_9236_() == source.m_81372_()).min(java.util.Comparator.comparingDouble(p -> p.m_20238_(source.m_81371_()))).ifPresent(out::add);
        else for (ServerPlayer p : players) if (p.m_36316_().getName().equals(name)) out.add(p);
        if (out.isEmpty() || playersOnly && !(out.get(0) instanceof Player)) throw error(playersOnly ? "No player was found" : "No entity was found");
        return out;
    }
    private static int give(CommandContext<CommandSourceStack> c, int count) throws CommandSyntaxException {
        Item item = lookup(ForgeRegistries.ITEMS, c.getArgument("item", String.class), "item");
        List<Entity> players = targets(c, true);
        for (Entity e : players) {
            // The whole count goes into one stack; Minecraft splits it into stacks of the item's
            // maximum size and refuses counts above 100 stacks.
            Player p = (Player) e; ItemStack stack = new ItemStack(item, count);
            p.m_150109_().m_36054_(stack);
            if (!stack.m_41619_()) p.m_36176_(stack, false);
        }
        String name = new ItemStack(item).m_41786_().getString();
        c.getSource().m_288197_(() -> Component.m_237113_("Gave " + count + " [" + name + "] to " + (players.size() == 1 ? players.get(0).m_5446_().getString() : players.size() + " players")), true);
        return players.size();
    }
    private static int summon(CommandContext<CommandSourceStack> c, Vec3 at) throws CommandSyntaxException {
        Entity e = lookup(ForgeRegistries.ENTITY_TYPES, c.getArgument("entity", String.class), "entity").m_20615_(c.getSource().m_81372_());
        if (e == null) throw error("Unable to summon entity");
        // No NBT, no spawn-bounds check and no mob spawn setup, unlike Minecraft's summon.
        e.m_7678_(at.f_82479_, at.f_82480_, at.f_82481_, 0.0F, 0.0F);
        if (!c.getSource().m_81372_().m_7967_(e)) throw error("Unable to summon entity due to duplicate UUIDs");
        c.getSource().m_288197_(() -> Component.m_237113_("Summoned new " + e.m_5446_().getString()), true);
        return 1;
    }
    private static int setblock(CommandContext<CommandSourceStack> c) throws CommandSyntaxException {
        Block block = lookup(ForgeRegistries.BLOCKS, c.getArgument("block", String.class), "block");
        BlockPos pos = new BlockPos(c.getArgument("x", Integer.class), c.getArgument("y", Integer.class), c.getArgument("z", Integer.class));
        // Sets the default state with flags 3; Minecraft's setblock places a parsed state with NBT
        // using flags 2.
        if (!c.getSource().m_81372_().m_7731_(pos, block.m_49966_(), 3)) throw error("Could not set the block");
        c.getSource().m_288197_(() -> Component.m_237113_("Changed the block at " + pos.m_123341_() + ", " + pos.m_123342_() + ", " + pos.m_123343_()), true);
        return 1;
    }
    private static int tp(CommandContext<CommandSourceStack> c, List<Entity> targets) throws CommandSyntaxException {
        Vec3 to = vec(c);
        for (Entity e : targets) {
            if (e == null) throw error("No entity was found");
            if (e instanceof ServerPlayer p) p.m_8999_(c.getSource().m_81372_(), to.f_82479_, to.f_82480_, to.f_82481_, p.m_146908_(), p.m_146909_()); else e.m_6021_(to.f_82479_, to.f_82480_, to.f_82481_);
        }
        c.getSource().m_288197_(() -> Component.m_237113_("Teleported " + (targets.size() == 1 ? targets.get(0).m_5446_().getString() : targets.size() + " entities") + " to " + to.f_82479_ + ", " + to.f_82480_ + ", " + to.f_82481_), true);
        return targets.size();
    }
    /** Reloads the data packs; a listener that refuses its data fails the reload and keeps the old data. */
    private static int reload(CommandContext<CommandSourceStack> c) {
        c.getSource().m_288197_(() -> Component.m_237113_("Reloading!"), true);
        // Runs the reload in place; Minecraft starts it asynchronously and reports a failure when
        // it completes.
        try { c.getSource().m_81377_().reloadResources(); }
        catch (RuntimeException e) { c.getSource().m_81352_(Component.m_237113_("Reload failed; keeping old data: " + e.getMessage())); return 0; }
        return 1;
    }
    public CommandDispatcher<CommandSourceStack> m_82094_() { return dispatcher; }
    public static LiteralArgumentBuilder<CommandSourceStack> m_82127_(String name) { return LiteralArgumentBuilder.literal(name); }
    public static <T> RequiredArgumentBuilder<CommandSourceStack, T> m_82129_(String name, ArgumentType<T> type) { return RequiredArgumentBuilder.argument(name, type); }
    /** Strips a leading '/', runs the line and returns the command's result (0 after reporting a failure to the source). */
    public int m_230957_(CommandSourceStack source, String command) {
        String line = command.startsWith("/") ? command.substring(1) : command;
        // No Forge CommandEvent is posted first, and syntax errors give the bare message, without
        // Minecraft's <--[HERE] excerpt of the command.
        try { return dispatcher.execute(line, source); }
        catch (CommandSyntaxException e) { source.m_81352_(Component.m_237113_(e.getMessage())); return 0; }
        catch (RuntimeException e) { source.m_81352_(Component.m_237113_("An unexpected error occurred trying to execute that command: " + e)); return 0; }
    }
}
