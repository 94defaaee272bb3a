package dormerix.screens;

import dormerix.system.Images;
import dormerix.system.OptionsScreen;
import dormerix.system.PopupLayout;
import dormerix.ui.SceneManager;
import dormerix.ui.TextItem;
import dormerix.util.Screen;

public final class QuitGameMenu extends Popup {

    public QuitGameMenu() {
        super(PopupLayout.margin, PopupLayout.top, Screen.width - 2 * PopupLayout.margin, PopupLayout.height, false);
        reset();

        addItem(new TextItem(Screen.localizer.get(OptionsScreen.languageIndex, "ID_QUIT")));
        addText(Screen.localizer.get(OptionsScreen.languageIndex, "ABORT_GAME_TEXT"));

        setButtons(Images.sbOkImage, Images.sbOkAltImage, Images.sbCancelImage, Images.sbCancelAltImage);
        getItem(SceneManager.BUTTON_ONE).setTargetY(3 * Screen.height / 2);
        getItem(SceneManager.BUTTON_TWO).setTargetY(4 * Screen.height / 2);
    }

    public boolean onBack() {
        SceneManager.setCurrent(new MainMenu());
        return true;
    }

    public boolean onOk() {
        Screen.quitApp();
        return true;
    }
}
