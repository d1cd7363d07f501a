/*
 * Implements the beast core item, which carries BeastCoreData under the stack's "BeastCore" tag,
 * written by create. Using it on the server turns the core's points into progression and records
 * its instanceId in the player's ledger, so each instance is absorbed once. It then removes one
 * item and syncs the player. The tooltip reads the same tag.
 */
package dev.pritetra.beast.core;

import dev.pritetra.player.data.PlayerDataService;
import dev.pritetra.player.data.PRITETRAPlayerData;
import dev.pritetra.player.progression.MeditationService;
import dev.pritetra.player.progression.MonsterRanks;
import dev.pritetra.player.progression.ProgressionService;
import dev.pritetra.player.progression.ProgressionSource;
import dev.pritetra.registry.PRITETRARegistries;

import java.util.List;
import java.util.Locale;
import java.util.Optional;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.Level;

public final class BeastCoreItem extends Item {
    public BeastCoreItem() {
        // Stacks are limited to one item.
        super(new Properties().m_41487_(1));
    }

    public static ItemStack create(BeastCoreData d) {
        ItemStack s = new ItemStack(PRITETRARegistries.BEAST_CORE.get());
        s.m_41784_().m_128365_("BeastCore", d.save());
        return s;
    }

    @Override
    public InteractionResultHolder<ItemStack> m_7203_(Level world, Player user, InteractionHand hand) {
        ItemStack stack = user.m_21120_(hand);
        // Client-side calls stop here; all checks and changes run only for a ServerPlayer.
        if (!(user instanceof ServerPlayer p)) return InteractionResultHolder.m_19090_(stack);
        Optional<BeastCoreData> core = BeastCoreData.load(stack.m_41784_().m_128469_("BeastCore"));
        PRITETRAPlayerData d = PlayerDataService.require(p);
        // Fails without consuming if the tag holds no valid core, the character is not created, or
        // a combat cooldown is running.
        if (core.isEmpty() || !d.characterCreated() || MeditationService.combatCooldown(p) > 0)
            return InteractionResultHolder.m_19100_(stack);
        BeastCoreData c = core.get();
        CompoundTag ledger = d.progressionLedger();
        CompoundTag absorbed = ledger.m_128469_("absorbedCores");
        String token = c.instanceId().toString();
        // absorbedCores maps instanceId strings to source entities, so a copied stack with a used
        // instanceId is refused.
        if (absorbed.m_128441_(token)) {
            p.m_5661_(Component.m_237115_("pritetra.notice.core_used"), true);
            return InteractionResultHolder.m_19100_(stack);
        }
        // Raw amount is points() times MonsterRanks.efficiency for core rank against the player's
        // core stage; rank 3 PURE gives 352 times that factor.
        double gain = ProgressionService.grantCoreProgress(p, c.points()
                        * MonsterRanks.efficiency(c.rank(), d.coreStage().ordinal()),
                ProgressionSource.BEAST_CORE);
        // No progress granted means nothing is recorded or consumed.
        if (gain <= 0.0d) return InteractionResultHolder.m_19100_(stack);
        // Caps the record at 4096 entries by dropping the key the key set's iterator yields first.
        if (absorbed.m_128440_() >= 4096)
            absorbed.m_128473_(absorbed.m_128431_().iterator().next());
        absorbed.m_128359_(token, c.sourceEntity());
        // Writing absorbed back keeps the entry even if the ledger had no absorbedCores compound
        // yet.
        ledger.m_128365_("absorbedCores", absorbed);
        ledger.m_128365_("lastBeastCore", c.save());
        stack.m_41774_(1);
        PlayerDataService.sync(p);
        p.m_6330_(SoundEvents.f_144243_, SoundSource.PLAYERS, 0.6f, 1.0f);
        p.m_5661_(Component.m_237110_("pritetra.notice.core_absorbed",
                String.format(Locale.ROOT, "%.1f", gain)), true);
        return InteractionResultHolder.m_19096_(stack);
    }

    @Override
    public void m_7373_(ItemStack stack, Level level, List<Component> lines, TooltipFlag flag) {
        BeastCoreData.load(stack.m_41784_().m_128469_("BeastCore")).ifPresent(d -> {
            // Picks a letter by rank position, so rank 0 shows F and rank 5 shows A.
            lines.add(Component.m_237113_("Rank " + "FEDCBASU".charAt(d.rank()) + " · " + d.quality().name()));
            lines.add(Component.m_237113_(d.sourceEntity()));
            lines.add(Component.m_237115_("pritetra.item.absorb"));
        });
    }
}
