/*
 * Runs activity work posted as messages: each what code maps to exiting, playing the SoundAsset
 * carried in obj, or calling onRate on the activity.
 */
package com.norvero.Commen;

import android.os.Handler;
import android.os.Message;

import com.norvero.DieWays2.Main.MyActivity;
import com.norvero.Resource.SoundAsset;

public class ActivityHandler extends Handler {
	public final static int exit = 1;
	public final static int playSound = 2;
	public final static int rate = 3;

	private MyActivity activity;

	public ActivityHandler(MyActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {

		switch (msg.what) {
		case exit:
			// Drops exit messages still queued, so exit requests that are already waiting do not
			// call exit again.
			removeMessages(exit);
			activity.exit();
			break;
		case playSound:
			SoundAsset sa = (SoundAsset) msg.obj;
			sa.play();
			break;
		case rate:
			activity.onRate();
			break;
		}

	}

}
