/*
 * At the head of LivingEntity.travel, a possessed entity has its velocity zeroed. When the level's
 * f_46443_ flag is false, vanilla travel is skipped entirely; otherwise it still runs from zero
 * velocity.
 */
package com.quasalio.mixin;

import com.quasalio.PossessionManager;

import net.minecraft.world.entity.FlyingMob;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.phys.Vec3;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(LivingEntity.class)
public class PossessedTravelMixin {

    @Inject(method = "travel", at = @At("HEAD"), cancellable = true)
    private void quasalio_cancelTravel(Vec3 travelVector, CallbackInfo ci) {
        LivingEntity self = (LivingEntity)(Object)this;
        if (PossessionManager.isEntityPossessed(self.m_19879_())) {
            if (!self.m_9236_().f_46443_) {
                // Completely override movement.
                self.m_20256_(Vec3.f_82478_);
                // The call receives whether the entity is a FlyingMob.
                self.m_267651_(self instanceof FlyingMob);
                // Cancelling means the travel vector is never applied on this side.
                ci.cancel();
            } else {
                self.m_20256_(Vec3.f_82478_);
            }
        }
    }
}
