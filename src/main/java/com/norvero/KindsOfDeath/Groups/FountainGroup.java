/*
 * Emits a stream of FountainActor drops from a fixed point in a scene2d group and recycles them
 * through a Pool. update must be called every frame. It first returns dead drops to the pool.
 * Then, unless the group is paused or hidden, it adds the elapsed time and spawns a drop with the
 * stored _a, _s and position once the interval is reached. The first constructor puts the drops in
 * its own untouchable child group using the "drop" region, while the second draws straight into
 * the given group with a supplied region.
 */
package com.norvero.KindsOfDeath.Groups;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Pool;
import com.norvero.KindsOfDeath.Actors.FountainActor;
import com.norvero.Resource.Resource;

public class FountainGroup {
    private FountainActor fountain;
    private boolean isPause;
    private Array<FountainActor> activeBullets = new Array<FountainActor>();
    private float _a, _s;
    /**
     * Spawn interval, about 1/30 s by default, changeable through setDealta.
     */
    private float delta = 0.033333335f;
    private float passtime = 0f;
    private float x, y;//相对位置 x,y
    private com.badlogic.gdx.scenes.scene2d.Group mGroup;

    public FountainGroup(Group group, float a, float speed, float x, float y) {
        mGroup=new Group();
        mGroup.setTouchable(Touchable.disabled);
        mGroup.setTransform(false);
        group.addActor(mGroup);
        _a = a;
        _s = speed;
        this.x = x;
        this.y = y;
        bulletPool = new Pool<FountainActor>(15) {
            @Override
            protected FountainActor newObject() {
                return new FountainActor(Resource.getTextureAsset().findRegion("drop"));
            }
        };
        init();
    }

    public FountainGroup(Group group, final TextureRegion region, float a, float speed, float x, float y) {
        mGroup = group;
        _a = a;
        _s = speed;
        passtime = 0;
        this.x = x;
        this.y = y;
        bulletPool = new Pool<FountainActor>(15) {
            @Override
            protected FountainActor newObject() {
                return new FountainActor(region);
            }
        };
        setPause(false);
    }

    public void init() {
        passtime = 0;
        isPause = false;
    }

    public void setVisible(boolean ok) {
        mGroup.setVisible(ok);
    }

    public float getX() {
        return x;
    }

    public float getY() {
        return y;
    }


    /**
     * These two drops are created with new and never added to activeBullets, so updatePool never
     * returns them to the pool.
     */
    public void addMoreFountain(float lenth) {
        FountainActor ft = new FountainActor(Resource.getTextureAsset().findRegion("drop"));
        ft.init(1, 60, x, y);
        ft.setLenth(lenth);
        mGroup.addActor(ft);

        FountainActor ft2 = new FountainActor(Resource.getTextureAsset().findRegion("drop"));
        ft2.init(2, 30, x, y);
        ft2.setLenth(lenth);
        mGroup.addActor(ft2);
    }

    private void addBlowGroup(float l) {
        fountain = bulletPool.obtain();
        fountain.init(_a, _s, x, y);
        fountain.setLenth(l);
        activeBullets.add(fountain);
        mGroup.addActor(fountain);

    }

    //面板是否被暂停了
    public void setPause(boolean ispause) {
        isPause = ispause;
    }
    public boolean getIsPaused(){
        return isPause;
    }
    public void setDealta(float value) {
        delta = value;
    }

    private Pool<FountainActor> bulletPool;

    /**
     * Walks backwards so removeIndex does not shift entries still to be checked.
     */
    private void updatePool() {
        for (int i = activeBullets.size - 1; i >= 0; i--) {
            FountainActor item = activeBullets.get(i);
            if (!item.alive)
            {
                activeBullets.removeIndex(i);
                bulletPool.free(item);
            }
        }
    }

    public void update(float deltaTime) {
        update(deltaTime, 0);
    }

    public void update(float deltaTime, float lenth) {
        // A hidden group neither recycles nor spawns, and its elapsed time does not build up.
        if (mGroup.isVisible()) {
            updatePool();
            if (!isPause) {
                passtime += deltaTime;
                // Spawns at most one drop per call and carries the remainder over. With the 1/30 s
                // interval and 0.05 s frames, the first frame spawns and leaves about 0.017; the
                // next reaches about 0.067, spawns and leaves about 0.033.
                if (passtime >= delta) {//喷泉间隔
                    addBlowGroup(lenth);
                    passtime -= delta;
                }
            }
        }
    }
}
