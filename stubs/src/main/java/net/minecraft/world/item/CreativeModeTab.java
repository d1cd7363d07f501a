// Stand-in for Minecraft 1.20.1's net.minecraft.world.item.CreativeModeTab with Forge's builder() (title, icon, display items).
package net.minecraft.world.item;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.function.Supplier;
import net.minecraft.network.chat.Component;
import net.minecraft.world.level.ItemLike;

public class CreativeModeTab {
    private final Component title; private final Supplier<ItemStack> icon; private final DisplayItemsGenerator generator;
    private final List<ItemStack> displayItems = new ArrayList<>();
    private ItemStack iconItem;

    CreativeModeTab(Builder b) { title = b.title; icon = b.icon; generator = b.generator; }
    public static Builder builder() { return new Builder(); }

    public Component m_40786_() { return title; }
    public ItemStack m_40787_() { if (iconItem == null) iconItem = icon.get(); return iconItem; }
    // Runs the tab's generator again and keeps what it emits (empty stacks are dropped).
    public void m_269498_(ItemDisplayParameters parameters) { displayItems.clear(); generator.m_257865_(parameters, stack -> { if (!stack.m_41619_()) displayItems.add(stack); }); }
    public Collection<ItemStack> m_261235_() { if (displayItems.isEmpty()) m_269498_(new ItemDisplayParameters(true)); return displayItems; }

    public static class Builder {
        private Component title = Component.m_237113_(""); private Supplier<ItemStack> icon = () -> ItemStack.f_41583_; private DisplayItemsGenerator generator = (p, o) -> {};
        public Builder m_257941_(Component value) { title = value; return this; }
        public Builder m_257737_(Supplier<ItemStack> value) { icon = value; return this; }
        public Builder m_257501_(DisplayItemsGenerator value) { generator = value; return this; }
        public CreativeModeTab m_257652_() { return new CreativeModeTab(this); }
    }

    @FunctionalInterface public interface DisplayItemsGenerator { void m_257865_(ItemDisplayParameters parameters, Output output); }
    public record ItemDisplayParameters(boolean hasPermissions) {}
    @FunctionalInterface public interface Output {
        void m_246342_(ItemStack stack);
        default void m_246326_(ItemLike item) { m_246342_(new ItemStack(item)); }
    }
}
