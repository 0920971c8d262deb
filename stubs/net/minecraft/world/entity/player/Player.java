// Stand-in for Minecraft's Player: a player in a level at a position.
package net.minecraft.world.entity.player;

import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

public abstract class Player {
    private final Level level;
    private final Vec3 position;

    protected Player(Level level, Vec3 position) {
        this.level = level;
        this.position = position;
    }

    public Level level() {
        return level;
    }

    public double distanceToSqr(Vec3 point) {
        return position.distanceToSqr(point);
    }
}
