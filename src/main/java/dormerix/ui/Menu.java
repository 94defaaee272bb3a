package dormerix.ui;

// A screen of stacked entry buttons (ids 1000 + i) with one highlighted entry.

import dormerix.system.Images;
import dormerix.util.Screen;

public class Menu extends SceneManager {

    protected int selectedIndex = 0;

    private int entryCount = 0;

    // Adds an entry button labelled with the text, laid out at once.
    public void addItem(String label) {
        Item entry = new Item((Screen.width - Images.greyButtonImage.getWidth()) / 2, 0,
                Images.greyButtonImage, Images.buttonImage, 1000 + entryCount);
        entry.setText(label);
        addItem(entry);
        entryCount++;
        initLayout();
    }

    // Removes the entries, keeping the title and the soft keys.
    public void clearItems() {
        for (int i = items.size() - 1; i >= 0; i--) {
            if (((Sprite) items.elementAt(i)).getId() >= 1000) {
                items.removeElementAt(i);
            }
        }
        entryCount = 0;
    }

    // Stacks and centres the entries between the header and the soft keys, highlighting selectedIndex.
    public void initLayout() {
        if (entryCount == 0) {
            return;
        }
        // An out-of-range selection falls back to the first entry.
        if (selectedIndex < 0 || selectedIndex >= entryCount) {
            selectedIndex = 0;
        }
        int areaTop = Images.menuHeaderImage != null ? Images.menuHeaderImage.getHeight() : 0;
        int areaHeight = Screen.height - Images.sbOkImage.getHeight() - areaTop;
        int step = Images.greyButtonImage.getHeight() + Images.greyButtonImage.getHeight() / 4;
        // Rows shrink to fit: 5 entries of 80 px in a 300 px area give a step of 60, so the
        // buttons overlap.
        if (step * entryCount > areaHeight) {
            step = areaHeight / entryCount;
        }
        // Centres the block in the area and each button within its step.
        int y = areaTop + (areaHeight - step * entryCount) / 2 + (step - Images.greyButtonImage.getHeight()) / 2;
        for (int i = 0; i < entryCount; i++) {
            Sprite entry = getItem(1000 + i);
            entry.setTop(y + i * step);
            entry.setAlternate(i == selectedIndex);
        }
    }

    public void clearSelection() {
        super.clearSelection();
        initLayout();
    }

    public boolean handleButton(int id, boolean pressed) {
        // A press highlights the entry at once; any action is left to super.
        if (pressed && id >= 1000) {
            selectedIndex = id - 1000;
            initLayout();
        }
        return super.handleButton(id, pressed);
    }

    public boolean focusPrevious() {
        if (entryCount == 0) {
            return false;
        }
        // Adding entryCount keeps the value non-negative, so going back from 0 wraps to the last
        // entry.
        selectedIndex = (selectedIndex + entryCount - 1) % entryCount;
        initLayout();
        return true;
    }

    public boolean focusNext() {
        if (entryCount == 0) {
            return false;
        }
        selectedIndex = (selectedIndex + 1) % entryCount;
        initLayout();
        return true;
    }

    // FIRE chooses the highlighted entry, as the confirm key does.
    public boolean onFire() {
        return onConfirm();
    }
}
