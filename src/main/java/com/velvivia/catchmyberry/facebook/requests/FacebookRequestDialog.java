/*
 * Builds the request list and three bottom buttons in layoutContent, then hands touches to them
 * only while the dialog is open through setPressed. Each opening refreshes the RequestCache,
 * optionally preselects rows, rebuilds the list and zeroes both unread counters; while open, any
 * change the cache reports rebuilds the list again. Row touches go through onRequestTouched, which
 * either accepts a gift at once or toggles a tick. The send-gifts button runs two passes, berry
 * asks and then hint asks, the second starting only once the first is sent or has nothing ticked.
 * Request types follow the codes computed in sendRequest.
 */
package com.velvivia.catchmyberry.facebook.requests;

import com.facebook.share.model.GameRequestContent;
import com.velvivia.catchmyberry.AppConstants;
import com.velvivia.catchmyberry.ads.AnalyticsTracker;
import com.velvivia.catchmyberry.article.ShopItem;
import com.velvivia.catchmyberry.core.Action;
import com.velvivia.catchmyberry.core.CooldownManager;
import com.velvivia.catchmyberry.core.FallingItemFactory;
import com.velvivia.catchmyberry.core.FontManager;
import com.velvivia.catchmyberry.core.GameContext;
import com.velvivia.catchmyberry.core.GamePreferences;
import com.velvivia.catchmyberry.core.TouchScene;
import com.velvivia.catchmyberry.language.LanguageManager;
import com.velvivia.catchmyberry.menu2.BaseScreen;
import com.velvivia.catchmyberry.screen.PressableButton;
import com.velvivia.catchmyberry.scroll.ListEntityItem;
import com.velvivia.catchmyberry.scroll.ListItemSlot;
import com.velvivia.catchmyberry.texturecache.ActivityTextureCache;

import java.util.ArrayList;
import java.util.List;

/**
 * Popup listing the game requests of the RequestCache in a RequestSceneLoader. Opening it marks
 * the requests read. Touching a friend's ask ticks it, unless the friend is still in the 8 hour gift
 * cooldown (CountdownPopup); touching a gift accepts it, unless it is a berry gift while the berries
 * are full (BerryFullDialog). Its buttons ask friends for berries or a hint and send gifts to the
 * senders of the ticked asks. Handled requests show resolved and leave the RequestCache.
 */
public final class FacebookRequestDialog extends PressableButton implements RequestCache.RequestObserver {
    /**
     * Shared with other observers; this dialog reads its list and removes handled requests from
     * it.
     */
    private final RequestCache requests;
    /**
     * Run after a gift is accepted and when the dialog closes, so outside counters follow the
     * cache.
     */
    private final Action refreshAction;
    private RequestSceneLoader list;
    private BerryFullDialog berryFullDialog;
    private CountdownPopup countdownPopup;
    /**
     * The three bottom buttons, kept so setPressed can switch them on and off together.
     */
    private final ArrayList<FallingItemFactory.FallingItem> buttons = new ArrayList<FallingItemFactory.FallingItem>();
    /** Set for the forced opening; the next opening preselects the unread incoming requests. */
    private boolean tutorialPending;

    public FacebookRequestDialog(BaseScreen screen, GameContext context, RequestCache requests, Action refreshAction) {
        super(screen, context, true, null);
        this.requests = requests;
        this.refreshAction = refreshAction;
        // Registered for the dialog's whole life, so onRequestsChanged may arrive while it is
        // closed; the pressed check there ignores those calls.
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
        // Friend pictures are requested at 72 units, scaled to the screen width like the other
        // sizes here.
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
                // Every row touch, gift or ask, goes through the same handler.
                onRequestTouched(item.getData());
            }
        };
        list.layout(width * 0.85f, height * 0.7f, 20 * AppConstants.scaleX, 20 * AppConstants.scaleX,
                96 * AppConstants.scaleX, 3 * AppConstants.scaleX, context.getResourceRegistry().find("facebook_dialog_no_requests"));
        list.c_(width * 0.5f, height * 0.45f);
        list.d(1);
        container.e(list);
        this.list = list;
        addButton(scene, context, container, width * 0.15f, "facebook_dialog_ask_berries", new Action() {
            @Override
            public void execute() {
                // The berries flag picks both the message and the request type; ask berries gives
                // type "1", ask hint gives "3".
                sendRequest(GameRequestContent.a.ASKFOR, "Ask-For-Request", true, null, null);
            }
        });
        addButton(scene, context, container, width * 0.5f, "facebook_dialog_ask_hint", new Action() {
            @Override
            public void execute() {
                sendRequest(GameRequestContent.a.ASKFOR, "Ask-For-Request", false, null, null);
            }
        });
        addButton(scene, context, container, width * 0.85f, "facebook_dialog_send_gifts", new Action() {
            @Override
            public void execute() {
                // Always starts with berry asks; answerAsks chains on to the hint asks by itself.
                answerAsks(true);
            }
        });
    }

    /** A button on the dialog's bottom edge, touchable while the dialog is open (as LikePopup's). */
    private void addButton(TouchScene scene, GameContext context, org.andengine.entity.a_2 container, float x, String key, Action action) {
        FallingItemFactory.FallingItem button = FallingItemFactory.createFallingItem(x, 0, 30 * AppConstants.scaleX,
                30 * AppConstants.scaleX, 5 * AppConstants.scaleX, 1.0f, context.getLanguageManager(), context.getResourceRegistry().find(key),
                context.getFontManager(), FontManager.Alignment.SECONDARY, 400 * AppConstants.scaleX,
                context.getTextures().uiFacebookButton2, context.getRenderer(), action);
        button.d(2);
        button.moveTouchAnchor(0.45f, 0.5f);
        button.b_(0.45f);
        // Starts inactive because the dialog starts closed; setPressed turns it on only when the
        // dialog opens.
        button.setActive(false);
        container.e(button);
        scene.registerTouchArea(button);
        buttons.add(button);
    }

    /** The rows and buttons take touches only while the dialog is open. */
    @Override
    public void setPressed(boolean pressed, boolean animate) {
        super.setPressed(pressed, animate);
        // Without this, the list would scroll under touches meant for the map while the dialog is
        // hidden.
        list.setScrollEnabled(pressed);
        for (int i = 0; i < buttons.size(); i++) {
            buttons.get(i).setActive(pressed);
        }
    }

    /** Fills the list afresh each time the dialog opens. */
    @Override
    public void onAction() {
        super.onAction();
        requests.refreshIfDue(false);
        GamePreferences preferences = context.getPreferences();
        // The flag is read and cleared at once, so the preselection happens on a single opening
        // only.
        boolean preselect = tutorialPending;
        tutorialPending = false;
        if (preselect) {
            ArrayList<AppRequest> all = requests.getRequests();
            for (int i = 0; i < all.size(); i++) {
                AppRequest request = all.get(i);
                // This overwrites every row's tick: incoming visible rows become ticked and all
                // others unticked.
                request.selected = request.isIncoming() && !request.hidden;
            }
        }
        fillList();
        // Both unread counters go to zero because opening the dialog counts as reading every
        // request.
        preferences.setGameRequestUnreadCounter("askfor", 0);
        preferences.setGameRequestUnreadCounter("gift", 0);
        // Observers, this dialog among them, hear of the new read state; this dialog refills again
        // only if already pressed.
        requests.notifyListeners();
    }

    /** The map's counters are redone once the dialog closes. */
    @Override
    public void releaseOut() {
        super.releaseOut();
        // Runs on every close, whether or not anything changed.
        refreshAction.execute();
    }

    @Override
    public void onRequestsChanged() {
        // A closed dialog skips the rebuild, since onAction refills the list on the next opening.
        if (pressed) {
            fillList();
        }
    }

    private void fillList() {
        RequestSceneLoader list = this.list;
        // B_ runs before the rows are added again, so each call rebuilds the list from the cache's
        // current contents.
        list.B_();
        ArrayList<AppRequest> all = requests.getRequests();
        for (int i = 0; i < all.size(); i++) {
            list.addItem(all.get(i));
        }
    }

    private void onRequestTouched(AppRequest request) {
        // Hidden rows are already handled and only wait for removal, so touches on them do
        // nothing.
        if (request == null || request.hidden) {
            return;
        }
        // The same key that answerAsks stamps after sending a gift, so a friend who was just
        // gifted stays blocked for 8 hours.
        String cooldownKey = "facebook.gift." + request.senderId;
        // The cooldown is checked first; a cooling-down friend's ask can be neither ticked nor
        // unticked.
        if (request.isIncoming() && !CooldownManager.getInstance().isReady(cooldownKey)) {
            countdownPopup.setMessage(cooldownKey);
            countdownPopup.onAction();
            return;
        }
        // Only berry gifts (type "2") are blocked by full berries; hint gifts are always accepted.
        if ("2".equals(request.type) && context.getLivesManager().hasFullLives()) {
            berryFullDialog.onAction();
            return;
        }
        if (request.isOutgoing()) {
            accept(request);
        } else {
            request.selected = !request.selected;
        }
        // Redraws the rows so a new tick or an accepted gift shows at once.
        list.refreshItems();
    }

    /** A gift received: one berry through the LivesManager or one more hint (UNLOCK_BOX_SMALL). */
    private void accept(AppRequest request) {
        GamePreferences preferences = context.getPreferences();
        boolean berries = "2".equals(request.type);
        if (berries) {
            // Adds one to the LivesManager's current count and saves it through the preferences;
            // three lives become 4.
            preferences.setBerries(context.getLivesManager().getLives() + 1);
        } else {
            int hintId = ShopItem.UNLOCK_BOX_SMALL.getId();
            // A negative stored quantity counts as zero, so -1 becomes 1 instead of 0.
            preferences.setArticleQuantity(hintId, Math.max(0, preferences.getArticleQuantity(hintId)) + 1);
        }
        // Marked hidden before removal so any row still showing it is treated as handled.
        request.hidden = true;
        requests.removeRequest(request);
        refreshAction.execute();
        AnalyticsTracker.getInstance().trackGifting("Accept-Gift", berries ? "Berries" : "Hint");
    }

    /**
     * Sends a gift to the senders of the ticked berry asks, then of the ticked hint asks; each
     * sent gift starts that friend's 8 hour cooldown.
     */
    private void answerAsks(final boolean berries) {
        // Final so the success callback can stamp, hide and remove exactly the asks that were
        // sent.
        final ArrayList<AppRequest> asks = new ArrayList<AppRequest>();
        ArrayList<String> senders = new ArrayList<String>();
        ArrayList<AppRequest> all = requests.getRequests();
        for (int i = 0; i < all.size(); i++) {
            AppRequest request = all.get(i);
            // Type "1" is a berry ask and "3" a hint ask, the ask codes that sendRequest produces.
            if (request.selected && !request.hidden && request.type.equals(berries ? "1" : "3")) {
                asks.add(request);
                senders.add(request.senderId);
            }
        }
        if (asks.isEmpty()) {
            // With no berry asks ticked, the hint pass still runs; an empty hint pass ends the
            // chain.
            if (berries) {
                answerAsks(false);
            }
            return;
        }
        // The callback runs only on success, so a cancelled or failed berry send leaves its asks
        // ticked and never starts the hint pass.
        sendRequest(GameRequestContent.a.SEND, "Send-Gift", berries, senders, new Action() {
            @Override
            public void execute() {
                for (int i = 0; i < asks.size(); i++) {
                    // Each stamp starts the cooldown that onRequestTouched checks before allowing
                    // new ticks for that sender.
                    CooldownManager.getInstance().recordTimestamp("facebook.gift." + asks.get(i).senderId);
                    asks.get(i).hidden = true;
                }
                requests.removeRequests(asks);
                list.refreshItems();
                if (berries) {
                    answerAsks(false);
                }
            }
        });
    }

    /**
     * Opens Facebook's request dialog for berries or a hint, its type ("1" to "4") as the object
     * id; a sent request is tracked with its number of recipients, then onSent runs.
     */
    private void sendRequest(GameRequestContent.a action, final String category, final boolean berries, List<String> toIds, final Action onSent) {
        // Only ASKFOR counts as asking; every other action is sent as a gift.
        boolean ask = action == GameRequestContent.a.ASKFOR;
        // The key is built from both flags; a hint gift, for example, reads
        // facebook_dialog_message_gift_hint.
        String message = context.getResourceRegistry().find("facebook_dialog_message_" + (ask ? "ask_" : "gift_") + (berries ? "berries" : "hint"))
                .getTranslation(LanguageManager.currentTag);
        // Berries start at 1 and hints at 3, and gifts add one: berry ask "1", berry gift "2",
        // hint ask "3", hint gift "4".
        String type = String.valueOf((berries ? 1 : 3) + (ask ? 0 : 1));
        FacebookManager.getInstance().sendGameRequest(action, message, message, type, toIds, new FacebookManager.RequestListener() {
            @Override
            public void onRequestSucceeded(TaggedText request) {
                // The number of tags on the returned request is logged as the recipient count.
                AnalyticsTracker.getInstance().trackGiftingWithValue(category, berries ? "Berries" : "Hint", request.tags.length);
                if (onSent != null) {
                    onSent.execute();
                }
            }

            @Override
            public void onRequestCancelled() {
                // Cancelling is only tracked; onSent does not run, so nothing is marked or
                // removed.
                AnalyticsTracker.getInstance().trackGifting(category, "Cancelled");
            }

            @Override
            public void onRequestFailed() {
                // A failure is handled like a cancel: logged, with no change to the requests.
                AnalyticsTracker.getInstance().trackGifting(category, "Failed");
            }
        });
    }
}
