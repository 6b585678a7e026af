// Stand-in for Minecraft's SoundEvents, not the game: the sounds the mod plays, named after their use.
package net.minecraft.sounds;

/**
 * Each name here lacks the category prefix of Minecraft's sound ids, which read like
 * entity.bee.sting, and each sound is a bare record with no resource location.
 */
public class SoundEvents {
    public static final SoundEvent f_11692_ = new SoundEvent("bee.sting");
    public static final SoundEvent f_11705_ = new SoundEvent("blaze.shoot");
    public static final SoundEvent f_11750_ = new SoundEvent("chicken.flap");
    public static final SoundEvent f_11806_ = new SoundEvent("dolphin.dash");
    public static final SoundEvent f_11847_ = new SoundEvent("crossbow.shoot");
    public static final SoundEvent f_11852_ = new SoundEvent("enderman.teleport");
    public static final SoundEvent f_11862_ = new SoundEvent("evoker.cast");
    public static final SoundEvent f_11896_ = new SoundEvent("ender_dragon.shoot");
    public static final SoundEvent f_11923_ = new SoundEvent("ghast.shoot");
    public static final SoundEvent f_11945_ = new SoundEvent("fox.bite");
    public static final SoundEvent f_11958_ = new SoundEvent("hoglin.attack");
    public static final SoundEvent f_12001_ = new SoundEvent("guardian.attack");
    public static final SoundEvent f_12057_ = new SoundEvent("iron_golem.attack");
    public static final SoundEvent f_12228_ = new SoundEvent("phantom.swoop");
    public static final SoundEvent f_12285_ = new SoundEvent("polar_bear.attack");
    public static final SoundEvent f_12302_ = new SoundEvent("piglin.attack");
    public static final SoundEvent f_12317_ = new SoundEvent("wither_skeleton.attack");
    public static final SoundEvent f_12354_ = new SoundEvent("rabbit.jump");
    public static final SoundEvent f_12363_ = new SoundEvent("ravager.roar");
    public static final SoundEvent f_12382_ = new SoundEvent("skeleton.shoot");
    public static final SoundEvent f_12384_ = new SoundEvent("slime.attack");
    public static final SoundEvent f_12432_ = new SoundEvent("spider.leap");
    public static final SoundEvent f_12479_ = new SoundEvent("snowball.throw");
    public static final SoundEvent f_12500_ = new SoundEvent("vex.charge");
    public static final SoundEvent f_12553_ = new SoundEvent("witch.throw");
    public static final SoundEvent f_12577_ = new SoundEvent("vindicator.attack");
    public static final SoundEvent f_12620_ = new SoundEvent("wolf.growl");
    public static final SoundEvent f_144170_ = new SoundEvent("goat.ram");
    public static final SoundEvent f_215771_ = new SoundEvent("warden.sonic_boom");
}
