/*
 * Measures the real display and orders it as landscape, with the longer side as the width. It then
 * flags tablets and hands the size and density to the game. initSizeParameter must run before any
 * code that reads Settings.isPad or CGame's screen scale.
 */
package com.norvero.Commen;

import android.util.DisplayMetrics;

import com.norvero.DieWays2.Main.DoodleActivity;
import com.norvero.util.Settings;

public class CActivity extends DoodleActivity {
	
	public int real_DeviceWidth = 480;
	public int real_DeviceHeight = 800;
	
	public void initSizeParameter(CGame game){
		DisplayMetrics dm = new DisplayMetrics();  
        getWindowManager().getDefaultDisplay().getMetrics(dm);  
         real_DeviceWidth = dm.widthPixels;  
         real_DeviceHeight = dm.heightPixels;  
        if (real_DeviceWidth < real_DeviceHeight){
            int tempWidth = real_DeviceWidth;
            real_DeviceWidth = real_DeviceHeight;
            real_DeviceHeight = tempWidth;
        }
        Settings.isPad = isPad(dm);
        game.initScreenSize(real_DeviceWidth, real_DeviceHeight, dm.density);
	}

  public boolean isPad(DisplayMetrics dm) {
      double x = 0, y = 0;
      // When the reported densityDpi and xdpi differ by more than 40, the physical dpi is ignored
      // and the density bucket is used for both axes.
      if (Math.abs(dm.densityDpi - dm.xdpi) > 40) {
          // Float division keeps the fraction of an inch, for example 1080/480 gives 2.25.
          x = Math.pow(dm.widthPixels / (float) dm.densityDpi, 2);
          y = Math.pow(dm.heightPixels / (float) dm.densityDpi, 2);
      } else {
          x = Math.pow(dm.widthPixels / dm.xdpi, 2);
          y = Math.pow(dm.heightPixels / dm.ydpi, 2);
      }
      // Diagonal in inches: 1080x1920 at densityDpi 480 gives sqrt(2.25² + 4²) ≈ 4.59, which is
      // below the 6.0 tablet threshold.
      double screenInches = Math.sqrt(x + y);// 屏幕尺寸
      return screenInches >= 6.0;
  }

}
