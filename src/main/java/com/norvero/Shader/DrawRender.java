/*
 * Collects stroke points and connecting segments in two fixed-size float buffers and draws them,
 * with alpha blending, in a single colour fixed at construction. Each point is drawn as a round
 * point sprite `diameter` pixels wide. Each segment is drawn as a filled quad of the same width,
 * so long moves leave no gaps between dots. Callers reset with initInfo, add geometry with
 * addLineAndFinalPoint or addPoint/addSegment, undo with the pop methods, then call Render. Render
 * draws all points first, then all segments, through the shared mShader/array/lenth fields.
 */
package com.norvero.Shader;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Mesh;
import com.badlogic.gdx.graphics.Mesh.VertexDataType;
import com.badlogic.gdx.graphics.VertexAttribute;
import com.badlogic.gdx.graphics.VertexAttributes.Usage;
import com.badlogic.gdx.graphics.glutils.ShaderProgram;
import com.badlogic.gdx.math.Matrix4;
import com.norvero.Commen.CGame;
import com.norvero.DieWays2.Main.MyGame;

public class DrawRender {
	
	/**
	 * Enabled around point drawing so the vertex shader's gl_PointSize takes effect and the
	 * fragment shader receives gl_PointCoord.
	 */
	private static final int GL_PROGRAM_POINT_SIZE = 0x8642;
	private static final int GL_POINT_SPRITE = 0x8861;
	
	protected  ShaderProgram PointShader;
	protected  ShaderProgram SegmentShader;
	private int MaxPointCnt = 1000;//一次最多添加1000个点
	private int MaxSegmentCnt = 500;//一次最多添加500条线段
	/**
	 * Static, so it is shared by every instance: setDiameter on one renderer resizes the dots and
	 * quads of all of them.
	 */
	private static float diameter = 0.09259259f*MyGame.realWidth;
	private static float radius = diameter/2;
	
	/**
	 * Squared thresholds used in addLineAndFinalPoint; init sets them from radius.
	 */
	private float minDistance;
	private float maxDistance;
	protected Mesh mMesh;
	private Color eraseColor;
	
	/**
	 * Holds x,y pairs, so pointlenth counts floats, which is twice the number of points.
	 */
	private float[] pointArray;
	private boolean[] segmentStored;//每个点是否同时存了线段
	private int lenth;
	private int pointlenth;
	
	/**
	 * Eight floats per segment: four corner vertices of one quad.
	 */
	private float[] segmentArray;
	private int segmentLenth;
	
	/**
	 * Points at whichever of PointShader or SegmentShader was last selected; the Begin/End/Render
	 * helpers all use it.
	 */
	protected ShaderProgram mShader;
	protected Mesh segmentMesh;
	
	/**
	 * Set to a screen-sized orthographic projection in initSegment unless setMatrix replaces it;
	 * setMatrix keeps the caller's object rather than copying it.
	 */
	private Matrix4 pProjMatrix = new Matrix4();//一个投影矩阵
	
	public DrawRender() {
		setColor(Color.YELLOW);//设置颜色为黄色
		init();
	}
	
	/**
	 * The colour must be set before init, because the shaders embed it as a literal in their
	 * source; setDiameter also runs first so the distance thresholds use the new radius.
	 */
	public DrawRender(float r,Color color) {
		setColor(color);//设置颜色
		setDiameter(r);
		init();
	}

	public DrawRender(float r) {
		this(r,Color.YELLOW);
	}
	
	
	
	private void setColor(Color color) {//设置颜色
		eraseColor = color;
	}
	

	/**
	 * Only resizes the drawing; minDistance and maxDistance keep the values init derived from the
	 * earlier radius.
	 */
	public void setDiameter(float r) {//直径的大小，用于绘制点时的正方形贴图(高清设置)
		diameter  = r;
		radius = diameter/2;
	}
	
	public void setMinDistance(float dis) {
		minDistance = dis;
	}
	
	private void init() {
		PointShader = createPointShader();
		SegmentShader = createSegmentShader();
		//给图片的粒子分配最大数
		setMaxParticleNumber(MaxPointCnt);
		
		pointArray = new float[2*MaxPointCnt];//顶点数组
		segmentStored = new boolean[MaxPointCnt];
		segmentArray = new float[8*MaxSegmentCnt];
		initInfo();
		
		// For example, a diameter of 40 gives radius 20, minDistance 10 and maxDistance 20.
		minDistance = radius/2;//半径的1/2
		maxDistance = radius;//半径的长度
		
		initSegment();
	}
	
	/**
	 * segmentStored is not cleared here; addPoint resets each slot's flag as it reuses it.
	 */
	public void initInfo() {
		pointlenth = 0;//点的个数清零
		segmentLenth = 0;
	}
	
	public void setMatrix(Matrix4 ProjMatrix) {//设置投影矩阵
		pProjMatrix  = ProjMatrix;
	}
	
	public void ClearScreen() {
		// RGB is white but alpha is 0, so the cleared target is fully transparent.
		Gdx.gl.glClearColor(1, 1, 1, 0);//背景设置为透明
		Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);//清屏	
	}
	
	/**
	 * Returns 0 if the move is shorter than minDistance, 1 if only the end point was requested,
	 * and 3 if a segment was also stored. With minDistance 10 and maxDistance 20: a move of (3,4)
	 * gives 25 < 100, so 0; a move of (12,16) gives 400, not above 400, so 1; a move of (30,40)
	 * gives 2500, so a segment of length 50 is added and the result is 3.
	 */
	public int addLineAndFinalPoint(float x1,float y1,float x2,float y2) {
		//如果两点距离小于最小距离，则不加贴图，也不加线条
		float lenth = Math.abs(x2-x1)*Math.abs(x2-x1) + Math.abs(y2-y1)*Math.abs(y2-y1);
		
		if(lenth<minDistance*minDistance) return 0;
		
		int ans = 0;
		
		boolean pointAdded = addPoint(x2, y2);
		
		// Bit 0 means the end point was requested, bit 1 that a segment was stored;
		// popLineAndFinalPoint pops the point, and the segment only when one was stored with it.
		ans |= 1<<0;
		
		if(lenth>maxDistance*maxDistance) { 
			if(addSegment(x1,y1,x2,y2,(float) Math.sqrt(lenth))) {
				ans |= 1<<1;
				// Flags the point just added, at index pointlenth/2-1, so a later pop also removes
				// its segment.
				if(pointAdded) segmentStored[pointlenth/2-1] = true;
			}
		}
		
		return ans;
	}
	
	/**
	 * Undoes one addLineAndFinalPoint call, segment first, using the flag of the last stored
	 * point.
	 */
	public void popLineAndFinalPoint() {
		if(pointlenth>0 && segmentStored[pointlenth/2-1]) popSegment();
		popPoint();
	}
	
	 		
	/**
	 * Returns false without storing anything once all MaxPointCnt slots are full.
	 */
	public boolean addPoint(float x,float y) {//加一个点(中心点的坐标)
		if(pointlenth>=2*MaxPointCnt) return false;
		
		segmentStored[pointlenth/2] = false;
		pointArray[pointlenth++] = x;
		pointArray[pointlenth++] = y;
		
		return true;
	}

	
	public void popPoint() {
		if(pointlenth>0)	pointlenth -= 2;
	}
	
	
	/**
	 * Sin and Cos form the unit direction of the segment, so (Sin,-Cos)*radius is the half-width
	 * offset. For (0,0)→(10,0), with r=10 and radius 20, the corners are (0,-20), (0,20), (10,20),
	 * (10,-20), which go around the rectangle in the order initSegment's indices expect. r must be
	 * nonzero.
	 */
	public boolean addSegment(float x1,float y1,float x2,float y2,float r) {
		//加一条线段，其实其中应该包含四个点的坐标(r是x,y之间的距离)
		float Sin = (y2-y1)/r;
		float Cos = (x2-x1)/r;
		
		//起点的两个端点
		addSegmentPoint(x1+Sin*radius, y1-Cos*radius);
		addSegmentPoint(x1-Sin*radius, y1+Cos*radius);
		//终点的两个端点
		addSegmentPoint(x2-Sin*radius, y2+Cos*radius);
		return addSegmentPoint(x2+Sin*radius, y2-Cos*radius);
		
	}
	
	public void popSegment() {
		if(segmentLenth>0)	segmentLenth -= 8;
	}
	
	/**
	 * Each draw needs a shader selected before its Begin, because PointBegin and SegmentBegin call
	 * mShader.begin().
	 */
	public void Render() {
		//点的集合加贴图
		Begin();
		
		ChangeTOPointShader();	
		PointBegin();

		// Here lenth is a point count, i.e. the number of vertices for GL_POINTS.
		setVertices(pointArray,pointlenth/2);
		
		PointRender(pProjMatrix);
		
		PointEnd();


		//渲染
		ChageToSegmentShader();
		SegmentBegin();
		
		// Here lenth is a vertex count: four per segment.
		setVertices(segmentArray,segmentLenth/2);
		
		SegmentRender(pProjMatrix);
		
		segmentEnd();
		
		End();
	}
	
	public void Dispose() {
		if (mMesh != null) mMesh.dispose();
		if(segmentMesh!=null) segmentMesh.dispose();
		if (mShader != null) mShader.dispose();
		if(PointShader!=null) PointShader.dispose();
		if(SegmentShader!=null) SegmentShader.dispose();
	}
	
	private void PointBegin() {
		Gdx.gl20.glEnable(GL_PROGRAM_POINT_SIZE);//设置放大的值有效
		Gdx.gl20.glEnable(GL_POINT_SPRITE);
		mShader.begin();
	}
	
	private void PointEnd() {
		mShader.end();
		Gdx.gl20.glDisable(GL_POINT_SPRITE);
		Gdx.gl20.glDisable(GL_PROGRAM_POINT_SIZE);//设置放大的值无效	
	}
	
	private void SegmentBegin() {
		mShader.begin();
	}
	
	private void segmentEnd() {
			mShader.end();
	}
	
	private void Begin() {
		Gdx.gl20.glEnable(GL20.GL_BLEND);
		Gdx.gl20.glBlendFunc(GL20.GL_SRC_ALPHA, GL20.GL_ONE_MINUS_SRC_ALPHA);//颜色由什么因子产生	
	}
	
	
	private void ChangeTOPointShader() {
		setShader(PointShader);
	}
	
	private void ChageToSegmentShader() {
		setShader(SegmentShader);
	}
	
	private void setShader(ShaderProgram shader) {
		mShader =shader;
	}
	
	private void End() {
		//关闭混合
		Gdx.gl20.glDisable(GL20.GL_BLEND);
	}
	
	/**
	 * The index buffer is built once for the maximum number of quads, so rendering only has to
	 * choose how many indices to draw.
	 */
	private void initSegment() {
		segmentMesh = new Mesh(VertexDataType.VertexArray, 
				false,
				4*MaxSegmentCnt, 
				6*MaxSegmentCnt, //最大索引数目
				new VertexAttribute(Usage.Position, 2, "a_position"));
		
		
		pProjMatrix.setToOrtho2D(0, 0, CGame.realWidth, CGame.realHeight);
		
		int len = 6*MaxSegmentCnt;
		
		short[] indices = new short[len];
		
		// Quad k uses vertices 4k..4k+3 as triangles (0,1,2) and (2,3,0); for k=1 that is 4,5,6
		// and 6,7,4.
		for(int i = 0,j = 0;i<len;i += 6,j+=4) {
			indices[i+0] = (short)(j+0);
			indices[i+1] = (short)(j+1);
			indices[i+2] = (short)(j+2);
			
			indices[i+3] = (short)(j+2);
			indices[i+4] = (short)(j+3);
			indices[i+5] = (short)(j+0);
		}
		
		segmentMesh.setIndices(indices);
		
	}
	
	private boolean addSegmentPoint(float x,float y) {
		if(segmentLenth>=8*MaxSegmentCnt) return false;
		
		segmentArray[segmentLenth++] = x;
		segmentArray[segmentLenth++] = y;
		
		return true;
	}
	
	
	/**
	 * Stores the source buffer and its vertex count for the following PointRender or SegmentRender
	 * call.
	 */
	private void setVertices(float[] array,int Lenth) {
		this.array = array;
		lenth = Lenth;
	}
	
	private float[] array;
	
	private void PointRender(Matrix4 pProjMatrix) {
		if (array == null) return;
		if (lenth > 2*MaxPointCnt) return;
		
		mShader.setUniformf("particlesize", diameter);
		
		mShader.setUniformMatrix("u_projTrans", pProjMatrix);
		
		// Uploads the whole buffer, but only the first lenth vertices are drawn.
		mMesh.setVertices(array);
		
		mMesh.render(mShader, GL20.GL_POINTS, 0, lenth);
	}
	
	
	
	/**
	 * For 3 segments, segmentLenth is 24, so lenth is 12 vertices and (12/4)*6 = 18 indices are
	 * drawn.
	 */
	private void SegmentRender(Matrix4 pProjMatrix) {
		if (array == null) return;
		if (lenth > 8*MaxSegmentCnt) return;
		
		mShader.setUniformMatrix("u_projTrans", pProjMatrix);
		
		segmentMesh.setVertices(array);
		
		//一次性渲染完毕
		segmentMesh.render(mShader, GL20.GL_TRIANGLES,
				0, (lenth/4)*6);
		
	}
	
	private void setMaxParticleNumber(int pCount) {
		if (mMesh != null) mMesh.dispose();
		// Room for pCount two-float positions, which matches pointArray's 2*MaxPointCnt floats.
		mMesh = new Mesh(false, pCount, pCount, 
				new VertexAttribute(Usage.Position, 2, "a_position"));
	}
	
	
	private ShaderProgram createPointShader() {
		
		// Fragments more than 0.5 from the sprite centre in gl_PointCoord units get zero alpha, so
		// each square sprite shows as a filled circle.
		String fragmentShader = "precision mediump float;\n"
				+ "void main() {\n"
				+" vec4 sum = vec4(0.0);\n"
				+" float len = length(vec2(gl_PointCoord.x - 0.5, gl_PointCoord.y - 0.5));\n"
				+" if(len <= 0.5) {\n"
				+" 	sum = vec4("+eraseColor.r+","+eraseColor.g+","+eraseColor.b+","+eraseColor.a+");\n"
				+" } else {\n"
				+" 	sum = vec4(0, 0, 0, 0);\n"
				+" }\n"
				+" gl_FragColor = sum;\n"
				+"}\n";
		
		
		
		ShaderProgram shader = new ShaderProgram("attribute vec2 a_position;\n"
				+"uniform mat4 u_projTrans;\n"
				+"uniform float particlesize;\n"
				+"void main() {\n"
				+"gl_Position = u_projTrans * vec4(a_position.xy, 0.0, 1.0);\n"
				+"gl_PointSize = particlesize;\n"
				+"}\n", fragmentShader);
		if (!shader.isCompiled()) {
			throw new IllegalArgumentException(
					"Error compiling shader: " + shader.getLog());
		}
		return shader;
	}
	
	private ShaderProgram createSegmentShader() {
		
		// Fills every covered fragment with the fixed colour; a quad needs no per-fragment test.
		String fragmentShader = "precision mediump float;\n"
				+"void main() {\n"
				+ "     gl_FragColor =  vec4("+eraseColor.r+","+eraseColor.g+","+eraseColor.b+","+eraseColor.a+");\n"
				+ "}\n";
		
		
		ShaderProgram shader = new ShaderProgram("attribute vec2 a_position;\n"
				+"uniform mat4 u_projTrans;\n"
				+"uniform float particlesize;\n"
				+"void main() {\n"
				+"gl_Position = u_projTrans * vec4(a_position.xy, 0.0, 1.0);\n"
				+"}\n", fragmentShader);
		
		if (!shader.isCompiled()) {
			throw new IllegalArgumentException(
					"Error compiling shader: " + shader.getLog());
		}
		return shader;
	}
	
}
