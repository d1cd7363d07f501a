/*
 * Turns an incoming MagicBolt or ManaProjectile back at its source when the target carries a
 * reflective_mirror, spending one charge stored in the mirror's tag and marking the bolt in its
 * persistent data. On success the bolt is placed 1.2 units out from the target along a computed
 * direction and given new motion, then ArtifactService feedback and EquipmentService.changed run
 * and true is returned.
 */
package dev.pritetra.equipment;

import dev.pritetra.entity.projectile.MagicBolt;
import dev.pritetra.entity.projectile.ManaProjectile;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.projectile.Projectile;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.Vec3;

public final class ReflectiveArtifactService {
    public static boolean reflect(Projectile bolt, ServerPlayer target) {
        ItemStack mirror = EquipmentService.data(target).find("reflective_mirror");
        // a projectile is only ever reflected once
        if(mirror.m_41619_() || bolt.getPersistentData().m_128451_("pritetraReflections") > 0
            || !(bolt instanceof MagicBolt || bolt instanceof ManaProjectile)) return false;
        CompoundTag tag = mirror.m_41784_();
        // A mirror whose tag has no charges key counts as holding 5, so its first reflection
        // writes 4.
        int charges = tag.m_128441_("charges") ? tag.m_128451_("charges") : 5;
        if(charges <= 0) return false;
        tag.m_128405_("charges", charges - 1);
        bolt.getPersistentData().m_128405_("pritetraReflections", 1);
        Vec3 toward = bolt.m_19749_() != null
            ? bolt.m_19749_().m_146892_().m_82546_(target.m_146892_()).m_82541_()
            : bolt.m_20184_().m_82541_().m_82490_(-1d);
        bolt.m_5602_(target);
        bolt.m_146884_(target.m_146892_().m_82549_(toward.m_82490_(1.2d)));
        // The speed factor is floored at 0.4, so a value of 0.1 becomes 0.4 while 0.9 is kept.
        bolt.m_20256_(toward.m_82490_(Math.max(0.4d, bolt.m_20184_().m_82553_())));
        ArtifactService.feedback(target, "pure_mana");
        EquipmentService.changed(target);
        return true;
    }

    private ReflectiveArtifactService() {}
}
