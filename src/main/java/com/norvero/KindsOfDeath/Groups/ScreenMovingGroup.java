/*
 * Draws a sideways-scrolling background in three layers and recycles each piece once it has left
 * the view on the left. Trees and holes live in their own arrays, while signs are the group's
 * ordinary children. drawChildren draws trees first, then signs and holes when the flag allows.
 * Each pass culls against the stored culling area, so nothing in these layers is drawn while that
 * area is null. setRandomProductor must run before any hole is recycled, because it fills the
 * cover images, the row heights and the random source.
 */
package com.norvero.KindsOfDeath.Groups;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ActorAccess;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.SnapshotArray;
import com.norvero.Resource.Resource;
import com.norvero.util.RandomProductor;
import com.norvero.util.SingleRandom;

public class ScreenMovingGroup extends Group {

	/**
	 * Kept apart from the Group's children array, so the Group's own act and hit passes, which
	 * walk that array, do not reach these actors.
	 */
	protected SnapshotArray<Actor> trees = new SnapshotArray<Actor>(true, 4,
			Actor.class);
	protected SnapshotArray<Actor> holes = new SnapshotArray<Actor>(true, 4,
			Actor.class);

	private boolean isDrawHoleAndLine = true;

	@Override
	public void act(float delta) {
		super.act(delta);
	}

	public ScreenMovingGroup() {
	}

	@Override
	public void addActor(Actor actor) {
		super.addActor(actor);
	}

	/**
	 * Detaches the actor from any earlier parent, then links it to this group and its stage by
	 * hand, because it goes into the tree list rather than the children.
	 */
	public void addTreeActor(Actor actor) {
		actor.remove();
		trees.add(actor);
		ActorAccess.setParent(actor, this);
		ActorAccess.setStage(actor, getStage());
		childrenChanged();
	}

	public void addHoleActor(Actor actor) {
		actor.remove();
		holes.add(actor);
		ActorAccess.setParent(actor, this);
		ActorAccess.setStage(actor, getStage());
		childrenChanged();
	}

	/**
	 * Only undoes what addHoleActor set up, and drops keyboard or scroll focus first while the
	 * actor still knows its stage.
	 */
	public void removeHoleActor(Actor actor) {
		holes.removeValue(actor, true);
		Stage stage = actor.getStage();
		if (stage != null)
			stage.unfocus(actor);
		ActorAccess.setParent(actor, null);
		ActorAccess.setStage(actor, null);
	}

	@Override
	public boolean removeActor(Actor actor) {
		return super.removeActor(actor);
	}

	public void addSignActor(Actor actor) {
		addActor(actor);
	}

	/**
	 * Kept here so the draw passes can read it; while it is null, the trees, signs and holes are
	 * all skipped.
	 */
	private Rectangle cullingArea;

	@Override
	public void setCullingArea(Rectangle cullingArea) {
		super.setCullingArea(cullingArea);
		this.cullingArea = cullingArea;
	}

	/**
	 * Extra gap past the right edge at which a recycled hole is placed.
	 */
	private float dis;

	public void setDis(float dis) {
		this.dis = dis;
	}

	private RandomProductor rand;
	private TextureRegionDrawable[] coverRegion;
	private float[] holeY;
	/**
	 * Counts recycles left, two per hole because each hole has a cover entry; setHoleCnt(3) allows
	 * 6 repositionings.
	 */
	private float holeCnt=0;
	public void setHoleCnt(int cnt) {
		this.holeCnt=cnt*2;
	}

	/**
	 * The cover images come from regions named by index; getNextNum must return 0 to 5 to fit the
	 * array of 6.
	 */
	public void setRandomProductor(RandomProductor rand) {
		this.rand = rand;

		coverRegion = new TextureRegionDrawable[6];

		for (int i = 0; i < coverRegion.length; i++) {
			coverRegion[i] = new TextureRegionDrawable(Resource
					.getTextureAsset().findRegion("" + i));
		}
		holeY = new float[2];
		holeY[0] = 35f;
		holeY[1] = 225f;
	}

	/**
	 * begin/end snapshot the array, so changes made to it during this pass do not disturb the
	 * loop.
	 */
	private void drawTrees(SpriteBatch batch, float parentAlpha) {
		float alpha = parentAlpha * getColor().a;
		SnapshotArray<Actor> children = this.trees;
		Actor[] actors = children.begin();
		Rectangle cullingArea = this.cullingArea;
		if (cullingArea != null) {

			final float cullLeft = cullingArea.x;
			final float cullRight = cullLeft + cullingArea.width;
			final float cullBottom = cullingArea.y;
			final float cullTop = cullBottom + cullingArea.height;
			// children are drawn at their offset position with the group's own position cleared
			float offsetX = getX();
			float offsetY = getY();
			setPosition(0, 0);
			for (int i = 0, n = children.size; i < n; i++) {
				Actor child = actors[i];
				if (!child.isVisible())
					continue;
				float cx = child.getX() + offsetX;
				float cy = child.getY() + offsetY;
				// Overlap test with inclusive edges: the child is drawn if any part of its box
				// touches the culling rectangle.
				if (cx <= cullRight && cy <= cullTop && cx + child.getWidth()
						>= cullLeft && cy + child.getHeight() >= cullBottom) {
					child.setX(cx);
					child.setY(cy);
					child.draw(batch, alpha);
					child.setX(cx - offsetX);
					child.setY(cy - offsetY);
				} else if (child.getWidth() + cx <= cullLeft) {
					child.setScale((SingleRandom.getInstance().getRandom()
							.nextInt(20) + 80f) / 100);
					child.setX(cullRight - offsetX);
				}
			}
			setPosition(offsetX, offsetY);
		}
		children.end();
	}

	private void drawSigns(SpriteBatch batch, float parentAlpha) {
		float alpha = parentAlpha * getColor().a;
		SnapshotArray<Actor> children = getChildren();
		Actor[] actors = children.begin();
		Rectangle cullingArea = this.cullingArea;
		if (cullingArea != null) {

			final float cullLeft = cullingArea.x;
			final float cullRight = cullLeft + cullingArea.width;
			final float cullBottom = cullingArea.y;
			final float cullTop = cullBottom + cullingArea.height;
			float offsetX = getX();
			float offsetY = getY();
			setPosition(0, 0);
			for (int i = 0, n = children.size; i < n; i++) {
				Actor child = actors[i];
				if (!child.isVisible())
					continue;
				float cx = child.getX() + offsetX;
				float cy = child.getY() + offsetY;
				if (cx <= cullRight && cy <= cullTop && cx + child.getWidth()
						>= cullLeft && cy + child.getHeight() >= cullBottom) {
					child.setX(cx);
					child.setY(cy);
					child.draw(batch, alpha);
					child.setX(cx - offsetX);
					child.setY(cy - offsetY);
				} else if (child.getWidth() + cx < cullLeft) {
					child.setX(cullRight - offsetX + 73f);
				}
			}
			setPosition(offsetX, offsetY);
		}
		children.end();
	}

	private void drawHoles(SpriteBatch batch, float parentAlpha) {
		float alpha = parentAlpha * getColor().a;
		SnapshotArray<Actor> children = holes;
		Actor[] actors = children.begin();
		Rectangle cullingArea = this.cullingArea;
		if (cullingArea != null) {

			final float cullLeft = cullingArea.x;
			final float cullRight = cullLeft + cullingArea.width;
			final float cullBottom = cullingArea.y;
			final float cullTop = cullBottom + cullingArea.height;
			float offsetX = getX();
			float offsetY = getY();
			setPosition(0, 0);
			for (int i = 0, n = children.size; i < n; i++) {
				Actor child = actors[i];
				if (!child.isVisible())
					continue;
				float cx = child.getX() + offsetX;
				float cy = child.getY() + offsetY;
				if (cx <= cullRight && cy <= cullTop && cx + child.getWidth()
						>= cullLeft && cy + child.getHeight() >= cullBottom) {
					child.setX(cx);
					child.setY(cy);
					child.draw(batch, alpha);
					child.setX(cx - offsetX);
					child.setY(cy - offsetY);
				} else if (child.getWidth() + cx < cullLeft&&holeCnt > 0) {
					holeCnt--;
					// odd entries are covers placed relative to the preceding hole
					if (i % 2 == 1) {
						// The odd cover reads the preceding entry's group-relative position, which
						// may already have been moved in this same pass, and sits 70 right and 50
						// up from it with a fresh image.
						child.setPosition(actors[i - 1].getX() + 70f,
								actors[i - 1].getY() + 50f);
						((Image) child)
						.setDrawable(coverRegion[rand.getNextNum()]);
					} else {
						// The even hole goes dis units past the right edge, at one of the two row
						// heights, 35 or 225.
						child.setPosition(cullRight - offsetX + dis,
								holeY[rand.getRandomNum(2)]);
					}
				}
			}
			setPosition(offsetX, offsetY);
		}
		children.end();
	}

	@Override
	public void drawChildren(SpriteBatch batch, float parentAlpha) {
		drawTrees(batch, parentAlpha);
		// Trees are always drawn; signs, then holes, only when the flag set by
		// setIsdrawHoleAndWall is true.
		if (isDrawHoleAndLine) {
			drawSigns(batch, parentAlpha);
			drawHoles(batch, parentAlpha);
		}
	}

	public void setIsdrawHoleAndWall(boolean isDraw) {
		isDrawHoleAndLine = isDraw;
	}
}
