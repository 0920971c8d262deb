/*
 * Client screen that lists the known train markers, filters them with a search box, and lets the
 * player follow a train, give it a nickname, and cycle the HUD mode and corner. init builds the
 * widgets, then calls refreshList. refreshList filters and sorts the ClientTrainData markers and
 * passes the id list to the nested TrainList only when that list has changed. updateButtons then
 * syncs the nickname box and the button labels with the selected row. tick compares stored
 * revision counters from ClientTrainData and the settings, so the list is rebuilt only after train
 * data or nicknames change. Rows hold only a UUID and look up their marker on every frame.
 */
package com.calvinix.createxaerosworldmaptraintracker;

import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.Objects;
import java.util.Optional;
import java.util.UUID;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.components.ObjectSelectionList;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

final class TrainFinderScreen extends Screen {
    private final TrainDisplaySettings settings = TrainDisplaySettings.get();
    private TrainList list;
    private EditBox search;
    private EditBox nickname;
    private Button follow;
    private Button saveNickname;
    private Button hudMode;
    private Button hudCorner;
    /**
     * Id whose nickname is currently loaded into the nickname box. updateButtons rewrites the box
     * only when the selection differs from this id, so text the player is typing is not
     * overwritten on every tick.
     */
    private UUID editingId;
    /**
     * Ids last pushed into the list, in display order. refreshList compares against it to skip
     * needless rebuilds, and render uses it to decide whether to show the empty-list message.
     */
    private List<UUID> shownIds = List.of();
    /**
     * Revision values seen at the last refreshList. tick compares them with the current ones to
     * detect new train data or nickname edits.
     */
    private long lastDataRevision;
    private long lastNicknameRevision;
    private int panelWidth;
    private int left;

    TrainFinderScreen() {
        super(text("find_train"));
    }

    @Override
    protected void init() {
        // init runs again when the window is resized, so the previous query and selection are read
        // from the old widgets. On first open, search is null and the selection falls back to the
        // followed train.
        String previousSearch = search == null ? "" : search.getValue();
        UUID previousSelection = editingId == null ? ClientTrainData.followedId() : editingId;
        // The panel is at most 480 wide and keeps 16 pixels free on each side. For example, width
        // 400 gives panelWidth 368, left 16, and half (368 - 6) / 2 = 181, which leaves a 6-pixel
        // gap between the two button columns.
        panelWidth = Math.min(width - 32, 480);
        left = (width - panelWidth) / 2;
        int half = (panelWidth - 6) / 2;

        search = new EditBox(font, left, 32, panelWidth, 18, text("search"));
        search.setHint(text("search"));
        search.setMaxLength(100);
        search.setValue(previousSearch);
        addRenderableWidget(search);

        // The TrainList constructor reads panelWidth, left and height, so it must be created after
        // those are set.
        list = new TrainList();
        addRenderableWidget(list);

        follow = addRenderableWidget(Button.builder(text("follow"), button -> {
            UUID id = selectedId();
            // Pressing the button on the train already followed passes null, so the same button
            // also unfollows.
            ClientTrainData.follow(id != null && id.equals(ClientTrainData.followedId()) ? null : id);
            updateButtons();
        }).bounds(left, height - 73, half, 20).build());
        hudMode = addRenderableWidget(Button.builder(text("hud_mode"), button -> {
            settings.cycleHudMode();
            updateButtons();
        }).bounds(left + half + 6, height - 73, half, 20).build());

        nickname = new EditBox(font, left, height - 47, half, 18, text("nickname"));
        nickname.setMaxLength(48);
        nickname.setHint(text("nickname"));
        addRenderableWidget(nickname);
        saveNickname = addRenderableWidget(Button.builder(text("save_nickname"), button -> {
            UUID id = selectedId();
            // marker is null when nothing is selected or the selected train has disappeared, and
            // then saving does nothing. After saving, the box is reloaded from the stored nickname
            // so it shows what was actually kept.
            if (ClientTrainData.marker(id) != null) {
                settings.setNickname(id, nickname.getValue());
                nickname.setValue(settings.nickname(id));
                refreshList(id);
            }
        }).bounds(left + half + 6, height - 48, half, 20).build());

        hudCorner = addRenderableWidget(Button.builder(text("hud_corner"), button -> {
            settings.cycleHudCorner();
            updateButtons();
        }).bounds(left, height - 23, half, 20).build());
        addRenderableWidget(Button.builder(Component.translatable("gui.done"), button -> onClose())
                .bounds(left + half + 6, height - 23, half, 20).build());

        // Both are reset so that updateButtons reloads the new nickname box, and refreshList
        // always fills the freshly built list even if the ids are the same as before.
        editingId = null;
        shownIds = List.of();
        refreshList(previousSelection);
        if (list.getSelected() != null) list.revealSelection();
        // The responder is attached only after the list exists and the restored query is set, so
        // setValue never triggers a refresh against a null list.
        search.setResponder(query -> refreshList(selectedId()));
        setInitialFocus(search);
    }

    @Override
    public boolean isPauseScreen() {
        return false;
    }

    @Override
    public void tick() {
        if (lastDataRevision != ClientTrainData.revision()
                || lastNicknameRevision != settings.nicknameRevision()) {
            refreshList(selectedId());
        } else {
            updateButtons();
        }
    }

    private void refreshList(UUID selectedId) {
        lastDataRevision = ClientTrainData.revision();
        lastNicknameRevision = settings.nicknameRevision();
        // Only the query is lowercased. UUID text is lowercase hex, and coordinates are digits and
        // commas, so those fields can be compared as they are.
        String query = search.getValue().strip().toLowerCase(Locale.ROOT);
        // Sorting is by display name, case-insensitive, with ties broken by UUID. This gives
        // trains that share a name a stable order, which matters because the order takes part in
        // the shownIds equality check.
        List<UUID> matches = ClientTrainData.markers().stream()
                .filter(marker -> matches(marker, query))
                .sorted(Comparator.comparing(settings::displayName, String.CASE_INSENSITIVE_ORDER)
                        .thenComparing(TrainMarker::id))
                .map(TrainMarker::id)
                .toList();
        // When the ids and their order are unchanged, the existing rows, scroll position and
        // selection are left untouched.
        if (!shownIds.equals(matches)) {
            list.setTrains(matches, selectedId);
            shownIds = matches;
        }
        updateButtons();
    }

    /**
     * An empty query matches every marker. Otherwise any field containing the query is a match;
     * for example, "12" matches a train at "120, 64, -30".
     */
    private boolean matches(TrainMarker marker, String query) {
        return query.isEmpty()
                || settings.displayName(marker).toLowerCase(Locale.ROOT).contains(query)
                || marker.name().toLowerCase(Locale.ROOT).contains(query)
                || marker.dimension().toString().contains(query)
                || marker.coordinates().contains(query)
                || marker.id().toString().contains(query);
    }

    private UUID selectedId() {
        TrainRow selected = list.getSelected();
        return selected == null ? null : selected.id;
    }

    private void updateButtons() {
        UUID id = selectedId();
        // Comparing against editingId means the per-tick call reloads the nickname box only when
        // the selection actually changes.
        if (!Objects.equals(id, editingId)) {
            editingId = id;
            nickname.setValue(id == null ? "" : settings.nickname(id));
        }
        follow.active = id != null;
        follow.setMessage(text(id != null && id.equals(ClientTrainData.followedId())
                ? "unfollow" : "follow"));
        nickname.setEditable(id != null);
        saveNickname.active = id != null;
        hudMode.setMessage(text("hud_mode", settings.hudMode().label()));
        hudCorner.setMessage(text("hud_corner", settings.hudCorner().label()));
    }

    @Override
    public void render(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        super.render(graphics, mouseX, mouseY, partialTick);
        graphics.drawCenteredString(font, title, width / 2, 13, 0xFFFFFF);
        // "no_trains" shows when there are no markers at all; "no_matches" shows when markers
        // exist but the search filtered them all out.
        if (shownIds.isEmpty()) {
            graphics.drawCenteredString(font,
                    text(ClientTrainData.markers().isEmpty() ? "no_trains" : "no_matches"),
                    width / 2, 70, 0xBBBBBB);
        }
        // The followed train's heading and next stop sit just above the follow row and are
        // truncated to the panel width. Hovering the band from height - 99 to height - 75 shows
        // both lines in full as a tooltip.
        TrainMarker followed = ClientTrainData.marker(ClientTrainData.followedId());
        if (followed != null) {
            Component heading = text("following", settings.displayName(followed));
            Component stop = followed.nextStop().label();
            graphics.drawString(font, fit(heading.getString(), panelWidth), left, height - 97, 0x55FFFF);
            graphics.drawString(font, fit(stop.getString(), panelWidth), left, height - 86, 0xFFFFFF);
            if (mouseX >= left && mouseX < left + panelWidth && mouseY >= height - 99 && mouseY < height - 75) {
                graphics.renderTooltip(font, List.of(heading, stop), Optional.empty(), mouseX, mouseY);
            }
        }
        // Hovering a row shows the display name, the raw train name and the UUID, so trains with
        // the same nickname can be told apart.
        TrainRow hovered = list.hoveredEntry();
        TrainMarker train = hovered == null ? null : ClientTrainData.marker(hovered.id);
        if (train != null) {
            graphics.renderTooltip(font, List.of(Component.literal(settings.displayName(train)),
                    Component.literal(train.name()), Component.literal(train.id().toString())),
                    Optional.empty(), mouseX, mouseY);
        }
    }

    /**
     * Text that is too wide is cut to maxWidth minus the width of the ellipsis before the ellipsis
     * is added, so the result never exceeds maxWidth.
     */
    private String fit(String value, int maxWidth) {
        return font.width(value) <= maxWidth ? value
                : font.plainSubstrByWidth(value, maxWidth - font.width("…")) + "…";
    }

    private static Component text(String key, Object... args) {
        return Component.translatable("gui.createxaerosworldmaptraintracker." + key, args);
    }

    private final class TrainList extends ObjectSelectionList<TrainRow> {
        TrainList() {
            // The list starts at y 54, just below the search box (32 + 18), and is height - 158
            // tall. Each row is 26 pixels, enough for the two text lines drawn at y + 2 and y +
            // 13.
            super(TrainFinderScreen.this.minecraft, TrainFinderScreen.this.panelWidth,
                    TrainFinderScreen.this.height - 158, 54, 26);
            setX(TrainFinderScreen.this.left);
        }

        @Override
        public int getRowWidth() {
            // Rows are 18 pixels narrower than the panel, leaving room for the scrollbar placed 6
            // pixels from the right edge.
            return TrainFinderScreen.this.panelWidth - 18;
        }

        @Override
        protected int getScrollbarPosition() {
            return getX() + TrainFinderScreen.this.panelWidth - 6;
        }

        void setTrains(List<UUID> ids, UUID selectedId) {
            // Focus is cleared first so the list does not keep pointing at an entry that
            // replaceEntries discards.
            setFocused(null);
            replaceEntries(ids.stream().map(TrainRow::new).toList());
            // The selection is restored by id. If the selected train no longer matches the search,
            // nothing is selected, and updateButtons then disables the follow and save controls.
            setSelected(children().stream()
                    .filter(entry -> entry.id.equals(selectedId))
                    .findFirst().orElse(null));
            // The new list may be shorter than the old one, so the scroll offset is pulled back
            // into range.
            clampScrollAmount();
        }

        void revealSelection() {
            ensureVisible(getSelected());
        }

        TrainRow hoveredEntry() {
            return getHovered();
        }
    }

    /**
     * A row stores only the train id and looks up the marker on each render, so the location it
     * shows stays current without a list rebuild. A row whose train has vanished draws nothing.
     */
    private final class TrainRow extends ObjectSelectionList.Entry<TrainRow> {
        private final UUID id;

        TrainRow(UUID id) {
            this.id = id;
        }

        @Override
        public Component getNarration() {
            TrainMarker marker = ClientTrainData.marker(id);
            if (marker == null) return Component.empty();
            return Component.literal(settings.displayName(marker) + ", " + location(marker));
        }

        @Override
        public boolean mouseClicked(double mouseX, double mouseY, int button) {
            // The list selects a clicked row only after this returns, so the row selects itself
            // first and the buttons and nickname box are synced now, not on the next tick.
            boolean handled = super.mouseClicked(mouseX, mouseY, button);
            list.setSelected(this);
            updateButtons();
            return handled;
        }

        @Override
        public void render(GuiGraphics graphics, int index, int y, int x, int rowWidth,
                int rowHeight, int mouseX, int mouseY, boolean hovered, float partialTick) {
            TrainMarker marker = ClientTrainData.marker(id);
            if (marker == null) return;
            boolean followed = id.equals(ClientTrainData.followedId());
            String label = settings.displayName(marker);
            // The followed train gets a star prefix and the cyan colour used for the follow
            // heading.
            String name = followed ? "★ " + label : label;
            graphics.drawString(font, fit(name, rowWidth - 8),
                    x + 3, y + 2, followed ? 0x55FFFF : 0xFFFFFF);
            graphics.drawString(font, fit(location(marker), rowWidth - 8),
                    x + 3, y + 13, 0xBBBBBB);
        }

        private String location(TrainMarker marker) {
            return marker.dimension() + "  " + marker.coordinates();
        }
    }
}
