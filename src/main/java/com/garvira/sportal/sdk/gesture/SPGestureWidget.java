/*
 * Implements a 3x3 pattern-lock widget around a square custom View that draws nine nodes and the
 * connecting line into an offscreen bitmap, which onDraw then copies to the screen. While touch is
 * enabled, touch events go to processTouchEvent, which adds each node the finger enters and
 * inserts any skipped middle node; on lift, the node codes (1 to 9) are joined into a string and
 * handed to the callback. The caller attaches the view with setParentViewGroup. The surface, its
 * canvas and the node images are built in onSizeChanged, and draw() depends on them.
 * clearWithState shows a result colour, then resets after a delay.
 */
package com.garvira.sportal.sdk.gesture;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.CornerPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.graphics.RectF;
import android.util.DisplayMetrics;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.garvira.PLog;
import com.garvira.comm.utils.SPViewUtil;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("ClickableViewAccessibility")
public class SPGestureWidget {
	/**
	 * State values double as indexes into nodeImages: 0 empty, 1 pressed, 2 wrong, 3 right.
	 */
	public static final int STATE_CORRECT = 3;
	public static final int STATE_WRONG = 2;
	private static final int STATE_CHECK = 1;
	private static final int STATE_NORMAL = 0;
	private float nodeWidth;
	private float nodeCenterWidth;
	private RectF rect;
	private GPNode[] matrix;
	private PointF touchPoint;
	private Bitmap surface;
	private Bitmap[] nodeImages;
	private boolean touchEnabled;
	private Paint paintLine;
	/**
	 * Maps smaller code * 10 + larger code to the node lying between those two nodes.
	 */
	private SparseArray<GPNode> acrossNodes;
	private List<GPNode> checkedNodes;
	private GPView mView;
	private Canvas canvas;
	private Context mContext;
	private GPCallback callback;

	private static int COLOR_EMPTY = 0x80cccccc;
	private static int COLOR_PRESS = 0xff1597e4;
	private static int COLOR_WRONG = 0xfff64949;
	private static int COLOR_RIGHT = 0xff4dc244;

	private static int COLOR_LINE = 0x808acbf1;

	private class GPNode {
		public int code;
		public int state;
		public float x, y, cx, cy;
		public RectF rect;

		public GPNode() {
			code = 0;
			state = STATE_NORMAL;
			x = y = cx = cy = 0;
			rect = new RectF();
		}

		public void setFrame(float x, float y, float w) {
			this.x = x;
			this.y = y;
			this.cx = x + w / 2;
			this.cy = y + w / 2;
			rect.set(x, y, x + w, y + w);
		}
	}

	private class GPView extends View {

		public GPView(Context context) {
			super(context);
		}

		@Override
		public boolean onTouchEvent(MotionEvent event) {
			// While a result is being shown, touch is disabled and events get the default View
			// handling.
			return touchEnabled ? processTouchEvent(event) : super
					.onTouchEvent(event);
		}

		@Override
		protected void onDraw(Canvas canvas) {
			super.onDraw(canvas);
			paint(canvas);
		}

		@Override
		protected void onSizeChanged(int w, int h, int oldw, int oldh) {
			PLog.v("onSizeChanged %d,%d <- %d,%d", w, h, oldw, oldh);
			sizeChanged(w, h);
			super.onSizeChanged(w, h, oldw, oldh);
		}

		@Override
		protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
			// Forces a square view whose side is the smaller of the two offered sizes.
			int size1 = MeasureSpec.getSize(widthMeasureSpec);
			int size2 = MeasureSpec.getSize(heightMeasureSpec);
			int s = Math.min(size1, size2);
			setMeasuredDimension(s, s);
		}
	}

	public interface GPCallback {
		void OnGestureCode(String gpCode, SPGestureWidget gpw);
	}

	public SPGestureWidget(Context context, GPCallback callback) {
		super();
		mContext = context;
		this.callback = callback;
		mView = new GPView(context);

		touchEnabled = true;
		touchPoint = new PointF();

		paintLine = new Paint(Paint.DITHER_FLAG);
		paintLine.setStyle(Paint.Style.STROKE);
		paintLine.setStrokeWidth(20);
		paintLine.setAntiAlias(true);
		paintLine.setStrokeJoin(Paint.Join.ROUND);
		paintLine.setStrokeCap(Paint.Cap.ROUND);
		paintLine.setPathEffect(new CornerPathEffect(10));
		setLineColor(COLOR_LINE);

		rect = new RectF();
		nodeImages = new Bitmap[4];
		matrix = new GPNode[9];
		for (int i = 0; i < matrix.length; ++i) {
			matrix[i] = new GPNode();
			// Codes run 1 to 9 in row-major order, so index i holds code i + 1.
			matrix[i].code = i + 1;
		}

		acrossNodes = new SparseArray<GPNode>();
		// Example: going from node 1 to node 3 gives key 13, which maps to matrix[1], code 2.
		acrossNodes.put(13, matrix[1]); // 1 - 3
		acrossNodes.put(17, matrix[3]); // 1 - 7
		acrossNodes.put(39, matrix[5]); // 3 - 9
		acrossNodes.put(79, matrix[7]); // 7 - 9
		acrossNodes.put(19, matrix[4]); // 1 - 9
		acrossNodes.put(37, matrix[4]); // 3 - 7
		acrossNodes.put(28, matrix[4]); // 2 - 8
		acrossNodes.put(46, matrix[4]); // 4 - 6

		checkedNodes = new ArrayList<GPNode>();
	}

	public void setParentViewGroup(ViewGroup viewGroup) {
		FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT, Gravity.CENTER);
		viewGroup.addView(mView, -1, lp);
		mView.setFocusable(true);
		mView.setFocusableInTouchMode(true);
	}

	public void clearWithState(int state, long delay, final Runnable action) {
		// Both the immediate reset and the delayed one end here, because the scheduled runnable
		// calls back with STATE_NORMAL and delay 0.
		if (state == SPGestureWidget.STATE_NORMAL || delay < 1) {
			clear();
			if (action != null) {
				mView.post(action);
			}
		} else {
			if (state == SPGestureWidget.STATE_CORRECT
					|| state == SPGestureWidget.STATE_WRONG) {
				// Touch stays off until the delayed clear() turns it back on, so the user sees the
				// colouring before a new pattern can start.
				touchEnabled = false;
				for (GPNode node : checkedNodes) {
					node.state = state;
				}
				setLineColor(state == STATE_WRONG ? COLOR_WRONG : COLOR_RIGHT);
			}
			mView.postDelayed(new Runnable() {
				@Override
				public void run() {
					SPGestureWidget.this.clearWithState(STATE_NORMAL, 0, action);
				}
			}, delay);
		}
		draw();
		mView.postInvalidate();
	}

	private String checkedCodes() {
		StringBuilder sb = new StringBuilder();
		for (GPNode node : checkedNodes) {
			sb.append(node.code);
		}
		return sb.toString();
	}

	private void sizeChanged(float w, float h) {
		// The surface and the layout are rebuilt only when the size actually differs from the
		// current bitmap.
		if (surface == null || w != surface.getWidth()
				|| h != surface.getHeight()) {
			if (surface != null) {
				surface.recycle();
			}
			surface = Bitmap.createBitmap((int) w, (int) h,
					Bitmap.Config.ARGB_8888);
			canvas = new Canvas();
			canvas.setBitmap(surface);

			float lw = 0, rw;
			// The margin is 12 dp in landscape; otherwise it is 36 dp when the smaller screen side
			// exceeds 360 dp, else 24 dp.
			if (SPViewUtil.isLandscape(mContext)) {
				lw = SPViewUtil.dp2px(mContext, 12);
			} else {
				DisplayMetrics dm = mContext.getResources().getDisplayMetrics();
				float mwdp = Math.min(dm.widthPixels, dm.heightPixels)
						/ dm.density;
				lw = SPViewUtil.dp2px(mContext, mwdp > 360 ? 36 : 24);
			}

			rw = (int) SPViewUtil.dp2px(mContext, 480);
			// The grid side is the smaller view side minus both margins, capped at 480 dp.
			lw = Math.min(w - lw - lw, h - lw - lw);
			lw = Math.min(lw, rw);

			// Example with a 400 px grid: nodeWidth 100, nodeCenterWidth 20, line width 18, corner
			// radius 9.
			nodeWidth = lw / 4;
			nodeCenterWidth = nodeWidth / 5;
			paintLine.setStrokeWidth(nodeCenterWidth - 2);
			paintLine.setPathEffect(new CornerPathEffect(nodeCenterWidth / 2 - 1));

			rect.set((w - lw) / 2, (h - lw) / 2, (w - lw) / 2 + lw,
					(h - lw) / 2 + lw);
			// Holds the left, middle and right offsets (for a 400 px grid: 0, 150, 300); i % 3
			// selects the column and i / 3 the row.
			float[] xy = new float[] { 0, (lw - nodeWidth) / 2,
					lw - nodeWidth };

			for (int i = 0; i < matrix.length; ++i) {
				matrix[i].setFrame(rect.left + xy[i % 3],
						rect.top + xy[i / 3], nodeWidth);
			}

			// The old images are recycled before new ones are made at the new node size.
			for (int i = 0; i < nodeImages.length; ++i) {
				if (nodeImages[i] != null) {
					nodeImages[i].recycle();
				}
			}

			// cx is both centre coordinates of a node bitmap, and cr is the filled dot radius
			// (nodeWidth 100 gives cx 50 and cr 14).
			float cx = nodeWidth * 0.5f, cr = nodeCenterWidth * 0.5f + 4;
			this.nodeImages[0] = makeNodeImage(COLOR_EMPTY, cx, cr);
			this.nodeImages[1] = makeNodeImage(COLOR_PRESS, cx, cr);
			this.nodeImages[2] = makeNodeImage(COLOR_WRONG, cx, cr);
			this.nodeImages[3] = makeNodeImage(COLOR_RIGHT, cx, cr);

			this.draw();
		}
	}

	private boolean processTouchEvent(MotionEvent event) {
		float x = event.getX(), y = event.getY();
		int action = event.getAction();
		switch (action) {
		case MotionEvent.ACTION_DOWN:
			// Every new press wipes the previous pattern, but checking starts only if the press
			// lands inside the grid.
			clear();
			if (rect.contains(x, y)) {
				touchingAt(x, y);
			}
			break;
		case MotionEvent.ACTION_MOVE:
			// Moves add nodes even when the press began outside the grid.
			touchingAt(x, y);
			break;
		case MotionEvent.ACTION_UP:
			// Setting x to 0 stops draw() from adding the trailing segment to the finger.
			touchPoint.set(0, 0);
			draw();
			mView.postInvalidate();
			if (callback != null) {
				// The code string is empty if no node was entered.
				callback.OnGestureCode(checkedCodes(), this);
			}
			break;
		default:
			break;
		}
		return true;
	}

	private void touchingAt(float x, float y) {
		for (int i = 0; i < matrix.length; ++i) {
			if (matrix[i].rect.contains(x, y)) {
				checkNode(matrix[i]);
				break;
			}
		}
		// Stored relative to the grid so that draw() can add rect back.
		touchPoint.set(x - rect.left, y - rect.top);

		draw();
		mView.postInvalidate();
	}

	private void checkNode(GPNode node) {
		// A node already in the pattern is never added again, even if the finger crosses it.
		if (!checkedNodes.contains(node)) {
			if (!checkedNodes.isEmpty()) {
				GPNode lastNode = checkedNodes.get(checkedNodes.size() - 1);
				// Example: last node 7, new node 3 gives key 37, so node 5 is inserted first (if
				// it is unchecked) and the pattern reads 753.
				int ckey = Math.min(node.code, lastNode.code) * 10
						+ Math.max(node.code, lastNode.code);
				GPNode across = acrossNodes.get(ckey);
				if (across != null && !checkedNodes.contains(across)) {
					across.state = STATE_CHECK;
					checkedNodes.add(across);
				}
			}
			node.state = STATE_CHECK;
			checkedNodes.add(node);
		}
	}

	private void setLineColor(int color) {
		// Keeps the RGB bits and forces alpha to exactly 0x80; for example 0xfff64949 becomes
		// 0x80f64949.
		color = 0x80ffffff & color | 0x80000000;
		paintLine.setColor(color);
	}

	private void draw() {
		// Clears the surface to transparent, then stamps each node with the image for its state.
		canvas.drawColor(0, PorterDuff.Mode.CLEAR);
		for (GPNode node : matrix) {
			canvas.drawBitmap(nodeImages[node.state], node.x, node.y, null);
		}

		if (!checkedNodes.isEmpty()) {
			// Adds a small circle at every checked node and a larger ring at the first one, then
			// draws a polyline through the nodes in order.
			Path path = new Path();
			for (GPNode node : checkedNodes) {
				path.addCircle(node.cx, node.cy, nodeCenterWidth * 0.5f,
						Path.Direction.CW);
			}
			path.addCircle(checkedNodes.get(0).cx, checkedNodes.get(0).cy,
					nodeCenterWidth * 0.8f, Path.Direction.CW);
			path.moveTo(checkedNodes.get(0).cx, checkedNodes.get(0).cy);
			for (int i = 1; i < checkedNodes.size(); ++i) {
				GPNode node = checkedNodes.get(i);
				path.lineTo(node.cx, node.cy);
			}

			// The segment to the finger is drawn only while a touch is in progress.
			if (touchPoint != null && touchPoint.x > 0) {
				path.lineTo(rect.left + touchPoint.x, rect.top + touchPoint.y);
			}
			canvas.drawPath(path, paintLine);
		}
	}

	private Bitmap makeNodeImage(int color, float cx, float cr) {
		Bitmap bmp = Bitmap.createBitmap((int) nodeWidth, (int) nodeWidth,
				Bitmap.Config.ARGB_8888);
		Canvas c = new Canvas();
		c.setBitmap(bmp);
		Paint p = new Paint(Paint.DITHER_FLAG);
		p.setAntiAlias(true);
		p.setStyle(Paint.Style.STROKE);
		p.setStrokeWidth(6);
		p.setColor(color);
		// A radius of cx - 3 keeps the 6-px stroke inside the bitmap edge.
		c.drawCircle(cx, cx, cx - 3, p);
		p.setStyle(Paint.Style.FILL);
		c.drawCircle(cx, cx, cr, p);
		return bmp;
	}

	/**
	 * Returns false before the first sizing, when no surface exists yet and nothing is drawn.
	 */
	private boolean paint(Canvas viewCanvas) {
		if (surface != null) {
			viewCanvas.drawBitmap(surface, 0, 0, null);
			return true;
		}
		return false;
	}

	/**
	 * Resets state only; callers call draw() and invalidate afterwards.
	 */
	private void clear() {
		touchEnabled = true;
		setLineColor(COLOR_LINE);
		checkedNodes.clear();
		for (int i = 0; i < matrix.length; ++i) {
			matrix[i].state = STATE_NORMAL;
		}
	}
}
