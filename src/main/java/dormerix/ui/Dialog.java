package dormerix.ui;

// A popup screen: a rectangle holding a body text, and the screen it returns to.

import dormerix.util.Screen;

public class Dialog extends SceneManager {

    private int x;

    private int y;

    private int width;

    private int height;

    private boolean frame;

    private TextBlock body;

    private SceneManager parent = null;

    public Dialog(int x, int y, int width, int height, boolean frame) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
        this.frame = frame;
        body = new TextBlock(false, x, y, width, height);
    }

    public Dialog(int x, int y, int width, int height, boolean frame, SceneManager parent) {
        this(x, y, width, height, frame);
        this.parent = parent;
    }

    public void setParent(SceneManager parent) {
        this.parent = parent;
    }

    public SceneManager previousScreen() {
        return parent;
    }

    // Clears the body text and its scroll, keeping the title and the soft keys.
    public void onEnter() {
        body = new TextBlock(false, x, y, width, height);
        scrollOffset = 0;
    }

    // The body text; its lines break on "+" and on "\377".
    public void addText(String text) {
        body.setText(text);
    }

    public void addText(String text, String delim) {
        // TextBlock breaks lines on "+"
        int i;
        while (!delim.equals("+") && (i = text.indexOf(delim)) >= 0) {
            text = text.substring(0, i) + "+" + text.substring(i + delim.length());
        }
        body.setText(text);
    }

    public boolean onBack() {
        if (parent != null) {
            show(parent);
            return true;
        }
        return false;
    }

    public void render() {
        if (frame) {
            Screen.graphics.setColor(0xFFFFFF);
            Screen.graphics.drawRect(x, y, width - 1, height - 1);
        }
        body.draw();
    }
}
