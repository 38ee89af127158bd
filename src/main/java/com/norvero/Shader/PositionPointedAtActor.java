/*
 * Records touch positions on a 480x800 actor, draws them as red dots scaled to the real screen and
 * prints the latest coordinates as text. Each touch-down stores one point, truncated to whole
 * numbers, up to 1000 points. A drag that moves more than 100 units from its touch-down writes
 * every recorded point to trace.txt on external storage. setPoints preloads a list and
 * deletLastPoint removes the newest point. Touches are recorded only after addListener has been
 * called.
 */
package com.norvero.Shader;

import android.os.Environment;
import android.util.Log;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.norvero.Commen.DrawFont;
import com.norvero.Resource.Resource;

import java.io.File;
import java.io.IOException;

public class PositionPointedAtActor extends Actor {
    /**
     * Text shown by draw; cleared and refilled on each change.
     */
    private com.badlogic.gdx.utils.StringBuilder str = new com.badlogic.gdx.utils.StringBuilder();
    private int MaxPointCnt;
    private boolean[] used;
    private ShapeRenderer shape;
    private BitmapFont font;
    private int curCnt;
    private float[] points;

    public PositionPointedAtActor() {
        MaxPointCnt = 1000;
        shape = new ShapeRenderer();
        shape.setColor(Color.RED);
        font = Resource.font1.getFont();
        curCnt = 0;
        // Two floats per point: x at the even index, y at the odd one.
        points = new float[MaxPointCnt << 1];
        setPosition(0, 0);
        width = 480;
        height = 800;
        setSize(width, height);
    }

    /**
     * The given array may hold at most 2000 values; an odd trailing value is copied but not
     * counted.
     */
    public void setPoints(float[] cpoint) {
        for (int i = 0; i < cpoint.length; i++)
            points[i] = cpoint[i];
        curCnt = cpoint.length / 2;
    }

    public void setUsedGroup(boolean uu[]) {
        used = uu;
    }

    /**
     * Shows the point that is now last, or (,) when none remains. Shift binds looser than minus,
     * so after curCnt drops to 2 the indices read are 2 and 3.
     */
    public void deletLastPoint() {
        if (curCnt == 0) return;
        curCnt--;
        str.setLength(0);
        if (curCnt != 0)
            str.append("(" + points[curCnt - 1 << 1] + "," + points[curCnt - 1 << 1 | 1] + ")");
        else
            str.append("(,)");
    }

    private float width; // actor width
    private float height; // actor height

    private void addPoint(float x, float y) {
        // At capacity the point is dropped and only a message is shown.
        if (curCnt == MaxPointCnt) {
            str.setLength(0);
            str.append("upto the Max" + MaxPointCnt + " Points");
        } else {
            // Coordinates are truncated toward zero before storing, e.g. 12.7 becomes 12.0.
            points[curCnt << 1] = (int) x;
            points[curCnt << 1 | 1] = (int) y;
            str.setLength(0);
            str.append(points[curCnt << 1]);
            str.append(",");
            str.append(points[curCnt << 1 | 1]);
            curCnt++;
            Log.e("zlct", str.toString());
        }
    }

    /**
     * Position of the last touch-down, the reference for the drag distance.
     */
    float prex, prey;

    public void addListener() {
        addListener(new InputListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                addPoint(x, y);
                prex = x;
                prey = y;
                return true;
            }

            @Override
            public void touchDragged(InputEvent event, float x, float y, int pointer) {
                // More than 100 units along either axis triggers a dump, and the whole file is
                // rewritten on every such drag event.
                if (Math.abs(x - prex) > 100 || Math.abs(y - prey) > 100) {
                    PrintStreamDemo();
                }
                super.touchDragged(event, x, y, pointer);
            }
        });
    }

    @Override
    public void draw(SpriteBatch batch, float parentAlpha) {
        font.setScale(1);
        font.setColor(Color.BLACK);
        DrawFont.DrawMid2(300, 600, 100, 30, font, batch, str.toString());
        Color color = getColor();
        batch.setColor(color.r, color.g, color.b, color.a * parentAlpha);
        shape.begin(ShapeRenderer.ShapeType.Filled);
        for (int i = 0; i < curCnt; i++) {
            // Stored actor units are scaled to screen pixels, e.g. x 240 on a 720-pixel-wide
            // screen is drawn at 360.
            shape.circle(points[i << 1] / width * Gdx.graphics.getWidth(),
                    points[i << 1 | 1] / height * Gdx.graphics.getHeight(), 10);
        }
        shape.end();
        super.draw(batch, parentAlpha);
    }

    /**
     * Writes the points as one brace-wrapped comma list, e.g. {12.0,30.0,40.0,55.0}. The file is
     * created through java.io if absent and then written through Gdx only if it exists. The first
     * write replaces the old contents and the rest append.
     */
    public void PrintStreamDemo() {
        File sdcardDir = Environment.getExternalStorageDirectory();
        String path = sdcardDir.getPath() + "/" + "trace.txt";
        File path1 = new File(path);
        if (!path1.exists()) {
            try {
                path1.createNewFile();
            } catch (IOException e) {
                Log.e("zlct", e.toString());
            }
        }
        FileHandle file = Gdx.files.external("trace.txt");
        if (file.exists()) {
            file.writeString("{", false);
            for (int i = 0; i < curCnt; i++) {
                if (i == 0) {
                    file.writeString(points[i << 1] + "," + points[i << 1 | 1], true);
                } else {
                    file.writeString("," + points[i << 1] + "," + points[i << 1 | 1],true);
                }
            }
            file.writeString("}",true);
        }

        Log.e("zlct", Environment.getExternalStorageDirectory().toString());
    }

    /**
     * Only the ShapeRenderer is released here, since the font comes from Resource.
     */
    public void dispose() {
        shape.dispose();
    }
}
