/*
 * Draws a thin line between RecyclerView items in a vertical or horizontal linear list. The
 * constructor rejects any other orientation and loads the theme's listDivider drawable.
 * getItemOffsets reserves dividerHeight pixels under each item, and onDraw picks drawVertical or
 * drawHorizontal. Both walk the currently attached children and paint the drawable, then paint as
 * well when it is set, over the same rectangle. Either divider or paint may be null, and that
 * layer is then skipped.
 */
package app.ui.divider;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class DividerItemDecoration extends RecyclerView.ItemDecoration {
    /**
     * Single attribute read from the context's theme, so index 0 in the TypedArray is listDivider.
     */
    public static final int[] ATTRS = new int[]{android.R.attr.listDivider};
    public Drawable divider;
    public int orientation;
    /**
     * Thickness in pixels for both the reserved gap and the drawn line.
     */
    public int dividerHeight = 1;
    /**
     * Starts null; when set, a filled rectangle is drawn on top of the drawable.
     */
    public Paint paint;

    /**
     * 通过int orientation指定分割线的方向
     * @param orientation 方向
     */
    public DividerItemDecoration(Context context, int orientation) {
        if (orientation != LinearLayoutManager.VERTICAL && orientation != LinearLayoutManager.HORIZONTAL) {
            throw new IllegalArgumentException("请输入正确的参数！");
        }
        this.orientation = orientation;
        final TypedArray a = context.obtainStyledAttributes(ATTRS);
        // May be null when the theme defines no listDivider; both draw methods check for that.
        divider = a.getDrawable(0);
        a.recycle();
    }


    /**
     * 设置item的偏移量，即为分割线预留出空间
     */
    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent,
                               RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        // The bottom gap is reserved in both orientations; a VERTICAL list draws its line there.
        outRect.set(0, 0, 0, dividerHeight);//只留出底部分割线的空间
    }

    /**
     * 关键方法，利用Canvas实现分割线效果
     */
    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        super.onDraw(c, parent, state);
        // A VERTICAL list draws below each child, in the gap getItemOffsets reserves; the other
        // orientation draws at each child's right.
        if (orientation == LinearLayoutManager.VERTICAL) {
            drawVertical(c, parent);
        } else {
            drawHorizontal(c, parent);
        }
    }

    /**
     * 在每个子项下方绘制分割线，方向为VERTICAL时调用
     */
    public final void drawVertical(Canvas c, RecyclerView parent) {
        final int left = parent.getPaddingLeft();
        // The line spans the list's inner width, between its left and right padding.
        final int right = parent.getMeasuredWidth() - parent.getPaddingRight();
        final int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            final View child = parent.getChildAt(i);
            final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            // Starts below the child's bottom margin, in the offset getItemOffsets reserves.
            final int top = child.getBottom() + params.bottomMargin;
            // With dividerHeight 1, a child bottom of 200 and a 4 px bottom margin, the line gets
            // top 204 and bottom 205.
            final int bottom = top + dividerHeight;
            if (divider != null) {
                divider.setBounds(left, top, right, bottom);
                divider.draw(c);
            }
            if (paint != null) {
                c.drawRect(left, top, right, bottom, paint);
            }
        }
    }

    /**
     * 在每个子项右侧绘制分割线，方向为HORIZONTAL时调用
     */
    public final void drawHorizontal(Canvas c, RecyclerView parent) {
        final int top = parent.getPaddingTop();
        final int bottom = parent.getMeasuredHeight() - parent.getPaddingBottom();
        final int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            final View child = parent.getChildAt(i);
            final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            // Placed just past the child's right margin and spans the list's inner height between
            // top and bottom padding.
            final int left = child.getRight() + params.rightMargin;
            final int right = left + dividerHeight;
            if (divider != null) {
                divider.setBounds(left, top, right, bottom);
                divider.draw(c);
            }
            if (paint != null) {
                c.drawRect(left, top, right, bottom, paint);
            }
        }
    }
}
