/*
 * Draws a board with three rows, each an icon beside a count of world stars, trophies or rockets
 * read from GamePreferences. Each count text carries a shadow copy that receives every string set
 * on it. refreshCounts runs once at the end of the constructor and is public so callers can update
 * the numbers later.
 */
package com.velvivia.catchmyberry.map;

import com.velvivia.catchmyberry.AppConstants;
import com.velvivia.catchmyberry.core.FontManager;
import com.velvivia.catchmyberry.core.GamePreferences;
import com.velvivia.catchmyberry.core.GameContext;
import com.velvivia.catchmyberry.core.GameTextures;
import com.velvivia.catchmyberry.menu.FittingText;

import org.andengine.entity.text.exception.OutOfCharactersException;

public final class CounterPanel extends org.andengine.entity.g.d {

    private final FittingText countTextOne;
    private final FittingText countTextTwo;
    private final FittingText countTextThree;

    private final GamePreferences counts;

    public CounterPanel(GameContext context, float xCoordinate, float yCoordinate) {

        super(xCoordinate, yCoordinate, context.getTextures().mapBoard, context.getRenderer());

        GameTextures gameScene = context.getTextures();
        org.andengine.opengl.a.e vertexBufferObjectManager = context.getRenderer();
        FontManager fontMgr = context.getFontManager();

        h(0.5f, 1);

        // Rows start at y 129 scaled units and step down by 44, giving 129, 85 and 41; texts sit
        // at x 127, icons at x 63, with the trophy's x 3 and the rocket's x 7 units smaller.
        float startX = 127f * AppConstants.scaleX;
        float startY = 129f * AppConstants.scaleX;
        float iconStartX = 63f * AppConstants.scaleX;

        org.andengine.entity.g.e box = new org.andengine.entity.g.e(iconStartX, startY, gameScene.uiStars, vertexBufferObjectManager);
        box.b_(0.39f);
        box.b(1);
        box.s(1);
        e(box);

        countTextOne = createCounterText(startX, startY, fontMgr, vertexBufferObjectManager);
        e(countTextOne);

        startY -= 44f * AppConstants.scaleX;
        box = new org.andengine.entity.g.e(iconStartX - 3f * AppConstants.scaleX, startY, gameScene.uiTrophySmall, vertexBufferObjectManager);
        box.b_(0.9f);
        box.b(0);
        box.s(1);
        e(box);

        countTextTwo = createCounterText(startX, startY, fontMgr, vertexBufferObjectManager);
        e(countTextTwo);

        startY -= 44f * AppConstants.scaleX;
        org.andengine.entity.g.d rocketBox = new org.andengine.entity.g.d(iconStartX - 7f * AppConstants.scaleX, startY, gameScene.figureRocket, vertexBufferObjectManager);
        rocketBox.s(1);
        rocketBox.b_(0.285f);
        e(rocketBox);

        countTextThree = createCounterText(startX, startY, fontMgr, vertexBufferObjectManager);
        e(countTextThree);

        // counts must be assigned before refreshCounts, which reads the field; calling it first
        // would dereference null.
        counts = context.getPreferences();
        refreshCounts();
    }

    private FittingText createCounterText(float startX, float startY, FontManager fontMgr, org.andengine.opengl.a.e vertexBufferObjectManager) {
        // Both texts use the same font and a capacity of 6 characters, so the shadow accepts any
        // string the main text accepts; the shadow sits at y -4 scaled units.
        final FittingText shadowText = new FittingText(0, -4f * AppConstants.scaleX, fontMgr.subtitleFont, "", 6, vertexBufferObjectManager);
        shadowText.h(0, 0);
        shadowText.d(-1);
        shadowText.a(org.andengine.util.adt.c.a.b_3);
        shadowText.b(0.4f);

        FittingText text = new FittingText(startX, startY, fontMgr.subtitleFont, "", 6, vertexBufferObjectManager) {

            @Override
            public final void a(CharSequence string) throws OutOfCharactersException {
                // super.a runs first, so if it throws OutOfCharactersException the shadow keeps
                // its previous string.
                super.a(string);
                shadowText.a(string);
            }

        };

        text.fitTo(68f * AppConstants.scaleX, 50f * AppConstants.scaleX, 0.78f);
        text.s(1);
        text.e(shadowText);
        text.aa();

        return text;
    }

    public final void refreshCounts() {
        final GamePreferences counts = this.counts;

        int stars = counts.getWorldStars();
        int trophies = counts.getWorldTrophies();
        int rockets = counts.getWorldRockets();

        // Negative counts are clamped with Math.max, so -1 is shown as 0.
        countTextOne.a(String.valueOf(Math.max(0, stars)));
        countTextTwo.a(String.valueOf(Math.max(0, trophies)));
        countTextThree.a(String.valueOf(Math.max(0, rockets)));
    }

}
