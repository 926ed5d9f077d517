/*
 * Draws the assembler screen as m_280509_ rectangles plus text, reading live machine figures from
 * the menu's client getters each time it draws. m_7286_ paints the panel, header, readout bars and
 * every slot frame at screen positions offset by f_97735_ and f_97736_. m_280003_ lays out the
 * status, energy, progress, queue, rate and upgrade text at the raw layout positions. m_88315_
 * calls m_280273_, the superclass method and m_280072_, then adds one tooltip picked by which area
 * holds the cursor. The same layout constants feed both the drawn frames and the hover hit boxes,
 * so moving one moves the other.
 */
package com.jaldavik.client.screen;

import com.jaldavik.AmtzConfig;
import com.jaldavik.blockentity.ArmoryAssemblerBlockEntity;
import com.jaldavik.menu.ArmoryAssemblerMenu;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;

/**
 * Armory assembler GUI: flat-drawn panel, live status/energy/progress readouts with tooltips,
 * upgrade slots and a 3x3 buffer grid.
 */
public class ArmoryAssemblerScreen extends AbstractContainerScreen<ArmoryAssemblerMenu> {
    // ---- Palette ----
    private static final int PANEL_BG = 0xF2161A20;
    private static final int PANEL_EDGE_LIGHT = 0xFF414A56;
    private static final int PANEL_EDGE_DARK = 0xFF0A0C0F;
    private static final int HEADER_BG = 0xFF20262E;
    private static final int ACCENT = 0xFF3AA6DE;
    private static final int SLOT_BG = 0xFF0D1014;
    private static final int SLOT_EDGE_LIGHT = 0xFF2C333C;
    private static final int SLOT_EDGE_DARK = 0xFF05070A;
    private static final int BAR_TRACK = 0xFF0D1014;
    private static final int TEXT_TITLE = 0xFFEAF2F8;
    private static final int TEXT_LABEL = 0xFF9AA8B6;
    private static final int TEXT_VALUE = 0xFF7FD3FF;
    private static final int TEXT_UPGRADE = 0xFFE0A83C;
    private static final int COLOR_ONLINE = 0xFF5FD35F;
    private static final int COLOR_WARN = 0xFFE0A83C;
    private static final int COLOR_ERROR = 0xFFE05A5A;

    // ---- Layout ----
    private static final int HEADER_H = 16;
    /**
     * COL_X and COL_W bound the left readout column, which ends at x = 106, short of the buffer
     * grid whose frames start at BUFFER_X - 1 = 113.
     */
    private static final int COL_X = 10;
    private static final int COL_W = 96;
    private static final int STATUS_Y = 22;
    private static final int ENERGY_TEXT_Y = 34;
    private static final int ENERGY_BAR_Y = 45;
    private static final int BAR_H = 8;
    private static final int PROGRESS_ROW_Y = 58;
    private static final int QUEUE_TEXT_Y = 70;
    private static final int RATE_TEXT_Y = 82;
    private static final int UPGRADE_CAPTION_Y = 90;
    private static final int BUFFER_X = 114;
    private static final int BUFFER_Y = 30;
    private static final int UPGRADE_X = 10;
    private static final int UPGRADE_Y = 100;
    private static final int INV_SLOT_X = 8;
    private static final int INV_SLOT_Y = 132;
    /**
     * Also the size of each drawn slot frame and the step between columns, so frames laid out at
     * this spacing touch edge to edge.
     */
    private static final int INV_SLOT_ROW_STEP = 18;
    private static final int HOTBAR_Y = 190;
    /**
     * Also stored in f_97731_ by the constructor, and the inventory tint band starts four pixels
     * below it.
     */
    private static final int INV_LABEL_Y = 120;

    public ArmoryAssemblerScreen(ArmoryAssemblerMenu menu, Inventory playerInventory, Component title) {
        super(menu, playerInventory, Component.m_237115_("block.amtz.armory_assembler"));
        // Every background rectangle uses f_97726_ and f_97727_ as the panel width and height, so
        // all layout constants must fit inside 176 by 220; the hotbar frame ends at HOTBAR_Y + 17
        // = 207.
        this.f_97726_ = 176;
        this.f_97727_ = 220;
        // The last label in m_280003_ is drawn at f_97730_, f_97731_, so these two values place
        // the player inventory caption.
        this.f_97730_ = 8;
        this.f_97731_ = INV_LABEL_Y;
    }

    @Override
    public void m_88315_(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        // renderHoverInfo comes after every other drawing call here.
        this.m_280273_(graphics);
        super.m_88315_(graphics, mouseX, mouseY, partialTick);
        this.m_280072_(graphics, mouseX, mouseY);
        this.renderHoverInfo(graphics, mouseX, mouseY);
    }

    @Override
    protected void m_7286_(GuiGraphics graphics, float partialTick, int mouseX, int mouseY) {
        // Every rectangle in this pass adds left and top, while m_280003_ uses the raw layout
        // constants.
        int left = this.f_97735_;
        int top = this.f_97736_;

        // Panel.
        graphics.m_280509_(left, top, left + this.f_97726_, top + this.f_97727_, PANEL_BG);
        // The edges are one pixel wide: light along the top and left, dark along the bottom and
        // right.
        graphics.m_280509_(left, top, left + this.f_97726_, top + 1, PANEL_EDGE_LIGHT);
        graphics.m_280509_(left, top, left + 1, top + this.f_97727_, PANEL_EDGE_LIGHT);
        graphics.m_280509_(left, top + this.f_97727_ - 1, left + this.f_97726_, top + this.f_97727_, PANEL_EDGE_DARK);
        graphics.m_280509_(left + this.f_97726_ - 1, top, left + this.f_97726_, top + this.f_97727_, PANEL_EDGE_DARK);

        // Header strip.
        graphics.m_280509_(left + 1, top + 1, left + this.f_97726_ - 1, top + HEADER_H, HEADER_BG);
        graphics.m_280509_(left + 1, top + HEADER_H, left + this.f_97726_ - 1, top + HEADER_H + 1, ACCENT);

        // Upgrade strip background, player inventory header tint.
        graphics.m_280509_(left + 7, top + UPGRADE_CAPTION_Y - 1, left + this.f_97726_ - 7, top + UPGRADE_Y + 19, 0x40000000);
        graphics.m_280509_(left + 6, top + INV_LABEL_Y + 4, left + this.f_97726_ - 6, top + this.f_97727_ - 6, 0x50000000);

        // Readout bars.
        this.drawBar(graphics, left + COL_X, top + ENERGY_BAR_Y, COL_W, BAR_H, this.energyRatio(), ACCENT);
        // Only the top of the ratio is clamped here, and drawBar clamps the bottom. The bar starts
        // 34 pixels into the column, beside the progress text, and its width of 62 ends it at the
        // column's right edge.
        float progressPct = Math.min(1.0f, (float) this.f_97732_.clientProgress() / this.f_97732_.clientCraftTime());
        this.drawBar(graphics, left + COL_X + 34, top + PROGRESS_ROW_Y + 1, 62, 6, progressPct, this.stateColor());

        // 3x3 buffer grid.
        for (int row = 0; row < 3; ++row) {
            for (int col = 0; col < 3; ++col) {
                // Each frame sits one pixel up and left, so its 16-pixel interior begins at the
                // layout coordinate; the cell in row 1, column 2 lands at left + 149, top + 47.
                this.drawSlot(graphics, left + BUFFER_X - 1 + col * INV_SLOT_ROW_STEP, top + BUFFER_Y - 1 + row * INV_SLOT_ROW_STEP);
            }
        }
        // Upgrade slots.
        for (int i = 0; i < ArmoryAssemblerBlockEntity.UPGRADE_SLOTS; ++i) {
            // The row's length follows UPGRADE_SLOTS, matching the width that isOverSlotRow tests.
            this.drawSlot(graphics, left + UPGRADE_X - 1 + i * INV_SLOT_ROW_STEP, top + UPGRADE_Y - 1);
        }
        // Player inventory + hotbar.
        for (int row = 0; row < 3; ++row) {
            for (int col = 0; col < 9; ++col) {
                this.drawSlot(graphics, left + INV_SLOT_X - 1 + col * INV_SLOT_ROW_STEP, top + INV_SLOT_Y - 1 + row * INV_SLOT_ROW_STEP);
            }
        }
        // The hotbar uses its own HOTBAR_Y instead of the row step: the third inventory frame ends
        // at INV_SLOT_Y - 1 + 3 * 18 = 185, and the hotbar frame starts at 189.
        for (int col = 0; col < 9; ++col) {
            this.drawSlot(graphics, left + INV_SLOT_X - 1 + col * INV_SLOT_ROW_STEP, top + HOTBAR_Y - 1);
        }
    }

    @Override
    protected void m_280003_(GuiGraphics graphics, int mouseX, int mouseY) {
        graphics.m_280614_(this.f_96547_, this.f_96539_, 8, 5, TEXT_TITLE, false);

        // Status column.
        int state = this.f_97732_.clientState();
        int stateColor = this.stateColor();
        // The 5-pixel marker and the status text share one color, and the text starts nine pixels
        // right of the marker, leaving COL_W - 9 = 87 pixels before truncation.
        graphics.m_280509_(COL_X, STATUS_Y + 3, COL_X + 5, STATUS_Y + 3 + 5, stateColor);
        this.drawTruncated(graphics, this.stateText(state), COL_X + 9, STATUS_Y, COL_W - 9, stateColor);

        // Both figures go through format, so 12500 of 200000 shows as 12.5k and 200.0k.
        Component energy = Component.m_237110_("gui.amtz.energy",
                format(this.f_97732_.clientEnergy()), format(this.f_97732_.clientCapacity()));
        this.drawTruncated(graphics, energy, COL_X, ENERGY_TEXT_Y, COL_W, TEXT_VALUE);

        // Same clamped ratio as the progress bar, shown as a truncated percentage: progress 30 of
        // craft time 120 gives 25.
        int percent = (int) (100.0f * Math.min(1.0f, (float) this.f_97732_.clientProgress() / this.f_97732_.clientCraftTime()));
        graphics.m_280614_(this.f_96547_, Component.m_237110_("gui.amtz.progress", percent), COL_X, PROGRESS_ROW_Y, TEXT_LABEL, false);

        // Queue / patterns / rate.
        this.drawTruncated(graphics, Component.m_237110_("gui.amtz.queue_short",
                this.f_97732_.clientQueue(), this.f_97732_.clientMaxQueue()), COL_X, QUEUE_TEXT_Y, 62, TEXT_LABEL);
        this.drawTruncated(graphics, Component.m_237110_("gui.amtz.patterns_short",
                this.f_97732_.clientPatterns()), COL_X + 58, QUEUE_TEXT_Y, 38, TEXT_VALUE);
        // Craft time divided by 20 is shown with one decimal, so 90 becomes 4.5.
        float seconds = this.f_97732_.clientCraftTime() / 20.0f;
        this.drawTruncated(graphics, Component.m_237110_("gui.amtz.rate",
                format(this.f_97732_.clientEnergyPerCraft()), String.format("%.1f", seconds)), COL_X, RATE_TEXT_Y, COL_W, TEXT_VALUE);

        // Upgrades caption + counts.
        graphics.m_280614_(this.f_96547_, Component.m_237115_("gui.amtz.upgrades"), COL_X, UPGRADE_CAPTION_Y, TEXT_LABEL, false);
        int speedCount = this.f_97732_.clientSpeedUpgrades();
        int energyCount = this.f_97732_.clientEnergyUpgrades();
        // The counts appear beside the caption only when at least one upgrade of either kind is
        // present.
        if (speedCount > 0 || energyCount > 0) {
            this.drawTruncated(graphics, Component.m_237110_("gui.amtz.upgrade_counts", speedCount, energyCount),
                    COL_X + 26, UPGRADE_CAPTION_Y, 70, TEXT_UPGRADE);
        }

        // Buffer label + player inventory label.
        graphics.m_280614_(this.f_96547_, Component.m_237115_("gui.amtz.buffer"), BUFFER_X, BUFFER_Y - 10, TEXT_LABEL, false);
        graphics.m_280614_(this.f_96547_, this.f_169604_, this.f_97730_, this.f_97731_, TEXT_LABEL, false);
    }

    /** Tooltips for the upgrade row, energy bar and status line. */
    private void renderHoverInfo(GuiGraphics graphics, int mouseX, int mouseY) {
        // Areas are tested in the order upgrade row, energy bar, status line, and only the first
        // that holds the cursor supplies lines. With none, the method returns before drawing, so
        // no empty tooltip appears.
        List<Component> lines = new ArrayList<>();
        if (this.isOverSlotRow(mouseX, mouseY, UPGRADE_X, UPGRADE_Y, ArmoryAssemblerBlockEntity.UPGRADE_SLOTS)) {
            lines.add(Component.m_237110_("gui.amtz.help_upgrade_speed",
                    percent(AmtzConfig.speedUpgradeSpeedBonus()), percent(AmtzConfig.speedUpgradeEnergyPenalty())));
            lines.add(Component.m_237110_("gui.amtz.help_upgrade_energy",
                    percent(AmtzConfig.energyUpgradeEnergySaving()), percent(AmtzConfig.energyUpgradeCapacityBonus())));
            lines.add(Component.m_237110_("gui.amtz.help_upgrade_limit", AmtzConfig.maxUpgradesPerType()));
        } else if (this.isOver(mouseX, mouseY, COL_X, ENERGY_BAR_Y, COL_W, BAR_H)) {
            lines.add(Component.m_237115_("gui.amtz.help_energy"));
            lines.add(Component.m_237110_("gui.amtz.help_energy_rate",
                    format(this.f_97732_.clientEnergyPerCraft()), String.format("%.1f", this.f_97732_.clientCraftTime() / 20.0f)));
        } else if (this.isOver(mouseX, mouseY, COL_X, STATUS_Y, COL_W, 10)) {
            lines.add(Component.m_237115_("gui.amtz.help_order"));
            lines.add(Component.m_237115_("gui.amtz.help_power"));
            lines.add(Component.m_237115_("gui.amtz.help_return"));
        } else {
            return;
        }
        graphics.m_280666_(this.f_96547_, lines, mouseX, mouseY);
    }

    /**
     * Half-open test on a rectangle given relative to the panel, so a point on the right or bottom
     * edge counts as outside.
     */
    private boolean isOver(int mouseX, int mouseY, int relX, int relY, int width, int height) {
        int left = this.f_97735_ + relX;
        int top = this.f_97736_ + relY;
        return mouseX >= left && mouseX < left + width && mouseY >= top && mouseY < top + height;
    }

    /**
     * Uses the same one-pixel offset as drawSlot, so the hit area is exactly the drawn frames:
     * count * 18 pixels wide and 18 tall.
     */
    private boolean isOverSlotRow(int mouseX, int mouseY, int relX, int relY, int count) {
        int left = this.f_97735_ + relX - 1;
        int top = this.f_97736_ + relY - 1;
        return mouseX >= left && mouseX < left + count * INV_SLOT_ROW_STEP && mouseY >= top && mouseY < top + INV_SLOT_ROW_STEP;
    }

    /**
     * Frames an 18-pixel cell with dark top and left edges and light bottom and right edges, the
     * reverse of the panel's shading.
     */
    private void drawSlot(GuiGraphics graphics, int x, int y) {
        graphics.m_280509_(x, y, x + 18, y + 18, SLOT_BG);
        graphics.m_280509_(x, y, x + 18, y + 1, SLOT_EDGE_DARK);
        graphics.m_280509_(x, y, x + 1, y + 18, SLOT_EDGE_DARK);
        graphics.m_280509_(x, y + 17, x + 18, y + 18, SLOT_EDGE_LIGHT);
        graphics.m_280509_(x + 17, y, x + 18, y + 18, SLOT_EDGE_LIGHT);
    }

    /**
     * Fill width is the clamped ratio times width, truncated, so 0.5 on a 96-pixel bar gives 48.
     * It sits between the top and bottom edge lines and is skipped when it truncates to zero.
     */
    private void drawBar(GuiGraphics graphics, int x, int y, int width, int height, float ratio, int color) {
        graphics.m_280509_(x, y, x + width, y + height, BAR_TRACK);
        graphics.m_280509_(x, y, x + width, y + 1, SLOT_EDGE_DARK);
        graphics.m_280509_(x, y + height - 1, x + width, y + height, SLOT_EDGE_LIGHT);
        int fill = (int) (width * Math.max(0.0f, Math.min(1.0f, ratio)));
        if (fill > 0) {
            graphics.m_280509_(x, y + 1, x + fill, y + height - 1, color);
        }
    }

    private void drawTruncated(GuiGraphics graphics, Component text, int x, int y, int maxWidth, int color) {
        // Passes the plain string and maxWidth, never below zero, to m_92834_, then draws the
        // string it returns.
        String trimmed = this.f_96547_.m_92834_(text.getString(), Math.max(0, maxWidth));
        graphics.m_280056_(this.f_96547_, trimmed, x, y, color, false);
    }

    /**
     * A capacity of zero or less yields an empty bar instead of dividing by it, and energy above
     * capacity gives a ratio above 1, which drawBar clamps.
     */
    private float energyRatio() {
        long capacity = this.f_97732_.clientCapacity();
        if (capacity <= 0L) {
            return 0.0f;
        }
        return (float) this.f_97732_.clientEnergy() / capacity;
    }

    private int stateColor() {
        // Must stay in step with stateText. No power and a blocked output share the warning
        // color, and any unlisted state uses the error color.
        switch (this.f_97732_.clientState()) {
            case ArmoryAssemblerBlockEntity.STATE_IDLE: return ACCENT;
            case ArmoryAssemblerBlockEntity.STATE_CRAFTING: return COLOR_ONLINE;
            case ArmoryAssemblerBlockEntity.STATE_NO_POWER:
            case ArmoryAssemblerBlockEntity.STATE_OUTPUT_BLOCKED: return COLOR_WARN;
            default: return COLOR_ERROR;
        }
    }

    /**
     * Unlike stateColor, this takes the state as an argument, so the label pass can reuse the
     * value it has already read.
     */
    private Component stateText(int state) {
        String key;
        // Any state not listed here reads as offline.
        switch (state) {
            case ArmoryAssemblerBlockEntity.STATE_IDLE: key = "gui.amtz.state.idle"; break;
            case ArmoryAssemblerBlockEntity.STATE_CRAFTING: key = "gui.amtz.state.crafting"; break;
            case ArmoryAssemblerBlockEntity.STATE_NO_POWER: key = "gui.amtz.state.no_power"; break;
            case ArmoryAssemblerBlockEntity.STATE_OUTPUT_BLOCKED: key = "gui.amtz.state.blocked"; break;
            default: key = "gui.amtz.state.offline"; break;
        }
        return Component.m_237115_(key);
    }

    /**
     * Scales a fraction to a whole percentage, so 0.25 gives "25%".
     */
    private static String percent(double value) {
        return String.format("%.0f%%", value * 100.0);
    }

    /**
     * Values from 1,000 get one decimal and a k suffix, and from 1,000,000 an M, so 1500 gives
     * 1.5k and 2500000 gives 2.5M. Smaller values, negatives included, print as plain integers.
     */
    private static String format(long value) {
        if (value >= 1_000_000L) {
            return String.format("%.1fM", value / 1_000_000.0);
        }
        if (value >= 1_000L) {
            return String.format("%.1fk", value / 1_000.0);
        }
        return String.valueOf(value);
    }
}
