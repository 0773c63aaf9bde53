/*
 * A falling ice spike with two phases. During a 4-tick condense phase its box is 0.01 wide,
 * particles converge on it and it doesn't move. Then it falls with growing speed, traces one tick
 * ahead against blocks, and tests nearby living entities other than the owner. The first entity
 * found at the end point takes 6 damage and the spike shatters; reaching a block or running out
 * its 100-tick life also shatters it. The owner is held as a synced entity id, -1 for none, so
 * damage can be credited to it.
 */
package com.sysaro.whitealbum.common.entity;

import java.util.List;

import net.minecraft.class_1282;
import net.minecraft.class_1297;
import net.minecraft.class_1299;
import net.minecraft.class_1309;
import net.minecraft.class_1937;
import net.minecraft.class_238;
import net.minecraft.class_239;
import net.minecraft.class_2398;
import net.minecraft.class_243;
import net.minecraft.class_2487;
import net.minecraft.class_2940;
import net.minecraft.class_2943;
import net.minecraft.class_2945;
import net.minecraft.class_3417;
import net.minecraft.class_3419;
import net.minecraft.class_3959;
import net.minecraft.class_4048;
import net.minecraft.class_4050;

import org.jetbrains.annotations.NotNull;

public class IceStalactiteEntity extends class_1297 {

    private static final float DAMAGE = 6.0f;
    private static final double INITIAL_FALL_SPEED = 0.8;
    private static final double MAX_FALL_SPEED = 3.0;
    private static final float ROTATION_SPEED = 15.0f;
    private static final class_2940<Integer> OWNER_ID =
            class_2945.method_12791(IceStalactiteEntity.class, class_2943.field_13327);

    /**
     * Counts down from 100 and includes the condense ticks.
     */
    private int lifeTicks = 100;

    private static final int CONDENSE_TICKS = 4;
    private static final double CONDENSE_RADIUS = 1.2;
    private static final int CONDENSE_PARTICLES_PER_TICK = 8;
    private int condenseTicks = CONDENSE_TICKS;

    public IceStalactiteEntity(class_1299<?> type, class_1937 level) {
        super(type, level);
        this.field_5985 = true;
    }

    public void setOwner(class_1297 owner) {
        this.field_6011.method_12778(OWNER_ID, owner != null ? owner.method_5628() : -1);
    }

    public class_1297 getOwnerEntity() {
        int id = this.field_6011.method_12789(OWNER_ID);
        if (id == -1) return null;
        // Returns null if no entity with that id is present in this world.
        return this.method_37908().method_8469(id);
    }

    @Override
    protected void method_5693() {
        this.field_6011.method_12784(OWNER_ID, -1);
    }

    @Override
    public void method_5773() {
        super.method_5773();

        // The pre-decrement means a fresh spike shatters on its 100th tick.
        if (--lifeTicks <= 0) {
            shatter();
            return;
        }

        // 凝结阶段：粒子向中心收拢，结束时播放音效
        if (condenseTicks > 0) {
            condenseTicks--;
            // The box follows method_18377: tiny while condensing, full size once it finishes.
            this.method_18382();

            spawnCondenseParticles();

            // The sound plays once, on the tick the phase ends, from the server with no excluded
            // player.
            if (condenseTicks == 0 && !this.method_37908().field_9236) {
                this.method_37908().method_43128(null, this.method_23317(), this.method_23318(), this.method_23321(),
                        class_3417.field_27851, class_3419.field_15245, 0.8f, 1.2f);
            }
            return;
        }

        class_243 motion = this.method_18798();
          // Each tick subtracts 0.3 down to a cap of -3.0, but anything slower than -0.8 snaps to
          // -0.8. From rest that gives -0.8, -1.1, -1.4 and so on to -2.9, then -3.0.
          double newMotionY = Math.max(motion.field_1351 - 0.3, -MAX_FALL_SPEED);
          if (motion.field_1351 > -INITIAL_FALL_SPEED) {
              newMotionY = -INITIAL_FALL_SPEED;
          }
          this.method_18800(motion.field_1352, newMotionY, motion.field_1350);

         class_243 startPos = this.method_19538();
         class_243 endPos = startPos.method_1019(this.method_18798());
         // Traces from the current position to where this tick's velocity would take it.
         class_239 blockHit = this.method_37908().method_17742(new class_3959(
                 startPos, endPos,
                class_3959.class_3960.field_17558,
                 class_3959.class_242.field_1348, this
         ));

        if (blockHit.method_17783() != class_239.class_240.field_1333) {
            // On a block hit the end point is pulled back to the hit location, so the entity test
            // and the move below stop at the block.
            endPos = blockHit.method_17784();
        }

         // The spike's box is stretched along its velocity, then grown by 1.5 on every side to
         // gather candidates.
         class_238 searchBox = this.method_5829().method_18804(this.method_18798()).method_1014(1.5);
         List<class_1309> entities = this.method_37908().method_18467(
                 class_1309.class, searchBox
         );

        var owner = getOwnerEntity();
        for (class_1309 entity : entities) {
            if (entity == owner) continue;

            class_238 entityBox = entity.method_5829().method_1014(1.0);
            // Only the end point is tested, against a candidate box grown by 1.0. At -3.0 per tick
            // a thin target between the start and end points can be passed without a hit.
            if (entityBox.method_1006(endPos)) {
                class_1282 source = this.method_37908().method_48963()
                        .method_48812(owner instanceof class_1309 ? (class_1309) owner : null);
                entity.method_5643(source, DAMAGE);

                // The first match in list order takes the damage. Shattering happens before the
                // move, so the spike breaks at its previous position.
                shatter();
                return;
            }
        }

        this.method_5814(endPos.field_1352, endPos.field_1351, endPos.field_1350);
          if (blockHit.method_17783() != class_239.class_240.field_1333) {
              shatter();
              return;
          }
          // Spins 15 degrees of yaw per falling tick that ends without a hit.
          this.method_5710(this.method_36454() + ROTATION_SPEED, this.method_36455());
      }

     private void spawnCondenseParticles() {
        double cx = this.method_23317();
        double cy = this.method_23318() + 0.5;
        double cz = this.method_23321();
        // condenseTicks has already been decremented, so progress runs 0.25, 0.5, 0.75, 1.0 and
        // the radius shrinks 1.05, 0.9, 0.75, 0.6.
        double progress = 1.0 - ((double) condenseTicks / CONDENSE_TICKS);
        double radius = CONDENSE_RADIUS * (1.0 - progress * 0.5);

        for (int i = 0; i < CONDENSE_PARTICLES_PER_TICK; i++) {
            double theta = this.method_37908().field_9229.method_43058() * Math.PI * 2;
            double phi = this.method_37908().field_9229.method_43058() * Math.PI;

            double sinPhi = Math.sin(phi);
            double px = cx + radius * sinPhi * Math.cos(theta);
            // The vertical spread is flattened to 60% of the radius.
            double py = cy + radius * Math.cos(phi) * 0.6;
            double pz = cz + radius * sinPhi * Math.sin(theta);

            // Each particle moves 15% of its offset toward the centre per tick, so the cloud
            // visibly converges.
            double vx = (cx - px) * 0.15;
            double vy = (cy - py) * 0.15;
            double vz = (cz - pz) * 0.15;

            this.method_37908().method_8406(
                    class_2398.field_28013,
                    px, py, pz,
                    vx, vy, vz
            );
        }
    }

      private void shatter() {
           // Sounds play only on the server. The particle loop runs on whichever side calls
           // shatter, and the particles are seen only when it runs on the client.
           if (!this.method_37908().field_9236) {
               this.method_37908().method_43128(null, this.method_23317(), this.method_23318(), this.method_23321(),
                       class_3417.field_15081, class_3419.field_15245, 1.0f, 0.8f);
               this.method_37908().method_43128(null, this.method_23317(), this.method_23318(), this.method_23321(),
                       class_3417.field_14945, class_3419.field_15245, 0.8f, 0.6f);
          }
          for (int i = 0; i < 8; i++) {
            double dx = (this.method_37908().field_9229.method_43058() - 0.5) * 0.5;
            double dy = (this.method_37908().field_9229.method_43058() - 0.5) * 0.5;
            double dz = (this.method_37908().field_9229.method_43058() - 0.5) * 0.5;
            this.method_37908().method_8406(
                    class_2398.field_28013,
                    this.method_23317() + dx, this.method_23318() + dy, this.method_23321() + dz,
                    dx * 2, dy * 2, dz * 2
            );
        }
        // Removal happens on both sides.
        this.method_31472();
    }

    @Override
    protected void method_5749(@NotNull class_2487 nbt) {
        this.field_6011.method_12778(OWNER_ID, nbt.method_10550("OwnerId"));
        // Missing keys read as 0. A lifeTicks of 0 shatters the spike on its next tick, and a
        // condenseTicks of 0 skips straight to falling.
        this.lifeTicks = nbt.method_10550("LifeTicks");
        this.condenseTicks = nbt.method_10550("CondenseTicks");
    }

    @Override
    protected void method_5652(@NotNull class_2487 nbt) {
        nbt.method_10569("OwnerId", this.field_6011.method_12789(OWNER_ID));
        nbt.method_10569("LifeTicks", this.lifeTicks);
        nbt.method_10569("CondenseTicks", this.condenseTicks);
    }

    @Override public boolean method_5863() { return false; }
    @Override public boolean method_5810() { return false; }
    @Override public boolean method_30948() { return false; }
    @Override public boolean method_5643(@NotNull class_1282 source, float amount) { return false; }

    @Override
    public class_4048 method_18377(class_4050 pose) {
         if (condenseTicks > 0) {
             // The near-zero box during condensing keeps the spike from being found by box
             // searches before it starts to fall.
             return class_4048.method_18384(0.01f, 0.01f);
         }
          return class_4048.method_18384(0.4f, 1.0f);
     }

    @Override
    public boolean method_5640(double distance) {
        return distance < 4096.0;
    }
}
