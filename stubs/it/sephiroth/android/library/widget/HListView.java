// Stand-in for HListView (it.sephiroth.android.library.widget.HListView), which no registry serves:
// a horizontal list that lays out its adapter's views in a row, scrolls and reports item taps.
package it.sephiroth.android.library.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Every item is built at once into one horizontal LinearLayout; data changes rebuild the row,
 * handing the old views back to the adapter as convert views. With android:choiceMode
 * "singleChoice" one item is checked (its view activated), by setItemChecked or by a tap.
 */
public class HListView extends AdapterView<ListAdapter> {

    private final LinearLayout row;
    private final int choiceMode;
    private ListAdapter adapter;
    private int checkedPosition = -1;
    private int pendingSelection = -1;

    private final DataSetObserver observer = new DataSetObserver() {
        @Override
        public void onChanged() {
            fillRow();
        }

        @Override
        public void onInvalidated() {
            fillRow();
        }
    };

    public HListView(Context context) {
        this(context, null);
    }

    public HListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.choiceMode});
        choiceMode = a.getInt(0, AbsListView.CHOICE_MODE_NONE);
        a.recycle();
        setHorizontalScrollBarEnabled(false);
        row = new LinearLayout(context);
        row.setOrientation(LinearLayout.HORIZONTAL);
        addView(row, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
    }

    public void setAdapter(ListAdapter adapter) {
        if (this.adapter != null) {
            this.adapter.unregisterDataSetObserver(observer);
        }
        this.adapter = adapter;
        checkedPosition = -1;
        if (adapter != null) {
            adapter.registerDataSetObserver(observer);
        }
        fillRow();
    }

    private void fillRow() {
        List<View> old = new ArrayList<View>();
        for (int i = 0; i < row.getChildCount(); i++) {
            old.add(row.getChildAt(i));
        }
        row.removeAllViews();
        int count = adapter == null ? 0 : adapter.getCount();
        for (int i = 0; i < count; i++) {
            final int position = i;
            final View child = adapter.getView(i, i < old.size() ? old.get(i) : null, row);
            child.setActivated(position == checkedPosition);
            child.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    performItemClick(child, position, adapter.getItemId(position));
                }
            });
            row.addView(child);
        }
    }

    @Override
    public boolean performItemClick(View view, int position, long id) {
        if (choiceMode == AbsListView.CHOICE_MODE_SINGLE) {
            setItemChecked(position, true);
        }
        return super.performItemClick(view, position, id);
    }

    public void setItemChecked(int position, boolean value) {
        if (choiceMode != AbsListView.CHOICE_MODE_SINGLE) {
            return;
        }
        if (value) {
            checkedPosition = position;
        } else if (checkedPosition == position) {
            checkedPosition = -1;
        }
        for (int i = 0; i < row.getChildCount(); i++) {
            row.getChildAt(i).setActivated(i == checkedPosition);
        }
    }

    /** Scrolls at once so the item at position starts at the left edge. */
    public void setSelection(int position) {
        pendingSelection = position;
        if (!isLayoutRequested()) {
            applySelection();
        }
    }

    /** Scrolls smoothly until the item at position is fully in view. */
    public void smoothScrollToPosition(int position) {
        View child = row.getChildAt(position);
        if (child == null) {
            return;
        }
        int x = getScrollX();
        if (child.getLeft() < x) {
            x = child.getLeft();
        } else if (child.getRight() > x + getWidth()) {
            x = child.getRight() - getWidth();
        }
        smoothScrollTo(x, 0);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        applySelection();
    }

    private void applySelection() {
        View child = pendingSelection < 0 ? null : row.getChildAt(pendingSelection);
        if (child != null) {
            pendingSelection = -1;
            scrollTo(child.getLeft(), 0);
        }
    }
}
