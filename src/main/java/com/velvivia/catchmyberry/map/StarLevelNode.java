/*
 * A numbered stone on the map for one level, with a star sprite, an optional trophy sprite and a
 * number label, which it keeps in step by overriding a_ and b(float, float). refresh reads
 * GamePreferences to choose the stone frame, the star value and the trophy frame. The stone
 * becomes active once getWorldProgress reaches getRequiredLevel; level 1 is always open. A
 * prerequisite door that is not yet open keeps a level from being playable. playEntrance builds
 * its sequence once, then resets and reuses it on later calls.
 */
package com.velvivia.catchmyberry.map;

import com.velvivia.catchmyberry.AppConstants;
import com.velvivia.catchmyberry.core.FontManager;
import com.velvivia.catchmyberry.core.GameContext;
import com.velvivia.catchmyberry.core.GamePreferences;
import com.velvivia.catchmyberry.core.GameTextures;
import com.velvivia.catchmyberry.entity.Biome;
import com.velvivia.catchmyberry.mission.MissionSet;
import com.velvivia.catchmyberry.menu.FittingText;
import com.velvivia.catchmyberry.menu.TouchableShape;

import org.andengine.util.modifier.IModifier;

public class StarLevelNode extends TouchableShape implements Refreshable {

  private final GamePreferences progress;
  private final FittingText numberLabel;
  private final Biome difficulty;
  private final int levelNumber;
  private final int requiredLevel;
  private final int prerequisiteId;
  private final org.andengine.entity.g.e starSprite;
  private final org.andengine.entity.g.e bonusSprite;
  /**
   * True once the level has an earned-star record. a_ shows the star sprite only while this is
   * true.
   */
  private boolean available;
  private org.andengine.entity.b.s entranceSequence;
  private MissionSet bonusType;

  public StarLevelNode(final GameContext res, final float nodeX, final float nodeY, final Biome difficulty,
                       final int levelNumber, final int requiredLevel, final int prerequisiteId, final MissionSet bonusType) {
    super(nodeX, nodeY, res.getTextures().mapStone, res.getRenderer());
    progress = res.getPreferences();

    this.difficulty = difficulty;
    this.levelNumber = levelNumber;
    this.requiredLevel = requiredLevel;
    this.prerequisiteId = prerequisiteId;

    final org.andengine.opengl.a.e engine = res.getRenderer();
    final GameTextures textures = res.getTextures();
    final FontManager fontManager = res.getFontManager();

    final float anchorX = nodeX - J * J();
    final float anchorY = nodeY - K * L();
    final float halfWidth = this.I() * 0.5f;
    final float icon_h = this.K();
    starSprite = new org.andengine.entity.g.e(anchorX + halfWidth,
      anchorY + icon_h, textures.uiStars, engine);
    starSprite.h(0.55f, 0.15f);

    final float icon_w = this.I();

    // With no bonus type, bonusSprite and bonusType both stay null. hasBonus and refresh then skip
    // the trophy, and the null checks in a_ and b guard it.
    if (bonusType == null) {
      bonusSprite = null;
    } else {
      bonusSprite = new org.andengine.entity.g.e(anchorX + icon_w, anchorY + 8 * AppConstants.scaleX,
        textures.uiTrophySmall, engine);
      bonusSprite.t(0f);
      this.bonusType = bonusType;
    }

    numberLabel = new FittingText(anchorX + halfWidth, anchorY + 0.5f * this.K(),
      fontManager.subtitleFont, String.valueOf(levelNumber), engine);
    numberLabel.b_(0.5f);

    moveTouchAnchor(1f, 1.15f);
    z();
    enableTouch();
    releaseTouch();

    refresh();
  }

  /**
   * The first call creates the sequence: a 0.58 b.c, an r step whose listener calls b(2) on this
   * node, and a 0.6 r step from 0.01 to 1. Later calls pass the sequence to b and call c() before
   * reusing it. Either way the node is made active, b(1) is applied, and the sequence is passed to
   * a.
   */
  public final void playEntrance() {
    if (entranceSequence == null) {
      entranceSequence = new org.andengine.entity.b.s(new org.andengine.entity.b.c(0.58f),
          new org.andengine.entity.b.r(new org.andengine.entity.b.j.a() {

        @Override
        public final void a_(final Object pItem) {
        }

        @Override
        public final void a(final IModifier pIModifier, final Object pItem) {
          StarLevelNode.this.b(2);
        }

      }), new org.andengine.entity.b.r(0.6f, 0.01f, 1f, org.andengine.util.modifier.a.b.a()));
      entranceSequence.a(false);
    } else {
      b(entranceSequence);
      entranceSequence.c();
    }

    setActive(true);
    b(1);
    a(entranceSequence);
  }

  @Override
  public final void refresh() {
    final GamePreferences progress = this.progress;
    final int levelId = levelNumber;
    final int stars = progress.getWorldProgress();
    // For example, level 5 with requiredLevel -1 needs world progress 4; level 1 is unlocked
    // regardless of progress.
    final boolean unlockedBasic = levelNumber == 1 || stars >= getRequiredLevel();
    final int earned = progress.getLevelStars(levelId);
    final boolean playable = unlockedBasic && !isLocked();

    // -1 means the level has not been completed yet
    if (earned == -1) {
      starSprite.a_(false);
      available = false;
      // An unfinished level uses b(2) when it is playable (threshold met and no closed
      // prerequisite) and b(1) otherwise; a finished level uses b(0).
      b(playable ? 2 : 1);
    } else {
      // Clamps earned stars to 0..3, so a stored 5 selects 3.
      starSprite.b(Math.max(Math.min(earned, 3), 0));
      starSprite.a_(true);
      available = true;
      b(0);
    }

    if (bonusType != null)
      bonusSprite.b(!progress.isTrophyEarned(levelId) ? 1 : 0);

    // Activity follows unlockedBasic only, so a node held back by a closed prerequisite can still
    // be active.
    setActive(unlockedBasic);
  }

  @Override
  public final void a_(final boolean pVisible) {
    super.a_(pVisible);

    // Visibility is forwarded to every child, but the star sprite also needs available.
    starSprite.a_(pVisible && available);

    if (bonusSprite != null)
      bonusSprite.a_(pVisible);

    numberLabel.a_(pVisible);
  }

  @Override
  public final void b(final float x, final float y) {
    super.b(x, y);

    starSprite.b(x, y);

    if (bonusSprite != null)
      bonusSprite.b(x, y);

    // The star and trophy sprites get the same x and y, while the label gets half of each. For
    // example, (1, 1) gives the label (0.5, 0.5).
    numberLabel.b(0.5f * x, 0.5f * y);
  }

  public final boolean hasPrerequisite() {
    return prerequisiteId != -1;
  }

  public final int getPrerequisiteId() {
    return prerequisiteId;
  }

  public final int getLevelNumber() {
    return levelNumber;
  }

  public final int getRequiredLevel() {
    // -1 stands for the previous level number; for example, level 7 with -1 requires 6.
    return requiredLevel == -1 ? levelNumber - 1 : requiredLevel;
  }

  public final Biome getDifficulty() {
    return difficulty;
  }

  public final boolean hasBonus() {
    return bonusType != null;
  }

  public final boolean isLocked() {
    // Locked only when a prerequisite exists and its door is not yet open in GamePreferences.
    return prerequisiteId != -1 && !progress.isDoorOpen(prerequisiteId);
  }

  public final org.andengine.entity.g.d getStarSprite() {
    return starSprite;
  }

  public final org.andengine.entity.g.d getBonusSprite() {
    return bonusSprite;
  }

  public final org.andengine.entity.text.b getNumberLabel() {
    return numberLabel;
  }

}
