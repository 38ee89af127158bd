/*
 * Screen that hands its work to a role: each frame it clears to black, refreshes a label on the
 * shop group singleton and lets the role render. Show, hide, pause, resume and dispose are
 * forwarded to the same role. loadMapKind must run before the screen is shown or rendered, as role
 * starts out null.
 */
package com.norvero.Screen;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.utils.StringBuilder;
import com.norvero.Commen.DrawFont;
import com.norvero.DieWays2.Main.MyGame;
import com.norvero.KindsOfDeath.Family.CommonRole;
import com.norvero.KindsOfDeath.Family.Role;
import com.norvero.KindsOfDeath.Groups.ShopGroup;
import com.norvero.Resource.Resource;

public class GameScreen implements Screen{

	private Boolean isShowFps;
	private  Role role;
	public String str;
	int cnt = 0;
	StringBuilder sb = new StringBuilder();

	private BitmapFont font;

	public GameScreen(MyGame myGame){
		font = Resource.font1.getFont();
		init();
	}

	private void init() {
		isShowFps = true;
	}

	public void loadMapKind(CommonRole role){
		this.role = role;
	}

	@Override
	public void render(float arg) {
		Gdx.gl.glClearColor(0,0,0,1);
		Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);

		ShopGroup.getInstance().updateEgLabel();
		role.render();
	}

	@Override
	public void resize(int width, int height) {

	}

	@Override
	public void show() {//显示自身
		role.show();
	}

	@Override
	public void hide() {//隐藏
		((CommonRole)role).hide();
		// Clearing the input processor stops the hidden role from still receiving touches and
		// keys.
		Gdx.input.setInputProcessor(null);
	}

	@Override
	public void pause() {
		((CommonRole)role).onPause();
	}

	@Override
	public void resume() {
		((CommonRole)role).onResume();

	}

	@Override
	public void dispose() {
		((CommonRole)role).disPose();
	}

	private void drawFPS(SpriteBatch spriteBatch){
		if(isShowFps) {
			// The builder is emptied and refilled, so the text is rebuilt without a new string on
			// each call.
			sb.setLength(0);
			sb.append("FPS: ").append(Gdx.graphics.getFramesPerSecond());
			sb.append("renderCall: ").append(spriteBatch.renderCalls);
			font.setScale(1f);
			font.setColor(Color.BLACK);
			DrawFont.DrawMid(300, 770, 50, 30, font, spriteBatch, sb);
		}

	}
}
