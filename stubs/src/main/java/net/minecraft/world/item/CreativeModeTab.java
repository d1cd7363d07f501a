// Stand-in for Minecraft 1.20.1's net.minecraft.world.item.CreativeModeTab with Forge's builder() (title, icon, display items).
package net.minecraft.world.item;

import java.util.function.Supplier;
import net.minecraft.network.chat.Component;
import net.minecraft.world.level.ItemLike;

public class CreativeModeTab {
    CreativeModeTab(Builder b) { }
    public static Builder builder() { return new Builder(); }

    /**
     * Setters store nothing, so tabs built here lack the title, icon and items the game's builder
     * keeps.
     */
    public static class Builder {
        public Builder m_257941_(Component value) { return this; }
        public Builder m_257737_(Supplier<ItemStack> value) { return this; }
        public Builder m_257501_(DisplayItemsGenerator value) { return this; }
        public CreativeModeTab m_257652_() { return new CreativeModeTab(this); }
    }

    @FunctionalInterface public interface DisplayItemsGenerator { void m_257865_(ItemDisplayParameters parameters, Output output); }
    public record ItemDisplayParameters(boolean hasPermissions) {}
    @FunctionalInterface public interface Output {
        void m_246342_(ItemStack stack);
        default void m_246326_(ItemLike item) { m_246342_(new ItemStack(item)); }
    }
}
