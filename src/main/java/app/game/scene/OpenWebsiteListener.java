package app.game.scene;

import app.ui.widget.Widget;
import com.zallavel.wrap.GlContext;

/**
 * Opens the studio website from the credits screen.
 *
 * @see CreditsState
 */
final class OpenWebsiteListener implements Widget.PointerListener {
    @Override
    public void onPointer(float x, float y) {
        GlContext.openUrl("http://www.gamestudio.example");
    }
}
