// Stand-in for Minecraft's AbstractContainerScreen: a menu's panel centred on screen with background, slots and their items, labels, cursor stack and tooltips.
package net.minecraft.client.gui.screens.inventory;

import javax.annotation.Nullable;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;

public abstract class AbstractContainerScreen<T extends AbstractContainerMenu> extends Screen {
    protected final T menu;
    protected final Component playerInventoryTitle;
    protected int imageWidth = 176;
    protected int imageHeight = 166;
    protected int inventoryLabelY;
    protected int leftPos;
    protected int topPos;
    @Nullable
    protected Slot hoveredSlot;

    public AbstractContainerScreen(T menu, Inventory playerInventory, Component title) {
        super(title);
        this.menu = menu;
        // The game uses the player inventory's display name here; this stub fixes the literal,
        // ignoring playerInventory.
        this.playerInventoryTitle = Component.literal("Inventory");
        this.inventoryLabelY = imageHeight - 94;
    }

    @Override
    protected void init() {
        leftPos = (width - imageWidth) / 2;
        topPos = (height - imageHeight) / 2;
    }

    @Override
    public void render(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        super.render(graphics, mouseX, mouseY, partialTick);
        graphics.pose().pushPose();
        graphics.pose().translate(leftPos, topPos, 0);
        hoveredSlot = null;
        // Every slot is drawn and can be hovered; the game skips slots that are not active.
        for (Slot slot : menu.slots) {
            renderStack(graphics, slot.getItem(), slot.x, slot.y);
            if (mouseX - leftPos >= slot.x - 1 && mouseX - leftPos < slot.x + 17
                    && mouseY - topPos >= slot.y - 1 && mouseY - topPos < slot.y + 17) {
                hoveredSlot = slot;
                graphics.pose().pushPose();
                graphics.pose().translate(0, 0, 200);
                graphics.fill(slot.x, slot.y, slot.x + 16, slot.y + 16, 0x80FFFFFF);
                graphics.pose().popPose();
            }
        }
        renderLabels(graphics, mouseX, mouseY);
        graphics.pose().pushPose();
        graphics.pose().translate(0, 0, 232);
        renderStack(graphics, menu.getCarried(), mouseX - leftPos - 8, mouseY - topPos - 8);
        graphics.pose().popPose();
        graphics.pose().popPose();
    }

    private void renderStack(GuiGraphics graphics, ItemStack stack, int x, int y) {
        // The game also draws the durability bar and cooldown overlay for the stack; only the
        // count is drawn here.
        graphics.renderItem(stack, x, y);
        if (stack.getCount() > 1) {
            String count = String.valueOf(stack.getCount());
            graphics.pose().pushPose();
            graphics.pose().translate(0, 0, 200);
            graphics.drawString(font, count, x + 17 - font.width(count), y + 9, 0xFFFFFF, true);
            graphics.pose().popPose();
        }
    }

    @Override
    public void renderBackground(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        super.renderBackground(graphics, mouseX, mouseY, partialTick);
        renderBg(graphics, partialTick, mouseX, mouseY);
    }

    protected abstract void renderBg(GuiGraphics graphics, float partialTick, int mouseX, int mouseY);

    protected void renderLabels(GuiGraphics graphics, int mouseX, int mouseY) {
        graphics.drawString(font, title, 8, 6, 0x404040, false);
        graphics.drawString(font, playerInventoryTitle, 8, inventoryLabelY, 0x404040, false);
    }

    protected void renderTooltip(GuiGraphics graphics, int mouseX, int mouseY) {
        if (menu.getCarried().isEmpty() && hoveredSlot != null && !hoveredSlot.getItem().isEmpty()) {
            graphics.renderTooltip(font, hoveredSlot.getItem(), mouseX, mouseY);
        }
    }
}
