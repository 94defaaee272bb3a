package dormerix.gameplay;

// A queued achievement popup.
public final class PopupEntry {
	public int achievementId;
}
