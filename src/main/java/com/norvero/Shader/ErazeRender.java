/*
 * Erases a full-screen picture wherever the user's strokes have been drawn, and tracks how much of
 * a set of target points those strokes cover. Touch events are mapped into frame-buffer
 * coordinates and handed to DrawRender, which builds the stroke geometry, while the raw screen
 * coordinates go to DrawStatistic for coverage. Each Render call first redraws the strokes into an
 * off-screen frame buffer. It then draws a quad whose shader shows the picture only where that
 * buffer is transparent. init must run before touch input, since it creates the per-finger arrays
 * and the coverage counter.
 */
package com.norvero.Shader;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.GL10;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Mesh;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.VertexAttribute;
import com.badlogic.gdx.graphics.VertexAttributes;
import com.badlogic.gdx.graphics.glutils.FrameBuffer;
import com.badlogic.gdx.graphics.glutils.ShaderProgram;
import com.badlogic.gdx.math.Vector2;
import com.norvero.Commen.CGame;
import com.norvero.util.MathUtil;
import com.norvero.util.Settings;

public class ErazeRender {
    /**
     * Tolerance for testing the -1 sentinel kept in prepreX: any value at or above -eps counts as
     * a real earlier position.
     */
    public static float eps=1e-3f;
    /**
     * Size of the per-pointer history arrays; touchDown drops pointers at or above it.
     */
    private int MaxTouchFingerCnt=10;
    /**
     * Stroke width from Settings; half of it is the circle radius given to the coverage counter.
     */
    private float Lenth;
    private ShaderProgram shader;
    private Mesh mMesh;            
    private Texture texture;
    private FrameBuffer frameBuffer;
    private DrawRender drawRender;
    private DrawStatistic drawAreaCounter;
    /**
     * Coverage counting is active only while this is true; otherwise getPointsCoveredPrecent
     * returns 0 and addSignalPoints does nothing.
     */
    private boolean isStatisticCoveredArea=false;
    // signal points in 480x800 design coordinates, scaled to the screen in the constructor
    private float[] points = {98.0F, 558.0F, 145.0F, 545.0F, 188.0F, 538.0F, 220.0F, 558.0F, 244.0F, 550.0F, 276.0F,
            525.0F, 317.0F, 515.0F, 364.0F, 520.0F, 408.0F, 530.0F, 438.0F, 555.0F, 434.0F, 507.0F, 384.0F, 485.0F,
            337.0F, 471.0F, 288.0F, 487.0F, 240.0F, 510.0F, 192.0F, 508.0F, 144.0F, 511.0F, 99.0F, 524.0F, 67.0F,
            562.0F, 119.0F, 489.0F, 156.0F, 487.0F, 197.0F, 464.0F, 229.0F, 462.0F, 250.0F, 485.0F, 217.0F, 488.0F,
            219.0F, 521.0F, 306.0F, 453.0F, 324.0F, 428.0F, 321.0F, 402.0F, 311.0F, 373.0F, 281.0F, 358.0F, 271.0F,
            327.0F, 259.0F, 290.0F, 256.0F, 250.0F, 275.0F, 220.0F, 271.0F, 187.0F, 280.0F, 153.0F, 278.0F, 121.0F,
            272.0F, 88.0F, 257.0F, 47.0F, 238.0F, 24.0F, 200.0F, 16.0F, 161.0F, 14.0F, 140.0F, 8.0F, 148.0F, 59.0F,
            164.0F, 96.0F, 178.0F, 131.0F, 217.0F, 163.0F, 229.0F, 125.0F, 210.0F, 92.0F, 95.0F, 13.0F, 106.0F, 67.0F,
            102.0F, 125.0F, 63.0F, 244.0F, 43.0F, 217.0F, 39.0F, 187.0F, 20.0F, 159.0F, 19.0F, 125.0F, 29.0F, 96.0F,
            12.0F, 81.0F, 21.0F, 55.0F, 14.0F, 25.0F, 38.0F, 3.0F, 58.0F, 45.0F, 60.0F, 71.0F, 64.0F, 123.0F, 63.0F,
            131.0F, 71.0F, 179.0F, 98.0F, 187.0F, 100.0F, 152.0F, 71.0F, 210.0F, 61.0F, 154.0F, 43.0F, 112.0F, 74.0F,
            70.0F, 88.0F, 45.0F, 77.0F, 104.0F, 194.0F, 52.0F, 229.0F, 66.0F, 181.0F, 73.0F, 254.0F, 162.0F, 234.0F,
            231.0F, 197.0F, 246.0F, 212.0F, 219.0F, 158.0F, 244.0F, 184.0F, 232.0F, 120.0F, 247.0F, 99.0F, 272.0F,
            95.0F, 247.0F, 129.0F, 305.0F, 154.0F, 280.0F, 98.0F, 307.0F, 122.0F, 351.0F, 125.0F, 397.0F, 110.0F,
            421.0F, 129.0F, 458.0F, 155.0F, 446.0F, 161.0F, 420.0F, 190.0F, 424.0F, 220.0F, 403.0F, 253.0F, 426.0F,
            274.0F, 461.0F, 284.0F, 426.0F, 260.0F, 398.0F, 235.0F, 368.0F, 188.0F, 382.0F, 222.0F, 442.0F, 169.0F,
            339.0F, 157.0F, 376.0F, 210.0F, 340.0F, 223.0F, 311.0F, 180.0F, 307.0F, 221.0F, 278.0F, 187.0F, 285.0F,
            155.0F, 326.0F, 127.0F, 327.0F, 136.0F, 365.0F, 188.0F, 363.0F, 161.0F, 521.0F};
    public ErazeRender() {
        Lenth= Settings.data.DrawLenth;
        drawRender=new DrawRender(Lenth);
        // RGBA8888 is tried first; if creation throws IllegalStateException the buffer is built
        // again as RGBA4444. The shader reads only the alpha channel, so either format works as a
        // mask.
        try{  
        	frameBuffer = new FrameBuffer(Pixmap.Format.RGBA8888,CGame.realWidth,CGame.realHeight,false);
        }catch (IllegalStateException e){  
        	frameBuffer = new FrameBuffer(Pixmap.Format.RGBA4444,CGame.realWidth,CGame.realHeight,false);
        } 
        shader=textureToSceem();
        if (mMesh != null)
            mMesh.dispose();
        mMesh=new Mesh(true,4,4,new VertexAttribute(VertexAttributes.Usage.Position,2,"a_position"),
                new VertexAttribute(VertexAttributes.Usage.TextureCoordinates, 2, "a_texCoord1"));
        texture = new Texture(Gdx.files.internal("beachGirl.png"));
        // The share of the texture that a 480x800 region covers, e.g. 0.9375 and 0.78125 for a
        // 512x1024 texture.
        xscale = 480.0f / texture.getWidth();
        yscale = 800.0f / texture.getHeight();
        // Four vertices fill clip space from -1 to 1 as a fan. u runs from 0 to xscale and v from
        // 1 to 1-yscale, so only that 480x800 part of the texture is stretched over the screen,
        // and the frame buffer is sampled with the same coordinates.
        mMesh.setVertices(new float[] { -1, -1, 0, 1, 1, -1, xscale, 1, 1, 1, xscale, 1 - yscale, -1, 1, 0, 1 - yscale });
        texture.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
        // Scales the design coordinates in place, e.g. x 240 on a 720-pixel-wide screen becomes
        // 360; init later hands this scaled array to the coverage counter.
        for(int i=0;i<points.length/2;i++){
            points[i<<1]= points[i<<1]/480*CGame.realWidth;
            points[i<<1|1]= points[i<<1|1]/800*CGame.realHeight;
        }
    }
    /**
     * Starts a round: a fresh DrawStatistic replaces the old one and gets the signal points,
     * finger history is cleared and DrawRender resets its own state.
     */
    public void init(){
        isStatisticCoveredArea=false;
        setStatisticCoveredArea(true);
        addSignalPoints(points);
        initTouchFingerInf();
        drawRender.initInfo();
    }
    /**
     * -1 in preX/preY marks a pointer with no known position; prepreX/prepreY start at 0 here and
     * are set to -1 by touchDown.
     */
    private void initTouchFingerInf(){
        preX = new float[MaxTouchFingerCnt];
        prepreX = new float[MaxTouchFingerCnt];
        preY = new float[MaxTouchFingerCnt];
        prepreY = new float[MaxTouchFingerCnt];
        for(int i=0;i<MaxTouchFingerCnt;i++) {
            preX[i]=-1;
            preY[i]=-1;
        }
    }
    public float getPointsCoveredPrecent(){
        if(isStatisticCoveredArea){
            return drawAreaCounter.getPointsCoveredPrecent();
        }else{
            return 0;
        }
    }
    /**
     * Each call with true discards the previous counter together with its recorded coverage.
     */
    public void setStatisticCoveredArea(boolean ok){
        isStatisticCoveredArea=ok;
        if(ok)drawAreaCounter=new DrawStatistic(Lenth);
    }
    public void addSignalPoints(float[] signalPoints ){
        if(isStatisticCoveredArea){
            drawAreaCounter.addSignalPoints(signalPoints);
        }
    }
    public void Render() {
        // Strokes go into the frame buffer first so the composite pass below reads this frame's
        // mask.
        frameBuffer.begin();
        // Clearing to alpha 0 leaves the picture visible wherever DrawRender draws nothing.
        Gdx.gl.glClearColor(0, 0, 0, 0);
        Gdx.gl.glClear(GL10.GL_COLOR_BUFFER_BIT);
        drawRender.Render();
        frameBuffer.end();
        // Resets the viewport to the whole screen for the composite pass.
        Gdx.gl.glViewport(0,0, CGame.realWidth, CGame.realHeight);
        Gdx.gl20.glEnable(GL20.GL_BLEND);
        Gdx.gl20.glEnable(GL20.GL_TEXTURE_2D);
        // The shader outputs alpha 0 over erased areas, so with this blend function whatever was
        // drawn underneath shows through there.
        Gdx.gl20.glBlendFunc(GL20.GL_SRC_ALPHA, GL20.GL_ONE_MINUS_SRC_ALPHA);
        shader.begin();
        // Picture on unit 1, mask on unit 0; the uniform values must match these units.
        texture.bind(1);
        shader.setUniformi("uTexture",1);
        Texture texture2 = frameBuffer.getColorBufferTexture();
        texture2.bind(0);
        shader.setUniformi("uDiffuseTexture", 0);
        mMesh.render(shader, GL20.GL_TRIANGLE_FAN, 0, 4);
        shader.end();
        Gdx.gl20.glDisable(GL20.GL_BLEND);
        Gdx.gl20.glDisable(GL20.GL_TEXTURE_2D);

    }
    /**
     * Builds the compositing program. The vertex stage passes positions straight through as clip
     * coordinates. The fragment stage outputs transparent black where the mask texel's alpha is
     * nonzero, and the picture texel otherwise. A failed compile throws IllegalArgumentException
     * carrying the GLSL log.
     */
    private ShaderProgram textureToSceem() {
        String vertex = "attribute vec4 a_position;\n" +
                "attribute vec2 a_texCoord1; \n" +
                "varying vec2 vTexCoord; \n" +
                "void main() {\n" +
                "   gl_Position = vec4(a_position.xy, 0.0, 1.0);\n" +
                "   vTexCoord = a_texCoord1;\n"+
                "}\n";
        String fragment = "precision mediump float;\n" +
                "uniform sampler2D uDiffuseTexture;\n"+
                "uniform sampler2D uTexture;\n"+
                "varying vec2 vTexCoord;\n" +
                "void main()\n" +
                "{\n" +
                "  vec4 sum = vec4(0.0);\n"+
                "  if(texture2D(uDiffuseTexture, vTexCoord).a!=0.0){\n"+
                "    sum=vec4(0.0);\n" +
                "  }else{" +
                "    sum=texture2D(uTexture, vTexCoord);\n" +
                "  }\n" +
                "    gl_FragColor=sum;\n"+
                "}\n";
        ShaderProgram shader = new ShaderProgram(vertex, fragment);
        if (!shader.isCompiled()) throw new IllegalArgumentException("Error compiling shader: " + shader.getLog());
        return shader;
    }

    public void dispose(){
        if(drawRender!=null) drawRender.Dispose();
        if(shader!=null) shader.dispose();
        if(mMesh!=null) mMesh.dispose();
        if(frameBuffer!=null) frameBuffer.dispose();
        if(texture!=null) texture.dispose();
    }
    /**
     * Maps a screen x to the frame-buffer pixel that the quad samples at that spot, e.g. 400 with
     * xscale 0.9375 gives 375.
     */
    private float changedX(float screenX){
        return screenX*xscale;
    }
    /**
     * Same mapping for y, shifted by realHeight*(1-yscale) to start where the quad's v range
     * starts; with realHeight 800 and yscale 0.78125, y 0 maps to 175 and y 800 to 800.
     */
    private float changedY(float screenY){
        return CGame.realHeight*(1-yscale)+screenY*yscale;
    }
    private float xscale;
    private float yscale;
    /**
     * touchDragged uses this test to merge straight runs of drag positions into one segment.
     */
    private boolean isPointOnLine(float x1,float y1,float x2,float y2,float x3,float y3){
        return MathUtil.Area(new Vector2(x1,y1),new Vector2(x2,y2),new Vector2(x3,y3))<Settings.data.segmentEPS;
    }
    private float[] preX;
    private float[] prepreX;
    /**
     * State from the last successful addLineAndFinalPoint; a single field shared by all pointers.
     */
    private int preState;
    private float[] preY;
    private float[] prepreY;
    private int state;
    /**
     * Coverage gets the raw screen position while DrawRender gets the mapped one. prepre is set to
     * -1 so the first drag cannot merge with an older stroke.
     */
    public void touchDown(int screenX, int screenY, int pointer, int button, float PassTime) {
        if(pointer>=MaxTouchFingerCnt) {
            return ;
        }
        if(drawRender.addPoint(changedX(screenX), changedY(screenY))){
            drawAreaCounter.updateCircleCoverInf(screenX, screenY, Lenth/2.0f, PassTime);
        }
        preX[pointer] =screenX;
        preY[pointer] =screenY;
        prepreX[pointer]=-1;
        prepreY[pointer]=-1;
    }


    public void touchDragged(int screenX, int screenY, int pointer, float PassTime) {
        // If the pointer has two earlier positions and the new one lies on their line, the last
        // piece is undone: pre falls back to prepre and what the last call added is popped (state
        // 1 added a point, state 3 a point and a segment). Drags through (0,0), (10,0), (20,0)
        // thus end as one segment from (0,0).
        if(prepreX[pointer]>=-eps&&isPointOnLine(prepreX[pointer],prepreY[pointer],preX[pointer],preY[pointer],screenX,screenY)){
            preX[pointer]=prepreX[pointer];
            preY[pointer]=prepreY[pointer];
            if(preState==1){
                drawRender.popPoint();
            }else if(preState==3){
                drawRender.popPoint();
                drawRender.popSegment();
            }
        }
        // The result is a bit set: bit 1 marks an added end point and bit 2 an added segment, as
        // the coverage updates below read it. On 0 the history stays as it is, so the next drag is
        // measured from the same earlier point.
        state=drawRender.addLineAndFinalPoint(changedX(preX[pointer]), changedY(preY[pointer]), changedX(screenX), changedY(screenY));
        if(state>0){
            // The start of the piece just drawn becomes prepre, ready for a later merge.
            prepreX[pointer]=preX[pointer];
            prepreY[pointer]=preY[pointer];
            preState=state;
            if((state&1)!=0&&isStatisticCoveredArea){
                drawAreaCounter.updateCircleCoverInf(screenX, screenY, Lenth / 2.0f, PassTime);
            }
            if((state&2)!=0&&isStatisticCoveredArea) {
                drawAreaCounter.updateSegmentCoverInf(preX[pointer], preY[pointer],screenX, screenY, PassTime);
            }
            preX[pointer] =screenX;
            preY[pointer] =screenY;
        }

    }
}
