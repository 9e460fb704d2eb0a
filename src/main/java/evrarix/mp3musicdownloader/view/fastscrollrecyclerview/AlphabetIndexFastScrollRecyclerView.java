/*
 * Paints a column of section labels over the right edge after the list itself, and turns a touch
 * in that column into a jump. The touch's height picks a section, with each section taking an
 * equal share of the view's height. The adapter gives that section's first position, and the list
 * scrolls that row to the top.
 */
package evrarix.mp3musicdownloader.view.fastscrollrecyclerview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.SectionIndexer;

/**
 * A list that, when its adapter is a SectionIndexer with sections, shows the section letters
 * along its right edge, beside the rows; touching a letter scrolls to the first row of that
 * section.
 */
public class AlphabetIndexFastScrollRecyclerView extends RecyclerView {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * The width of the index column, 20 dp in pixels; the same amount is added to the right
     * padding.
     */
    private final float barWidth;

    public AlphabetIndexFastScrollRecyclerView(Context context) {
        this(context, null);
    }

    public AlphabetIndexFastScrollRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        barWidth = 20 * density;
        // The rows keep clear of the letters, so a touch on a row's right edge reaches the row.
        setPadding(getPaddingLeft(), getPaddingTop(), getPaddingRight() + (int) barWidth, getPaddingBottom());
        paint.setTextSize(12 * density);
        paint.setColor(Color.DKGRAY);
        paint.setTextAlign(Paint.Align.CENTER);
    }

    /**
     * An empty array when the adapter is not a SectionIndexer or has no sections; this hides the
     * column and turns off its touches.
     */
    private Object[] sections() {
        if (getAdapter() instanceof SectionIndexer) {
            Object[] sections = ((SectionIndexer) getAdapter()).getSections();
            if (sections != null) {
                return sections;
            }
        }
        return new Object[0];
    }

    @Override
    public void draw(Canvas canvas) {
        // super.draw runs first, so the labels are painted over the list.
        super.draw(canvas);
        Object[] sections = sections();
        // Each label gets an equal cell, and max(1, ..) avoids dividing by zero when there are no
        // sections. For example, at 520 px high with 26 labels each cell is 20 px; at density 1
        // the text is 12 px, so label 0 sits at baseline (20 + 12) / 2 = 16, roughly centred in
        // its cell.
        float cell = (float) getHeight() / Math.max(1, sections.length);
        for (int i = 0; i < sections.length; i++) {
            canvas.drawText(String.valueOf(sections[i]), getWidth() - barWidth / 2,
                    cell * i + (cell + paint.getTextSize()) / 2, paint);
        }
    }

    private boolean onIndexBar(MotionEvent e) {
        return e.getX() >= getWidth() - barWidth && sections().length > 0;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        // Taking touches that land on the column keeps the rows from scrolling while a label is
        // picked.
        return onIndexBar(e) || super.onInterceptTouchEvent(e);
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        if (!onIndexBar(e)) {
            return super.onTouchEvent(e);
        }
        int count = sections().length;
        // For example, at 520 px with 26 sections, y = 250 gives 250 × 26 / 520 = 12.5, which is
        // cut to 12. A y above the top or past the bottom clamps to the first or last section.
        int section = Math.max(0, Math.min(count - 1, (int) (e.getY() * count / getHeight())));
        // The cast holds, because onIndexBar passed only when sections() found a SectionIndexer
        // with sections.
        int position = ((SectionIndexer) getAdapter()).getPositionForSection(section);
        // Offset 0 puts the row at the top, while a plain scrollToPosition only brings it into
        // view.
        if (getLayoutManager() instanceof LinearLayoutManager) {
            ((LinearLayoutManager) getLayoutManager()).scrollToPositionWithOffset(position, 0);
        } else {
            scrollToPosition(position);
        }
        return true;
    }
}
