/*
 * Loading screen that shows a book backdrop, a progress bar and an animation on a 480x800 stage
 * while the game's AssetManager works. setNextScreen picks the target screen and the step size and
 * resets the counters. Each render then runs process(), which moves the bar toward the real
 * progress and, once loading is done, hands control back through loadingOver().
 */
package com.norvero.Screen;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.norvero.DieWays2.Main.MyGame;
import com.norvero.KindsOfDeath.Actors.ActorInFlash;
import com.norvero.KindsOfDeath.Actors.ProcessBar;
import com.norvero.Resource.AudioProcess;
import com.norvero.Resource.Resource;

public class LoadingScreen implements Screen {
	private int nextScreen;
	private int progress = 0; 
	private int next = 0;
	private boolean finished = false;
	
	private int step = 1;
	
	private MyGame game;
	private SpriteBatch spriteBatch;
	
	private Stage stage;
	private ProcessBar processBar;
	private boolean isOnResume;

	public LoadingScreen(MyGame game){
		this.game = game;
		spriteBatch = game.spriteBatch;

		
		stage = new Stage(480f, 800f, false, spriteBatch);
		// The root is made untouchable, so no actor on the stage reacts to input.
		stage.getRoot().setTouchable(Touchable.disabled);

		createBook();
		Image processBarBack = new Image( Resource.loading.findRegion("processBarBack"));
		// 240 is half the 480 stage width, so the back image is centered; the bar is then placed
		// on top of it.
		processBarBack.setPosition(240f-processBarBack.getWidth()/2 , 200f);
		finished = false;
		processBar = new ProcessBar(Resource.loading.findRegion("processBar"));
		processBar.setPosition(processBarBack.getX(), processBarBack.getY());
		processBar.setPrecent(0f);

		ActorInFlash loading = new ActorInFlash("Flash/loading.xml", Resource.loading, new Vector2(25f, 295f), true);
		loading.play();
		isOnResume = false;

		stage.addActor(processBarBack);
		stage.addActor(processBar);
		stage.addActor(loading.getActor());

	}


	private void createBook(){

		Image bookBackGround = getImage("bg", 0, 0, 480, 800);
		Image bookColor = getImage("bookColor", 0, 120, 422, 580);
		Image bookBg = getImage("bookBg", 0, 120, 19.5f, 580);
		Image bookRight = getImage("bookRight", 422, 120);
		Image bookDown = getImage("bookDown", 0, 21);
		Image bookUp = getImage("bookUp", 0, 699);

		stage.addActor(bookBackGround);
		stage.addActor(bookColor);
		stage.addActor(bookBg);
		stage.addActor(bookRight);
		stage.addActor(bookDown);
		stage.addActor(bookUp);
	}

	private void process(){
		float reality_p = 0f;
		// screen 3 also waits for the XML parsing
		if(nextScreen == 3){
			// Both managers report 0 to 1, so they are averaged and scaled; for example 0.8 and
			// 0.4 give 60.
			reality_p = (game.mAssetManager.getProgress()+game.XMLManager.getProgress()) / 2f * 100f;
		}else{
			reality_p = game.mAssetManager.getProgress() * 100f;
		}
		// The first steps run without condition; after that the bar only advances while it is not
		// past the real percentage, so it can overshoot by one step: with step 2 and a real 30 it
		// climbs to 32 and waits there.
		if(progress <= 10){
			progress += step;
		}else if(progress <= 50 && progress <= reality_p){
			progress += step;
		}else if(progress <= 70 && progress <= reality_p){
			progress += step;
		}else if(progress <= 100 && progress <= reality_p){
			progress += step;
		} else if( reality_p == 100 ){
			progress += step;
		}
		if(progress >= 100){
			progress = 100;
			// next counts the frames spent at a full bar.
			next ++;
		}
		// update() runs every frame to drive loading; finished keeps loadingOver from firing
		// twice, and at least five frames at 100 must pass first.
		if(game.mAssetManager.update() &&  !finished ){
			if(next >= 5){
				finished = true;
				progress = 100;
				loadingOver();
			}
		}
		processBar.setPrecent(progress/100f);
	}
	

	
	public void setIsOnResume(boolean is){
		isOnResume = is;
	}

	public void loadingOver(){
		game.loadingFinished(nextScreen, isOnResume);
		// isOnResume applies to one switch only, so it is cleared after the game is told.
		setIsOnResume(false);
	}

	@Override
	public void render(float arg0) {
		Gdx.gl.glClearColor(1, 1, 1, 1);
		Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT |GL20.GL_DEPTH_BUFFER_BIT);
		process();
		stage.act();
		stage.draw();
	}
	
	private Image getImage(String str,float x, float y){
		Image im = new Image(Resource.loading.findRegion(str));
		im.setPosition(x, y);
		return im;
	}

	private Image getImage(String str,float x, float y, float width, float height){
		Image im = new Image(Resource.loading.findRegion(str));
		im.setPosition(x, y);
		im.setSize(width, height);
		return im;
	}

	@Override
	public void resize(int arg0, int arg1) {
		// The stage keeps its 480x800 virtual size whatever the window size.
		stage.setViewport(480f, 800f);

	}

	@Override
	public void show() {
		game.closeFullScreenAD();
	}

	@Override
	public void hide() {

	}

	@Override
	public void pause() {

	}

	@Override
	public void resume() {
		AudioProcess.pauseAllMusic();
	}

	@Override
	public void dispose() {
		if(stage != null){
			stage.dispose();
		}

	}
	
	public void init(){
		progress = 0;
		next = 0;
		finished = false;
	}

	public void setNextScreen(int targetScreen){
		nextScreen = targetScreen;
		if(nextScreen == 3){
			step = 4;
		} else {
			step = 2;
		}
		// Calling init() here makes every loading run start from an empty bar.
		init();
	}



}
