/*
 * Runs one active ability for a mob possessed by a player, chosen by the mob's EntityType.
 * useAbility tests the type against a fixed chain of EntityType constants. Each matched branch
 * does one or more of these: spawns a projectile, deals area or single-target damage, sends a
 * movement impulse through MovementInputPacket, or teleports, and most then play a sound. Types
 * that match nothing fall back to a melee hit whose damage comes from getDefaultDamage, and all
 * single-target hits go through doMeleeAttack. getAbilityDescription walks the same type chain to
 * build each ability's label, so adding an ability means editing both chains; no state is kept
 * between calls.
 */
package com.quasalio;

import com.quasalio.network.MovementInputPacket;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.projectile.Arrow;
import net.minecraft.world.entity.projectile.DragonFireball;
import net.minecraft.world.entity.projectile.EvokerFangs;
import net.minecraft.world.entity.projectile.LargeFireball;
import net.minecraft.world.entity.projectile.SmallFireball;
import net.minecraft.world.entity.projectile.Snowball;
import net.minecraft.world.entity.projectile.ThrownPotion;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.alchemy.PotionUtils;
import net.minecraft.world.item.alchemy.Potions;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

public class MobAbilities {

    /**
     * Checks the mob's type against each branch in order, runs the first match and returns from
     * inside it. Every path returns true, including the fallback, so the result cannot tell a
     * matched ability from the default melee. Every entity query in this method and in
     * doMeleeAttack leaves out both the mob and the possessing player.
     */
    public static boolean useAbility(ServerPlayer player, Mob mob) {
        EntityType<?> type = mob.m_6095_();
        ServerLevel level = player.m_284548_();
        // The numeric id, not the mob object, is what MovementInputPacket.applyImpulse receives in
        // the movement branches below.
        int mobId = mob.m_19879_();

        // Explode
        if (type == EntityType.f_20558_) {
            level.m_7605_(mob, (byte) 17);
            level.m_255391_(mob, mob.m_20185_(), mob.m_20186_(), mob.m_20189_(), 3.0f, false, Level.ExplosionInteraction.MOB);
            // The possession is released through PossessionManager before the last call on the
            // mob. This is the only branch in the file that touches PossessionManager.
            PossessionManager.get().release(player);
            mob.m_146870_();
            return true;
        }
        // Teleport forward
        else if (type == EntityType.f_20566_) {
            level.m_7605_(mob, (byte) 11);
            Vec3 look = mob.m_20154_();
            // The raw target is the mob's position plus look scaled by 16. Facing straight along
            // +z from (10, 64, 10), it is (10, 64, 26) before the downward search.
            double dist = 16.0;
            double tx = mob.m_20185_() + look.f_82479_ * dist;
            double ty = mob.m_20186_() + look.f_82480_ * dist;
            double tz = mob.m_20189_() + look.f_82481_ * dist;
            
            // Step down until there is a solid block below and air at the target
            BlockPos targetPos = BlockPos.m_274561_(tx, ty, tz);
            // The loop moves down one block per pass, for at most 10 passes, so the final spot can
            // be up to 10 blocks below the raw target. If no block meets the condition in that
            // range, the mob still moves to the last block tried.
            int i = 0;
            while(i < 10 && (!level.m_8055_(targetPos.m_7495_()).m_280296_() || !level.m_8055_(targetPos).m_60795_())) {
                targetPos = targetPos.m_7495_();
                i++;
            }
            
            // Adding 0.5 to x and z centres the mob in the chosen block column. y stays on the
            // block's integer value.
            mob.m_6021_(targetPos.m_123341_() + 0.5, targetPos.m_123342_(), targetPos.m_123343_() + 0.5);
            // The player's coordinates are read from the mob after its move, so both end up at the
            // same spot.
            player.m_6021_(mob.m_20185_(), mob.m_20186_(), mob.m_20189_());
            level.m_6263_(null, mob.m_20185_(), mob.m_20186_(), mob.m_20189_(), SoundEvents.f_11852_, SoundSource.HOSTILE, 1.0f, 1.0f);
            return true;
        }
        // Shoot arrow
        else if (type == EntityType.f_20524_ || type == EntityType.f_20481_) {
            mob.m_21011_(InteractionHand.MAIN_HAND, true);
            level.m_7605_(mob, (byte) 4); // Hand swing
            
            Vec3 look = mob.m_20154_();
            Arrow arrow = new Arrow(level, mob);
            // Two types share this branch. The arrow is aimed along look with 1.6 and 2.0, the
            // same values as the snowball, while the crossbow branch passes 3.0 as its last value.
            arrow.m_6686_(look.f_82479_, look.f_82480_, look.f_82481_, 1.6f, 2.0f);
            level.m_7967_(arrow);
            level.m_6263_(null, mob.m_20185_(), mob.m_20186_(), mob.m_20189_(), SoundEvents.f_12382_, SoundSource.HOSTILE, 1.0f, 1.0f);
            return true;
        }
        // Sword slash
        else if (type == EntityType.f_20497_) {
            mob.m_21011_(InteractionHand.MAIN_HAND, true);
            // A single-target hit for 8.0, resolved by doMeleeAttack, which may find no target.
            doMeleeAttack(mob, player, level, 8.0f);
            level.m_6263_(null, mob.m_20185_(), mob.m_20186_(), mob.m_20189_(), SoundEvents.f_12317_, SoundSource.HOSTILE, 1.0f, 0.8f);
            return true;
        }
        // Large fireball
        else if (type == EntityType.f_20453_) {
            level.m_7605_(mob, (byte) 1);
            Vec3 look = mob.m_20154_();
            // The fireball takes look as its direction and 1 as its last constructor value. It is
            // then moved 2 blocks ahead along look's x and z and 1 block above the mob's y before
            // being added to the level.
            LargeFireball fireball = new LargeFireball(level, mob, look.f_82479_, look.f_82480_, look.f_82481_, 1);
            fireball.m_6034_(mob.m_20185_() + look.f_82479_ * 2.0, mob.m_20186_() + 1.0, mob.m_20189_() + look.f_82481_ * 2.0);
            level.m_7967_(fireball);
            level.m_6263_(null, mob.m_20185_(), mob.m_20186_(), mob.m_20189_(), SoundEvents.f_11923_, SoundSource.HOSTILE, 1.0f, 1.0f);
            return true;
        }
        // Fire charge
        else if (type == EntityType.f_20551_) {
            level.m_7605_(mob, (byte) 61);
            Vec3 look = mob.m_20154_();
            SmallFireball fireball = new SmallFireball(level, mob, look.f_82479_, look.f_82480_, look.f_82481_);
            // Same pattern as the large fireball, but with a smaller 1.5 forward offset and no
            // extra constructor value.
            fireball.m_6034_(mob.m_20185_() + look.f_82479_ * 1.5, mob.m_20186_() + 1.0, mob.m_20189_() + look.f_82481_ * 1.5);
            level.m_7967_(fireball);
            level.m_6263_(null, mob.m_20185_(), mob.m_20186_(), mob.m_20189_(), SoundEvents.f_11705_, SoundSource.HOSTILE, 1.0f, 1.0f);
            return true;
        }
        // Leap forward
        else if (type == EntityType.f_20479_ || type == EntityType.f_20554_) {
            mob.m_21011_(InteractionHand.MAIN_HAND, true);
            Vec3 look = mob.m_20154_();
            // Only the horizontal parts of look are scaled, by 1.2, and the vertical lift is fixed
            // at 0.5 whatever the pitch. Facing +x gives the impulse (1.2, 0.5, 0).
            MovementInputPacket.applyImpulse(mobId, new Vec3(look.f_82479_ * 1.2, 0.5, look.f_82481_ * 1.2));
            level.m_6263_(null, mob.m_20185_(), mob.m_20186_(), mob.m_20189_(), SoundEvents.f_12432_, SoundSource.HOSTILE, 1.0f, 1.5f);
            return true;
        }
        // Sprint burst
        else if (type == EntityType.f_20499_) {
            mob.m_21011_(InteractionHand.MAIN_HAND, true);
            level.m_7605_(mob, (byte) 4);
            Vec3 look = mob.m_20154_();
            // Same shape as the leap, with a stronger horizontal factor of 2.0 and a lower fixed
            // lift of 0.3.
            MovementInputPacket.applyImpulse(mobId, new Vec3(look.f_82479_ * 2.0, 0.3, look.f_82481_ * 2.0));
            level.m_6263_(null, mob.m_20185_(), mob.m_20186_(), mob.m_20189_(), SoundEvents.f_12620_, SoundSource.NEUTRAL, 1.0f, 1.0f);
            return true;
        }
        // Ground slam: area damage
        else if (type == EntityType.f_20460_) {
            level.m_7605_(mob, (byte) 4);
            mob.m_21011_(InteractionHand.MAIN_HAND, true);
            // Each living entity in the mob's box grown by 4.0 takes 8.0 damage. Its velocity is
            // replaced, not added to: the unit vector from mob to entity is scaled to 1.5
            // horizontally, with a fixed upward 0.5.
            level.m_6443_(LivingEntity.class, mob.m_20191_().m_82400_(4.0), e -> e != mob && e != player).forEach(entity -> {
                entity.m_6469_(level.m_269111_().m_269333_(mob), 8.0f);
                Vec3 knockback = entity.m_20182_().m_82546_(mob.m_20182_()).m_82541_().m_82490_(1.5);
                entity.m_20334_(knockback.f_82479_, 0.5, knockback.f_82481_);
                // f_19864_ is set right after every direct velocity change in this file, both in
                // the area branches and in doMeleeAttack.
                entity.f_19864_ = true;
            });
            level.m_6263_(null, mob.m_20185_(), mob.m_20186_(), mob.m_20189_(), SoundEvents.f_12057_, SoundSource.NEUTRAL, 1.0f, 0.8f);
            return true;
        }
        // Roar attack: area damage
        else if (type == EntityType.f_20518_) {
            level.m_7605_(mob, (byte) 4);
            mob.m_21011_(InteractionHand.MAIN_HAND, true);
            // Same shape as the ground slam within the same 4.0 range, but with 12.0 damage, a 2.0
            // push and 0.6 lift.
            level.m_6443_(LivingEntity.class, mob.m_20191_().m_82400_(4.0), e -> e != mob && e != player).forEach(entity -> {
                entity.m_6469_(level.m_269111_().m_269333_(mob), 12.0f);
                Vec3 knockback = entity.m_20182_().m_82546_(mob.m_20182_()).m_82541_().m_82490_(2.0);
                entity.m_20334_(knockback.f_82479_, 0.6, knockback.f_82481_);
                entity.f_19864_ = true;
            });
            level.m_6263_(null, mob.m_20185_(), mob.m_20186_(), mob.m_20189_(), SoundEvents.f_12363_, SoundSource.HOSTILE, 1.0f, 1.0f);
            return true;
        }
        // Throw poison potion
        else if (type == EntityType.f_20495_) {
            level.m_7605_(mob, (byte) 15);
            mob.m_21011_(InteractionHand.MAIN_HAND, true);
            // The stack must get its potion before it is handed to the thrown entity. The throw
            // then aims 0.2 above look at speed 0.75, slower than the arrow's 1.6.
            ItemStack potionStack = new ItemStack(Items.f_42736_);
            PotionUtils.m_43549_(potionStack, Potions.f_43586_);
            ThrownPotion potion = new ThrownPotion(level, mob);
            potion.m_37446_(potionStack);
            Vec3 look = mob.m_20154_();
            potion.m_6686_(look.f_82479_, look.f_82480_ + 0.2, look.f_82481_, 0.75f, 2.0f);
            level.m_7967_(potion);
            level.m_6263_(null, mob.m_20185_(), mob.m_20186_(), mob.m_20189_(), SoundEvents.f_12553_, SoundSource.HOSTILE, 1.0f, 1.0f);
            return true;
        }
        // Quick flap up
        else if (type == EntityType.f_20555_) {
            // A purely vertical impulse of 0.6. look is not read, so facing does not change it.
            MovementInputPacket.applyImpulse(mobId, new Vec3(0, 0.6, 0));
            level.m_6263_(null, mob.m_20185_(), mob.m_20186_(), mob.m_20189_(), SoundEvents.f_11750_, SoundSource.NEUTRAL, 1.0f, 1.5f);
            return true;
        }
        // Super jump
        else if (type == EntityType.f_20517_) {
            Vec3 look = mob.m_20154_();
            // Horizontal look is scaled by 0.8 under a fixed 1.0 lift. Facing +z gives (0, 1.0,
            // 0.8).
            MovementInputPacket.applyImpulse(mobId, new Vec3(look.f_82479_ * 0.8, 1.0, look.f_82481_ * 0.8));
            level.m_6263_(null, mob.m_20185_(), mob.m_20186_(), mob.m_20189_(), SoundEvents.f_12354_, SoundSource.NEUTRAL, 1.0f, 1.0f);
            return true;
        }
        // Sonic boom
        else if (type == EntityType.f_217015_) {
            Vec3 look = mob.m_20154_();
            // Twenty particles are placed at 0.75-block steps along look, reaching 15 blocks at i
            // = 20. The base y is taken from m_20188_, not the y call used by the other branches.
            for (int i = 1; i <= 20; i++) {
                double px = mob.m_20185_() + look.f_82479_ * i * 0.75;
                double py = mob.m_20188_() + look.f_82480_ * i * 0.75;
                double pz = mob.m_20189_() + look.f_82481_ * i * 0.75;
                level.m_8767_(ParticleTypes.f_235902_, px, py, pz, 1, 0, 0, 0, 0);
            }
            // The candidate box is the mob's box grown by 15 and stretched 15 blocks along look.
            // Only entities whose normalized direction from the mob scores above 0.5 against look
            // are hit, for 10.0 through a different damage-source call than the melee branches.
            // Knockback follows look scaled by 3.0, not the mob-to-entity direction.
            level.m_6443_(LivingEntity.class, mob.m_20191_().m_82400_(15.0).m_82369_(look.m_82490_(15.0)), e -> e != mob && e != player).forEach(entity -> {
                 Vec3 toEntity = entity.m_20182_().m_82546_(mob.m_20182_()).m_82541_();
                 if (toEntity.m_82526_(look) > 0.5) {
                     entity.m_6469_(level.m_269111_().m_269285_(mob), 10.0f);
                     Vec3 knockback = look.m_82490_(3.0);
                     entity.m_20334_(knockback.f_82479_, 0.5, knockback.f_82481_);
                     entity.f_19864_ = true;
                 }
            });
            level.m_6263_(null, mob.m_20185_(), mob.m_20186_(), mob.m_20189_(), SoundEvents.f_215771_, SoundSource.HOSTILE, 3.0f, 1.0f);
            return true;
        }
        // Dragon fireball
        else if (type == EntityType.f_20565_) {
            Vec3 look = mob.m_20154_();
            DragonFireball fireball = new DragonFireball(level, mob, look.f_82479_, look.f_82480_, look.f_82481_);
            // The fireball starts 4 blocks ahead along look's x and z and 2 above the mob's y. The
            // particle trail below runs from 2.0 to 6.5 blocks along look, in 0.5 steps for i = 0
            // to 9, with 3 particles per point spread by 0.2.
            fireball.m_6034_(mob.m_20185_() + look.f_82479_ * 4.0, mob.m_20186_() + 2.0, mob.m_20189_() + look.f_82481_ * 4.0);
            level.m_7967_(fireball);
            for (int i = 0; i < 10; i++) {
                double px = mob.m_20185_() + look.f_82479_ * (2.0 + i*0.5);
                double py = mob.m_20186_() + 2.0 + look.f_82480_ * (2.0 + i*0.5);
                double pz = mob.m_20189_() + look.f_82481_ * (2.0 + i*0.5);
                level.m_8767_(ParticleTypes.f_123799_, px, py, pz, 3, 0.2, 0.2, 0.2, 0);
            }
            level.m_6263_(null, mob.m_20185_(), mob.m_20186_(), mob.m_20189_(), SoundEvents.f_11896_, SoundSource.HOSTILE, 2.0f, 1.0f);
            return true;
        }
        // Summon a line of fangs
        else if (type == EntityType.f_20568_) {
            level.m_7605_(mob, (byte) 4);
            mob.m_21011_(InteractionHand.MAIN_HAND, true);
            Vec3 look = mob.m_20154_();
            // Five fangs are placed at 1.5-block steps along look's horizontal parts: 1.5, 3.0,
            // and so on up to 7.5 blocks. The sixth constructor value, i * 2, rises 2, 4, 6, 8, 10
            // along the line.
            for (int i = 1; i <= 5; i++) {
                double fx = mob.m_20185_() + look.f_82479_ * i * 1.5;
                double fz = mob.m_20189_() + look.f_82481_ * i * 1.5;
                BlockPos fangPos = BlockPos.m_274561_(fx, mob.m_20186_(), fz);
                // Step down so the fangs stand on a solid block
                int y = 0;
                // Unlike the teleport search, this loop allows at most 5 steps down per fang. Each
                // fang keeps the unsnapped fx and fz and takes only its y from the block found.
                while(y < 5 && (!level.m_8055_(fangPos.m_7495_()).m_280296_() || !level.m_8055_(fangPos).m_60795_())) {
                    fangPos = fangPos.m_7495_();
                    y++;
                }
                EvokerFangs fangs = new EvokerFangs(level, fx, fangPos.m_123342_(), fz, 0.0f, i * 2, mob);
                level.m_7967_(fangs);
            }
            level.m_6263_(null, mob.m_20185_(), mob.m_20186_(), mob.m_20189_(), SoundEvents.f_11862_, SoundSource.HOSTILE, 1.0f, 1.0f);
            return true;
        }
        // Ram attack
        else if (type == EntityType.f_147035_) {
            level.m_7605_(mob, (byte) 58);
            mob.m_21011_(InteractionHand.MAIN_HAND, true);
            Vec3 look = mob.m_20154_();
            // The impulse is sent first, and then the 2.0 hit is resolved through doMeleeAttack.
            MovementInputPacket.applyImpulse(mobId, new Vec3(look.f_82479_ * 1.5, 0.2, look.f_82481_ * 1.5));
            doMeleeAttack(mob, player, level, 2.0f);
            level.m_6263_(null, mob.m_20185_(), mob.m_20186_(), mob.m_20189_(), SoundEvents.f_144170_, SoundSource.NEUTRAL, 1.0f, 1.0f);
            return true;
        }
        // Maul attack
        else if (type == EntityType.f_20514_) {
            level.m_7605_(mob, (byte) 4);
            mob.m_21011_(InteractionHand.MAIN_HAND, true);
            doMeleeAttack(mob, player, level, 6.0f);
            level.m_6263_(null, mob.m_20185_(), mob.m_20186_(), mob.m_20189_(), SoundEvents.f_12285_, SoundSource.NEUTRAL, 1.0f, 1.0f);
            return true;
        }
        // Fling attack: throws nearby entities upwards
        else if (type == EntityType.f_20456_ || type == EntityType.f_20500_) {
            mob.m_21011_(InteractionHand.MAIN_HAND, true);
            level.m_7605_(mob, (byte) 4);
            // Every living entity within 2.5 takes 6.0 damage. Its horizontal velocity is kept,
            // and its vertical velocity is overwritten with 0.7.
            level.m_6443_(LivingEntity.class, mob.m_20191_().m_82400_(2.5), e -> e != mob && e != player).forEach(entity -> {
                entity.m_6469_(level.m_269111_().m_269333_(mob), 6.0f);
                entity.m_20334_(entity.m_20184_().f_82479_, 0.7, entity.m_20184_().f_82481_);
                entity.f_19864_ = true;
            });
            level.m_6263_(null, mob.m_20185_(), mob.m_20186_(), mob.m_20189_(), SoundEvents.f_11958_, SoundSource.HOSTILE, 1.0f, 1.0f);
            return true;
        }
        // Spike attack
        else if (type == EntityType.f_20455_ || type == EntityType.f_20563_) {
            level.m_7605_(mob, (byte) 21);
            // Both types share the sound and the effect byte. f_20563_ hits for 8.0 and f_20455_
            // for 5.0.
            doMeleeAttack(mob, player, level, type == EntityType.f_20563_ ? 8.0f : 5.0f);
            level.m_6263_(null, mob.m_20185_(), mob.m_20186_(), mob.m_20189_(), SoundEvents.f_12001_, SoundSource.HOSTILE, 1.0f, 1.0f);
            return true;
        }
        // Weapon swing
        else if (type == EntityType.f_20511_ || type == EntityType.f_20512_) {
            mob.m_21011_(InteractionHand.MAIN_HAND, true);
            level.m_7605_(mob, (byte) 4);
            // f_20512_ hits for 7.0, and the other type in this branch hits for 4.0.
            float damage = type == EntityType.f_20512_ ? 7.0f : 4.0f;
            doMeleeAttack(mob, player, level, damage);
            level.m_6263_(null, mob.m_20185_(), mob.m_20186_(), mob.m_20189_(), SoundEvents.f_12302_, SoundSource.HOSTILE, 1.0f, 1.0f);
            return true;
        }
        // Crossbow shot
        else if (type == EntityType.f_20513_) {
            mob.m_21011_(InteractionHand.MAIN_HAND, true);
            level.m_7605_(mob, (byte) 4);
            Vec3 look = mob.m_20154_();
            Arrow arrow = new Arrow(level, mob);
            // The only difference from the bow branch is the last aim value, 3.0 instead of 2.0,
            // and the sound.
            arrow.m_6686_(look.f_82479_, look.f_82480_, look.f_82481_, 1.6f, 3.0f);
            level.m_7967_(arrow);
            level.m_6263_(null, mob.m_20185_(), mob.m_20186_(), mob.m_20189_(), SoundEvents.f_11847_, SoundSource.HOSTILE, 1.0f, 1.0f);
            return true;
        }
        // Axe swing
        else if (type == EntityType.f_20493_) {
            mob.m_21011_(InteractionHand.MAIN_HAND, true);
            level.m_7605_(mob, (byte) 4);
            doMeleeAttack(mob, player, level, 8.0f);
            level.m_6263_(null, mob.m_20185_(), mob.m_20186_(), mob.m_20189_(), SoundEvents.f_12577_, SoundSource.HOSTILE, 1.0f, 0.8f);
            return true;
        }
        // Charge attack
        else if (type == EntityType.f_20491_) {
            level.m_7605_(mob, (byte) 4);
            mob.m_21011_(InteractionHand.MAIN_HAND, true);
            Vec3 look = mob.m_20154_();
            // Unlike the leap, the vertical part follows look's y at half strength, so aiming down
            // pushes down. A look of (0, -0.6, 0.8) gives (0, -0.3, 1.2).
            MovementInputPacket.applyImpulse(mobId, new Vec3(look.f_82479_ * 1.5, look.f_82480_ * 0.5, look.f_82481_ * 1.5));
            doMeleeAttack(mob, player, level, 5.0f);
            level.m_6263_(null, mob.m_20185_(), mob.m_20186_(), mob.m_20189_(), SoundEvents.f_12500_, SoundSource.HOSTILE, 1.0f, 1.0f);
            return true;
        }
        // Pounce: lunge and bite
        else if (type == EntityType.f_20452_) {
            level.m_7605_(mob, (byte) 4);
            mob.m_21011_(InteractionHand.MAIN_HAND, true);
            Vec3 look = mob.m_20154_();
            // A horizontal factor of 1.0 with a fixed 0.6 lift, followed by a 2.0 hit.
            MovementInputPacket.applyImpulse(mobId, new Vec3(look.f_82479_ * 1.0, 0.6, look.f_82481_ * 1.0));
            doMeleeAttack(mob, player, level, 2.0f);
            level.m_6263_(null, mob.m_20185_(), mob.m_20186_(), mob.m_20189_(), SoundEvents.f_11945_, SoundSource.NEUTRAL, 1.0f, 1.0f);
            return true;
        }
        // Sting
        else if (type == EntityType.f_20550_) {
            mob.m_21011_(InteractionHand.MAIN_HAND, true);
            doMeleeAttack(mob, player, level, 2.0f);
            level.m_6263_(null, mob.m_20185_(), mob.m_20186_(), mob.m_20189_(), SoundEvents.f_11692_, SoundSource.NEUTRAL, 1.0f, 1.0f);
            return true;
        }
        // Dash
        else if (type == EntityType.f_20559_) {
            mob.m_21011_(InteractionHand.MAIN_HAND, true);
            Vec3 look = mob.m_20154_();
            // Movement only, with no damage. Horizontal look is doubled, and the vertical part is
            // look's y halved.
            MovementInputPacket.applyImpulse(mobId, new Vec3(look.f_82479_ * 2.0, look.f_82480_ * 0.5, look.f_82481_ * 2.0));
            level.m_6263_(null, mob.m_20185_(), mob.m_20186_(), mob.m_20189_(), SoundEvents.f_11806_, SoundSource.NEUTRAL, 1.0f, 1.0f);
            return true;
        }
        // Swoop attack
        else if (type == EntityType.f_20509_) {
            mob.m_21011_(InteractionHand.MAIN_HAND, true);
            Vec3 look = mob.m_20154_();
            // Like the dash, but the vertical part is look's y times 1.5, so pitch matters more,
            // and a 4.0 hit follows.
            MovementInputPacket.applyImpulse(mobId, new Vec3(look.f_82479_ * 2.0, look.f_82480_ * 1.5, look.f_82481_ * 2.0));
            doMeleeAttack(mob, player, level, 4.0f);
            level.m_6263_(null, mob.m_20185_(), mob.m_20186_(), mob.m_20189_(), SoundEvents.f_12228_, SoundSource.HOSTILE, 1.0f, 1.0f);
            return true;
        }
        // Throw snowball
        else if (type == EntityType.f_20528_) {
            mob.m_21011_(InteractionHand.MAIN_HAND, true);
            Vec3 look = mob.m_20154_();
            Snowball snowball = new Snowball(level, mob);
            // Aimed with the same speed and last value as the bow's arrow.
            snowball.m_6686_(look.f_82479_, look.f_82480_, look.f_82481_, 1.6f, 2.0f);
            level.m_7967_(snowball);
            level.m_6263_(null, mob.m_20185_(), mob.m_20186_(), mob.m_20189_(), SoundEvents.f_12479_, SoundSource.NEUTRAL, 1.0f, 1.0f);
            return true;
        }
        // Bounce attack
        else if (type == EntityType.f_20526_ || type == EntityType.f_20468_) {
            Vec3 look = mob.m_20154_();
            MovementInputPacket.applyImpulse(mobId, new Vec3(look.f_82479_ * 0.8, 0.8, look.f_82481_ * 0.8));
            // f_20468_ hits for 4.0 and the other type for 2.0. The impulse uses a 0.8 horizontal
            // factor and a fixed 0.8 lift.
            doMeleeAttack(mob, player, level, type == EntityType.f_20468_ ? 4.0f : 2.0f);
            level.m_6263_(null, mob.m_20185_(), mob.m_20186_(), mob.m_20189_(), SoundEvents.f_12384_, SoundSource.HOSTILE, 1.0f, 1.0f);
            return true;
        }
        // Default to melee
        else {
            mob.m_21011_(InteractionHand.MAIN_HAND, true);
            level.m_7605_(mob, (byte) 4);
            // Types not matched above land here and play no sound, including f_20496_, which still
            // has its own label in getAbilityDescription.
            float damage = getDefaultDamage(type);
            doMeleeAttack(mob, player, level, damage);
            return true;
        }
    }
    
    /**
     * Candidates come from the mob's box grown by 2.5. They are filtered to those whose normalized
     * direction from the mob scores above 0.5 against look. Only the first survivor, in the order
     * the query returns them, is hit. If none pass, nothing happens.
     */
    private static void doMeleeAttack(Mob mob, ServerPlayer player, ServerLevel level, float damage) {
        Vec3 look = mob.m_20154_();
        level.m_6443_(LivingEntity.class, mob.m_20191_().m_82400_(2.5), e -> e != mob && e != player)
            .stream().filter(e -> {
                Vec3 toEntity = e.m_20182_().m_82546_(mob.m_20182_()).m_82541_();
                return toEntity.m_82526_(look) > 0.5;
            }).findFirst().ifPresent(target -> {
                target.m_6469_(level.m_269111_().m_269333_(mob), damage);
                Vec3 knockback = target.m_20182_().m_82546_(mob.m_20182_()).m_82541_().m_82490_(0.5);
                // Unlike the area branches, knockback here is added to the target's existing
                // velocity: the mob-to-target direction scaled to 0.5 horizontally, plus 0.2 up. A
                // target directly ahead along +z, at the same height and moving at (0, 0, 0.1),
                // ends at (0, 0.2, 0.6).
                target.m_20256_(target.m_20184_().m_82520_(knockback.f_82479_, 0.2, knockback.f_82481_));
                target.f_19864_ = true;
            });
    }
    
    private static float getDefaultDamage(EntityType<?> type) {
        // Gives the fallback melee damage by testing fixed type groups in order and returning the
        // first match's value. Any type not listed gets 3.0.
        if (type == EntityType.f_20501_ || type == EntityType.f_20530_ || type == EntityType.f_20458_ || type == EntityType.f_20562_) {
            return 4.0f;
        } else if (type == EntityType.f_20531_) {
            return 5.0f;
        } else if (type == EntityType.f_20567_) {
            return 2.0f;
        } else if (type == EntityType.f_20523_) {
            return 1.0f;
        } else if (type == EntityType.f_20557_ || type == EntityType.f_20520_ || type == EntityType.f_20510_ || type == EntityType.f_20555_) {
            return 1.0f;
        } else if (type == EntityType.f_20457_ || type == EntityType.f_20560_ || type == EntityType.f_20503_ || type == EntityType.f_20466_) {
            return 2.0f;
        } else if (type == EntityType.f_20553_ || type == EntityType.f_20505_) {
            return 1.0f;
        } else if (type == EntityType.f_20507_) {
            return 4.0f;
        } else if (type == EntityType.f_20482_) {
            return 1.0f;
        } else if (type == EntityType.f_20496_) {
            return 8.0f;
        } else if (type == EntityType.f_20565_) {
            return 10.0f;
        }
        return 3.0f; // default generic melee
    }
    
    /**
     * Tests the types in nearly the same order as useAbility. Each label is a § code, then the [G]
     * tag, then the ability name. f_20496_ gets its own label here, and any type not listed gets
     * the generic label at the end.
     */
    public static String getAbilityDescription(EntityType<?> type) {
        if (type == EntityType.f_20558_) return "§c[G] Explode!";
        else if (type == EntityType.f_20566_) return "§d[G] Teleport Forward";
        else if (type == EntityType.f_20524_ || type == EntityType.f_20481_) return "§7[G] Shoot Arrow";
        else if (type == EntityType.f_20497_) return "§8[G] Sword Slash";
        else if (type == EntityType.f_20453_) return "§6[G] Shoot Fireball";
        else if (type == EntityType.f_20551_) return "§6[G] Shoot Fire Charge";
        else if (type == EntityType.f_20479_ || type == EntityType.f_20554_) return "§a[G] Leap Forward";
        else if (type == EntityType.f_20499_) return "§b[G] Sprint Burst";
        else if (type == EntityType.f_20460_) return "§e[G] Ground Slam";
        else if (type == EntityType.f_20518_) return "§4[G] Roar Attack";
        else if (type == EntityType.f_20495_) return "§5[G] Throw Poison";
        else if (type == EntityType.f_20555_) return "§f[G] Flap Wings";
        else if (type == EntityType.f_20517_) return "§a[G] Super Jump";
        else if (type == EntityType.f_217015_) return "§4[G] Sonic Boom";
        else if (type == EntityType.f_20565_) return "§5[G] Dragon Fireball";
        else if (type == EntityType.f_20568_) return "§5[G] Summon Fangs";
        else if (type == EntityType.f_147035_) return "§f[G] Ram Attack";
        else if (type == EntityType.f_20514_) return "§f[G] Maul Attack";
        else if (type == EntityType.f_20456_ || type == EntityType.f_20500_) return "§c[G] Fling Attack";
        else if (type == EntityType.f_20455_ || type == EntityType.f_20563_) return "§3[G] Spike Attack";
        else if (type == EntityType.f_20452_) return "§6[G] Pounce";
        else if (type == EntityType.f_20550_) return "§e[G] Sting";
        else if (type == EntityType.f_20513_) return "§7[G] Shoot Crossbow";
        else if (type == EntityType.f_20511_ || type == EntityType.f_20512_) return "§6[G] Weapon Swing";
        else if (type == EntityType.f_20493_) return "§c[G] Axe Swing";
        else if (type == EntityType.f_20491_) return "§7[G] Charge Attack";
        else if (type == EntityType.f_20509_) return "§5[G] Swoop Attack";
        else if (type == EntityType.f_20559_) return "§b[G] Dash";
        else if (type == EntityType.f_20528_) return "§f[G] Throw Snowball";
        else if (type == EntityType.f_20526_ || type == EntityType.f_20468_) return "§a[G] Bounce Attack";
        else if (type == EntityType.f_20496_) return "§8[G] Smash";
        
        return "§7[G] Attack";
    }
}
