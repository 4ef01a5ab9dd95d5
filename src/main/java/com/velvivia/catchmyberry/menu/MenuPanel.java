/*
 * Builds a bird figure from one body sprite and five child sprites, all taken from the context's
 * texture set and drawn with its renderer. Each part gets its own modifier chain made of k, s, r,
 * l and c steps. The body chain and the hair chain each last 3.0 in total, while each black eye's
 * chain lasts 5.5. Every child position is a fixed pixel offset multiplied by AppConstants.scaleX,
 * so the layout keeps its proportions at any scale. All the work happens in the constructor, which
 * ends with aa().
 */
package com.velvivia.catchmyberry.menu;

import com.velvivia.catchmyberry.AppConstants;
import com.velvivia.catchmyberry.core.GameContext;
import com.velvivia.catchmyberry.core.GameTextures;

import org.andengine.entity.b.c;
import org.andengine.entity.b.k;
import org.andengine.entity.b.l;
import org.andengine.entity.b.r;
import org.andengine.entity.b.s;
import org.andengine.entity.g.d;
import org.andengine.opengl.a.e;
import org.andengine.util.modifier.a.f;

/** Bird figure with a looping scale animation, bobbing hair and moving eyes. */
public class MenuPanel extends d {

    public MenuPanel(GameContext context, float x, float y) {
        super(x, y, context.getTextures().uiBirdBody, context.getRenderer());
        e vbo = context.getRenderer();
        GameTextures graphics = context.getTextures();

        t(0f);
        b_(0.75f);

        // In the first r, 0.7275 is 0.75 × 0.97 and 0.78749996 is 0.75 × 1.05 in float. The second
        // r swaps each start and end pair, so one pass ends on the values it began from. With the
        // c steps at each end, the chain lasts 0.25 + 1.25 + 1.25 + 0.25 = 3.0.
        a(new k(
                new s(
                        new c(0.25f),
                        new r(1.25f, 0.75f, 0.7275f, 0.75f, 0.78749996f, f.a()),
                        new r(1.25f, 0.7275f, 0.75f, 0.78749996f, 0.75f, org.andengine.util.modifier.a.g.a()),
                        new c(0.25f)
                )));


        // Both values are multiplied by scaleX, even the second one, and they fill the same
        // argument slots that the eyes use for X and Y.
        float hairWidth = 51 * AppConstants.scaleX;
        float hairHeight = 68 * AppConstants.scaleX;
        d hair = new d(hairWidth, hairHeight, graphics.uiBirdHair, vbo);
        hair.d(-1);
        hair.t(0f);
        // The hair chain runs 1 → 0.92 and 1 → 1.1, then back, then a 0.5 c: 1.25 + 1.25 + 0.5 =
        // 3.0, the same length as the body chain.
        hair.a(
                new k(
                        new s(
                                new r(1.25f, 1f, 0.92f, 1f, 1.1f, f.a()),
                                new r(1.25f, 0.92f, 1f, 1.1f, 1f, org.andengine.util.modifier.a.g.a()),
                                new c(0.5f)
                        )
                )
        );


        float blackEye1X = 44 * AppConstants.scaleX;
        float blackEye1Y = 39 * AppConstants.scaleX;
        d blackEye1 = new d(blackEye1X, blackEye1Y, graphics.uiBirdEye1, vbo);
        // The l steps go from (44, 39) to (46, 38) in scaled units and back, each followed by a
        // 1.5 c: 1.25 + 1.5 + 1.25 + 1.5 = 5.5.
        blackEye1.a(
                new k(
                        new s(
                                new l(1.25f, blackEye1X, blackEye1Y, blackEye1X + 2 * AppConstants.scaleX, blackEye1Y - 1 * AppConstants.scaleX),
                                new c(1.5f),
                                new l(1.25f, blackEye1X + 2 * AppConstants.scaleX, blackEye1Y - 1 * AppConstants.scaleX, blackEye1X, blackEye1Y),
                                new c(1.5f)
                        )

                )
        );
        e(blackEye1);


        float blackEye2X = 87 * AppConstants.scaleX;
        float blackEye2Y = 48 * AppConstants.scaleX;
        d blackEye2 = new d(blackEye2X, blackEye2Y, graphics.uiBirdEye1, vbo);
        blackEye2.a(
                new k(
                        new s(
                                new l(1.25f, blackEye2X, blackEye2Y, blackEye2X + 2 * AppConstants.scaleX, blackEye2Y - 1 * AppConstants.scaleX),
                                new c(1.5f),
                                new l(1.25f, blackEye2X + 2 * AppConstants.scaleX, blackEye2Y - 1 * AppConstants.scaleX, blackEye2X, blackEye2Y),
                                new c(1.5f)
                        )

                )
        );
        e(blackEye2);


        // Each white eye sits one scaled unit from its black eye: (45, 39) against (44, 39), and
        // (87, 47) against (87, 48). Neither white eye gets a modifier.
        float whiteEye1X = 45 * AppConstants.scaleX;
        float whiteEye1Y = 39 * AppConstants.scaleX;
        d whiteEye1 = new d(whiteEye1X, whiteEye1Y, graphics.uiBirdEye2, vbo);
        e(whiteEye1);


        float whiteEye2X = 87 * AppConstants.scaleX;
        float whiteEye2Y = 47 * AppConstants.scaleX;
        d whiteEye2 = new d(whiteEye2X, whiteEye2Y, graphics.uiBirdEye2, vbo);
        e(whiteEye2);


        // hair is built before the eyes but is passed to e only after all four eyes.
        e(hair);


        aa();
    }
}
