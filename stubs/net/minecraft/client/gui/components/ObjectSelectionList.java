// Stand-in for Minecraft's ObjectSelectionList: a scrolling list of rows, one of which can be selected.
package net.minecraft.client.gui.components;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;

public abstract class ObjectSelectionList<E extends ObjectSelectionList.Entry<E>> extends AbstractWidget {
    private static final int TOP_PADDING = 4;
    protected final Minecraft minecraft;
    private final int itemHeight;
    private final List<E> children = new ArrayList<>();
    private E selected;
    private E hovered;
    private double scrollAmount;

    public ObjectSelectionList(Minecraft minecraft, int width, int height, int y, int itemHeight) {
        super(0, y, width, height, Component.empty());
        this.minecraft = minecraft;
        this.itemHeight = itemHeight;
    }

    public int getRowWidth() {
        return 220;
    }

    protected int getScrollbarPosition() {
        return getX() + width - 6;
    }

    public List<E> children() {
        return children;
    }

    protected void replaceEntries(Collection<E> entries) {
        children.clear();
        children.addAll(entries);
        selected = null;
        hovered = null;
    }

    public E getSelected() {
        return selected;
    }

    public void setSelected(E entry) {
        selected = entry;
    }

    /**
     * Keyboard focus is not modelled, as in the stand-in Screen.
     */
    public void setFocused(E entry) {
    }

    protected E getHovered() {
        return hovered;
    }

    protected void clampScrollAmount() {
        scrollAmount = Math.max(0, Math.min(scrollAmount, maxScroll()));
    }

    protected void ensureVisible(E entry) {
        int top = rowTop(children.indexOf(entry));
        if (top < y) {
            scrollAmount -= y - top;
        } else if (top + itemHeight > y + height) {
            scrollAmount += top + itemHeight - (y + height);
        }
        clampScrollAmount();
    }

    private double maxScroll() {
        return Math.max(0, children.size() * itemHeight + TOP_PADDING - height);
    }

    private int rowTop(int index) {
        return y + TOP_PADDING - (int) scrollAmount + index * itemHeight;
    }

    private int rowLeft() {
        return x + width / 2 - getRowWidth() / 2 + 2;
    }

    private E entryAt(double mouseX, double mouseY) {
        if (mouseX < rowLeft() || mouseX >= rowLeft() + getRowWidth() || !isMouseOver(mouseX, mouseY)) return null;
        int index = (int) Math.floor((mouseY - y - TOP_PADDING + scrollAmount) / itemHeight);
        return index >= 0 && index < children.size() ? children.get(index) : null;
    }

    @Override
    public boolean mouseClicked(double mouseX, double mouseY, int button) {
        E entry = entryAt(mouseX, mouseY);
        // Any mouse button selects here; Minecraft's list takes only the left button and also
        // moves focus to the row.
        if (entry == null || !entry.mouseClicked(mouseX, mouseY, button)) return false;
        setSelected(entry);
        return true;
    }

    @Override
    public void render(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        hovered = entryAt(mouseX, mouseY);
        for (int index = 0; index < children.size(); index++) {
            int top = rowTop(index);
            if (top + itemHeight <= y || top >= y + height) continue;
            E entry = children.get(index);
            if (entry == selected) {
                // The selected row gets a solid grey fill here, where Minecraft draws an outline
                // around it.
                graphics.fill(rowLeft() - 2, top - 2, rowLeft() + getRowWidth() - 2, top + itemHeight - 2, 0xFF808080);
            }
            entry.render(graphics, index, top, rowLeft(), getRowWidth(), itemHeight - 4, mouseX, mouseY,
                    entry == hovered, partialTick);
        }
        if (maxScroll() > 0) {
            graphics.fill(getScrollbarPosition(), y, getScrollbarPosition() + 6, y + height, 0xFF000000);
        }
    }

    public abstract static class Entry<E extends Entry<E>> {
        public abstract Component getNarration();

        public abstract void render(GuiGraphics graphics, int index, int top, int left, int width, int height,
                int mouseX, int mouseY, boolean hovering, float partialTick);

        /**
         * Defaults to true here, so every row click selects; Minecraft's entries inherit false and
         * must override this to be selectable.
         */
        public boolean mouseClicked(double mouseX, double mouseY, int button) {
            return true;
        }
    }
}
