// Stand-in for Minecraft's Entity, not the game: position, motion, flags, riding, saving and portals,
// under the SRG names the mod calls. Movement collides with solid blocks; nothing moves on its own.
package net.minecraft.world.entity;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicInteger;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

public class Entity {
    private static final AtomicInteger NEXT_ID = new AtomicInteger();

    private final int id = NEXT_ID.incrementAndGet();
    private final EntityType<?> type;
    private Level level;
    private UUID uuid = UUID.randomUUID();
    private double x, y, z;
    private float yRot, xRot;
    private Vec3 deltaMovement = Vec3.f_82478_;
    private boolean onGround, noGravity, silent, invisible, invulnerable, removed;
    private int air = 300;
    private int portalCooldown;
    private Entity vehicle;
    private final List<Entity> passengers = new ArrayList<>();

    public double f_19854_, f_19855_, f_19856_;
    public double f_19790_, f_19791_, f_19792_;
    public float f_19859_, f_19860_;
    public boolean f_19862_;
    public boolean f_19794_;
    public float f_19789_;
    public boolean f_19812_;
    public boolean f_19864_;

    public Entity(EntityType<?> type, Level level) {
        this.type = type;
        this.level = level;
    }

    public int m_19879_() { return id; }
    public UUID m_20148_() { return uuid; }
    public void m_20084_(UUID uuid) { this.uuid = uuid; }
    public EntityType<?> m_6095_() { return type; }
    public Component m_7755_() { return type.m_20676_(); }
    public Level m_9236_() { return level; }

    public MinecraftServer m_20194_() {
        return level instanceof ServerLevel server ? server.m_7654_() : null;
    }

    public double m_20185_() { return x; }
    public double m_20186_() { return y; }
    public double m_20189_() { return z; }
    /**
     * Eye height is always 0.85 of the type's height here; Minecraft lets types set their own,
     * such as 1.62 for a standing player.
     */
    public double m_20188_() { return y + type.height * 0.85; }
    public Vec3 m_20182_() { return new Vec3(x, y, z); }
    public BlockPos m_20183_() { return BlockPos.m_274561_(x, y, z); }

    public AABB m_20191_() {
        double w = type.width / 2;
        return new AABB(x - w, y, z - w, x + w, y + type.height, z + w);
    }

    public void m_6034_(double x, double y, double z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public void m_6021_(double x, double y, double z) {
        m_6034_(x, y, z);
    }

    public void m_7678_(double x, double y, double z, float yRot, float xRot) {
        m_6034_(x, y, z);
        f_19854_ = f_19790_ = x;
        f_19855_ = f_19791_ = y;
        f_19856_ = f_19792_ = z;
        m_146922_(yRot);
        m_146926_(xRot);
        f_19859_ = yRot;
        f_19860_ = xRot;
    }

    public double m_20280_(Entity e) {
        return m_20182_().m_82546_(e.m_20182_()).m_82556_();
    }

    public float m_146908_() { return yRot; }
    public void m_146922_(float yRot) { this.yRot = yRot; }
    public float m_146909_() { return xRot; }
    public void m_146926_(float xRot) { this.xRot = xRot; }

    public Vec3 m_20154_() {
        double yaw = Math.toRadians(yRot), pitch = Math.toRadians(xRot);
        return new Vec3(-Math.sin(yaw) * Math.cos(pitch), -Math.sin(pitch), Math.cos(yaw) * Math.cos(pitch));
    }

    public Vec3 m_20184_() { return deltaMovement; }
    public void m_20256_(Vec3 v) { deltaMovement = v; }
    public void m_20334_(double x, double y, double z) { deltaMovement = new Vec3(x, y, z); }

    /** Moves by v now, axis by axis (y, x, z), stopping at solid blocks. */
    public void m_6478_(MoverType mover, Vec3 v) {
        double dx = v.f_82479_, dy = v.f_82480_, dz = v.f_82481_;
        // Blocks are full cubes here, x is always clipped before z and there is no stepping up;
        // Minecraft uses block shapes and step height, and clips the larger horizontal move first.
        if (!f_19794_) {
            AABB box = m_20191_();
            dy = clip(box, 1, dy);
            box = box.move(0, dy, 0);
            dx = clip(box, 0, dx);
            box = box.move(dx, 0, 0);
            dz = clip(box, 2, dz);
        }
        f_19862_ = dx != v.f_82479_ || dz != v.f_82481_;
        onGround = v.f_82480_ < 0 && dy != v.f_82480_;
        m_6034_(x + dx, y + dy, z + dz);
        for (Entity passenger : passengers) {
            passenger.m_6034_(x, y + type.height * 0.75, z);
        }
    }

    private double clip(AABB box, int axis, double d) {
        AABB swept = box.m_82369_(new Vec3(axis == 0 ? d : 0, axis == 1 ? d : 0, axis == 2 ? d : 0));
        for (int bx = (int) Math.floor(swept.minX); bx < swept.maxX; bx++) {
            for (int by = (int) Math.floor(swept.minY); by < swept.maxY; by++) {
                for (int bz = (int) Math.floor(swept.minZ); bz < swept.maxZ; bz++) {
                    AABB block = new AABB(bx, by, bz, bx + 1, by + 1, bz + 1);
                    if (!block.m_82381_(swept) || !level.m_8055_(new BlockPos(bx, by, bz)).m_280296_()) continue;
                    if (d > 0 && block.min(axis) >= box.max(axis) - 1.0E-7) d = Math.min(d, block.min(axis) - box.max(axis));
                    if (d < 0 && block.max(axis) <= box.min(axis) + 1.0E-7) d = Math.max(d, block.max(axis) - box.min(axis));
                }
            }
        }
        return d;
    }

    public boolean m_20096_() { return onGround; }
    public boolean m_20069_() { return level.m_8055_(m_20183_()).m_60713_(Blocks.WATER); }
    public boolean m_20077_() { return level.m_8055_(m_20183_()).m_60713_(Blocks.LAVA); }

    public void m_20242_(boolean b) { noGravity = b; }
    public boolean isNoGravity() { return noGravity; }
    public void m_20225_(boolean b) { silent = b; }
    public void m_6842_(boolean b) { invisible = b; }
    public boolean isInvisible() { return invisible; }
    public void m_20331_(boolean b) { invulnerable = b; }
    public boolean isInvulnerable() { return invulnerable; }
    public void m_20301_(int air) { this.air = air; }
    public int getAir() { return air; }
    public int m_6062_() { return 300; }
    public boolean m_5833_() { return false; }

    public boolean m_6084_() { return !removed; }

    public void m_146870_() {
        m_8127_();
        new ArrayList<>(passengers).forEach(Entity::m_8127_);
        removed = true;
        level.remove(this);
    }

    public boolean m_6469_(DamageSource source, float amount) {
        return false;
    }

    public boolean m_20159_() { return vehicle != null; }
    public Entity m_20202_() { return vehicle; }
    public Entity m_20201_() { return vehicle == null ? this : vehicle.m_20201_(); }
    public boolean m_20363_(Entity e) { return m_20201_() == e.m_20201_(); }

    /**
     * force is ignored: any mount that makes no riding loop succeeds; Minecraft without force also
     * checks that both entities allow the ride.
     */
    public boolean m_7998_(Entity newVehicle, boolean force) {
        for (Entity v = newVehicle; v != null; v = v.vehicle) {
            if (v == this) return false;
        }
        m_8127_();
        vehicle = newVehicle;
        newVehicle.passengers.add(this);
        m_6034_(newVehicle.x, newVehicle.y + newVehicle.type.height * 0.75, newVehicle.z);
        return true;
    }

    public void m_8127_() {
        if (vehicle == null) return;
        vehicle.passengers.remove(this);
        vehicle = null;
    }

    /**
     * Keeps Java arrays and objects under a few keys; Minecraft writes NBT list and int-array tags
     * and many more fields.
     */
    public CompoundTag m_20240_(CompoundTag tag) {
        tag.put("Pos", new double[]{x, y, z});
        tag.put("Rotation", new float[]{yRot, xRot});
        tag.put("Motion", deltaMovement);
        tag.put("UUID", uuid);
        tag.put("Flags", new boolean[]{noGravity, silent, invisible, invulnerable});
        return tag;
    }

    public void m_20258_(CompoundTag tag) {
        double[] pos = (double[]) tag.get("Pos");
        float[] rot = (float[]) tag.get("Rotation");
        boolean[] flags = (boolean[]) tag.get("Flags");
        m_7678_(pos[0], pos[1], pos[2], rot[0], rot[1]);
        deltaMovement = (Vec3) tag.get("Motion");
        uuid = (UUID) tag.get("UUID");
        noGravity = flags[0];
        silent = flags[1];
        invisible = flags[2];
        invulnerable = flags[3];
    }

    /** Stands in a nether portal: overworld and nether lead to each other, once per cooldown. */
    public void m_20221_(BlockPos pos) {
        if (m_20092_() || m_20194_() == null) return;
        ResourceKey<Level> here = level.m_46472_();
        ResourceKey<Level> to = here == Level.f_46428_ ? Level.NETHER : here == Level.NETHER ? Level.f_46428_ : null;
        if (to == null) return;
        m_20091_();
        m_5489_(m_20194_().m_129880_(to));
    }

    public boolean m_20092_() { return portalCooldown > 0; }
    public void m_20091_() { portalCooldown = 300; }

    /** Host upkeep each server tick. */
    public void tickPortalCooldown() {
        if (portalCooldown > 0) portalCooldown--;
    }

    /**
     * Moves this same object at its coordinates; Minecraft places it by the destination portal
     * and, for non-players, copies it into a new entity.
     */
    public Entity m_5489_(ServerLevel destination) {
        level.remove(this);
        destination.m_7967_(this);
        return this;
    }

    public void setLevel(Level level) {
        this.level = level;
    }
}
