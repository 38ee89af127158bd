/*
 * Runs a background loop that reads microphone PCM and measures the loudness of each buffer in
 * decibels. blowTime grows while recent buffers are loud and resets after quiet. run starts
 * recording and loops until dispose. While isRun is false it waits on this object's monitor until
 * setNotify or dispose wakes it. start and stop drive the recorder directly.
 */
package com.norvero.util;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;

public class MicroLevelRunnable implements Runnable {
	private static final String tag = "MicroLevelThread";
	private AudioRecord audioRecord;

	public static final int msg_vf = 2;
	public static final int msg_vo = 3;
	public static final int msg_v = 0;
	public static final int msg_vv = 1;
	private final int SAMPLE_RATE_IN_HZ = 22050;
	private boolean isRun = false;// 线程控制标记
	private volatile boolean disposed = false;
	private int bufferSize;
	int loopCount;

	private int queCnt = 5;
	private int flag = 0;

	private long blowTime;// 尖叫状态总时间
	

	public MicroLevelRunnable() {
		loopCount = 0;
		bufferSize = AudioRecord.getMinBufferSize(SAMPLE_RATE_IN_HZ,
				AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT);
		audioRecord = new AudioRecord(MediaRecorder.AudioSource.MIC,
				SAMPLE_RATE_IN_HZ, AudioFormat.CHANNEL_IN_MONO,
				AudioFormat.ENCODING_PCM_16BIT, bufferSize);
		init();
		Print.setStartTime();
	}

	public void init() {
		blowTime = 0;
	}

	/**
	 * Five-bit shift register of recent buffers. It returns true if any of the last five reached
	 * 58 dB. Example: 0b10000 followed by a quiet buffer becomes 0b00000, so false.
	 */
	private boolean upDateQue(float db) {
		flag = flag << 1;
		flag = flag & ((1 << queCnt) - 1);
		flag = (db >= 58) ? flag | 1 : flag | 0;
		return flag != 0;
	}

	public boolean getIsRun() {
		return isRun;
	}

	public void setIsRun(boolean b) {
		isRun = b;
	}

	/**
	 * After waking, run reads one buffer before it checks isRun again. So a wake while isRun is
	 * still false processes exactly one buffer, then waits again.
	 */
	public void setNotify() {
		if (!isRun) {
			synchronized (this) {
				notify();
			}
		}
	}

	public void start() {
		if (audioRecord.getState() == AudioRecord.STATE_INITIALIZED) {
			audioRecord.startRecording();
		}
	}

	public void stop() {
		if (audioRecord.getState() == AudioRecord.STATE_UNINITIALIZED) {
		} else {
			if (audioRecord.getState() == AudioRecord.STATE_INITIALIZED) {
				isRun = false;
				audioRecord.stop();
			}
		}
	}

	/**
	 * disposed is set before notifying, so a waiting run wakes, sees it and breaks instead of
	 * reading from the released recorder.
	 */
	public void dispose() {
		isRun = false;
		disposed = true;
		synchronized (this) {
			notify();
		}
		audioRecord.stop();
		audioRecord.release();
		audioRecord = null;
	}

	public long getBlowTime() {
		return blowTime;
	}

	@Override
	public void run() {
		AudioRecord record = audioRecord;
		record.startRecording();
		// The sum of squares is kept in a long so loud buffers don't overflow.
		short[] buffer = new short[bufferSize];
		isRun = true;
		while (!disposed) {
			if (isRun) {

			} else {
				try {
					synchronized (this) {
						if (!disposed) {
							wait();// 让出cpu
						}
					}
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				if (disposed) {
					break;
				}
			}
			int bufferReadResult = record.read(buffer, 0, bufferSize);
			long v = 0;
			for (int i = 0; i < buffer.length; i++) {
				v += buffer[i] * buffer[i];
			}
			// Mean power per sample read, on a 10·log10 scale.
			float dB = (float) (10 * Math.log10((float) (Math.abs(v))
					/ bufferReadResult));
			if (upDateQue(dB)) {
				long tempTime = Print.getTimeCost();
				// Only gaps under 400 from Print.getTimeCost are added, so a long pause does not
				// count as loud time.
				if (tempTime < 400) {
					blowTime += tempTime;
				}
			} else {
				blowTime = 0;
			}
			loopCount++;
		}
	}

}
