// Stand-in for Minecraft's Player: a player in a level, where it stands and looks, its inventory and open menu.
package net.minecraft.world.entity.player;

import net.minecraft.core.Direction;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.level.Level;

public class Player {
    private final Level level;
    private final Inventory inventory = new Inventory(this);
    private double x;
    private double y;
    private double z;
    private Direction facing = Direction.NORTH;
    public AbstractContainerMenu containerMenu;

    public Player(Level level) {
        this.level = level;
        level.players().add(this);
    }

    public Level m_9236_() { return level; }

    public Inventory getInventory() { return inventory; }

    /** The horizontal direction the player looks in. */
    public Direction m_6350_() { return facing; }

    public void setFacing(Direction facing) { this.facing = facing; }

    public void setPos(double x, double y, double z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public double m_20275_(double x, double y, double z) {
        double dx = this.x - x, dy = this.y - y, dz = this.z - z;
        return dx * dx + dy * dy + dz * dz;
    }
}
