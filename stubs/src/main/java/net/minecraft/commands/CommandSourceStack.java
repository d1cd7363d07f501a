// Stand-in for Minecraft 1.20.1's net.minecraft.commands.CommandSourceStack (source, position, level, permission level, entity; feedback).
package net.minecraft.commands;

import com.mojang.brigadier.LiteralMessage;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.exceptions.SimpleCommandExceptionType;
import java.util.function.Supplier;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.Vec3;

public class CommandSourceStack implements SharedSuggestionProvider {
    private static final SimpleCommandExceptionType ERROR_NOT_PLAYER = new SimpleCommandExceptionType(new LiteralMessage("A player is required to run this command here"));
    private final CommandSource source; private final Vec3 position; private final ServerLevel level; private final int permissionLevel;
    private final MinecraftServer server; private final Entity entity;
    public CommandSourceStack(CommandSource source, Vec3 position, ServerLevel level, int permissionLevel, MinecraftServer server, Entity entity) {
        this.source = source; this.position = position; this.level = level; this.permissionLevel = permissionLevel; this.server = server; this.entity = entity;
    }
    public boolean m_6761_(int level) { return permissionLevel >= level; }
    public Entity m_81373_() { return entity; }
    public ServerPlayer m_81375_() throws CommandSyntaxException { if (entity instanceof ServerPlayer p) return p; throw ERROR_NOT_PLAYER.create(); }
    public ServerLevel m_81372_() { return level; }
    public MinecraftServer m_81377_() { return server; }
    public Vec3 m_81371_() { return position; }
    /**
     * broadcastToAdmins is ignored; Minecraft also relays the message to other operators when it
     * is set.
     */
    public void m_288197_(Supplier<Component> message, boolean broadcastToAdmins) { if (source.m_6999_()) source.m_213846_(message.get()); }
    /**
     * Sent as given, without the red style Minecraft gives failures.
     */
    public void m_81352_(Component message) { if (source.m_7028_()) source.m_213846_(message); }
}
