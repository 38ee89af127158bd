package com.norvero.Resource;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.utils.Json;

import java.util.ArrayList;

/**
 * 游戏数据，用于记录和读取每个关卡的所有玩法信息
 */
public class GameData {
	/** the data collection, kinds of play styles for the whole game */
	public ArrayList<DeathData> kinds_of_death;

    public GameData () {
    	this.kinds_of_death =new  ArrayList<DeathData>();
    }

	/** reads the JSON array from Data/fileName into a GameData instance */
	public static GameData loadData(String fileName) {
		Json json = new Json();
		FileHandle file = Gdx.files.internal("Data/" + fileName);
		// The file holds a bare array, so it is wrapped in an object so that Json can map it onto
		// kinds_of_death.
		return json.fromJson(GameData.class, "{kinds_of_death:" + file.readString() + "}");
	}
}
