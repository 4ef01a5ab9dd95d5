package com.velvivia.catchmyberry.facebook.requests;

import com.velvivia.catchmyberry.AppConstants;
import com.velvivia.catchmyberry.core.Action;
import com.velvivia.catchmyberry.core.CooldownManager;
import com.velvivia.catchmyberry.core.GameContext;
import com.velvivia.catchmyberry.core.GamePreferences;
import com.velvivia.catchmyberry.core.TouchScene;
import com.velvivia.catchmyberry.menu2.BaseScreen;
import com.velvivia.catchmyberry.screen.PressableButton;
import com.velvivia.catchmyberry.scroll.ListEntityItem;
import com.velvivia.catchmyberry.scroll.ListItemSlot;
import com.velvivia.catchmyberry.texturecache.ActivityTextureCache;

import java.util.ArrayList;

/**
 * Popup listing the game requests of the RequestCache in a RequestSceneLoader. Opening it marks
 * the requests read. Touching a row selects it, unless the friend is still in the 8 hour gift
 * cooldown (CountdownPopup) or it is a berry gift while the berries are full (BerryFullDialog).
 */
public final class FacebookRequestDialog extends PressableButton implements RequestCache.RequestObserver {
    private final RequestCache requests;
    private final Action refreshAction;
    private RequestSceneLoader list;
    private BerryFullDialog berryFullDialog;
    private CountdownPopup countdownPopup;
    /** Set for the forced opening; the next opening preselects the unread incoming requests. */
    private boolean tutorialPending;

    public FacebookRequestDialog(BaseScreen screen, GameContext context, RequestCache requests, Action refreshAction) {
        super(screen, context, true, null);
        this.requests = requests;
        this.refreshAction = refreshAction;
        requests.addListener(this);
        initContent();
    }

    public void setListeners(BerryFullDialog berryFullDialog, CountdownPopup countdownPopup) {
        this.berryFullDialog = berryFullDialog;
        this.countdownPopup = countdownPopup;
    }

    public void markTutorialPending() {
        tutorialPending = true;
    }

    @Override
    protected void layoutContent(TouchScene scene, GameContext context, org.andengine.entity.a_2 container, float width, float height) {
        float pictureSize = 72 * AppConstants.scaleX;
        // The sender id is what AppRequest keeps as imageUrl.
        ActivityTextureCache<AppRequest> pictures = new ActivityTextureCache<AppRequest>(context.getActivity(),
                context.getEngine().f(), new ActivityTextureCache.UrlSource<AppRequest>(pictureSize, pictureSize) {
                    @Override
                    public String resolveUrl(AppRequest request) {
                        return request.imageUrl;
                    }
                });
        RequestSceneLoader list = new RequestSceneLoader(context, scene, new RequestScene.RequestSceneFactory(context, pictures),
                new ListItemSlot.SlotPool<AppRequest, RequestScene>()) {
            @Override
            public void accept(ListEntityItem<AppRequest> item) {
                onRequestTouched(item.getData());
            }
        };
        list.layout(width * 0.85f, height * 0.7f, 20 * AppConstants.scaleX, 20 * AppConstants.scaleX,
                96 * AppConstants.scaleX, 3 * AppConstants.scaleX, context.getStorage().find("facebook_dialog_no_requests"));
        list.c_(width * 0.5f, height * 0.45f);
        list.d(1);
        container.e(list);
        this.list = list;
    }

    /** Fills the list afresh each time the dialog opens. */
    @Override
    public void onAction() {
        super.onAction();
        requests.refreshIfDue(false);
        GamePreferences preferences = context.getAudio();
        boolean preselect = tutorialPending;
        tutorialPending = false;
        if (preselect) {
            ArrayList<AppRequest> all = requests.getRequests();
            for (int i = 0; i < all.size(); i++) {
                AppRequest request = all.get(i);
                request.selected = request.isIncoming() && !request.hidden;
            }
        }
        fillList();
        preferences.setGameRequestUnreadCounter("askfor", 0);
        preferences.setGameRequestUnreadCounter("gift", 0);
        requests.notifyListeners();
    }

    /** The map's counters are redone once the dialog closes. */
    @Override
    public void releaseOut() {
        super.releaseOut();
        refreshAction.execute();
    }

    @Override
    public void onRequestsChanged() {
        if (pressed) {
            fillList();
        }
    }

    private void fillList() {
        RequestSceneLoader list = this.list;
        list.B_();
        ArrayList<AppRequest> all = requests.getRequests();
        for (int i = 0; i < all.size(); i++) {
            list.addItem(all.get(i));
        }
    }

    private void onRequestTouched(AppRequest request) {
        if (request == null || request.hidden) {
            return;
        }
        String cooldownKey = "facebook.gift." + request.senderId;
        if (request.isIncoming() && !CooldownManager.getInstance().isReady(cooldownKey)) {
            countdownPopup.setMessage(cooldownKey);
            countdownPopup.onAction();
            return;
        }
        if ("2".equals(request.type) && context.getAnalytics().hasFullLives()) {
            berryFullDialog.onAction();
            return;
        }
        request.selected = !request.selected;
        list.refreshItems();
    }
}
