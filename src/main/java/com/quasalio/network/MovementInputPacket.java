/*
 * Decodes a possessing player's movement input and, on the server thread, turns it into one step
 * of motion for the possessed mob or the vehicle it rides. handle first checks the sender and the
 * possession, then takes one of three paths. It steers a vehicle, queues flight for the mob
 * flagged isDragon, or computes a per-category move (flying, swimming, stranded aquatic, walking
 * or climbing) that it applies with m_6478_. Vertical speed, impulses and queued dragon motion
 * live in static maps keyed by entity ID and carry over between packets, so gravity and impulse
 * decay advance once per accepted packet. After vehicle and ordinary moves, the player is placed
 * at the mob's coordinates.
 */
package com.quasalio.network;

import com.quasalio.PossessionManager;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.MoverType;
import net.minecraft.world.entity.animal.Squid;
import net.minecraft.world.entity.animal.horse.AbstractHorse;
import net.minecraft.world.entity.vehicle.Boat;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.network.NetworkEvent;

/**
 * Server-side handler for a possessing player's movement input. Each accepted packet moves the
 * possessed mob, or the vehicle it rides, by one step. The static maps keep per-entity state keyed
 * by entity ID between packets, so callers must clear it with clearPhysicsState when an entity
 * stops being controlled.
 */
public class MovementInputPacket {

    /**
     * Forward and strafe are clamped to [-1, 1] only by decode; the constructor stores whatever it
     * is given, and encode writes it unchanged.
     */
    private final float forward;
    private final float strafe;
    private final boolean jumping;
    private final boolean sprinting;
    private final boolean sneaking;
    /**
     * Yaw and pitch are in degrees, as passed to Math.toRadians in handle; decode does not clamp
     * them, and handle drops the whole packet when either is NaN or infinite.
     */
    private final float yRot;
    private final float xRot;

    // Base movement speeds per mob type (blocks/tick server-side)
    private static final Map<EntityType<?>, Double> MOB_SPEEDS = new HashMap<>();
    /**
     * Used for any type missing from MOB_SPEEDS on the ordinary path; the dragon path falls back
     * to 0.25 instead.
     */
    private static final double DEFAULT_SPEED = 0.13;

    // Sets used to specialise movement behaviour for different mob classes.
    private static final Set<EntityType<?>> FLYING_MOBS = Set.of(
            EntityType.f_20453_, EntityType.f_20551_, EntityType.f_20491_,
            EntityType.f_20509_, EntityType.f_20550_, EntityType.f_20508_,
            EntityType.f_20549_, EntityType.f_217014_, EntityType.f_20496_,
            EntityType.f_20565_
    );

    /**
     * Members climb while f_19862_ is true, and their falling speed is capped at -0.5 per packet
     * instead of -3.0.
     */
    private static final Set<EntityType<?>> CLIMBING_MOBS = Set.of(
            EntityType.f_20479_,
            EntityType.f_20554_
    );

    /**
     * Members swim in water without the 0.7 drag or the buoyancy drift, and on land take the flop
     * branch; this holds even for the two types also listed in AMPHIBIOUS_MOBS, because the
     * aquatic test comes first.
     */
    private static final Set<EntityType<?>> AQUATIC_MOBS = Set.of(
            EntityType.f_20559_,
            EntityType.f_20480_,
            EntityType.f_147034_,
            EntityType.f_20556_,
            EntityType.f_20519_,
            EntityType.f_20489_,
            EntityType.f_20516_,
            EntityType.f_147039_,
            EntityType.f_20455_,
            EntityType.f_20563_,
            EntityType.f_20490_
    );

    /**
     * Amphibious members swim without drag or drift like aquatic ones, but on land they fall
     * through to normal gravity and jumping.
     */
    private static final Set<EntityType<?>> AMPHIBIOUS_MOBS = Set.of(
            EntityType.f_20562_,
            EntityType.f_20490_,
            EntityType.f_147039_,
            EntityType.f_217012_
    );

    /**
     * Members get msg.xRot written into two Squid fields and skip two of the rotation writes used
     * for other mobs; their movement is decided by AQUATIC_MOBS, which also lists them.
     */
    private static final Set<EntityType<?>> SQUID_MOBS = Set.of(
            EntityType.f_20480_,
            EntityType.f_147034_
    );

    // Tracks accumulated vertical (gravity) velocity per entity ID.
    private static final Map<Integer, Double> gravityVelocity = new HashMap<>();
    // Stores externally applied impulses (e.g., knockback) per entity.
    private static final Map<Integer, Vec3> activeImpulses = new HashMap<>();
    // Decay factor applied on each movement update to active impulses.
    private static final double IMPULSE_DECAY = 0.75;
    // Impulse magnitudes below this threshold are discarded.
    private static final double IMPULSE_CUTOFF = 0.01;

    // Dragon movement and rotation are queued here and consumed elsewhere.
    private static final Map<Integer, Vec3>     dragonPendingMove = new HashMap<>();
    /**
     * Holds only the newest [yRot, xRot] pair per entity, whereas dragonPendingMove sums every
     * packet's move until it is consumed.
     */
    private static final Map<Integer, float[]>  dragonPendingRot  = new HashMap<>();

    // Movement speeds used while in water.
    private static final Map<EntityType<?>, Double> WATER_SPEEDS = new HashMap<>();

    static {
        // Each speed is applied once per accepted packet, before the 1.3 sprint factor; forward 1
        // gives a step equal to the speed, while forward 1 with strafe 1 gives about 1.41 times it
        // because the input is not normalised.
        MOB_SPEEDS.put(EntityType.f_20501_,  0.115);
        MOB_SPEEDS.put(EntityType.f_20458_,  0.115);
        MOB_SPEEDS.put(EntityType.f_20562_,  0.115);
        MOB_SPEEDS.put(EntityType.f_20530_,     0.115);
        MOB_SPEEDS.put(EntityType.f_20524_,   0.125);
        MOB_SPEEDS.put(EntityType.f_20481_,    0.125);
        MOB_SPEEDS.put(EntityType.f_20497_,      0.125);
        MOB_SPEEDS.put(EntityType.f_20558_,     0.125);
        MOB_SPEEDS.put(EntityType.f_20479_,      0.15);
        MOB_SPEEDS.put(EntityType.f_20554_,     0.15);
        MOB_SPEEDS.put(EntityType.f_20566_,    0.15);
        MOB_SPEEDS.put(EntityType.f_20495_,        0.125);
        MOB_SPEEDS.put(EntityType.f_20493_,      0.175);
        MOB_SPEEDS.put(EntityType.f_20513_,        0.125);
        MOB_SPEEDS.put(EntityType.f_20518_,         0.15);
        MOB_SPEEDS.put(EntityType.f_20568_,        0.125);
        MOB_SPEEDS.put(EntityType.f_20491_,     0.15);
        MOB_SPEEDS.put(EntityType.f_20509_,    0.15);
        MOB_SPEEDS.put(EntityType.f_20551_, 0.115);
        MOB_SPEEDS.put(EntityType.f_20453_,         0.1);
        MOB_SPEEDS.put(EntityType.f_20468_,      0.12);
        MOB_SPEEDS.put(EntityType.f_20526_,         0.12);
        MOB_SPEEDS.put(EntityType.f_217015_,        0.155);
        MOB_SPEEDS.put(EntityType.f_20456_,         0.14);
        MOB_SPEEDS.put(EntityType.f_20500_,     0.14);
        MOB_SPEEDS.put(EntityType.f_20511_,       0.125);
        MOB_SPEEDS.put(EntityType.f_20512_,       0.155);
        MOB_SPEEDS.put(EntityType.f_20531_,         0.115);
        MOB_SPEEDS.put(EntityType.f_20567_,      0.125);
        MOB_SPEEDS.put(EntityType.f_20523_,       0.125);
        MOB_SPEEDS.put(EntityType.f_20455_,    0.1);
        MOB_SPEEDS.put(EntityType.f_20563_,        0.08);
        // A speed of 0.0 zeroes horizontal steps for this type, but jumping on land still works
        // because the 0.42 jump value does not depend on speed.
        MOB_SPEEDS.put(EntityType.f_20521_,          0.0);
        MOB_SPEEDS.put(EntityType.f_20496_,    0.15);
        MOB_SPEEDS.put(EntityType.f_20557_,        0.1);
        MOB_SPEEDS.put(EntityType.f_20520_,         0.1);
        MOB_SPEEDS.put(EntityType.f_20510_,  0.1);
        MOB_SPEEDS.put(EntityType.f_20555_,        0.1);
        MOB_SPEEDS.put(EntityType.f_20517_,        0.15);

        MOB_SPEEDS.put(EntityType.f_20457_,          0.2);
        MOB_SPEEDS.put(EntityType.f_20560_,       0.14);
        MOB_SPEEDS.put(EntityType.f_20503_,       0.14);
        MOB_SPEEDS.put(EntityType.f_20466_,   0.14);
        MOB_SPEEDS.put(EntityType.f_20499_, 0.15);
        MOB_SPEEDS.put(EntityType.f_20553_,    0.15);
        MOB_SPEEDS.put(EntityType.f_20505_,  0.155);
        MOB_SPEEDS.put(EntityType.f_20452_,   0.15);
        MOB_SPEEDS.put(EntityType.f_20507_,          0.08);
        MOB_SPEEDS.put(EntityType.f_20514_,    0.125);

        MOB_SPEEDS.put(EntityType.f_20490_,       0.05);
        MOB_SPEEDS.put(EntityType.f_20550_,    0.15);
        MOB_SPEEDS.put(EntityType.f_20508_,        0.12);
        MOB_SPEEDS.put(EntityType.f_20549_,        0.12);
        MOB_SPEEDS.put(EntityType.f_147035_,      0.14);
        MOB_SPEEDS.put(EntityType.f_217012_,          0.13);
        MOB_SPEEDS.put(EntityType.f_217014_,     0.13);

        MOB_SPEEDS.put(EntityType.f_243976_,    0.145);
        MOB_SPEEDS.put(EntityType.f_271264_,  0.08);
        MOB_SPEEDS.put(EntityType.f_147039_,  0.1);
        MOB_SPEEDS.put(EntityType.f_147034_,   0.1);
        MOB_SPEEDS.put(EntityType.f_20480_,  0.1);
        MOB_SPEEDS.put(EntityType.f_20559_,  0.18);
        MOB_SPEEDS.put(EntityType.f_20556_,     0.1);
        MOB_SPEEDS.put(EntityType.f_20519_,      0.12);
        MOB_SPEEDS.put(EntityType.f_20489_,   0.1);
        MOB_SPEEDS.put(EntityType.f_20516_,     0.08);
        MOB_SPEEDS.put(EntityType.f_20482_,    0.12);
        MOB_SPEEDS.put(EntityType.f_20460_,  0.125);
        MOB_SPEEDS.put(EntityType.f_20528_,  0.1);
        MOB_SPEEDS.put(EntityType.f_20492_,      0.125);
        MOB_SPEEDS.put(EntityType.f_20494_,        0.125);
        // This is the speed the isDragon path reads, the same as its 0.25 fallback.
        MOB_SPEEDS.put(EntityType.f_20565_,      0.25);

        // These replace MOB_SPEEDS only while the mob is in water; for example the type listed at
        // 0.18 on land moves 0.25 here, or 0.325 when sprinting.
        WATER_SPEEDS.put(EntityType.f_20559_, 0.25);
        WATER_SPEEDS.put(EntityType.f_20480_,  0.14);
        WATER_SPEEDS.put(EntityType.f_147034_,   0.14);
        WATER_SPEEDS.put(EntityType.f_20556_,    0.14);
        WATER_SPEEDS.put(EntityType.f_20519_,     0.18);
        WATER_SPEEDS.put(EntityType.f_20489_,  0.14);
        WATER_SPEEDS.put(EntityType.f_20516_,    0.1);
        WATER_SPEEDS.put(EntityType.f_147039_,  0.15);
        WATER_SPEEDS.put(EntityType.f_20455_,   0.16);
        WATER_SPEEDS.put(EntityType.f_20563_,       0.12);
        WATER_SPEEDS.put(EntityType.f_20490_,      0.15);
        WATER_SPEEDS.put(EntityType.f_20562_,     0.14);
        WATER_SPEEDS.put(EntityType.f_217012_,         0.14);
    }

    public MovementInputPacket(float forward, float strafe, boolean jumping,
                               boolean sprinting, boolean sneaking, float yRot, float xRot) {
        this.forward = forward;
        this.strafe = strafe;
        this.jumping = jumping;
        this.sprinting = sprinting;
        this.sneaking = sneaking;
        this.yRot = yRot;
        this.xRot = xRot;
    }

    /**
     * The write order must match decode: two floats, three booleans, two floats, 19 bytes in all.
     */
    public static void encode(MovementInputPacket msg, FriendlyByteBuf buf) {
        buf.writeFloat(msg.forward);
        buf.writeFloat(msg.strafe);
        buf.writeBoolean(msg.jumping);
        buf.writeBoolean(msg.sprinting);
        buf.writeBoolean(msg.sneaking);
        buf.writeFloat(msg.yRot);
        buf.writeFloat(msg.xRot);
    }

    /**
     * Java evaluates constructor arguments left to right, so the reads happen in encode's order;
     * only the two movement axes pass through clampInput.
     */
    public static MovementInputPacket decode(FriendlyByteBuf buf) {
        return new MovementInputPacket(
                clampInput(buf.readFloat()), clampInput(buf.readFloat()), buf.readBoolean(),
                buf.readBoolean(), buf.readBoolean(),
                buf.readFloat(), buf.readFloat()
        );
    }

    /** Limits a movement input axis to the range [-1, 1]; non-finite values become 0. */
    private static float clampInput(float value) {
        // Example: 1.7 becomes 1.0 and -4 becomes -1, while NaN and infinities become 0, so a bad
        // axis value adds no movement.
        if (!Float.isFinite(value)) return 0.0f;
        return Math.max(-1.0f, Math.min(1.0f, value));
    }

    /** Removes stored physics state for the entity. */
    public static void clearPhysicsState(int entityId) {
        // An ID absent from a map is simply skipped by HashMap.remove, so calling this twice or
        // for an unknown entity has no effect.
        gravityVelocity.remove(entityId);
        activeImpulses.remove(entityId);
        dragonPendingMove.remove(entityId);
        dragonPendingRot.remove(entityId);
    }

    /**
     * Registers an impulse (e.g., knockback) that is added to the mob's movement
     * and decays on each subsequent movement update.
     */
    public static void applyImpulse(int entityId, Vec3 impulse) {
        // This replaces any impulse still decaying for this entity instead of adding to it;
        // impulses are read only on the ordinary mob path, not for vehicles or the isDragon mob.
        activeImpulses.put(entityId, impulse);
    }

    /** Retrieve and remove the queued dragon movement. */
    public static Vec3 consumeDragonMove(int entityId) {
        // Returns null when nothing was queued since the last call, otherwise the sum of every
        // move queued in between.
        return dragonPendingMove.remove(entityId);
    }

    /** Retrieve and remove the queued dragon rotation. */
    public static float[] consumeDragonRot(int entityId) {
        // Returns null when nothing was queued.
        return dragonPendingRot.remove(entityId);
    }

    /**
     * The packet is marked handled as soon as the work is queued, whatever the queued work later
     * decides; each guard return inside the lambda leaves all static state untouched.
     */
    public static void handle(MovementInputPacket msg, Supplier<NetworkEvent.Context> ctx) {
        // Runs on the server thread via enqueueWork.
        ctx.get().enqueueWork(() -> {
            ServerPlayer player = ctx.get().getSender();
            if (player == null) return;
            // Rotation is checked here rather than in decode, so a non-finite yaw or pitch drops
            // the packet instead of producing a zero rotation.
            if (!Float.isFinite(msg.yRot) || !Float.isFinite(msg.xRot)) return;

            PossessionManager manager = PossessionManager.get();
            // Both possession and active control must hold, or the input is ignored.
            if (!manager.isPossessing(player)) return;
            if (!manager.isActiveControl(player)) return;

            Mob mob = manager.getPossessedMob(player);
            if (mob == null) return;

            // ── Mob is riding a vehicle: steer the vehicle ───────────────────
            if (mob.m_20159_()) {
                // The vehicle's own ID keys its gravity entry, separate from any entry for the
                // rider.
                Entity vehicle = mob.m_20201_();
                int vehicleId = vehicle.m_19879_();
                boolean isBoat = vehicle instanceof Boat;

                // Only vehicles that are Mob instances get these calls; every field written here
                // takes msg.yRot, so they agree after the packet.
                if (vehicle instanceof Mob vMob) {
                    vMob.m_21573_().m_26573_();
                    vMob.m_6710_(null);
                    vMob.f_20883_ = msg.yRot;
                    vMob.f_20884_ = msg.yRot;
                    vMob.m_5616_(msg.yRot);
                    vMob.f_20886_ = msg.yRot;
                }

                // Vehicle and rider both take msg.yRot; only the rider takes msg.xRot.
                vehicle.m_146922_(msg.yRot);
                vehicle.f_19859_ = msg.yRot;
                mob.m_146922_(msg.yRot);
                mob.f_19859_ = msg.yRot;
                mob.m_146926_(msg.xRot);
                mob.f_19860_ = msg.xRot;
                mob.m_5616_(msg.yRot);
                mob.m_5618_(msg.yRot);

                // Examples: a horse moves 0.22 per packet, or 0.308 when sprinting; a boat 0.20 or
                // 0.28; any other vehicle 0.18 or 0.252.
                double vSpeed = 0.18;
                if (vehicle instanceof AbstractHorse) {
                    vSpeed = 0.22;
                } else if (isBoat) {
                    vSpeed = 0.20;
                }
                if (msg.sprinting) vSpeed *= 1.4;

                boolean movingInput = msg.forward != 0 || msg.strafe != 0;
                double vx = 0, vz = 0;
                if (movingInput) {
                    // With yRot 0 and forward 1, vx is 0 and vz is vSpeed; with yRot 90, vx is
                    // -vSpeed and vz is near 0; strafe 1 at yRot 0 gives vx equal to vSpeed.
                    float rad = (float) Math.toRadians(msg.yRot);
                    double sin = Math.sin(rad), cos = Math.cos(rad);
                    vx = (-msg.forward * sin + msg.strafe * cos) * vSpeed;
                    vz =  (msg.forward * cos + msg.strafe * sin) * vSpeed;
                }

                if (isBoat) {
                    Boat boat = (Boat) vehicle;
                    boat.m_38339_(movingInput, movingInput);
                    // Read before the move, so that m_20334_ afterwards keeps only its y component
                    // and zeroes x and z; the boat's horizontal travel each packet comes only from
                    // the vx and vz step.
                    Vec3 currentDelta = vehicle.m_20184_();
                    vehicle.m_6478_(MoverType.SELF, new Vec3(vx, 0.0, vz));
                    vehicle.m_20334_(0.0, currentDelta.f_82480_, 0.0);
                    // Boats keep no gravity entry, so no stale fall speed can reach this ID if it
                    // later takes the other branch.
                    gravityVelocity.remove(vehicleId);
                } else {
                    // When either check is true the vehicle gets no gravity: it holds its height,
                    // or sinks 0.08 per packet while sneaking, and its stored fall speed is
                    // dropped so falling restarts from 0.
                    boolean floating = vehicle.m_20069_() || vehicle.m_20077_();
                    double vGrav;
                    if (floating) {
                        vGrav = 0.0;
                        if (msg.sneaking) vGrav = -0.08;
                        gravityVelocity.remove(vehicleId);
                    } else {
                        // Worked example: a jump stores 0.42, and the next airborne packets give
                        // 0.34, 0.26, 0.18 and so on, reaching the -3.0 cap on the 43rd.
                        double g = gravityVelocity.getOrDefault(vehicleId, 0.0);
                        if (vehicle.m_20096_()) {
                            g = 0.0;
                            if (msg.jumping) g = 0.42;
                        } else {
                            g -= 0.08;
                            if (g < -3.0) g = -3.0;
                        }
                        gravityVelocity.put(vehicleId, g);
                        vGrav = g;
                    }
                    // The whole step, vertical part included, goes through one m_6478_ call;
                    // m_20256_ then receives Vec3.f_82478_, the same constant dragonPendingMove
                    // uses as its empty value.
                    vehicle.m_6478_(MoverType.SELF, new Vec3(vx, vGrav, vz));
                    vehicle.m_20256_(Vec3.f_82478_);
                }
                vehicle.f_19812_ = true;
                vehicle.f_19789_ = 0.0f;

                // The player goes to the rider mob's coordinates, not the vehicle's, with the
                // packet's yaw and pitch; the return then skips the impulse, speed-table and
                // air-supply steps of the ordinary path.
                player.m_7678_(mob.m_20185_(), mob.m_20186_(), mob.m_20189_(), msg.yRot, msg.xRot);
                return;
            }

            // ── No vehicle — normal mob movement ─────────────────────────────
            EntityType<?> type = mob.m_6095_();
            // A type can match several sets; the branches below test flying, then in-water, then
            // stranded aquatic, then walking or climbing, and the first match wins.
            boolean isFlying = FLYING_MOBS.contains(type);
            boolean isClimber = CLIMBING_MOBS.contains(type);
            boolean isAquatic = AQUATIC_MOBS.contains(type);
            boolean isAmphibious = AMPHIBIOUS_MOBS.contains(type);
            boolean isSquid = SQUID_MOBS.contains(type);
            boolean isDragon = type == EntityType.f_20565_;
            boolean inWater = mob.m_20069_();
            int mobId = mob.m_19879_();

            // Aquatic, amphibious or flying mobs use full 3D directional swim control when submerged
            boolean shouldSwim = inWater && (isAquatic || isAmphibious || isFlying);

            // ── Non-flying mobs in water: we control Y movement ───────
            boolean anyMobSwimming = inWater && !isFlying;

            // The cast must also succeed; a listed type whose instance is not a Squid takes the
            // general rotation writes instead.
            if (isSquid && mob instanceof Squid squid) {
                squid.f_29938_ = msg.xRot;
                squid.f_29950_ = msg.xRot;
                squid.f_20883_ = msg.yRot;
                squid.f_20884_ = msg.yRot;
                mob.m_146922_(msg.yRot);
                mob.f_19859_ = msg.yRot;
                mob.m_146926_(msg.xRot);
                mob.f_19860_ = msg.xRot;
                mob.m_5616_(msg.yRot);
            } else {
                // Sync mob rotation to player look direction.
                mob.m_146922_(msg.yRot);
                // Rotation comes straight from the packet, so the mob turns with the player even
                // when there is no movement input.
                mob.f_19859_ = msg.yRot;
                mob.m_146926_(msg.xRot);
                mob.f_19860_ = msg.xRot;
                mob.m_5616_(msg.yRot);
                mob.f_20886_ = msg.yRot;
                mob.m_5618_(msg.yRot);
                mob.f_20884_ = msg.yRot;          // yBodyRotO
            }

            // Dragon flight is computed here and queued rather than applied directly.
            if (isDragon) {
                // Gives 0.25 per packet, or 0.325 when sprinting.
                double speed = MOB_SPEEDS.getOrDefault(type, 0.25);
                if (msg.sprinting) speed *= 1.3;

                boolean hasInput = msg.forward != 0 || msg.strafe != 0;
                double moveX = 0, moveY = 0, moveZ = 0;

                // Horizontal movement based on input and look direction
                if (hasInput) {
                    float yRotRad = (float) Math.toRadians(msg.yRot);
                    double sinYaw = Math.sin(yRotRad);
                    double cosYaw = Math.cos(yRotRad);
                    moveX = (-msg.forward * sinYaw + msg.strafe * cosYaw) * speed;
                    moveZ =  (msg.forward * cosYaw + msg.strafe * sinYaw) * speed;
                }

                // Vertical movement — dragon can fly up and down freely
                if (msg.jumping) moveY =  speed * 0.8;
                // Sneak is assigned after jump, so holding both descends.
                if (msg.sneaking) moveY = -speed * 0.8;

                // Pitch influences vertical movement slightly
                if (msg.forward != 0) {
                    float xRotRad = (float) Math.toRadians(msg.xRot);
                    // Pitch adds to the jump or sneak value: speed 0.25, forward 1 and xRot 30 add
                    // -sin(30°) × 0.25 × 0.5 = -0.0625, while a negative xRot or backward input
                    // flips the sign.
                    moveY += -Math.sin(xRotRad) * speed * msg.forward * 0.5;
                }

                // Moves accumulate until consumeDragonMove removes them, so two forward packets at
                // yRot 0 before one consume queue a z of 0.5; the mob itself is not moved here and
                // the player is not repositioned.
                Vec3 existing = dragonPendingMove.getOrDefault(mobId, Vec3.f_82478_);
                dragonPendingMove.put(mobId, existing.m_82520_(moveX, moveY, moveZ));
                dragonPendingRot.put(mobId, new float[]{msg.yRot, msg.xRot});
                return;
            }

            boolean hasInput = msg.forward != 0 || msg.strafe != 0;

            double speed;
            // The water speed applies only when the mob is both in water and listed; otherwise
            // MOB_SPEEDS or DEFAULT_SPEED is used, so an unlisted type walks 0.13, or 0.169
            // sprinting.
            if (inWater && WATER_SPEEDS.containsKey(type)) {
                speed = WATER_SPEEDS.get(type);
            } else {
                speed = MOB_SPEEDS.getOrDefault(type, DEFAULT_SPEED);
            }
            if (msg.sprinting) speed *= 1.3;

            double moveX = 0, moveY = 0, moveZ = 0;

            // The heading formula is the one the vehicle path uses, scaled by the speed chosen
            // above.
            if (hasInput) {
                float yRotRad = (float) Math.toRadians(msg.yRot);
                double sinYaw = Math.sin(yRotRad);
                double cosYaw = Math.cos(yRotRad);
                moveX = (-msg.forward * sinYaw + msg.strafe * cosYaw) * speed;
                moveZ =  (msg.forward * cosYaw + msg.strafe * sinYaw) * speed;
            }

            // Flying mobs get no gravity: moveY stays 0 without jump, sneak or forward input, and
            // removing their gravity entry makes a later fall start from 0.
            if (isFlying) {
                // Flying mobs: full 3D movement using pitch-to-move direction
                if (msg.jumping) moveY = speed * 0.8;
                if (msg.sneaking) moveY = -speed * 0.8;
                if (msg.forward != 0) {
                    float xRotRad = (float) Math.toRadians(msg.xRot);
                    moveY += -Math.sin(xRotRad) * speed * msg.forward * 0.5;
                }
                gravityVelocity.remove(mobId);
            } else if (shouldSwim || (anyMobSwimming && inWater)) {
                // Swimming mobs in water: full 3D swim control
                if (msg.jumping) moveY = speed * 0.8;
                // Every non-flying mob in water reaches this branch; jump and sneak work as for
                // flyers, but pitch weighs 0.6, so speed 0.14, forward 1 and xRot 30 give -0.042.
                if (msg.sneaking) moveY = -speed * 0.8;
                if (msg.forward != 0) {
                    float xRotRad = (float) Math.toRadians(msg.xRot);
                    moveY += -Math.sin(xRotRad) * speed * msg.forward * 0.6;
                }
                // Buoyancy: gentle upward drift when there is no input at all
                if (!isAquatic && !isAmphibious && !msg.sneaking && moveY == 0 && !hasInput) {
                    // Only mobs in neither aquatic set drift, and only when moveY is exactly 0 and
                    // there is no horizontal input, rising 0.02 per packet.
                    moveY = 0.02;
                }
                gravityVelocity.remove(mobId);
                // Horizontal drag in water
                if (!isAquatic && !isAmphibious && !WATER_SPEEDS.containsKey(type)) {
                    // This applies to mobs in neither set and without a water speed; an unlisted
                    // type's 0.13 becomes 0.091.
                    moveX *= 0.7;
                    moveZ *= 0.7;
                }
            } else if (isAquatic && !inWater) {
                // Aquatic mobs on land: gravity + flopping jump
                double gVel = gravityVelocity.getOrDefault(mobId, 0.0);
                // On the ground any input or jump makes a 0.2 hop with horizontal speed cut to 30
                // percent, so 0.1 becomes 0.03; with no input the mob stays put.
                if (mob.m_20096_()) {
                    gVel = 0.0;
                    if (msg.jumping || hasInput) {
                        gVel = 0.2;
                        moveX *= 0.3;
                        moveZ *= 0.3;
                    } else {
                        moveX = 0;
                        moveZ = 0;
                    }
                } else {
                    // In the air the fall speed gains 0.08 per packet, with the same -3.0 cap as
                    // walking mobs.
                    gVel -= 0.08;
                    if (gVel < -3.0) gVel = -3.0;
                }
                moveY = gVel;
                gravityVelocity.put(mobId, gVel);
            } else {
                double gVel = gravityVelocity.getOrDefault(mobId, 0.0);
                // A climber with f_19862_ set climbs on any input: speed 0.15 gives 0.12, or 0.18
                // with jump; without input it holds still, and the stored fall speed resets either
                // way.
                if (isClimber && mob.f_19862_ && hasInput) {
                    // Climbing: any movement input moves upward, faster with jump
                    if (msg.jumping) {
                        moveY = speed * 1.2;
                    } else {
                        moveY = speed * 0.8;
                    }
                    gVel = 0.0;
                } else if (isClimber && mob.f_19862_ && !hasInput) {
                    gVel = 0.0;
                    moveY = 0.0;
                } else if (mob.m_20096_()) {
                    gVel = 0.0;
                    // The jump value is set only while m_20096_ is true, so holding jump in the
                    // air adds nothing.
                    if (msg.jumping) gVel = 0.42;
                } else {
                    // Normal gravity
                    gVel -= 0.08;
                    // From rest a climber reaches its -0.5 cap on the seventh airborne packet,
                    // where -0.56 is clipped.
                    if (gVel < -3.0) gVel = -3.0;
                    // Climbing mobs fall slowly
                    if (isClimber && gVel < -0.5) gVel = -0.5;
                }
                // Climbers against a wall keep the climb value of moveY
                if (!isClimber || !mob.f_19862_) {
                    moveY = gVel;
                }
                gravityVelocity.put(mobId, gVel);
            }

            // The impulse is added after the branch is chosen, so it stacks with gravity, swimming
            // or climbing; an impulse of length 0.4 adds 0.4, then 0.3, 0.225 and so on, and is
            // dropped after 13 updates, once its decayed length falls under 0.01.
            Vec3 impulse = activeImpulses.get(mobId);
            if (impulse != null) {
                moveX += impulse.f_82479_;
                moveY += impulse.f_82480_;
                moveZ += impulse.f_82481_;
                Vec3 decayed = impulse.m_82490_(IMPULSE_DECAY);
                if (decayed.m_82553_() < IMPULSE_CUTOFF) {
                    activeImpulses.remove(mobId);
                } else {
                    activeImpulses.put(mobId, decayed);
                }
            }

            // The move and the m_20256_(Vec3.f_82478_) call pair up here as on the vehicle path.
            mob.m_6478_(MoverType.SELF, new Vec3(moveX, moveY, moveZ));
            mob.m_20256_(Vec3.f_82478_);
            mob.f_19812_ = true;

            // If the mob is on ground and not trying to jump, clear Y tracker
            // so it doesn't accumulate gravity while standing still.
            if (!isFlying && !inWater && mob.m_20096_() && !msg.jumping) {
                // This is checked after the move: a packet with jumping held keeps its stored
                // 0.42, while any other packet that ends on the ground stores 0.
                gravityVelocity.put(mobId, 0.0);
            }

            // Keep the mob's air supply full while in water
            if (inWater) {
                mob.m_20301_(mob.m_6062_());
            }

            // Sync the player entity position to match the mob so the viewport
            // tracks the possessed entity.
            player.m_7678_(mob.m_20185_(), mob.m_20186_(), mob.m_20189_(),
                    msg.yRot, msg.xRot);

            // Keep the player's air supply full while in water
            if (inWater) {
                player.m_20301_(player.m_6062_());
            }
        });
        ctx.get().setPacketHandled(true);
    }
}
