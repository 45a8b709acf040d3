package brasano.eyeshadow.ideas.app;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/** Even spacing between the cells of the thumbnail grid: 1dp around each, 2dp between two. */
public class GridSpacingDecoration extends RecyclerView.ItemDecoration {

    private final int inset;

    public GridSpacingDecoration(Context context) {
        inset = Math.round(context.getResources().getDisplayMetrics().density);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.set(inset, inset, inset, inset);
    }
}
