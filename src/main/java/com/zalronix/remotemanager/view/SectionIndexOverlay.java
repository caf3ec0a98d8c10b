package com.zalronix.remotemanager.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.widget.ListAdapter;
import android.widget.SectionIndexer;

/**
 * The section index bar drawn over the right edge of an IndexableListView. It shows the
 * adapter's sections once the list is flung; touching the bar jumps the list to the touched
 * section and shows that section large in the middle of the list while the finger is down.
 */
final class SectionIndexOverlay {
	private final IndexableListView listView;
	private final float density;
	private final float scaledDensity;
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

	private SectionIndexer indexer;
	private Object[] sections;
	private RectF barRect;
	private int listWidth;
	private int listHeight;
	private boolean shown;
	private boolean indexing;
	private int currentSection = -1;

	SectionIndexOverlay(Context context, IndexableListView listView) {
		this.listView = listView;
		this.density = context.getResources().getDisplayMetrics().density;
		this.scaledDensity = context.getResources().getDisplayMetrics().scaledDensity;
		setAdapter(listView.getAdapter());
	}

	void setAdapter(ListAdapter adapter) {
		if (adapter instanceof SectionIndexer) {
			indexer = (SectionIndexer) adapter;
			sections = indexer.getSections();
		} else {
			indexer = null;
			sections = null;
		}
	}

	void onSizeChanged(int w, int h, int oldw, int oldh) {
		listWidth = w;
		listHeight = h;
		float margin = 8 * density;
		barRect = new RectF(w - margin - 24 * density, margin, w - margin, h - margin);
	}

	void show() {
		shown = true;
		listView.invalidate();
	}

	void hide() {
		shown = false;
		indexing = false;
		listView.invalidate();
	}

	void draw(Canvas canvas) {
		if (!shown || barRect == null || sections == null || sections.length == 0) {
			return;
		}
		paint.setColor(Color.argb(64, 0, 0, 0));
		canvas.drawRoundRect(barRect, 5 * density, 5 * density, paint);

		float sectionHeight = barRect.height() / sections.length;
		paint.setColor(Color.WHITE);
		paint.setTextSize(Math.min(12 * scaledDensity, sectionHeight * 0.9f));
		for (int i = 0; i < sections.length; i++) {
			String text = String.valueOf(sections[i]);
			float x = barRect.centerX() - paint.measureText(text) / 2;
			float y = barRect.top + sectionHeight * i + (sectionHeight - paint.ascent()) / 2;
			canvas.drawText(text, x, y, paint);
		}

		if (indexing && currentSection >= 0) {
			String text = String.valueOf(sections[currentSection]);
			float size = 64 * density;
			RectF preview = new RectF((listWidth - size) / 2, (listHeight - size) / 2,
					(listWidth + size) / 2, (listHeight + size) / 2);
			paint.setColor(Color.argb(96, 0, 0, 0));
			canvas.drawRoundRect(preview, 5 * density, 5 * density, paint);
			paint.setColor(Color.WHITE);
			paint.setTextSize(40 * scaledDensity);
			canvas.drawText(text, preview.centerX() - paint.measureText(text) / 2,
					preview.centerY() - (paint.ascent() + paint.descent()) / 2, paint);
		}
	}

	/**
	 * Returns true when the touch belongs to the index bar.
	 */
	boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			if (shown && barRect != null && barRect.contains(ev.getX(), ev.getY())) {
				indexing = true;
				jumpTo(ev.getY());
				return true;
			}
			break;
		case MotionEvent.ACTION_MOVE:
			if (indexing) {
				jumpTo(ev.getY());
				return true;
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			if (indexing) {
				indexing = false;
				currentSection = -1;
				listView.invalidate();
				return true;
			}
			break;
		default:
			break;
		}
		return false;
	}

	private void jumpTo(float y) {
		if (indexer == null || sections == null || sections.length == 0) {
			return;
		}
		int section = (int) ((y - barRect.top) / (barRect.height() / sections.length));
		currentSection = Math.max(0, Math.min(sections.length - 1, section));
		listView.setSelection(indexer.getPositionForSection(currentSection));
		listView.invalidate();
	}
}
