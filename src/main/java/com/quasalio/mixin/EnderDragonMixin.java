/*
 * After each aiStep of an EnderDragon whose id PossessionManager marks as possessed, this code
 * replaces the dragon's two shadowed float fields with values from its own counter and zeroes its
 * velocity.
 */
package com.quasalio.mixin;

import com.quasalio.PossessionManager;

import net.minecraft.world.entity.boss.enderdragon.EnderDragon;
import net.minecraft.world.phys.Vec3;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(EnderDragon.class)
public class EnderDragonMixin {

    @Shadow public float f_31082_;
    @Shadow public float f_31081_;

    /**
     * Each dragon keeps its own counter, starting at 0. It advances only on possessed ticks and is
     * never reset, so ten possessed ticks bring it to 1.0.
     */
    @Unique
    private float quasalio_smoothFlapTime = 0f;

    @Inject(method = "aiStep", at = @At("RETURN"))
    private void quasalio_afterAiStep(CallbackInfo ci) {
        EnderDragon self = (EnderDragon)(Object)this;
        if (PossessionManager.isEntityPossessed(self.m_19879_())) {
            // Update flap field ourselves with a steadily advancing value
            f_31081_ = quasalio_smoothFlapTime;
            quasalio_smoothFlapTime += 0.1f;
            f_31082_ = quasalio_smoothFlapTime;

            // Also zero the velocity
            self.m_20256_(Vec3.f_82478_);
        }
    }
}
