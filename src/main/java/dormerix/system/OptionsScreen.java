/*
 * Options menu and the persisted configuration. The static fields hold settings shared with the
 * rest of the program, and languageIndex picks the string-table column used by every lookup.
 * loadSettings and saveSettings read and write the Configuration record in one fixed field order.
 * The menu rebuilds its entries after every selection, reloading the text table when the language
 * has changed.
 */
package dormerix.system;

import dormerix.gameplay.Achievements;
import dormerix.gameplay.SaveData;
import dormerix.screens.BaseMenu;
import dormerix.screens.MainMenu;
import dormerix.screens.PauseMenu;
import dormerix.screens.ResetAppScreen;
import dormerix.ui.SceneManager;
import dormerix.util.Screen;
import dormerix.util.StringTable;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public final class OptionsScreen extends BaseMenu {
    /**
     * Menu positions of each entry; the constructor sets them to -1, 0 and 1, so no entry maps to
     * sound.
     */
    private static int soundItem = 0;
    private static int languageItem = 1;
    private static int resetItem = 2;
    public static boolean soundOn = false;
    private static boolean optionFlag = false;
    public static int languageIndex = 0;
    private static String playerName = new String();
    /**
     * Text ids of the language names, indexed by languageIndex.
     */
    private static String[] languageNames = new String[]{"TID_LANGUAGE_ENGLISH", "TID_LANGUAGE_GERMAN", "TID_LANGUAGE_SPANISH", "TID_LANGUAGE_ITALIAN", "TID_LANGUAGE_FRENCH", "TID_LANGUAGE_PORTUGUESE", "TID_LANGUAGE_BRASIL"};

    public OptionsScreen() {
        Screen.stringTable.lookup(languageIndex, "TID_MAIN_MENU_OPTIONS");
        soundItem = -1;
        languageItem = 0;
        resetItem = 1;
        this.refreshItems();
        this.initLayout();
        this.setSoftKeys(Images.sbOkImage, Images.sbOkAltImage, Images.sbBackImage, Images.sbBackAltImage);
        this.getItem(SceneManager.SOFT_KEY_LEFT).setTargetY(2 * Screen.height);
        this.getItem(SceneManager.SOFT_KEY_RIGHT).setTargetY(3 * Screen.height);
    }

    public static void applyLanguage() {
        int previous = StringTable.selectedColumn;
        if (previous != languageIndex) {
            // The text table is reloaded only when the loaded column differs from the chosen
            // language; achievements and save data are reset either way.
            Screen.stringTable = StringTable.load("/gameTexts.EEE", languageIndex);
        }

        Achievements.reset();
        SaveData.reset();
    }

    public static boolean loadSettings() {
        RecordStore store = RecordStore.openForRead("Configuration");

        try {
            DataInputStream stream;
            // When the record is empty or has no stream, nothing is changed and true is still
            // returned.
            if ((stream = store.getInputStream()) != null && stream.available() > 0) {
                // The first stored boolean is read and dropped; soundOn is not restored from it.
                stream.readBoolean();
                optionFlag = stream.readBoolean();
                SoundPlayer.volume = stream.readInt();
                playerName = stream.readUTF();
                Screen.difficulty = stream.readInt();
                Screen.lastSelection = stream.readInt();
            }

            store.close();
            return true;
        } catch (Exception e) {
            try {
                store.close();
            } catch (Exception closeFailure) {
            }
            // Any read failure, including a short record, returns false after a best-effort close.
            return false;
        }
    }

    public static void saveSettings() {
        RecordStore store = RecordStore.openForWrite("Configuration");

        try {
            DataOutputStream stream;
            (stream = store.getOutputStream()).writeBoolean(soundOn);
            stream.writeBoolean(optionFlag);
            stream.writeInt(SoundPlayer.volume);
            stream.writeUTF(playerName);
            stream.writeInt(Screen.difficulty);
            stream.writeInt(Screen.lastSelection);
            store.close();
        } catch (IOException e) {
            // A write failure is rethrown unchecked; in that case the store is not closed here.
            throw new RuntimeException(e.toString());
        }

    }

    private void refreshItems() {
        this.clearItems();
        if (languageIndex != StringTable.selectedColumn) {
            Screen.stringTable = StringTable.load("/gameTexts.EEE", languageIndex);
            Screen.stringTable.lookup(languageIndex, "TID_SETTINGS");
            this.setSoftKeys(Images.sbOkImage, Images.sbOkAltImage, Images.sbBackImage, Images.sbBackAltImage);
        }

        this.addItem(new StringBuffer().append(Screen.stringTable.lookup(languageIndex, "TID_LANGUAGE")).append(Screen.stringTable.lookup(languageIndex, languageNames[languageIndex])).toString());
        if (Screen.gameFlow != 4) {
            // The reset entry is left out in flow state 4, so index 1 then has no entry.
            this.addItem(Screen.stringTable.lookup(languageIndex, "TID_OPTIONS_RESETAPP_DATA"));
        }

    }

    public final void selectItem(int item) {
        if (item == soundItem) {
            if (soundOn) {
                Screen.soundPlayer.pause();
            }

            // Assignment inside the condition: soundOn is flipped first, then the new value picks
            // enable or disable.
            if (soundOn = !soundOn) {
                Screen.soundPlayer.enable();
            } else {
                Screen.soundPlayer.disable();
            }

            if (soundOn && Screen.inMainMenu()) {
                if (Screen.inMainMenu()) {
                    Screen.soundPlayer.play("/mainmenu.mid");
                } else {
                    Screen.soundPlayer.play("/galaxy_3.mid");
                }
            }
        } else {
            if (item == resetItem) {
                SceneManager.show(new ResetAppScreen());
                return;
            }

            if (item == languageItem) {
                if (Screen.multipleLanguages) {
                    // The language only advances when several languages are available, then wraps
                    // to 0 after the last table column; with 3 columns, index 2 goes to 0.
                    ++languageIndex;
                }

                if (languageIndex < 0) {
                    languageIndex = Screen.stringTable.getEntryCount() - 1;
                }

                if (languageIndex >= Screen.stringTable.getEntryCount()) {
                    languageIndex = 0;
                }
            }
        }

        this.refreshItems();
    }

    public final boolean onBack() {
        // Back leads to the main menu in flow state 3 and to the pause menu in every other state.
        if (Screen.gameFlow != 3) {
            SceneManager.show(new PauseMenu());
        } else {
            SceneManager.show(new MainMenu());
        }

        return true;
    }

    public final boolean onConfirm() {
        this.selectItem(this.selectedIndex);
        return true;
    }

    public final boolean handleButton(int id, boolean pressed) {
        // Presses and ids below 1000 go to the base menu; a released entry id of 1003 selects item
        // 3.
        if (pressed || id < 1000) {
            return super.handleButton(id, pressed);
        } else {
            // Menu entries report their ids offset by 1000
            this.selectItem(id - 1000);
            return true;
        }
    }
}
