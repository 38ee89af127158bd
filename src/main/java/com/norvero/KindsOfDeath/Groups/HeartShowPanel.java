/*
 * A 160x60 energy indicator whose updateEgLabel picks one of three displays from Settings.data.
 * When tool 1 is in effect it shows an endless icon; while the min timer runs it shows that
 * countdown and a shrinking bar. Otherwise it shows current/max energy, plus the time to the next
 * refill when energy is not full. preTime holds the last shown whole second, so text is rebuilt
 * only when that second changes.
 */
package com.norvero.KindsOfDeath.Groups;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.norvero.Commen.ZLabel;
import com.norvero.Resource.Resource;
import com.norvero.util.Energy;
import com.norvero.util.Settings;

public class HeartShowPanel extends Group {
	private Image minHeart;
	private Image minBack;
	private Image heartLabelBg;
	private Image endless;
	private ZLabel energyLabel;
	private ZLabel egTimeLabel;
	private int preTime;
	public HeartShowPanel() {
		setSize(160, 60);
		// -1 matches no real time, so the first timed update always writes its text.
		preTime=-1;
		energyLabel=new ZLabel(Settings.data.egCur+"/"+Settings.data.maxEnergy, 85, 15, Resource.font1.getFont(), Color.WHITE, 1, true);
		egTimeLabel=new ZLabel("", 83, -6, Resource.font1.getFont(), Color.WHITE, 0.5f, true);
		endless=getImage("endless", 65, 14);
		minHeart=getImage("minHeart", -3, -2);
		minBack=getImage("minBack", 25, 3);
		heartLabelBg=getImage("heartLabelBg", 49, -14);
		addActor(heartLabelBg);
		addActor(getImage("numberBg", 25, 3));
		addActor(minBack);
		addActor(getImage("cHeart", 0, 0));
		addActor(minHeart);
		addActor(getImage("plusButton", 122, 3));
		addActor(energyLabel);
		addActor(endless);
		addActor(egTimeLabel);
	}
	private Image getImage(String name, float x, float y){
		Image im=new Image(Resource.MenuAsset.findRegion(name));
		im.setPosition(x, y);
		return im;
	}
	public void updateEgLabel(){
		if(Settings.data.isUsedTool[1]){
			minHeart.setVisible(false);
			endless.setVisible(true);
			minBack.setVisible(false);
			energyLabel.setVisible(false);
			heartLabelBg.setVisible(false);
			egTimeLabel.setVisible(false);
		}else if (Energy.getInstance().isMinScrolling()) {
			// Remaining seconds are truncated and shown as minutes:seconds; for example, 125 gives
			// "2:05".
			int m = (int) Settings.data.egMinTakeTime;
			// The visibility switches in this branch also run only when the second changes.
			if(preTime!=m){
				preTime=m;
				int s=m/60;
				m%=60;
				String time;
				if(m<10){
					time=s+":0"+m;
				}else{
					time=s+":"+m;
				}
				heartLabelBg.setVisible(false);
				energyLabel.setText(time);
				minHeart.setVisible(true);
				endless.setVisible(false);
				energyLabel.setVisible(true);
				minBack.setVisible(true);
				egTimeLabel.setVisible(false);
				// The bar's X scale is 0.7 * remaining / minOnceTime + 0.1, going from 0.8 when
				// full to 0.1 near the end. Half the time left gives 0.45.
				minBack.setScaleX(0.7F*Settings.data.egMinTakeTime/Settings.minOnceTime+0.1f);
			}
		} else {
			minHeart.setVisible(false);
			endless.setVisible(false);
			minBack.setVisible(false);
			energyLabel.setVisible(true);
			if(Energy.getInstance().isFull()){
				heartLabelBg.setVisible(false);
				egTimeLabel.setVisible(false);
				energyLabel.setText(Settings.data.egCur+"/"+Settings.data.maxEnergy);
			}else{
				egTimeLabel.setVisible(true);
				heartLabelBg.setVisible(true);
				energyLabel.setText(Settings.data.egCur+"/"+Settings.data.maxEnergy);
				// Seconds until the next energy unit returns. The min branch shares preTime with
				// this one.
				int m = (int) (Settings.resumeOnceTime - Settings.data.egCurTakeTime);
				if(preTime!=m){
					preTime=m;
					int s=m/60;
					m%=60;
					String time;
					if(m<10){
						time=s+":0"+m;
					}else{
						time=s+":"+m;
					}
					egTimeLabel.setText(time);
				}
			}
		}
	}
}
