// Stand-in for Minecraft's ParticleTypes, not the game: the particles the mod sends.
package net.minecraft.core.particles;

public class ParticleTypes {
    public static final SimpleParticleType f_235902_ = new SimpleParticleType("sonic_boom");
    public static final SimpleParticleType f_123799_ = new SimpleParticleType("dragon_breath");
}
