/*
 * Client screen for the relay menu. It draws a chest-style panel with up to four binding rows per
 * page above the player inventory, each row with ghost item slots for two input and two output
 * frequencies, an inversion arrow or an analog strength box, and a delete button. Binding contents
 * are read from the client's copy of the relay block entity at the menu's position, while the page
 * and binding count come from the menu's synced data. Clicks are hit-tested by hand and turned
 * into menu button ids; the screen sends these to the server and mirrors the ghost-slot, add, page
 * and remove changes onto the local block entity.
 */
package com.jalrimex.hotstuff.linkrelay;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.entity.BlockEntity;

public class RelayScreen extends AbstractContainerScreen<RelayMenu> {
    /**
     * Must match RelayMenu.ROWS_PER_PAGE, since both sides compute the binding index as page * 4 +
     * row.
     */
    private static final int ROWS_PER_PAGE = 4;
    private Button addButton;
    private Button prevButton;
    private Button nextButton;
    /**
     * Vanilla large-chest texture; renderBg uses its top part and its inventory part, then paints
     * over the slots the rows don't use.
     */
    private static final ResourceLocation CONTAINER_TEXTURE = ResourceLocation.withDefaultNamespace("textures/gui/container/generic_54.png");
    /**
     * Rows on the current page that hold a binding; render and mouseClicked only visit these.
     */
    private int visibleRows;

    public RelayScreen(RelayMenu menu, Inventory inventory, Component title) {
        super(menu, inventory, title);
        recalculateLayout();
    }

    private void recalculateLayout() {
        int startIndex = menu.getPage() * ROWS_PER_PAGE;
        // Example: 6 bindings on page 1 start at index 4, giving 2 visible rows; page 0 gives 4; a
        // page past the end gives 0.
        visibleRows = Math.min(ROWS_PER_PAGE, Math.max(0, menu.getBindingCount() - startIndex));

        imageWidth = 176;
        imageHeight = 186;
        // The panel is 186 high, so the inventory label sits at 92, above the first inventory slot
        // row at 103.
        inventoryLabelY = imageHeight - 94;
    }

    @Override
    protected void init() {
        // The size must be set before super.init, which centres the panel from imageWidth and
        // imageHeight to get leftPos and topPos.
        recalculateLayout();
        super.init();
        int left = leftPos;
        int top = topPos;
        // The three buttons sit in a 22-pixel strip above the panel, outside its texture.
        int buttonY = top - 22;

        addButton = addRenderableWidget(Button.builder(
            Component.literal("+"),
            b -> pressMenuButton(16)
        ).bounds(left + 58, buttonY, 20, 20).build());

        prevButton = addRenderableWidget(Button.builder(
            Component.literal("<"),
            b -> pressMenuButton(17)
        ).bounds(left + 80, buttonY, 20, 20).build());

        nextButton = addRenderableWidget(Button.builder(
            Component.literal(">"),
            b -> pressMenuButton(18)
        ).bounds(left + 102, buttonY, 20, 20).build());
    }

    @Override
    protected void renderBg(GuiGraphics guiGraphics, float partialTick, int mouseX, int mouseY) {
        recalculateLayout();

        int left = leftPos;
        int top = topPos;
        int topHeight = 89;
        // The top strip of 89 texture rows covers the title and the four slot rows used for
        // bindings, from y 17 to 89.
        guiGraphics.blit(CONTAINER_TEXTURE, left, top, 0, 0, imageWidth, topHeight, 256, 256);
        // The bottom part starts at texture v 126, the chest's inventory section, and goes right
        // below it: 89 + 96 = 185 pixels of the 186-pixel panel.
        guiGraphics.blit(CONTAINER_TEXTURE, left, top + topHeight, 0, 126, imageWidth, 96, 256, 256);

        LocalPlayer player = minecraft.player;
        if (player == null || player.level() == null) {
            return;
        }
        // Binding data comes from the client-side block entity; if it isn't there, only the blank
        // panel is drawn.
        BlockEntity be = player.level().getBlockEntity(menu.getBlockPos());
        if (!(be instanceof RelayBlockEntity relay)) {
            return;
        }

        int startIndex = menu.getPage() * ROWS_PER_PAGE;
        // Loops over all four rows, not just visibleRows, so rows past the last binding are
        // blanked out as well.
        for (int row = 0; row < ROWS_PER_PAGE; row++) {
            int bindingIndex = startIndex + row;
            RelayBinding binding = relay.getBinding(bindingIndex);

            int y = top + 18 + row * 18;
            boolean hasBinding = bindingIndex < menu.getBindingCount();
            if (!hasBinding) {
                drawDisabledRowOverlay(guiGraphics, left, y);
                continue;
            }
            boolean analogMode = binding != null && binding.isAnalogMode();

            // Hides the chest slot backgrounds in columns 0, 3-5 and 8, leaving the four ghost
            // slots at x 26, 44, 116 and 134.
            coverUnusedSlots(guiGraphics, left, y);

            // The label is 1-based: binding index 0 shows as 1.
            guiGraphics.drawString(font, String.valueOf(bindingIndex + 1), left + 10, y + 5, 0x404040, false);
            // A red arrow marks an inverted binding.
            int arrowColor = binding != null && binding.isInverted() ? 0xFF0000 : 0x404040;
            guiGraphics.drawString(font, "->", left + 86, y + 5, arrowColor, false);

            if (analogMode) {
                // In analog mode the strength box covers the second input slot.
                drawAnalogStrengthBox(guiGraphics, left + 44, y, binding.getAnalogStrength());
            }

            drawRowDeleteButton(guiGraphics, left + 155, y, mouseX, mouseY);
        }
    }

    @Override
    public void render(GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTick) {
        // super.render draws the background, slots and labels first; the ghost items and hover
        // effects below are painted on top of them.
        super.render(guiGraphics, mouseX, mouseY, partialTick);

        // Ceiling division with at least one page: 5 bindings give (5 + 3) / 4 = 2 pages, and 0
        // bindings give 1.
        int totalPages = Math.max(1, (menu.getBindingCount() + ROWS_PER_PAGE - 1) / ROWS_PER_PAGE);
        if (prevButton != null) {
            prevButton.visible = true;
            prevButton.active = menu.getPage() > 0;
        }
        if (nextButton != null) {
            nextButton.visible = true;
            nextButton.active = menu.getPage() < totalPages - 1;
        }

        int left = leftPos;
        int top = topPos;

        LocalPlayer player = minecraft.player;
        if (player == null || player.level() == null) {
            renderTooltip(guiGraphics, mouseX, mouseY);
            return;
        }
        BlockEntity be = player.level().getBlockEntity(menu.getBlockPos());
        if (!(be instanceof RelayBlockEntity relay)) {
            renderTooltip(guiGraphics, mouseX, mouseY);
            return;
        }

        int startIndex = menu.getPage() * ROWS_PER_PAGE;
        // renderBg refreshed visibleRows during super.render, so it matches the current page and
        // count.
        for (int row = 0; row < visibleRows; row++) {
            int bindingIndex = startIndex + row;
            RelayBinding binding = relay.getBinding(bindingIndex);
            int y = top + 18 + row * 18;

            boolean hasBinding = bindingIndex < menu.getBindingCount();
            if (!hasBinding) {
                continue;
            }

            boolean analogMode = binding != null && binding.isAnalogMode();

            if (binding != null) {
                guiGraphics.renderItem(binding.getInputFirst(), left + 26, y);
                if (!analogMode) {
                    guiGraphics.renderItem(binding.getInputSecond(), left + 44, y);
                }
                guiGraphics.renderItem(binding.getOutputFirst(), left + 116, y);
                guiGraphics.renderItem(binding.getOutputSecond(), left + 134, y);
            }

            // Each hover box starts one pixel up and left of the 16-pixel item and is 18 pixels
            // square, matching the slot backgrounds; mouseClicked tests the same boxes.
            if (inside(mouseX, mouseY, left + 25, y - 1, 18, 18)) {
                drawSlotHighlight(guiGraphics, left + 26, y);
                renderGhostTooltip(guiGraphics, binding != null ? binding.getInputFirst() : ItemStack.EMPTY, Component.literal("Input Frequency 1"), mouseX, mouseY);
            }
            if (inside(mouseX, mouseY, left + 43, y - 1, 18, 18)) {
                drawSlotHighlight(guiGraphics, left + 44, y);
                // In analog mode the second slot shows the strength instead of an item.
                if (analogMode) {
                    String text = "Analog Strength: " + binding.getAnalogStrength();
                    guiGraphics.renderTooltip(font, Component.literal(text), mouseX, mouseY);
                } else {
                    renderGhostTooltip(guiGraphics, binding != null ? binding.getInputSecond() : ItemStack.EMPTY, Component.literal("Input Frequency 2"), mouseX, mouseY);
                }
            }
            if (inside(mouseX, mouseY, left + 115, y - 1, 18, 18)) {
                drawSlotHighlight(guiGraphics, left + 116, y);
                renderGhostTooltip(guiGraphics, binding != null ? binding.getOutputFirst() : ItemStack.EMPTY, Component.literal("Output Frequency 1"), mouseX, mouseY);
            }
            if (inside(mouseX, mouseY, left + 133, y - 1, 18, 18)) {
                drawSlotHighlight(guiGraphics, left + 134, y);
                renderGhostTooltip(guiGraphics, binding != null ? binding.getOutputSecond() : ItemStack.EMPTY, Component.literal("Output Frequency 2"), mouseX, mouseY);
            }

            // The mode tooltip uses a 12-pixel box on the arrow, smaller than the 18-pixel click
            // box in mouseClicked.
            if (binding != null && !binding.isAnalogMode() && inside(mouseX, mouseY, left + 85, y + 2, 12, 12)) {
                String modeText = binding.isInverted() ? "Mode: Inverted" : "Mode: Normal";
                guiGraphics.renderTooltip(font, Component.literal(modeText), mouseX, mouseY);
            }
        }

        // Vanilla slot tooltips come last so they draw over the row contents.
        renderTooltip(guiGraphics, mouseX, mouseY);
    }

    /**
     * Shows the frequency item's own tooltip, or the slot's role when the slot is empty.
     */
    private void renderGhostTooltip(GuiGraphics guiGraphics, ItemStack stack, Component emptyText, int mouseX, int mouseY) {
        if (!stack.isEmpty()) {
            guiGraphics.renderTooltip(font, stack, mouseX, mouseY);
        } else {
            guiGraphics.renderTooltip(font, emptyText, mouseX, mouseY);
        }
    }

    @Override
    protected void renderLabels(GuiGraphics guiGraphics, int mouseX, int mouseY) {
        guiGraphics.drawString(font, title, 8, 6, 0x404040, false);
        // The page is stored 0-based and shown 1-based.
        guiGraphics.drawString(font, "Page " + (menu.getPage() + 1), 132, 6, 0x404040, false);
        guiGraphics.drawString(font, playerInventoryTitle, 8, inventoryLabelY, 0x404040, false);
    }

    @Override
    public boolean mouseClicked(double mouseX, double mouseY, int button) {
        // Rows are tested before super.mouseClicked, and a hit returns true so vanilla handling
        // never sees it; clicks outside every row box fall through to the inventory slots.
        int left = leftPos;
        int top = topPos;

        LocalPlayer player = minecraft.player;
        RelayBlockEntity relay = null;
        // relay stays null if the block entity isn't loaded on the client; binding is then null,
        // analog mode reads false and the second slot acts as a ghost slot.
        if (player != null && player.level() != null) {
            BlockEntity be = player.level().getBlockEntity(menu.getBlockPos());
            if (be instanceof RelayBlockEntity r) {
                relay = r;
            }
        }

        for (int row = 0; row < visibleRows; row++) {
            int y = top + 18 + row * 18;
            int bindingIndex = menu.getPage() * ROWS_PER_PAGE + row;
            boolean hasBinding = bindingIndex < menu.getBindingCount();
            if (!hasBinding) {
                continue;
            }
            RelayBinding binding = relay != null ? relay.getBinding(bindingIndex) : null;
            boolean analogMode = binding != null && binding.isAnalogMode();

            if (inside(mouseX, mouseY, left + 25, y - 1, 18, 18)) {
                handleGhostClick(row, 0, button);
                return true;
            }
            if (inside(mouseX, mouseY, left + 43, y - 1, 18, 18)) {
                // Left click lowers the strength (ids 27-30) and right click raises it (ids
                // 31-34); any other button is swallowed with no effect.
                if (analogMode) {
                    if (button == 0) {
                        pressMenuButton(27 + row);
                    } else if (button == 1) {
                        pressMenuButton(31 + row);
                    }
                } else {
                    handleGhostClick(row, 1, button);
                }
                return true;
            }
            if (inside(mouseX, mouseY, left + 115, y - 1, 18, 18)) {
                handleGhostClick(row, 2, button);
                return true;
            }
            if (inside(mouseX, mouseY, left + 133, y - 1, 18, 18)) {
                handleGhostClick(row, 3, button);
                return true;
            }

            // The delete box covers the button drawn at left + 155.
            if (inside(mouseX, mouseY, left + 154, y - 1, 18, 18)) {
                pressMenuButton(19 + row);
                return true;
            }

            // The arrow toggle only exists for non-analog bindings, matching the server's refusal
            // of ids 23-26 in analog mode.
            if (binding != null && !binding.isAnalogMode() && inside(mouseX, mouseY, left + 84, y - 1, 18, 18)) {
                pressMenuButton(23 + row);
                return true;
            }
        }

        return super.mouseClicked(mouseX, mouseY, button);
    }

    private boolean inside(double mouseX, double mouseY, int x, int y, int w, int h) {
        // Half-open ranges: x itself is inside, x + w is not.
        return mouseX >= x && mouseX < x + w && mouseY >= y && mouseY < y + h;
    }

    /**
     * Sends the id to the server, then mirrors add, page and remove on the client copy of the
     * relay; toggle and strength ids are not mirrored here.
     */
    private void pressMenuButton(int id) {
        if (minecraft == null || minecraft.player == null || minecraft.gameMode == null) {
            return;
        }
        minecraft.gameMode.handleInventoryButtonClick(menu.containerId, id);
        BlockEntity be = minecraft.player.level().getBlockEntity(menu.getBlockPos());
        if (be instanceof RelayBlockEntity relay) {
            if (id == 16) {
                // Creating the binding at the current count appends one after the last.
                int newIndex = relay.getBindingCount();
                relay.getOrCreateBinding(newIndex);
            } else if (id == 17) {
                relay.setPage(menu.getPage() - 1);
            } else if (id == 18) {
                relay.setPage(menu.getPage() + 1);
            } else if (id >= 19 && id <= 22) {
                int row = id - 19;
                int bindingIndex = menu.getPage() * ROWS_PER_PAGE + row;
                relay.removeBinding(bindingIndex);
            }
            relay.setChanged();
        }
    }

    private void handleGhostClick(int row, int column, int button) {
        if (minecraft == null || minecraft.player == null || minecraft.gameMode == null) {
            return;
        }
        // Right click (button 1) clears the slot; any other button stores a one-item copy of the
        // carried stack, or clears the slot when the hand is empty.
        ItemStack carried = menu.getCarried();
        ItemStack stack;
        if (button == 1) {
            stack = ItemStack.EMPTY;
        } else if (!carried.isEmpty()) {
            stack = carried.copyWithCount(1);
        } else {
            stack = ItemStack.EMPTY;
        }
        // Same layout the server decodes. Example: row 3, column 2 gives id 14, or 49 to clear it.
        int buttonId = (button == 1 ? 35 : 0) + row * ROWS_PER_PAGE + column;
        minecraft.gameMode.handleInventoryButtonClick(menu.containerId, buttonId);
        BlockEntity be = minecraft.player.level().getBlockEntity(menu.getBlockPos());
        if (be instanceof RelayBlockEntity relay) {
            // Applies the same slot change to the client copy of the relay, at binding index page
            // * 4 + row.
            int bindingIndex = menu.getPage() * ROWS_PER_PAGE + row;
            RelayBinding binding = relay.getOrCreateBinding(bindingIndex);
            switch (column) {
                case 0 -> binding.setInputFirst(stack);
                case 1 -> binding.setInputSecond(stack);
                case 2 -> binding.setOutputFirst(stack);
                case 3 -> binding.setOutputSecond(stack);
            }
            relay.setChanged();
        }
    }

    private void drawAnalogStrengthBox(GuiGraphics guiGraphics, int x, int y, int strength) {
        // Three nested fills: an 18-pixel grey frame, a 16-pixel dark body and a 14-pixel
        // translucent face.
        guiGraphics.fill(x - 1, y - 1, x + 17, y + 17, 0xFF7A7A7A);
        guiGraphics.fill(x, y, x + 16, y + 16, 0xFF5A4740);
        guiGraphics.fill(x + 1, y + 1, x + 15, y + 15, 0x90D8C0A8);
        String text = String.valueOf(strength);
        // Centres the number on the 16-pixel box; a copy one pixel down and right in dark red
        // serves as its shadow.
        int textX = x + 8 - font.width(text) / 2;
        int textY = y + 4;
        guiGraphics.drawString(font, text, textX + 1, textY + 1, 0x80A02010, false);
        guiGraphics.drawString(font, text, textX, textY, 0xFFFF8A5C, false);
    }

    private void coverUnusedSlots(GuiGraphics guiGraphics, int left, int y) {
        int color = 0xFFC6C6C6;
        // The three fills span x 7-25, 61-115 and 151-169, which are chest columns 0, 3-5 and 8 of
        // the 18-pixel grid.
        guiGraphics.fill(left + 7, y - 1, left + 25, y + 17, color);
        guiGraphics.fill(left + 61, y - 1, left + 115, y + 17, color);
        guiGraphics.fill(left + 151, y - 1, left + 169, y + 17, color);
    }

    private void drawSlotHighlight(GuiGraphics guiGraphics, int x, int y) {
        guiGraphics.pose().pushPose();
        // Raising z by 200 puts the white overlay above the item icons already rendered.
        guiGraphics.pose().translate(0, 0, 200);
        guiGraphics.fill(x, y, x + 16, y + 16, 0x80FFFFFF);
        guiGraphics.pose().popPose();
    }

    private void drawDisabledRowOverlay(GuiGraphics guiGraphics, int left, int y) {
        // Blanks the whole row width, x 7 to 169, in the panel's background grey.
        guiGraphics.fill(left + 7, y - 1, left + 169, y + 17, 0xFFC6C6C6);
    }

    private void drawRowDeleteButton(GuiGraphics g, int x, int y, int mouseX, int mouseY) {
        boolean hovered = inside(mouseX, mouseY, x - 1, y - 1, 18, 18);
        g.pose().pushPose();
        // Drawn at z 200 so it sits above the covered slot area and any items.
        g.pose().translate(0, 0, 200);

        int border = 0xFF8B5A5A;
        int fill = hovered ? 0xFFF0B0B0 : 0xFFE8A0A0;
        int line = 0xFF5A2A2A;

        g.fill(x, y, x + 16, y + 16, border);
        g.fill(x + 1, y + 1, x + 15, y + 15, fill);

        // Two diagonals forming an "X"
        for (int i = 0; i < 8; i++) {
            g.fill(x + 4 + i, y + 4 + i, x + 5 + i, y + 5 + i, line);
            g.fill(x + 11 - i, y + 4 + i, x + 12 - i, y + 5 + i, line);
        }
        g.pose().popPose();
    }
}
