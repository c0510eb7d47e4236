/*
 * Checks the item offsets GridSpacingDecoration gives in a three-column grid, with and without
 * edge spacing. The offsets helper builds a real RecyclerView with five fixed-size cells, runs a
 * measure and layout pass so the cells exist as children, then asks the decoration for each
 * child's offsets and joins them into one string. Each test compares that string for spacing 30,
 * which makes the per-column arithmetic visible in the expected values.
 */
package com.rennodor.base.adapter;

import static org.junit.Assert.assertEquals;

import android.graphics.Rect;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.rennodor.base.AppTest;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class GridSpacingDecorationTest extends AppTest {

    /** The offsets of the first five items of a three-column grid, as left/top/right/bottom. */
    private String offsets(GridSpacingDecoration decoration) {
        // A fresh grid per call, so the two tests do not share layout state.
        RecyclerView grid = new RecyclerView(RuntimeEnvironment.getApplication());
        grid.setLayoutManager(new GridLayoutManager(RuntimeEnvironment.getApplication(), 3));
        grid.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                View cell = new View(parent.getContext());
                // Fixed 100-pixel cells: three fill the 300-pixel width and two rows fit in 1000
                // pixels, so all five items become laid-out children.
                cell.setLayoutParams(new RecyclerView.LayoutParams(100, 100));
                return new RecyclerView.ViewHolder(cell) {
                };
            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            }

            @Override
            public int getItemCount() {
                return 5;
            }
        });
        // A manual measure and layout pass is needed; without it the RecyclerView has no children
        // and the loop below would find nothing.
        grid.measure(View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY));
        grid.layout(0, 0, 300, 1000);

        StringBuilder result = new StringBuilder();
        for (int i = 0; i < grid.getChildCount(); i++) {
            Rect rect = new Rect();
            // Called directly with a new State, not added to the grid, so the offsets being read
            // do not change the layout they are read from.
            decoration.getItemOffsets(rect, grid.getChildAt(i), grid, new RecyclerView.State());
            result.append(rect.left).append('/').append(rect.top).append('/').append(rect.right).append('/').append(rect.bottom).append(' ');
        }
        return result.toString().trim();
    }

    @Test
    public void withEdgesEveryColumnLosesTheSameWidthAndTheTopRowGetsSpaceAbove() {
        // Spacing 30 over three columns: left/right are 30/10, 20/20 and 10/30, so every column
        // gives up 40 pixels; items 0 to 2 get 30 above, items 3 and 4 none, and all get 30 below.
        assertEquals("30/30/10/30 20/30/20/30 10/30/30/30 30/0/10/30 20/0/20/30", offsets(new GridSpacingDecoration(3, 30, true)));
    }

    @Test
    public void withoutEdgesOnlyInnerGapsAndRowsAfterTheFirstGetSpace() {
        // Without edges the outer sides get 0: 0/20, 10/10 and 20/0 take 20 from each column, the
        // second row alone gets 30 on top, and no item gets bottom space.
        assertEquals("0/0/20/0 10/0/10/0 20/0/0/0 0/30/20/0 10/30/10/0", offsets(new GridSpacingDecoration(3, 30, false)));
    }
}
