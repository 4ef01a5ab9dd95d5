/*
 * Shows the "share_photo_error" text in a MessagePopup and adds the OK button as soon as it is
 * constructed.
 */
package com.velvivia.catchmyberry.screen;

import com.velvivia.catchmyberry.core.GameContext;
import com.velvivia.catchmyberry.menu2.BaseScreen;

public final class SharePhotoErrorDialog extends MessagePopup {
    public SharePhotoErrorDialog(BaseScreen screen, GameContext gameContext) {
        super(screen, gameContext, gameContext.getResourceRegistry().find("share_photo_error"));
        showOkButton();
    }
}
