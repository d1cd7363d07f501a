// Stand-in for Minecraft 1.20.1's net.minecraft.commands.CommandSource (who receives command feedback).
package net.minecraft.commands;

import net.minecraft.network.chat.Component;

public interface CommandSource {
    void m_213846_(Component message);
    boolean m_6999_();
    boolean m_7028_();
}
